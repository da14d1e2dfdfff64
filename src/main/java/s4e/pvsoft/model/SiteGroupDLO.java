package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.SiteGroupAndroidDTO;
import s4e.pvsoft.model.converter.SiteGroupConverter;
import s4e.pvsoft.model.entity.AccountEntity;
import s4e.pvsoft.model.entity.SiteGroupEntity;

/**
 * Data Layer Building
 * 
 * SiteGroupDLO is used to access, store the siteGroup information gathered
 * from the server.
 * SiteGroupConverter is used to convert between the two possible representations of a siteGroup :
 * - the android (ormlite) entity (sqlite database table),
 * - the dto (the data transfer object).
 *
 * @see AppLog
 * @see SiteGroupConverter
 * @see SiteGroupEntity
 */
public class SiteGroupDLO {
	
	private static SiteGroupDLO _DLO;

	public static SiteGroupDLO get() {
		if (_DLO == null) {
			_DLO = new SiteGroupDLO();
		}
		return _DLO;
	}

	public static Dao<SiteGroupEntity, Integer> getSiteGroupDao() throws SQLException {
		return AppController.get().getAppContext().getOrm().getSiteGroupDao();
	}

	public static Dao<AccountEntity, Integer> getAccountDao() throws SQLException {
		return AppController.get().getAppContext().getOrm().getAccountDao();
	}

	private SiteGroupDLO() {
	}

	/*************************************************************************
	 * STORE 
	 ************************************************************************/
	
	public SiteGroupEntity store(SiteGroupAndroidDTO siteGroupDTO) {
		try {
			SiteGroupEntity siteGroupEntity = SiteGroupConverter.toSiteGroupEntity(siteGroupDTO);
			getSiteGroupDao().createOrUpdate(siteGroupEntity);
			return siteGroupEntity;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot insert siteGroup", e);
		}
		return null;
	}

	/*************************************************************************
	 * GET 
	 ************************************************************************/

	public SiteGroupEntity getSiteGroup(Integer serverId) {
		// More than one row with this server id is reported as an error. A null result covers no
		// row, duplicates, and database errors.
		try {
			List<SiteGroupEntity> siteGroupEntityList =
					getSiteGroupDao().queryBuilder()
					.where().eq("serverId", serverId)
					.query();
			if (siteGroupEntityList.size() == 0) {
				return null;
			} else if (siteGroupEntityList.size() == 1) {
				return siteGroupEntityList.get(0);
			} else {
				throw new SQLException(" Duplicate server ID ");
			}
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get siteGroup", e);
		}
		return null;
	}

	/* Returns all local database siteGroup */
	public List<SiteGroupEntity> getSiteGroups() {
		try {
			List<SiteGroupEntity> siteGroupEntityList =
					getSiteGroupDao()
						.queryBuilder()
						.orderBy("serverId", true)
						.query();
			return siteGroupEntityList;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get siteGroups", e);
		}
		return null;
	}

	/*************************************************************************
	 * DELETE
	 ************************************************************************/

	public void deleteSiteGroups() {
		try {
			// Deletes every site group row.
			getSiteGroupDao().deleteBuilder().delete();
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot delete siteGroups", e);
		}
	}

	/*************************************************************************
	 * Common
	 ************************************************************************/

	public void setUnfilled(){
		// Each loaded object is changed and written back, so the stored rows lose their
		// flag.
		try {
			for(SiteGroupEntity siteGroupEntity: getSiteGroups()){
				siteGroupEntity.setFilled(false);
				getSiteGroupDao().update(siteGroupEntity);
			}
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot update siteGroups", e);
		}
	}
}
