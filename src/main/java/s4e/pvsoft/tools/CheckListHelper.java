/*
 * Turns a checklist definition's tree of panels, blocks, lines and items into flat screen-field
 * descriptors keyed by strings, and converts a checklist entity into a DTO. build walks panels in
 * key order and blocks by display order. For each block it calls buildFields once, or n times when
 * the block's repeat count n comes from another field's value; each extra copy gets keys suffixed
 * with "I" and its iteration number by getDuplicateId. buildFields fills the caller's blocks,
 * itemsByBlock, itemTypes and companions maps, plus a fieldsMap shared across all calls, which
 * build then uses to tell each count-driving field which block it controls. getIdFromDuplicate and
 * getIterationFromDuplicate split such keys back into id and iteration.
 */
package s4e.pvsoft.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import s4e.pvsoft.client.dto.CheckListBlockNodeLightDTO;
import s4e.pvsoft.client.dto.CheckListDTO;
import s4e.pvsoft.client.dto.CheckListDefinitionLightDTO;
import s4e.pvsoft.client.dto.CheckListItemNodeCompanionDTO;
import s4e.pvsoft.client.dto.CheckListItemNodeLightDTO;
import s4e.pvsoft.client.dto.CheckListLineNodeLightDTO;
import s4e.pvsoft.client.dto.CheckListPanelNodeLightDTO;
import s4e.pvsoft.client.dto.DocumentDTO;
import s4e.pvsoft.client.dto.UserDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.entity.CheckListDefinitionEntity;
import s4e.pvsoft.model.entity.CheckListEntity;
import s4e.pvsoft.model.entity.FileDocumentEntity;
import s4e.pvsoft.model.entity.TicketEntity;

public class CheckListHelper {

	public static final String SEPARATOR = "_SEP_";
	/**
	 * Both the label and the value of the empty choice that buildFields puts first in mono and
	 * multi list fields.
	 */
	public static final String NULL_VALUE_LIST = " - ";

	/**
	 * Creates a descriptor with only key and label set; callers then fill in type, mandatory flag
	 * and options.
	 */
	public static ScreenFieldDesc addAppField(String id, String name) {
		ScreenFieldDesc field = new ScreenFieldDesc();

		field.setFieldKey(id);
		field.setFieldLabel(name);

		return field;

	}

	/**
	 * Returns the map's values, ignoring keys, as a new list sorted ascending by getOrder; every
	 * item needs a non-null order because compareTo is called on it.
	 */
	public static List<CheckListItemNodeLightDTO> getOrderedItems(HashMap<Integer, CheckListItemNodeLightDTO> map) {

		List<CheckListItemNodeLightDTO> items = new ArrayList<CheckListItemNodeLightDTO>();

		items.addAll(map.values());
		Collections.sort(items, new Comparator<CheckListItemNodeLightDTO>() {

			@Override
			public int compare(CheckListItemNodeLightDTO o1, CheckListItemNodeLightDTO o2) {

				return o1.getOrder().compareTo(o2.getOrder());
			}
		});

		return items;

	}

	public static List<CheckListLineNodeLightDTO> getOrderedLines(HashMap<Integer, CheckListLineNodeLightDTO> map) {

		List<CheckListLineNodeLightDTO> lines = new ArrayList<CheckListLineNodeLightDTO>();

		lines.addAll(map.values());
		Collections.sort(lines, new Comparator<CheckListLineNodeLightDTO>() {

			@Override
			public int compare(CheckListLineNodeLightDTO o1, CheckListLineNodeLightDTO o2) {

				return o1.getOrder().compareTo(o2.getOrder());
			}
		});

		return lines;

	}

	/**
	 * Same as the other ordering helpers, but sorts by getDisplayOrder instead of getOrder.
	 */
	public static List<CheckListBlockNodeLightDTO> getOrderedBlocks(HashMap<Integer, CheckListBlockNodeLightDTO> map) {

		List<CheckListBlockNodeLightDTO> blocks = new ArrayList<CheckListBlockNodeLightDTO>();

		blocks.addAll(map.values());
		Collections.sort(blocks, new Comparator<CheckListBlockNodeLightDTO>() {

			@Override
			public int compare(CheckListBlockNodeLightDTO o1, CheckListBlockNodeLightDTO o2) {

				return o1.getDisplayOrder().compareTo(o2.getDisplayOrder());
			}
		});

		return blocks;

	}
	
	/**
	 * Orders panels by their map key, not by any value on the panel; e.g. keys {3,1,2} yield the
	 * panels stored under 1, 2, 3.
	 */
	public static List<CheckListPanelNodeLightDTO> getPanelsOrdered(
			 HashMap<Integer, CheckListPanelNodeLightDTO>  panels) {
		List<CheckListPanelNodeLightDTO> res = new ArrayList<CheckListPanelNodeLightDTO>();
		List<Integer> keys = new ArrayList<>();
		keys.addAll(panels.keySet());
		Collections.sort(keys, new Comparator<Integer>() {

			@Override
			public int compare(Integer o1, Integer o2) {
				return o1.compareTo(o2);
			}
		});
		for(Integer k : keys) {
			res.add(panels.get(k));
		}
		return res;

	}
	

	public static void build(LinkedHashMap<String, CheckListBlockNodeLightDTO> blocks,
			LinkedHashMap<String, List<ScreenFieldDesc>> itemsByBlock,
			Map<String, List<CheckListItemNodeCompanionDTO>> companions, HashMap<String, Integer> itemTypes,
			HashMap<Integer, CheckListPanelNodeLightDTO> panels,
			CheckListDefinitionEntity checkListDefinitionEntity, TicketEntity ticket, boolean canEdit, HashMap<String,Object> values) {
		
		Integer nbDuplicate;
		
		Object obj;
		List<CheckListBlockNodeLightDTO> blocksToRelate = new ArrayList<CheckListBlockNodeLightDTO>();
		Map<String, ScreenFieldDesc> fieldsMap = new HashMap<String, ScreenFieldDesc>();
		// A null or empty panels map builds nothing, and the linking pass below then finds no
		// blocks.
		if(panels != null && !panels.isEmpty()) {
			for (CheckListPanelNodeLightDTO panel : getPanelsOrdered(panels)) {
				if (panel.getBlockNodes() != null && !panel.getBlockNodes().isEmpty()) {
					for (CheckListBlockNodeLightDTO block : getOrderedBlocks(panel.getBlockNodes())) {
						// The block's repeat count is read from values under the companion id as
						// text, either a String to parse or an Integer; anything else clears it.
						// The count is written onto the passed-in block itself.
						if(block.getScreenFieldCompanionId() != null) {
							obj = values.get(""+block.getScreenFieldCompanionId());
							if(obj instanceof String)
								block.setNbDuplicate(NumberTools.parseInteger((String)obj));
							else if(obj instanceof Integer)
								block.setNbDuplicate((Integer)obj);
							else
								block.setNbDuplicate(null);
							
							// Kept so that, once every field exists, the field holding the count
							// can be given this block's id.
							blocksToRelate.add(block);
						}
						
						// A block driven by a companion value is not shown at all when the count
						// is missing, zero or negative.
						if((block.getNbDuplicate()==null || block.getNbDuplicate()<=0) && block.getScreenFieldCompanionId()!=null)
							continue;
						
						nbDuplicate = block.getNbDuplicate();
						// A count of n gives n copies: the first without a suffix, then iterations
						// 1 to n-1; e.g. n=3 for block 12 gives keys 12, 12I1 and 12I2.
						if(nbDuplicate!=null && nbDuplicate>0) {
							buildFields(blocks, itemsByBlock, companions, itemTypes,
									ticket, canEdit, block, null,fieldsMap);
							
							for(int i=0;i<(nbDuplicate-1);i++) {
								buildFields(blocks, itemsByBlock, companions, itemTypes,
										ticket, canEdit, block, i+1,fieldsMap);
							}
						}else {
							// Only blocks without a companion id reach here with a null or
							// non-positive count; they are built once.
							buildFields(blocks, itemsByBlock, companions, itemTypes,
									ticket, canEdit, block, null,fieldsMap);
						}
					}
				}
			}
		}
		String key;
		// Looks the field up by its plain id with no iteration, so only the unsuffixed field gets
		// the related block id; if no block built that field, nothing is linked.
		for(CheckListBlockNodeLightDTO block : blocksToRelate) {
			key = getDuplicateId(block.getScreenFieldCompanionId(), null);
			ScreenFieldDesc fieldDesc = fieldsMap.get(key);
			if(fieldDesc!=null) {
				fieldDesc.setRelatedBlockId(block.getId());
			}
			
		}
	}

	/**
	 * Builds one copy of block: stores a clone of the block's own properties under the suffixed
	 * key, then adds one descriptor per item, with lines and items in order, to fields, fieldsMap,
	 * itemTypes and companions.
	 */
	private static void buildFields(LinkedHashMap<String, CheckListBlockNodeLightDTO> blocks,
			LinkedHashMap<String, List<ScreenFieldDesc>> itemsByBlock,
			Map<String, List<CheckListItemNodeCompanionDTO>> companions, HashMap<String, Integer> itemTypes,
			TicketEntity ticket, boolean canEdit, CheckListBlockNodeLightDTO block,
			Integer iteration,
			Map<String, ScreenFieldDesc> fieldsMap) {
		
		String key2;
		
		CheckListBlockNodeLightDTO block2;
		
		key2 = getDuplicateId(block.getId(), iteration);
		
		block2 = new CheckListBlockNodeLightDTO();
		block2.setId(block.getId());
		block2.setHelpStr(block.getHelpStr());
		block2.setIsHelp(block.getIsHelp());
		// Copies carry the iteration in their name, e.g. "Tasks(2)"; only the first copy keeps the
		// companion id.
		block2.setName(block.getName()+(iteration == null ? "" : "("+iteration+")"));
		block2.setDisplayOrder(block.getDisplayOrder());
		block2.setNbDuplicate(block.getNbDuplicate());
		if(iteration == null)
			block2.setScreenFieldCompanionId(block.getScreenFieldCompanionId());
		// put replaces an earlier entry with the same key, so the key must be unique per block
		// copy.
		blocks.put(key2, block2);
		
		List<ScreenFieldDesc> fields = new ArrayList<ScreenFieldDesc>();
		itemsByBlock.put(key2, fields);

		if (block.getLineNodes() != null && !block.getLineNodes().isEmpty()) {

			for (CheckListLineNodeLightDTO line : getOrderedLines(block.getLineNodes())) {

				if (line.getItemNodes() !=null && !line.getItemNodes().isEmpty()) {

					for (CheckListItemNodeLightDTO item : getOrderedItems(line.getItemNodes())) {
						// Items take the same suffix as their block copy, e.g. item 40 in
						// iteration 2 becomes "40I2".
						key2 = getDuplicateId(item.getId(), iteration);
						
						ScreenFieldDesc field = CheckListHelper.addAppField(key2, item.getName());
						field.setDto(item);

						// Registered before the type check below, so placeholder items that are
						// skipped still stay in fieldsMap.
						fieldsMap.put(key2, field);
						
						if(item.getMandatory() != null) {
							field.setMandatory(item.getMandatory());
						}
						
						// Sets a numeric field type for each known item type; an item of any other
						// type gets no field type here but is still added to the list.
						if (DaoConstant.CHECK_LIST_FIELD_TYPE_TEXT.equals(item.getType())) {

							field.setFieldType(0);
							if (DaoConstant.CHECK_LIST_VALUE_TYPE_INTEGER.equals(item.getTextOption())) {
								field.setValueInteger();
							} else if(DaoConstant.CHECK_LIST_VALUE_TYPE_DOUBLE.equals(item.getTextOption())) {
								field.setValueDouble();
							}

						} else if (DaoConstant.CHECK_LIST_FIELD_TYPE_TEXTAREA.equals(item.getType())) {

							field.setFieldType(2);

						}else if (DaoConstant.CHECK_LIST_FIELD_TYPE_BOOLEAN.equals(item.getType())) {
							field.setFieldType(7);
						}
						else if (DaoConstant.CHECK_LIST_FIELD_TYPE_LIST_MONO.equals(item.getType())) {
							field.setFieldType(1);
						}
						else if (DaoConstant.CHECK_LIST_FIELD_TYPE_LIST_MULTI.equals(item.getType())) {
							field.setFieldType(26);
						}
						else if (DaoConstant.CHECK_LIST_FIELD_TYPE_DOCUMENT.equals(item.getType())) {
							field.setFieldType(8);
							field.setOnlyImageFile(false);

							boolean onlyOnline = false;
							// Adding files is allowed only when the ticket exists, has a server
							// id, and FileHelper.canAddFiles returns true; otherwise it stays
							// false.
							if(ticket!=null && ticket.getServerId()!=null) {
								onlyOnline = FileHelper.canAddFiles(ticket,canEdit);
							}
							field.setCanAddFiles(onlyOnline);
						}
						else if (DaoConstant.CHECK_LIST_FIELD_TYPE_DOCUMENT_PHOTO.equals(item.getType())) {
							field.setFieldType(8);
							field.setOnlyImageFile(true);

							boolean onlyOnline = false;
							if(ticket!=null && ticket.getServerId()!=null) {
								onlyOnline = FileHelper.canAddFiles(ticket,canEdit);
							}
							field.setCanAddFiles(onlyOnline);
						}
						else if (DaoConstant.CHECK_LIST_FIELD_TYPE_DATE.equals(item.getType())) {
							field.setFieldType(3);
						}
						else if (DaoConstant.CHECK_LIST_FIELD_TYPE_PLACE_HOLDER.equals(item.getType())) {									
							// Placeholders produce no field in fields or itemTypes.
							continue;
						}
						else if (DaoConstant.CHECK_LIST_FIELD_TYPE_LABEL.equals(item.getType())) {
							// Label items show their default value as the label and are never
							// mandatory, overriding the item's own flag.
							field.setFieldType(17);
							field.setFieldLabel(item.getDefaultValue());
							field.setMandatory(false);
						}
						else if (DaoConstant.CHECK_LIST_FIELD_TYPE_MULTI_SWITCH.equals(item.getType())) {
							field.setFieldType(27);
						}
						else if (DaoConstant.CHECK_LIST_FIELD_TYPE_INFO.equals(item.getType())) {
							field.setFieldType(17);
							field.setDefaultValue(item.getDefaultValue());
						}

						// Only mono and multi lists get the NULL_VALUE_LIST choice first;
						// multi-switch fields get just the selected values. getSelectedValues must
						// not return null for these types.
						if (DaoConstant.CHECK_LIST_FIELD_TYPE_LIST_MONO.equals(item.getType()) || DaoConstant.CHECK_LIST_FIELD_TYPE_LIST_MULTI.equals(item.getType())
								|| DaoConstant.CHECK_LIST_FIELD_TYPE_MULTI_SWITCH.equals(item.getType())) {
							
							ArrayList<String> values = item.getSelectedValues();
							
							if(DaoConstant.CHECK_LIST_FIELD_TYPE_LIST_MONO.equals(item.getType()) || DaoConstant.CHECK_LIST_FIELD_TYPE_LIST_MULTI.equals(item.getType()))
								field.addItem(NULL_VALUE_LIST, NULL_VALUE_LIST) ;

							for(String val : values) {
								field.addItem(val,val);
							}
						}

						// Runs after the label type has set its text, so a label item with display
						// title off ends up with an empty label.
						if (!item.isDisplayTitle()) {
							field.setFieldLabel("");
						}

						fields.add(field);
						itemTypes.put(key2, item.getType());

						// Copies the companion so that each duplicated item gets its own instance.
						// It is filed under the companion field's key: suffixed with this
						// iteration when in the same block, or the plain id otherwise, so that all
						// copies share one list.
						if (item.getCompanionField() != null) {

							CheckListItemNodeCompanionDTO companionField = item.getCompanionField();
							CheckListItemNodeCompanionDTO companionNew = new CheckListItemNodeCompanionDTO();
							companionNew.setCompanionId(companionField.getCompanionId());
							companionNew.setFieldType(companionField.getFieldType());
							companionNew.setName(companionField.getName());
							companionNew.setTargetId(companionField.getTargetId());
							companionNew.setRuleType(companionField.getRuleType());
							companionNew.setRuleValue(companionField.getRuleValue());
							companionNew.setId(companionField.getId());
							companionNew.setTextOption(companionField.getTextOption());

							String idFieldCompaion = null;
							if (item.getIsCompanionSameBlock())
								idFieldCompaion = getDuplicateId(companionNew.getCompanionId(),iteration);
							else
								idFieldCompaion = ""+companionNew.getCompanionId();

							if (companions.get(idFieldCompaion) == null)
								companions.put(idFieldCompaion, new ArrayList<CheckListItemNodeCompanionDTO>());

							companions.get(idFieldCompaion).add(companionNew);

							// The target is reset after the copy, so the companion points at this
							// exact, possibly suffixed, field key instead of the definition's
							// target id.
							companionNew.setTargetId(field.getFieldKey());
						}

					}
					
				}

			}

		}
		
	}

	/**
	 * Copies id, ticket, date, field values and version. updatedBy is always a UserDTO, with an id
	 * only when the entity has a user. The definition entity must be non-null.
	 */
	public static CheckListDTO toChecklistDTO(CheckListEntity checkListEntity) {

		CheckListDTO dto = new CheckListDTO();

		dto.setId(checkListEntity.getServerId());
		dto.setTicketId(checkListEntity.getTicketId());
		dto.setUpdatedDate(checkListEntity.getDate());
		dto.setFields(checkListEntity.getFieldValue());

		UserDTO userDTO = new UserDTO();
		if (checkListEntity.getUser() != null) {
			userDTO.setId(checkListEntity.getUser().getServerId());
		}
		dto.setUpdatedBy(userDTO);
		dto.setFields(checkListEntity.getFieldValue());
		dto.setVersion(checkListEntity.getVersion());
		
		CheckListDefinitionLightDTO checkListDef = new CheckListDefinitionLightDTO();
		checkListDef.setId(checkListEntity.getCheckListDefinitionEntityId().getServerId());
		dto.setCheckListDefinition(checkListDef);

		return dto;

	}

	private static DocumentDTO toDocumentDto(FileDocumentEntity file) {

		DocumentDTO dto = new DocumentDTO();

		return dto;
	}
	
	/**
	 * Joins id and iteration with "I": (12, null) gives "12" and (12, 2) gives "12I2"; a null id
	 * becomes the text "null".
	 */
	public static String getDuplicateId(Integer idCompanion, Integer iteration) {
		if(iteration == null)
			return ""+idCompanion;
		else {
			return ""+idCompanion+"I"+iteration;
		}
	}
	
	/**
	 * Returns the text before the first "I", e.g. "12I2" gives "12"; null or keys without "I" come
	 * back unchanged.
	 */
	public static String getIdFromDuplicate(String duplicateId) {
		if(duplicateId == null || !duplicateId.contains("I")) {
			return duplicateId;
		}
		else {
			String[] splited = duplicateId.split("I");
			return splited[0];
		}
	}
	
	/**
	 * Returns the text after the first "I", e.g. "12I2" gives "2"; returns null when there is no
	 * "I" or nothing follows it, as with "12I".
	 */
	public static String getIterationFromDuplicate(String duplicateId) {
		if(duplicateId != null && duplicateId.contains("I")) {
			String[] splited = duplicateId.split("I");
			if(splited.length>1)
				return splited[1];
		}
		return null;
	}

}
