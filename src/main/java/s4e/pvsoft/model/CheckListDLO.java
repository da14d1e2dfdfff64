/*
 * Local store for check lists, reached through one lazily created instance. Server DTOs are
 * converted and saved, and entities already built can be stored so that they overwrite the row
 * holding the same serverId. Check lists are looked up by serverId or by localId, and one can be
 * deleted after being re-read by its local id. Failures are logged and returned as null.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.CheckListDTO;
import s4e.pvsoft.model.converter.CheckListConverter;
import s4e.pvsoft.model.entity.CheckListEntity;

public class CheckListDLO {

	private static CheckListDLO _DLO;

	public static CheckListDLO get() {
		if (_DLO == null)
			_DLO = new CheckListDLO();
		return _DLO;
	}

	private CheckListDLO() {
	}

	public static Dao<CheckListEntity, Integer> getCheckListDao()
			throws SQLException {
		return AppController.get().getAppContext().getOrm().getCheckListDao();
	}

	public CheckListEntity saveCheckList(CheckListDTO checkList) {
		try {
			CheckListEntity checkListEntity = CheckListConverter
					.toCheckListEntity(checkList);
			// The converter returns null when it finds no matching definition. Throwing lets that
			// case share the log-and-return-null path below.
			if (checkListEntity == null) {
				throw new SQLException("Can't find CheckListDefinition");
			}
			getCheckListDao().createOrUpdate(checkListEntity);
			return checkListEntity;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot insert check list", e);
			return null;
		}
	}

	public CheckListEntity store(CheckListEntity checkListEntity) {
		CheckListEntity check;
		try {
			// When a row with the same serverId already exists, its localId is copied over, so
			// createOrUpdate updates that row instead of inserting a second one. An entity without
			// a serverId is saved as given.
			if(checkListEntity.getServerId()!=null){
				check = new CheckListDLO().getCheckList(checkListEntity.getServerId());
				if(check!=null){
					checkListEntity.setLocalId(check.getLocalId());
				}
			}
			getCheckListDao().createOrUpdate(checkListEntity);
			return checkListEntity;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot store check list", e);
			return null;
		}
	}

	/**
	 * Catches every exception, not only SQL ones, so any lookup failure, including a duplicated
	 * serverId, returns null.
	 */
	public CheckListEntity getCheckList(Integer id) {
		try {
			List<CheckListEntity> checklist = getCheckListDao().queryBuilder()
					.where().eq("serverId", id).query();
			if (checklist.size() == 0) {
				return null;
			}
			if (checklist.size() != 1) {
				throw new SQLException(" Duplicate server ID ");
			}
			return checklist.get(0);
		} catch (Exception e) {
			AppLog.e("DAO", "Cannot get checklist", e);
			return null;
		}
	}
	
	/**
	 * Same rule as getCheckList, keyed on the local id: none gives null, and duplicates are logged
	 * and give null.
	 */
	public CheckListEntity getCheckListWithLocalId(Integer localId) {
		try {
			List<CheckListEntity> checklist = getCheckListDao().queryBuilder()
					.where().eq("localId", localId).query();
			if (checklist.size() == 0) {
				return null;
			}
			if (checklist.size() != 1) {
				throw new SQLException(" Duplicate Local ID ");
			}
			return checklist.get(0);
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get checklist", e);
			return null;
		}
	}

	public CheckListEntity deleteCheckList(CheckListEntity checkListEntity)
			throws SQLException {
		CheckListEntity entity = null;
		try {
			// The row is re-read by local id, and the read copy is what gets deleted and returned.
			// A SQL failure is logged and gives null rather than being thrown.
			entity = getCheckListWithLocalId(checkListEntity.getLocalId());
			getCheckListDao().delete(entity);
			return entity;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot delete check list ", e);
			return null;
		}
	}

	/**
	 * Each DTO is saved on its own. A failure is only logged and does not stop the rest of the
	 * list.
	 */
	public void saveCheckListList(List<CheckListDTO> checkLists) {
		for (CheckListDTO dto : checkLists) {
			saveCheckList(dto);
		}
	}
}
