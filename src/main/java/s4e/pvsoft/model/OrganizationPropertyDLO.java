/*
 * Holds organisation options locally as OrganizationPropertyEntity rows. Reading returns the row
 * with the highest local id. Storing copies the displayAccounting flag into the first row the
 * query returns, or into a new entity when the table is empty. Both methods catch every exception
 * and log it.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.OrganizationOptionDTO;
import s4e.pvsoft.model.entity.OrganizationPropertyEntity;

public class OrganizationPropertyDLO {
	private static OrganizationPropertyDLO _DLO = null;
	
	public static OrganizationPropertyDLO get()
	{
		if (_DLO == null)
			_DLO = new OrganizationPropertyDLO();
		
		return _DLO;
	}
	
	private OrganizationPropertyDLO() 
	{
	}
	
	/**
	 * @throws SQLException
	 */
	public static Dao<OrganizationPropertyEntity, Integer> getOrganizationPropertyDao() throws SQLException {
		return AppController.get().getAppContext().getOrm().getOrganizationPropertyDao();
	}

	public OrganizationPropertyEntity getOrganizationProperty() {
		List<OrganizationPropertyEntity> entity = null;
		try {
			// Every row is loaded, because the pick is done in Java rather than in the query.
			entity = OrganizationPropertyDLO.getOrganizationPropertyDao().queryBuilder().query();
			// pick the entry with the highest local id
			int lastID = -1;
			Integer index = 0;
			int position = 0;
			for (OrganizationPropertyEntity item : entity) {
				// Example: local ids 2, 5, 3 give lastID 5 at position 1, so the second row is
				// returned.
				if (item.getLocalId() > lastID) {
					lastID = item.getLocalId();
					position = index;
				}
				index++;
			}		
			// On an empty table position stays 0 and this check fails, so null is returned instead
			// of calling get on an empty list.
			if (entity.size() > 0){
				return entity.get(position);
			}
		} catch (Exception e) {
			AppLog.e("DAO", "Cannot get organization property", e);
		}				
		return null;
	}
	
	public void storeOrganizationProperty(OrganizationOptionDTO dto) {
		try{
			Dao<OrganizationPropertyEntity, Integer> dao = getOrganizationPropertyDao();
			List<OrganizationPropertyEntity> entity = dao.queryBuilder().query();
			OrganizationPropertyEntity toStore = null;
			// The first returned row is updated, which is not necessarily the row the getter picks
			// by highest local id.
			if(entity != null && entity.size() != 0){
				toStore = entity.get(0);
			}
			else{
				toStore = new OrganizationPropertyEntity();
			}
			// Only displayAccounting is copied from the DTO; all other fields keep their stored or
			// default values.
			toStore.setDisplayAccounting(dto.isDisplayAccounting());
			dao.createOrUpdate(toStore);
		}
		catch (Exception e) {
			AppLog.e("DAO","Cannot store organization property",e);
		}
	}
	

}
