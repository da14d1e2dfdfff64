/*
 * Converts inverter details between DTO and entity. The entity stores the inverter ids as an
 * ArrayList and the DTO as a Set, so each direction copies the ids into a new collection of its
 * own type. The one-argument toInverterDetailsEntity reuses the entity stored under the DTO id
 * through InverterDetailsDLO.
 */
package s4e.pvsoft.model.converter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import s4e.pvsoft.client.dto.hardware.InverterDetailsDTO;
import s4e.pvsoft.model.InverterDetailsDLO;
import s4e.pvsoft.model.entity.InverterDetailsEntity;

public class InverterDetailsConverter {
	public static InverterDetailsEntity toInverterDetailsEntity(InverterDetailsDTO dto, InverterDetailsEntity entity) {
		if(dto == null)
			return null;
		
		if(entity == null) {
			entity = new InverterDetailsEntity();
			entity.setServerId(dto.getId());
		}
		
		entity.setInverterBrandName(dto.getInverterBrandName());
		entity.setInverterManufacturerName(dto.getInverterManufacturerName());
		entity.setInverterModelName(dto.getInverterModelName());
		
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// getInverterIdList() must not return null. The list follows the iteration order of the
		// DTO's set, and it replaces the entity's previous ids.
		ids.addAll(dto.getInverterIdList());
		entity.setInverterIds(ids);
		
		return entity;
	}
	
	public static InverterDetailsEntity toInverterDetailsEntity(InverterDetailsDTO dto) {
		if(dto == null)
			return null;
		InverterDetailsEntity entity = null;
		if(dto.getId() != null)
			entity = InverterDetailsDLO.get().getInverterDetails(dto.getId());
	
		return toInverterDetailsEntity(dto, entity);
	}
	
	/**
	 * inverterDetailsEntity must not be null.
	 */
	public static InverterDetailsDTO toInverterDetailsDTO(InverterDetailsEntity inverterDetailsEntity){
		InverterDetailsDTO dto = new InverterDetailsDTO();
		dto.setId(inverterDetailsEntity.getServerId());
		dto.setInverterBrandName(inverterDetailsEntity.getInverterBrandName());
		dto.setInverterManufacturerName(inverterDetailsEntity.getInverterManufacturerName());
		dto.setInverterModelName(inverterDetailsEntity.getInverterModelName());
		
		// The HashSet drops duplicates, so entity ids [3, 3, 5] become {3, 5}, and a null list
		// gives an empty set.
		Set<Integer> inverterIds = new HashSet<Integer>();
		if(inverterDetailsEntity.getInverterIds() != null)
			inverterIds.addAll(inverterDetailsEntity.getInverterIds());
		dto.setInverterIdList(inverterIds);
		return dto;
	}
	
}
