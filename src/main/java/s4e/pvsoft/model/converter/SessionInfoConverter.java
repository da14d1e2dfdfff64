/*
 * Keeps the logged-in user's session information as a SessionInfoEntity. The one-argument form
 * takes whatever entity SessionInfoDLO holds, with no id lookup, and updates it, or creates a new
 * entity when there is none. It copies the organization name and id, the logged user converted
 * through UserConverter, the roles and the rights.
 */
package s4e.pvsoft.model.converter;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.client.dto.SessionInfo;
import s4e.pvsoft.model.SessionInfoDLO;
import s4e.pvsoft.model.entity.SessionInfoEntity;

public class SessionInfoConverter {
	public static SessionInfoEntity toSessionInfoEntity(SessionInfo sessionInfo, SessionInfoEntity entity) {
		if(sessionInfo == null)
			return null;
		if(entity == null) {
			entity = new SessionInfoEntity();
			
		}
		
		entity.setOrgName(sessionInfo.getOrgName());
		entity.setOrgId(sessionInfo.getOrgId());
		entity.setLoggedUser(UserConverter.toUserEntity(sessionInfo.getLoggedUser()));
		
		ArrayList<String> userRoles = new ArrayList<String>();
		// getUserRoles() must not return null, whereas null rights become an empty list. Both
		// lists are rebuilt on each call.
		for(int i = 0; i < sessionInfo.getUserRoles().size();i++) {
			userRoles.add(sessionInfo.getUserRoles().get(i));
		}
		entity.setUserRoles(userRoles);
		
		ArrayList<Integer> rights = new ArrayList<Integer>();
		if(sessionInfo.getRights() != null)
			rights.addAll(sessionInfo.getRights());
		entity.setRights(rights);
		return entity;
	}
	
	public static SessionInfoEntity toSessionInfoEntity(SessionInfo sessionInfo) {
		if(sessionInfo == null)
			return null;
		SessionInfoEntity entity = SessionInfoDLO.get().getSessionInfo();
		return toSessionInfoEntity(sessionInfo, entity);
	}
	
	
}
