/*
 * Converts users between light DTOs and UserEntity objects and can save the result. toUserEntity
 * looks up a stored user through UserDLO by id and hands it to toUserLightEntity, which copies the
 * login, status and names. toUserEntityAndCreate then saves that entity through the user DAO.
 */
package s4e.pvsoft.model.converter;

import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.ContactDTO;
import s4e.pvsoft.client.dto.UserLightDTO;
import s4e.pvsoft.model.UserDLO;
import s4e.pvsoft.model.entity.UserEntity;

public class UserConverter {

	public static UserEntity toUserLightEntity(UserLightDTO userDTO, UserEntity targetEntity) {

		if (userDTO == null) {
			return null;
		}

		UserEntity target = targetEntity;
		if (target == null) {
			target = new UserEntity();
			target.setServerId(userDTO.getId());
		}

		target.setLogin(userDTO.getLogin());
		target.setStatus(userDTO.getStatus());

		// Names are copied only when a contact is present, so an existing entity keeps its stored
		// names if the DTO has none.
		if (userDTO.getContact() != null) {
			target.setFirstName(userDTO.getContact().getFirstName());
			target.setLastName(userDTO.getContact().getLastName());
		}
		return target;
	}

	public static UserEntity toUserEntity(UserLightDTO userDTO) {
		if (userDTO == null) {
			return null;
		}

		UserEntity targetEntity = null;
		if (userDTO.getId() != null) {
			targetEntity = UserDLO.get().getUser(userDTO.getId());
		}
		return toUserLightEntity(userDTO, targetEntity);
	}

	/**
	 * Generate a UserDTO. Here Contact is not fully initialized.
	 */
	public static UserLightDTO toUserLightDTO(UserEntity userEntity) {
		// The entity must not be null, and the status is not copied back.
		UserLightDTO target = new UserLightDTO();
		target.setId(userEntity.getServerId());
		target.setLogin(userEntity.getLogin());

		ContactDTO contactDTO = new ContactDTO();
		contactDTO.setFirstName(userEntity.getFirstName());
		contactDTO.setLastName(userEntity.getLastName());
		target.setContact(contactDTO);

		return target;
	}

	public static UserEntity toUserEntityAndCreate(UserLightDTO userLightDTO) {
		UserEntity entity = toUserEntity(userLightDTO);

		try {
			// createOrUpdate is used so this path works whether or not the user was stored before.
			UserDLO.getUserDao().createOrUpdate(entity);
		} catch (Exception e) {
			// Logged only; the entity is returned even if saving fails.
			AppLog.e("DAO", "Cannot insert user", e);
		}
		return entity;
	}

}
