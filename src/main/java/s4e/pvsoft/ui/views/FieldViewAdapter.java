package s4e.pvsoft.ui.views;

import s4e.pvsoft.client.dto.CheckListItemNodeCompanionDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;
import s4e.pvsoft.model.entity.FileDocumentEntity;

/**
 * The Interface FieldViewAdapter.
 */
public interface FieldViewAdapter {

    /**
     * Update data.
     *
     * @param _integerView the _integer view
     * @param value        the value
     */
    void updateData(Integer _integerView, Object value);

    /**
     * Update document data.
     *
     * @param pos             the pos
     * @param fileDocumentDTO the file document
     */
    void updateDocumentData(Integer pos, FileDocumentEntity fileDocumentDTO);

    /**
     * Update the number of duplicates of the related block.
     * @param copyQuantity
     * @param relatedBlockId
     */
    void updateBlockNbDuplicate(Object copyQuantity, Integer relatedBlockId);

    /**
     * Called once per rule with the field's current value after every change. notifyDataSetChanged
     * follows with that rule's target id.
     */
    void manageCompanionRules(Object formattedData, CheckListItemNodeCompanionDTO rule, ScreenFieldDesc fieldDesc);

    void notifyDataSetChanged(String refId);
}
