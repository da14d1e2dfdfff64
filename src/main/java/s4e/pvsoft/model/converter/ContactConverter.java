/*
 * Moves contact data between ContactDTO and ContactEntity. The one-argument toContactEntity looks
 * up a stored contact by server id through ContactDLO and updates it in place, or creates one when
 * none is found. toContactDTO copies the email, names and phones back but not the id.
 */
package s4e.pvsoft.model.converter;

import s4e.pvsoft.client.dto.ContactDTO;
import s4e.pvsoft.model.ContactDLO;
import s4e.pvsoft.model.entity.ContactEntity;

public class ContactConverter {
	/**
	 * The server id is set only for a new entity. The other fields are overwritten, nulls
	 * included.
	 */
	public static ContactEntity toContactEntity(ContactDTO dto, ContactEntity entity) {
		if(dto == null)
			return null;
		if(entity == null) {
			entity = new ContactEntity();
			entity.setServerId(dto.getId());
		}
		
		entity.setEmail(dto.getEmail());
		entity.setFirstName(dto.getFirstName());
		entity.setLastName(dto.getLastName());
		entity.setPhoneMobile(dto.getPhoneMobile());
		entity.setPhoneWork(dto.getPhoneWork());
		return entity;
	}
	
	public static ContactEntity toContactEntity(ContactDTO dto) {
		if(dto == null)
			return null;
		ContactEntity entity = null;
		if(dto.getId() != null)
			entity = ContactDLO.get().getContact(dto.getId());
		return toContactEntity(dto, entity);
	}
	
	/**
	 * contactEntity must not be null. Only non-null values are copied, so a null field leaves the
	 * DTO's default in place.
	 */
	public static ContactDTO toContactDTO(ContactEntity contactEntity){
		ContactDTO dto = new ContactDTO();
		if(contactEntity.getEmail()!= null)
			dto.setEmail(contactEntity.getEmail());
		if(contactEntity.getFirstName() != null)
			dto.setFirstName(contactEntity.getFirstName());
		if(contactEntity.getLastName() != null)
			dto.setLastName(contactEntity.getLastName());
		if(contactEntity.getPhoneMobile() != null)
			dto.setPhoneMobile(contactEntity.getPhoneMobile());
		if(contactEntity.getPhoneWork() != null)
			dto.setPhoneWork(contactEntity.getPhoneWork());
		return dto;
	}
}
