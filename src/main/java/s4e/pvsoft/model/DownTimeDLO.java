/*
 * Saves down-time records from server DTOs or from entities and finds them by serverId. The entity
 * overload first looks up an existing row with the same serverId. It copies that row's local id so
 * that createOrUpdate updates the row instead of adding a second one.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.DownTimeDTO;
import s4e.pvsoft.model.converter.DownTimeConverter;
import s4e.pvsoft.model.entity.DownTimeEntity;

public class DownTimeDLO {
	private static DownTimeDLO _DLO = null;
	
	public static DownTimeDLO get()
	{
		if (_DLO == null)
			_DLO = new DownTimeDLO();
		
		return _DLO;
	}
	
	private DownTimeDLO() 
	{
	}
	
	/**
	 * @throws SQLException
	 */
	public static Dao<DownTimeEntity, Integer> getDownTimeDao() throws SQLException {
		return AppController.get().getAppContext().getOrm().getDownTimeDao();
	}

	public DownTimeEntity saveDownTime(DownTimeDTO dto){
		try{
			DownTimeEntity entity = DownTimeConverter.toDownTimeEntity(dto);
			// A null conversion result is turned into an SQLException, so it is logged and returns
			// null like a database failure.
			if(entity == null){
				throw new SQLException("Can't find DownTimeEntity");
			}
			Dao<DownTimeEntity,Integer> dao = DownTimeDLO.getDownTimeDao();
			dao.createOrUpdate(entity);
			return entity;
		}
		catch (SQLException e) {
			AppLog.e("DAO","Cannot insert down time",e);
			return null;
		}
	}
	
	public DownTimeEntity saveDownTime(DownTimeEntity dailyReport){
		try{
			// Example: if serverId 7 is already stored with localId 3, the incoming entity takes
			// localId 3 and createOrUpdate overwrites that row; when the lookup returns null,
			// including after a logged duplicate, the entity is saved as new.
			DownTimeEntity existingDownTime = getDownTime(dailyReport.getServerId()); 
			if(existingDownTime != null)
				dailyReport.setLocalId(existingDownTime.getLocalId());
			Dao<DownTimeEntity,Integer> dao = DownTimeDLO.getDownTimeDao();
			dao.createOrUpdate(dailyReport);
			return dailyReport;
		}
		catch (SQLException e) {
			AppLog.e("DAO","Cannot insert down time",e);
			return null;
		}
	}

	public DownTimeEntity getDownTime(Integer serverId){
		try{
			List<DownTimeEntity> entities = DownTimeDLO.getDownTimeDao().queryBuilder().where()
					.eq("serverId", serverId).query();
			// No match gives null, and several rows with the same serverId are thrown and logged,
			// which also yields null.
			if(entities.size() == 0) return null;
			if(entities.size() != 1) throw new SQLException(" Duplicate server ID ");
			return entities.get(0);
		}
		catch (SQLException ex) {
			AppLog.e("DAO","Cannot get down time",ex);
			return null;
		}
	}
	

}
