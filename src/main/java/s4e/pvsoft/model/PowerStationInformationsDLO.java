/*
 * Stores a power station's information for a site. Each solar field in the DTO is saved first. The
 * saved fields are then attached to the station entity, and the station is saved with
 * createOrUpdate. A lookup returns the single station row stored for a site. The saves are not
 * wrapped in a transaction, so a failure part-way keeps the solar fields that were already
 * written.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.hardware.PowerStationInformationsDTO;
import s4e.pvsoft.client.dto.hardware.SolarFieldDetailsDTO;
import s4e.pvsoft.model.converter.PowerStationInformationsConverter;
import s4e.pvsoft.model.converter.SolarFieldDetailsConverter;
import s4e.pvsoft.model.entity.PowerStationInformationsEntity;
import s4e.pvsoft.model.entity.SolarFieldDetailsEntity;

public class PowerStationInformationsDLO {
	private static PowerStationInformationsDLO _DLO = null;
	
	public static PowerStationInformationsDLO get()
	{
		if (_DLO == null)
			_DLO = new PowerStationInformationsDLO();
		
		return _DLO;
	}
	
	private PowerStationInformationsDLO() 
	{
	}
	
	/**
	 * @throws SQLException
	 */
	public static Dao<PowerStationInformationsEntity, Integer> getPowerStationInformationsDao() throws SQLException {
		return AppController.get().getAppContext().getOrm().getPowerStationInformationsDao();
	}

	public PowerStationInformationsEntity store(PowerStationInformationsDTO dto, Integer siteId){
		try{
			ArrayList<SolarFieldDetailsEntity> solarFieldEntityList = new ArrayList<SolarFieldDetailsEntity>(); 
			// Only the map's values are used; the Integer keys are ignored.
			for(Map.Entry<Integer, SolarFieldDetailsDTO> entry: dto.getSolarFieldsDetails().entrySet()){
				SolarFieldDetailsEntity solarFieldEntity = SolarFieldDetailsConverter.toSolarFieldDetailsEntity(entry.getValue());
				solarFieldEntityList.add(solarFieldEntity);
				// Each solar field is written before the station entity, so any saved field
				// already exists by the time the station refers to it.
				Dao<SolarFieldDetailsEntity,Integer> daoSolar = SolarFieldDetailsDLO.getSolarFieldDetailsDao();
				daoSolar.createOrUpdate(solarFieldEntity);			
			}
			
			PowerStationInformationsEntity entity = PowerStationInformationsConverter.toPowerStationInformationsEntity(dto, siteId);
			// The list holds the same entity objects that were just saved, so they carry whatever
			// ids createOrUpdate gave them.
			entity.setSolarFieldDetails(solarFieldEntityList);
			Dao<PowerStationInformationsEntity,Integer> dao = PowerStationInformationsDLO.getPowerStationInformationsDao();
			dao.createOrUpdate(entity);
			return entity;
		}
		catch (SQLException e) {
			AppLog.e("DAO","Cannot insert powerStationInformations",e);
			return null;
		}		
	}
	
	/**
	 * Looks up by siteId rather than serverId and expects at most one station per site; several
	 * rows are thrown, logged and returned as null.
	 */
	public PowerStationInformationsEntity getPowerStationInformations(Integer siteId){
		try{
			List<PowerStationInformationsEntity> entities = PowerStationInformationsDLO.getPowerStationInformationsDao().queryBuilder().where()
					.eq("siteId", siteId).query();
			if(entities.size() == 0) return null;
			if(entities.size() != 1) throw new SQLException(" Duplicate server ID ");
			return entities.get(0);
		}
		catch (SQLException ex) {
			AppLog.e("DAO","Cannot get powerStationInformations",ex);
			return null;
		}
	}
	

}
