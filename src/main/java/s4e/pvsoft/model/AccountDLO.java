/*
 * Local store for accounts and their site groups, built on the ORMLite DAOs from the app's ORM
 * helper and reached through one lazily created instance. Accounts are written in two ways: a
 * raw-SQL bulk path that inserts site groups and then their account in a single transaction, and a
 * per-account path using DAO createOrUpdate. Site group lists go into blob columns as
 * Java-serialized bytes. Reads look accounts up by serverId, list them all, or return an account's
 * children, and every SQL failure is logged and turned into null.
 */
package s4e.pvsoft.model;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.AccountAndroidDTO;
import s4e.pvsoft.client.dto.SiteGroupAndroidDTO;
import s4e.pvsoft.model.converter.AccountConverter;
import s4e.pvsoft.model.converter.SiteGroupConverter;
import s4e.pvsoft.model.entity.AccountEntity;
import s4e.pvsoft.model.entity.SiteGroupEntity;

public class AccountDLO {
	private static AccountDLO _DLO;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static AccountDLO get() {
		if (_DLO == null)
			_DLO = new AccountDLO();
		return _DLO;
	}

	private AccountDLO() {
	}

	public static Dao<AccountEntity, Integer> getAccountDao()
			throws SQLException {
		return AppController.get().getAppContext().getOrm().getAccountDao();
	}

	/**
	 * Java-serializes the object, for example a list of ids, into bytes for a blob column. Null
	 * input gives null, and a serialization failure is printed and also gives null.
	 */
	private byte[] objectToByteArray(Object object) {
		if (object == null) {
			return null;
		}
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			return bos.toByteArray();

		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Bulk insert with raw SQL inside one transaction. Any exception is logged and the transaction
	 * is never marked successful, so endTransaction rolls back every account in the call, and
	 * false is returned.
	 */
	public boolean storeMassAccounts(List<AccountAndroidDTO> accounts) {
		SQLiteDatabase db = null;
		String query;
		SQLiteStatement insertStmt;
		try {
			try {
				db = AppController.get().getAppContext().getOrm()
						.getWritableDatabase();
				db.beginTransaction();
				for (AccountAndroidDTO a : accounts) {
					// Collects only this account's site groups that got a row id. It is serialized
					// into the account's children column further down.
					List<SiteGroupEntity> listSiteGroupsEntity = new ArrayList<SiteGroupEntity>();
					AccountEntity accountEntity = AccountConverter
							.toAccountEntity(a);
					for (SiteGroupAndroidDTO siteGroup : a.getChildren()) {
						SiteGroupEntity siteGroupEntity = SiteGroupConverter
								.toSiteGroupEntity(siteGroup, null);
						// Null id lists are replaced by empty lists, so the blob holds a
						// serialized empty list rather than null.
						if (siteGroupEntity.getSitesIds() == null) {
							siteGroupEntity.setSitesIds(new ArrayList<>());
						}
						if (siteGroupEntity.getMaintainersIds() == null) {
							siteGroupEntity
									.setMaintainersIds(new ArrayList<>());
						}
						query = " INSERT INTO `siteGroups`("
								+ "`siteGroupName`,`serverId`,`sites_ids`,`isFilled`,`maintainersIds`,`maintenanceManagerId`) "
								+ "VALUES(?,?,?,?,?,?)";
						insertStmt = db.compileStatement(query);
						insertStmt.clearBindings();
						insertStmt.bindString(1,
								siteGroupEntity.getSiteGroupName());
						// Numbers and booleans are bound as their string form, for example true
						// becomes "true". A missing manager is bound as null.
						insertStmt.bindString(2, ""
								+ siteGroupEntity.getServerId());
						insertStmt.bindBlob(3,
								objectToByteArray(siteGroupEntity
										.getSitesIds()));
						insertStmt.bindString(4, ""
								+ siteGroupEntity.isFilled());
						insertStmt.bindBlob(5,
								objectToByteArray(siteGroupEntity
										.getMaintainersIds()));
						if (siteGroupEntity.getMaintenanceManager() == null)
							insertStmt.bindNull(6);
						else
							insertStmt.bindString(6, ""
									+ siteGroupEntity.getMaintenanceManager());
						// executeInsert returns the new row id, or -1 if the insert failed. Only
						// inserted groups get their local id set and are kept for the account.
						long pkey = insertStmt.executeInsert();
						insertStmt.close();
						if (pkey != -1) {
							siteGroupEntity.setLocalId((int) pkey);
							listSiteGroupsEntity.add(siteGroupEntity);
						}
					}
					// The account row is written after all of its groups, so the serialized
					// children carry their new local ids.
					query = " INSERT INTO `accounts`("
							+ "`accountName`,`serverId`,`children`,`maintainersIds`,`maintenanceManagerId`) "
							+ "VALUES(?,?,?,?,?)";
					insertStmt = db.compileStatement(query);
					insertStmt.clearBindings();
					insertStmt.bindString(1, accountEntity.getAccountName());
					insertStmt.bindString(2, "" + accountEntity.getServerId());
					insertStmt.bindBlob(3,
							objectToByteArray(listSiteGroupsEntity));
					insertStmt.bindBlob(4,
							objectToByteArray(accountEntity.getMaintainersIds()));
					if (accountEntity.getMaintenanceManager() == null)
						insertStmt.bindNull(5);
					else
						insertStmt.bindString(5, ""
								+ accountEntity.getMaintenanceManager());
					insertStmt.executeInsert();
					insertStmt.close();
				}
				db.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			if (db != null)
				db.endTransaction();
		}
		return false;
	}

	/**
	 * Saves each child site group through the site group DAO, then the account itself, all with
	 * createOrUpdate. No transaction wraps these writes, so if a later write fails, the groups
	 * already saved stay saved and null is returned.
	 */
	public AccountEntity store(AccountAndroidDTO account) {
		AccountEntity accountEntity;
		try {
			ArrayList<SiteGroupEntity> listSiteGroupsEntity = new ArrayList<SiteGroupEntity>();
			accountEntity = AccountConverter.toAccountEntity(account);
			for (SiteGroupEntity siteEntity : accountEntity.getChildren()) {
				SiteGroupDLO.getSiteGroupDao().createOrUpdate(siteEntity);
				listSiteGroupsEntity.add(siteEntity);
			}
			accountEntity.setChildren(listSiteGroupsEntity);
			getAccountDao().createOrUpdate(accountEntity);
			return accountEntity;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot insert account", e);
			return null;
		}

	}

	/**
	 * Zero matches gives null. More than one match raises an exception that is caught, logged and
	 * also returned as null, so a duplicated serverId looks like a missing account.
	 */
	public AccountEntity getAccount(Integer id) {
		try {
			List<AccountEntity> accounts = getAccountDao().queryBuilder()
					.where().eq("serverId", id).query();
			if (accounts.size() == 0) {
				return null;
			}
			if (accounts.size() != 1) {
				throw new SQLException(" Duplicate server ID ");
			}
			return accounts.get(0);
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get account", e);
			return null;
		}
	}

	public List<AccountEntity> getAccounts() {
		try {
			List<AccountEntity> accounts = getAccountDao().queryBuilder()
					.orderBy("accountName", false).query();
			return accounts;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get accounts", e);
			return null;
		}
	}

	/**
	 * A null id returns null without a query. queryForFirst takes the first match, so duplicates
	 * are not detected here, unlike in getAccount.
	 */
	public List<SiteGroupEntity> getSiteGroupsOfAccount(Integer accountId) {
		AccountEntity account;
		if (accountId != null) {
			try {
				account = getAccountDao().queryBuilder().where()
						.eq("serverId", accountId).queryForFirst();
				if (account == null) {
					return null;
				}
				return account.getChildren();
			} catch (SQLException e) {
				AppLog.e("DAO", "Cannot get siteGroup", e);
				return null;
			}
		} else
			return null;
	}

	public void deleteAccounts() {
		try {
			DeleteBuilder<AccountEntity, Integer> dlo = getAccountDao()
					.deleteBuilder();
			dlo.delete();
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot delete accounts", e);
		}
	}
}
