/*
 * Converts contact DTOs to entities and saves them with ORMLite's createOrUpdate. It also finds a
 * stored contact by its serverId. Both operations log SQLException and return null. Callers reach
 * them through one lazily created instance.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.ContactDTO;
import s4e.pvsoft.model.converter.ContactConverter;
import s4e.pvsoft.model.entity.ContactEntity;

public class ContactDLO {
	private static ContactDLO _DLO = null;
	
	public static ContactDLO get()
	{
		if (_DLO == null)
			_DLO = new ContactDLO();
		
		return _DLO;
	}
	
	private ContactDLO() 
	{
	}
	
	/**
	 * @throws SQLException
	 */
	public static Dao<ContactEntity, Integer> getContactDao() throws SQLException {
		return AppController.get().getAppContext().getOrm().getContactDao();
	}

	public ContactEntity store(ContactDTO dto){
		try{
			// Unlike the checklist classes, the conversion takes no organisation id.
			ContactEntity entity = ContactConverter.toContactEntity(dto);
			Dao<ContactEntity,Integer> dao = ContactDLO.getContactDao();
			dao.createOrUpdate(entity);
			return entity;
		}
		catch (SQLException e) {
			AppLog.e("DAO","Cannot insert contact",e);
			return null;
		}
	}
	
	/**
	 * Returns null when nothing matches and also when the serverId appears more than once; the
	 * duplicate case is thrown and then logged below.
	 */
	public ContactEntity getContact(Integer serverId){
		try{
			List<ContactEntity> entities = ContactDLO.getContactDao().queryBuilder().where()
					.eq("serverId", serverId).query();
			if(entities.size() == 0) return null;
			if(entities.size() != 1) throw new SQLException(" Duplicate server ID ");
			return entities.get(0);
		}
		catch (SQLException ex) {
			AppLog.e("DAO","Cannot get contact",ex);
			return null;
		}
	}
	

}
