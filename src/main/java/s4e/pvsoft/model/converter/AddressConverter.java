/*
 * Maps address DTOs to AddressEntity objects and back. The one-argument toAddressEntity fetches
 * the stored entity by server id through AddressDLO, and the two-argument form then overwrites its
 * city, country, street lines, zip code and phone. toAddressDTO copies the same fields back,
 * including the server id.
 */
package s4e.pvsoft.model.converter;

import s4e.pvsoft.client.dto.AddressDTO;
import s4e.pvsoft.model.AddressDLO;
import s4e.pvsoft.model.entity.AddressEntity;

public class AddressConverter {
	/**
	 * The server id is set only on a freshly built entity. Every other field is overwritten, with
	 * null values included.
	 */
	public static AddressEntity toAddressEntity(AddressDTO dto, AddressEntity entity) {
		if(dto == null)
			return null;
		if(entity == null) {
			entity = new AddressEntity();
			entity.setServerId(dto.getId());
		}
		
		entity.setCity(dto.getCity());
		entity.setCountry(dto.getCountry());
		entity.setStreetLine1(dto.getStreetLine1());
		entity.setStreetLine2(dto.getStreetLine2());
		entity.setZipCode(dto.getZipcode());
		entity.setPhone(dto.getPhone());
		return entity;
	}
	
	public static AddressEntity toAddressEntity(AddressDTO dto) {
		if(dto == null)
			return null;
		AddressEntity entity = null;
		if(dto.getId() != null)
			entity = AddressDLO.get().getAddress(dto.getId());
	
		return toAddressEntity(dto, entity);
	}
	
	/**
	 * addressEntity must not be null, because it is read without a check.
	 */
	public static AddressDTO toAddressDTO(AddressEntity addressEntity){
		AddressDTO dto = new AddressDTO();
		dto.setId(addressEntity.getServerId());
		dto.setCity(addressEntity.getCity());
		dto.setCountry(addressEntity.getCountry());
		dto.setPhone(addressEntity.getPhone());
		dto.setStreetLine1(addressEntity.getStreetLine1());
		dto.setStreetLine2(addressEntity.getStreetLine2());
		dto.setZipcode(addressEntity.getZipCode());
		return dto;
	}
	
	
}
