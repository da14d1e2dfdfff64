/*
 * Holds the logged-in session as a row of sessionInfo: the organisation id and name, a link to the
 * user, and the user's rights and roles as serialized lists. hasSupervisonRight checks the rights
 * list in memory and does not touch the database.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

import s4e.pvsoft.model.DaoConstant;

@DatabaseTable(tableName = "sessionInfo")
public class SessionInfoEntity extends Entity {
	
	@DatabaseField
	private Integer							orgId;
	
	@DatabaseField
	private String							orgName;
	
	/**
	 * With foreign = true only the UserEntity's id is stored in this row. After a query the object
	 * has just its id filled unless it is refreshed through the user DAO.
	 */
	@DatabaseField(foreign = true)
	private UserEntity						loggedUser;
	
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Integer>	rights;
	
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<String>				userRoles;
	
	/**
	 * Returns false as soon as rights holds a value equal to DaoConstant.SUPERVISION_RIGHT, and
	 * true when rights is null or holds no such value. For example, rights = [SUPERVISION_RIGHT]
	 * gives false and rights = null gives true.
	 */
	public boolean hasSupervisonRight() {
		boolean isNotsupervisor = true;
		if (rights != null) {
			for (Integer integer : rights) {
				if (DaoConstant.SUPERVISION_RIGHT.equals(integer)) {
					return !isNotsupervisor;
				}
			}
		}
		return isNotsupervisor;
	}
	
	public UserEntity getLoggedUser() {
		return this.loggedUser;
	}
	
	public Integer getOrgId() {
		return this.orgId;
	}
	
	public String getOrgName() {
		return this.orgName;
	}
	
	public ArrayList<Integer> getRights() {
		return this.rights;
	}
	
	public ArrayList<String> getUserRoles() {
		return this.userRoles;
	}
	
	public void setLoggedUser(UserEntity loggedUser) {
		this.loggedUser = loggedUser;
	}
	
	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}
	
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	
	public void setRights(ArrayList<Integer> rights) {
		this.rights = rights;
	}
	
	public void setUserRoles(ArrayList<String> userRoles) {
		this.userRoles = userRoles;
	}
}
