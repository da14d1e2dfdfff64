/*
 * Converts downtime records between DTO and entity in both directions. Each direction always
 * builds a fresh object and never looks up stored data. Both copy the same fields and differ only
 * in the ratio scale and in mapping the id to the server id.
 */
package s4e.pvsoft.model.converter;

import s4e.pvsoft.client.dto.DownTimeDTO;
import s4e.pvsoft.model.entity.DownTimeEntity;

public class DownTimeConverter {
	/**
	 * A null DTO gives null; otherwise the entity's server id is taken from the DTO id.
	 */
	public static DownTimeEntity toDownTimeEntity(DownTimeDTO dto) {
		if(dto == null)
			return null;
		
		DownTimeEntity entity = new DownTimeEntity();						
		entity.setDelai(dto.getDelai());
		entity.setDelete(dto.getDelete());
		entity.setEndDate(dto.getEndDate());
		entity.setMaintainerDelai(dto.getMaintainerDelai());
		entity.setOrganization(dto.getOrganization());		
		entity.setPowerStation(dto.getPowerStation());
		// The entity keeps the ratio as a percentage
		entity.setRatio(dto.getRatio() == null ? 0.0 : dto.getRatio() * 100.0);
		entity.setStartDate(dto.getStartDate());
		entity.setTicket(dto.getTicket());
		entity.setTitle(dto.getTitle());
		entity.setServerId(dto.getId());
		return entity;
	}
	
	public static DownTimeDTO toDownTimeDTO(DownTimeEntity entity) {
		if(entity == null)
			return null;
		
		DownTimeDTO dto = new DownTimeDTO();						
		dto.setDelai(entity.getDelai());
		dto.setDelete(entity.getDelete());
		dto.setEndDate(entity.getEndDate());
		dto.setMaintainerDelai(entity.getMaintainerDelai());
		dto.setOrganization(entity.getOrganization());		
		dto.setPowerStation(entity.getPowerStation());
		// This reverses the percentage scaling: a stored 25.0 becomes 0.25. In both directions a
		// null ratio becomes 0.0 rather than null.
		dto.setRatio(entity.getRatio() == null ? 0.0 : entity.getRatio() / 100.0);
		dto.setStartDate(entity.getStartDate());
		dto.setTicket(entity.getTicket());
		dto.setTitle(entity.getTitle());
		dto.setId(entity.getServerId());
		return dto;
	}
	
}
