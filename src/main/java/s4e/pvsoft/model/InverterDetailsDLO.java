/*
 * Converts inverter details DTOs to entities and stores them with ORMLite's createOrUpdate. It
 * also retrieves a stored record by serverId. SQLException is logged, and the method then returns
 * null.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.hardware.InverterDetailsDTO;
import s4e.pvsoft.model.converter.InverterDetailsConverter;
import s4e.pvsoft.model.entity.InverterDetailsEntity;

public class InverterDetailsDLO {
	private static InverterDetailsDLO _DLO = null;
	
	public static InverterDetailsDLO get()
	{
		if (_DLO == null)
			_DLO = new InverterDetailsDLO();
		
		return _DLO;
	}
	
	private InverterDetailsDLO() 
	{
	}
	
	/**
	 * @throws java.sql.SQLException
	 */
	public static Dao<InverterDetailsEntity, Integer> getInverterDetailsDao() throws SQLException {
		return AppController.get().getAppContext().getOrm().getInverterDetailsDao();
	}

	public InverterDetailsEntity store(InverterDetailsDTO dto){
		try{
			// createOrUpdate picks insert or update by the converted entity's id, not by serverId.
			InverterDetailsEntity entity = InverterDetailsConverter.toInverterDetailsEntity(dto);
			Dao<InverterDetailsEntity,Integer> dao = InverterDetailsDLO.getInverterDetailsDao();
			dao.createOrUpdate(entity);
			return entity;
		}
		catch (SQLException e) {
			AppLog.e("DAO","Cannot insert inverterDetails",e);
			return null;
		}		
	}
	
	/**
	 * Returns the single match, or null when there is none or when the serverId is duplicated; the
	 * duplicate is logged.
	 */
	public InverterDetailsEntity getInverterDetails(Integer serverId){
		try{
			List<InverterDetailsEntity> entities = InverterDetailsDLO.getInverterDetailsDao().queryBuilder().where()
					.eq("serverId", serverId).query();
			if(entities.size() == 0) return null;
			if(entities.size() != 1) throw new SQLException(" Duplicate server ID ");
			return entities.get(0);
		}
		catch (SQLException ex) {
			AppLog.e("DAO","Cannot get inverterDetails",ex);
			return null;
		}
	}
	

}
