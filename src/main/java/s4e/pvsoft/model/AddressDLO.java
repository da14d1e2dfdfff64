/*
 * Local store for addresses, reached through one lazily created instance. It converts server DTOs
 * to entities and saves them with createOrUpdate, and it looks an address up by serverId. SQL
 * failures are logged and return null.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.AddressDTO;
import s4e.pvsoft.model.converter.AddressConverter;
import s4e.pvsoft.model.entity.AddressEntity;

public class AddressDLO {
	private static AddressDLO _DLO;

	public static AddressDLO get() {
		if (_DLO == null)
			_DLO = new AddressDLO();
		return _DLO;
	}

	private AddressDLO() {
	}

	public static Dao<AddressEntity, Integer> getAddressDao()
			throws SQLException {
		return AppController.get().getAppContext().getOrm().getAddressDao();
	}

	/**
	 * Converts the DTO and saves it with createOrUpdate. Null means the write failed.
	 */
	public AddressEntity store(AddressDTO address) {
		AddressEntity entity;
		try {
			entity = AddressConverter.toAddressEntity(address);
			getAddressDao().createOrUpdate(entity);
			return entity;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot insert contact", e);
			return null;
		}
	}

	/**
	 * Zero matches gives null. More than one match is raised, caught, logged and returned as null,
	 * the same as a missing address.
	 */
	public AddressEntity getAddress(Integer id) {
		try {
			List<AddressEntity> address = getAddressDao().queryBuilder()
					.where().eq("serverId", id).query();
			if (address.size() == 0) {
				return null;
			}
			if (address.size() != 1) {
				throw new SQLException(" Duplicate server ID ");
			}
			return address.get(0);
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get address", e);
			return null;
		}
	}
}
