/*
 * Stores the details of solar fields received from the server in the local database and reads them
 * back by server id. A solar field and its inverters are written as separate rows, inverters
 * first, and are then linked through the field's inverter list. A read refreshes each inverter so
 * that it comes back filled in.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.hardware.InverterDetailsDTO;
import s4e.pvsoft.client.dto.hardware.SolarFieldDetailsDTO;
import s4e.pvsoft.model.converter.InverterDetailsConverter;
import s4e.pvsoft.model.converter.SolarFieldDetailsConverter;
import s4e.pvsoft.model.entity.InverterDetailsEntity;
import s4e.pvsoft.model.entity.SolarFieldDetailsEntity;

/**
 * Data Layer Building
 *
 * SolarFieldDetailsDLO is used to access, store the solarFieldDetails information gathered from the
 * server.
 * SolarFieldDetailsConverter is used to convert between the two possible representations of a solarField :
 * - the android (ormlite) entity (sqlite database table),
 * - the dto (the data transfer object).
 *
 * @see AppLog
 * @see SolarFieldDetailsConverter
 * @see SolarFieldDetailsEntity
 */

public class SolarFieldDetailsDLO {

	/**
	 * Single instance, created on the first get() call and reused afterwards.
	 */
	private static SolarFieldDetailsDLO _DLO;

	public static SolarFieldDetailsDLO get() {
		if (_DLO == null) {
			_DLO = new SolarFieldDetailsDLO();
		}
		return _DLO;
	}

	public static Dao<SolarFieldDetailsEntity, Integer> getSolarFieldDetailsDao() throws SQLException {
		return AppController.get().getAppContext().getOrm().getSolarFieldDetailsDao();
	}

	private SolarFieldDetailsDLO() {
	}

	/*************************************************************************
	 * STORE 
	 ************************************************************************/

	public SolarFieldDetailsEntity store(SolarFieldDetailsDTO solarFieldDetailsDTO) {
		// Each inverter is written as soon as it is converted, so an SQLException part way leaves
		// the earlier inverters stored while the method returns null. The DTO's inverter list must
		// not be null; a null list throws NullPointerException, which is not caught here.
		try {
			ArrayList<InverterDetailsEntity> inverterDetailsEntity = new ArrayList<InverterDetailsEntity>();
			for(InverterDetailsDTO inverterDetailsDTO : solarFieldDetailsDTO.getInverterDetailsList()) {
				InverterDetailsEntity entity = InverterDetailsConverter.toInverterDetailsEntity(inverterDetailsDTO);
				inverterDetailsEntity.add(entity);
				InverterDetailsDLO.getInverterDetailsDao().createOrUpdate(entity);
			}
			SolarFieldDetailsEntity solarFieldDetailsEntity = SolarFieldDetailsConverter.toSolarFieldDetailsEntity(solarFieldDetailsDTO);
			// The field is linked to the inverter entities that were just written, so its row
			// refers to stored inverters.
			solarFieldDetailsEntity.setInverterDetailsList(inverterDetailsEntity);
			getSolarFieldDetailsDao().createOrUpdate(solarFieldDetailsEntity);
			return solarFieldDetailsEntity;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot insert solarFieldDetailsDTO", e);
		}
		return null;
	}

	/*************************************************************************
	 * GET 
	 ************************************************************************/

	public SolarFieldDetailsEntity getSolarFieldDetails(Integer serverId) {
		try {
			List<SolarFieldDetailsEntity> solarFieldDetailsEntityList =
					getSolarFieldDetailsDao().queryBuilder()
					.where().eq("serverId", serverId)
					.query();

			// Refreshes every inverter of every match before the row count is checked, so even in
			// the duplicate case the refresh work is done first.
			for (int i = 0; i < solarFieldDetailsEntityList.size(); i++) {
				for(int j= 0; j < solarFieldDetailsEntityList.get(i).getInverterDetailsList().size(); j++) {
					InverterDetailsDLO.getInverterDetailsDao().refresh(solarFieldDetailsEntityList.get(i).getInverterDetailsList().get(j));
				}
			}

			// No match gives null, and duplicates are logged and also give null.
			if (solarFieldDetailsEntityList.size() == 0) {
				return null;
			} else if (solarFieldDetailsEntityList.size() == 1) {
				return solarFieldDetailsEntityList.get(0);
			} else {
				throw new SQLException(" Duplicate server ID ");
			}
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get solarFieldDetails", e);
		}
		return null;
	}
}
