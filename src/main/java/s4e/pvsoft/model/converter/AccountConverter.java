/*
 * Converts an account DTO received from the server into an AccountEntity, either by updating the
 * entity already stored under the DTO's id or by building a new one. The one-argument form looks
 * the entity up through AccountDLO and hands it to the two-argument form. That form copies the
 * name, converts each child site group through SiteGroupConverter, encodes the maintainers as
 * prefixed ids and sets the maintenance manager.
 */
package s4e.pvsoft.model.converter;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.client.dto.AccountAndroidDTO;
import s4e.pvsoft.client.dto.UserOrTagLightDTO;
import s4e.pvsoft.model.AccountDLO;
import s4e.pvsoft.model.entity.AccountEntity;
import s4e.pvsoft.model.entity.SiteGroupEntity;

public class AccountConverter {
	/**
	 * A null dto gives null. A new entity takes the DTO id as its server id, while an existing
	 * entity keeps its own.
	 */
	public static AccountEntity toAccountEntity(AccountAndroidDTO dto, AccountEntity entity) {
		if(dto == null)
			return null;
		if(entity == null) {
			entity = new AccountEntity();
			entity.setServerId(dto.getId());
		}
		
		entity.setAccountName(dto.getAccountName());
		// When the DTO has no children, the entity keeps the children it already holds.
		if(dto.getChildren() != null) {
			ArrayList<SiteGroupEntity> children = new ArrayList<SiteGroupEntity>();
			for(int i=0;i<dto.getChildren().size(); i++){
				children.add(SiteGroupConverter.toSiteGroupEntity(dto.getChildren().get(i)));	
			}
			entity.setChildren(children);
		}
		
		// Maintainers are stored as "U<id>" for users and "T<id>" for tags
		ArrayList<String> ownerIds = new ArrayList<String>();
		if(dto.getWorkUserOrTags() != null && !dto.getWorkUserOrTags().isEmpty()){
			for(UserOrTagLightDTO dtoOwner : dto.getWorkUserOrTags()){
				// An entry with both a user and a tag is stored as the user only, and an entry
				// with neither id is skipped; for example, user 7 with tag 3 gives just "U7".
				if(dtoOwner.getUser() != null && dtoOwner.getUser().getId() != null)
					ownerIds.add("U" + dtoOwner.getUser().getId());
				else if(dtoOwner.getTag() != null && dtoOwner.getTag().getId() != null)
					ownerIds.add("T" + dtoOwner.getTag().getId());
			}
		}
		// The maintainer list is always replaced, with an empty list when the DTO has none.
		entity.setMaintainersIds(ownerIds);
		if(dto.getMaintenanceManager() != null && dto.getMaintenanceManager().getUser() != null)
			entity.setMaintainerManager(dto.getMaintenanceManager().getUser().getId());
		else
			entity.setMaintainerManager(null);
		return entity;
	}
	
	public static AccountEntity toAccountEntity(AccountAndroidDTO dto) {
		if(dto == null)
			return null;
		AccountEntity entity = null;
		if(dto.getId() != null)
			entity = AccountDLO.get().getAccount(dto.getId());
		return toAccountEntity(dto, entity);
	}
	
	
}
