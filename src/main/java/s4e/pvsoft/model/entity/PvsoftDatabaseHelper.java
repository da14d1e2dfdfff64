/*
 * Sets up and manages the app's local SQLite database through ORMLite: it creates one table per
 * entity class, rebuilds the whole schema on a version change, and hands out one cached DAO per
 * entity. When Android opens a file with no schema yet, onCreate runs createDatabase. When the
 * stored version is lower than DATABASE_VERSION, onUpgrade runs dropDatabase and then
 * createDatabase, so every row is lost. The public no-argument dropDatabase and createDatabase run
 * the same steps on the helper's own connection source. Each getter fills its DAO field on the
 * first call and returns that same object afterwards.
 */
package s4e.pvsoft.model.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import s4e.pvsoft.app.AppLog;

public class PvsoftDatabaseHelper extends OrmLiteSqliteOpenHelper {

	// name of the database file for your application
	public static final String			DATABASE_NAME				= "pvsoft.db";
	// any time you make changes to your database objects, you may have to
	// increase the database version
	public static final int				DATABASE_VERSION			= 73;

	/**
	 * Each DAO field starts null and is set by its getter on first use. SignatureEntity and
	 * ReferencePropertyEntity get tables in createDatabase but have no field or getter here.
	 */
	private Dao<TicketEntity, Integer>	ticketDao					= null;
	private Dao<TagEntity, Integer>		tagDao						= null;
	private Dao<AccountEntity, Integer>	accountDao					= null;
	private Dao<SiteEntity, Integer>	siteDao						= null;
	private Dao<UserEntity, Integer>	userDao						= null;
	private Dao<TicketCommentEntity, Integer> ticketCommentDao		= null;
	private Dao<TaskEntity, Integer>	taskDao						= null;
	private Dao<StockEntity, Integer>	stockDao					= null;
	private Dao<ReferenceEntity, Integer> referenceDao				= null;
	private Dao<StockArticleEntity, Integer> stockArticleDao		= null;
	private Dao<TaskTemplateEntity, Integer> taskTemplateDao		= null;
	private Dao<DocumentEntity, Integer> documentDao 				= null;
	private Dao<SiteGroupEntity, Integer> siteGroupDao 				= null;
	private Dao<AddressEntity, Integer> addressDao					= null;
	private Dao<ContactEntity, Integer> contactDao					= null;
	private Dao<PowerStationInformationsEntity, Integer> powerStationInformationsDao = null;
	private Dao<SolarFieldDetailsEntity, Integer> solarFieldDetailsDao				= null;
	private Dao<InverterDetailsEntity, Integer>	inverterDetailsDao					= null;
	private Dao<SessionInfoEntity, Integer>		sessionInfoEntity					= null;
	private Dao<CheckListDefinitionEntity, Integer>	_checkListDefinitionEntities	= null;
	private Dao<CheckListEntity, Integer>		_checkListEntities					= null;
	private Dao<DownTimeEntity, Integer>		_downTimeEntities					= null;
	private Dao<CheckListTemplateEntity, Integer>		_checkListTemplateEntities	= null;
	private Dao<OrganizationPropertyEntity, Integer> _organizationProperty				= null;
	private Dao<UnUploadDocumentEntity, Integer> _unUploadDocumentEntities			= null;
	private Dao<UnUploadTicketEntity, Integer> _unUploadTicketEntities			= null;
	private Dao<SharedOrganizationEntity, Integer> sharedOrganizationDao 				= null;

	/**
	 * Opens the fixed file pvsoft.db at DATABASE_VERSION; the null factory selects SQLite's
	 * default cursor type.
	 */
	public PvsoftDatabaseHelper(Context ctx) {
		super(ctx, PvsoftDatabaseHelper.DATABASE_NAME, null, PvsoftDatabaseHelper.DATABASE_VERSION);
	}

	/**
	 * Lets the caller pick the file name, cursor factory and version. The version passed here, not
	 * DATABASE_VERSION, is what Android compares with the stored one to choose between onCreate
	 * and onUpgrade for that file.
	 */
	public PvsoftDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	/**
	 * Drops all the tables of the database
	 */
	private void dropDatabase(ConnectionSource connectionSource) throws SQLException {
		// Passing true as ignoreErrors means a failing drop, such as one for a table that was
		// never created, does not throw, so the remaining tables are still dropped. The order here
		// differs from createDatabase, where DownTimeEntity comes second.
		TableUtils.dropTable(connectionSource, SignatureEntity.class, true);	
		TableUtils.dropTable(connectionSource, TicketEntity.class, true);
		TableUtils.dropTable(connectionSource, TagEntity.class, true);
		TableUtils.dropTable(connectionSource, AccountEntity.class, true);
		TableUtils.dropTable(connectionSource, SiteEntity.class, true);
		TableUtils.dropTable(connectionSource, UserEntity.class, true);
		TableUtils.dropTable(connectionSource, TicketCommentEntity.class, true);
		TableUtils.dropTable(connectionSource, TaskEntity.class, true);
		TableUtils.dropTable(connectionSource, StockEntity.class, true);
		TableUtils.dropTable(connectionSource, ReferenceEntity.class, true);
		TableUtils.dropTable(connectionSource, StockArticleEntity.class, true);
		TableUtils.dropTable(connectionSource, TaskTemplateEntity.class, true);
		TableUtils.dropTable(connectionSource, DocumentEntity.class, true);
		TableUtils.dropTable(connectionSource, SiteGroupEntity.class, true);
		TableUtils.dropTable(connectionSource, AddressEntity.class, true);
		TableUtils.dropTable(connectionSource, ContactEntity.class, true);
		TableUtils.dropTable(connectionSource, PowerStationInformationsEntity.class, true);
		TableUtils.dropTable(connectionSource, SolarFieldDetailsEntity.class, true);
		TableUtils.dropTable(connectionSource, InverterDetailsEntity.class, true);
		TableUtils.dropTable(connectionSource, SessionInfoEntity.class, true);
		TableUtils.dropTable(connectionSource, CheckListDefinitionEntity.class, true);
		TableUtils.dropTable(connectionSource, CheckListEntity.class, true);
		TableUtils.dropTable(connectionSource, DownTimeEntity.class, true);
		TableUtils.dropTable(connectionSource, CheckListTemplateEntity.class, true);
		TableUtils.dropTable(connectionSource, OrganizationPropertyEntity.class, true);
		TableUtils.dropTable(connectionSource, UnUploadDocumentEntity.class, true);
		TableUtils.dropTable(connectionSource, UnUploadTicketEntity.class, true);
		TableUtils.dropTable(connectionSource, ReferencePropertyEntity.class, true);
		TableUtils.dropTable(connectionSource, SharedOrganizationEntity.class, true);
	}

	/**
	 * this method is called during creation of the database
	 */
	private void createDatabase(ConnectionSource connectionSource) throws SQLException {
		// createTable does not skip existing tables, so if one already exists or fails, the
		// SQLException stops the sequence and every table after it is left uncreated. Any entity
		// added here must also be added to dropDatabase, or onUpgrade will try to create a table
		// that still exists.
		TableUtils.createTable(connectionSource, SignatureEntity.class);
		TableUtils.createTable(connectionSource, DownTimeEntity.class);
		TableUtils.createTable(connectionSource, TicketEntity.class);
		TableUtils.createTable(connectionSource, TagEntity.class);
		TableUtils.createTable(connectionSource, AccountEntity.class);
		TableUtils.createTable(connectionSource, SiteEntity.class);
		TableUtils.createTable(connectionSource, UserEntity.class);
		TableUtils.createTable(connectionSource, TicketCommentEntity.class);
		TableUtils.createTable(connectionSource, TaskEntity.class);
		TableUtils.createTable(connectionSource, StockEntity.class);
		TableUtils.createTable(connectionSource, ReferenceEntity.class);
		TableUtils.createTable(connectionSource, StockArticleEntity.class);
		TableUtils.createTable(connectionSource, TaskTemplateEntity.class);
		TableUtils.createTable(connectionSource, DocumentEntity.class);
		TableUtils.createTable(connectionSource, SiteGroupEntity.class);
		TableUtils.createTable(connectionSource, AddressEntity.class);
		TableUtils.createTable(connectionSource, ContactEntity.class);
		TableUtils.createTable(connectionSource, PowerStationInformationsEntity.class);
		TableUtils.createTable(connectionSource, SolarFieldDetailsEntity.class);
		TableUtils.createTable(connectionSource, InverterDetailsEntity.class);
		TableUtils.createTable(connectionSource, SessionInfoEntity.class);
		TableUtils.createTable(connectionSource, CheckListDefinitionEntity.class);
		TableUtils.createTable(connectionSource, CheckListEntity.class);
		TableUtils.createTable(connectionSource, CheckListTemplateEntity.class);
		TableUtils.createTable(connectionSource, OrganizationPropertyEntity.class);
		TableUtils.createTable(connectionSource, UnUploadDocumentEntity.class);
		TableUtils.createTable(connectionSource, UnUploadTicketEntity.class);
		TableUtils.createTable(connectionSource, ReferencePropertyEntity.class);
		TableUtils.createTable(connectionSource, SharedOrganizationEntity.class);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// Android calls this only when the file has no schema yet. A SQLException is logged and
		// not rethrown, so the database still opens with only the tables created before the
		// failure.
		try {
			createDatabase(connectionSource);
		} catch (SQLException e) {
			AppLog.e("DataBase creation", "PB", e);
		}
	}

	/**
	 * This method is called when the app is upgraded to a new version of the
	 * database schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
		// All tables are dropped and recreated, existing data is not kept
		try {
			// The drop has to run first because createDatabase uses plain createTable, which fails
			// on a table that still exists. A failure is logged and swallowed, and if it happens
			// in the create step, the upgraded file keeps only the tables created so far.
			dropDatabase(connectionSource);
			createDatabase(connectionSource);
		} catch (SQLException e) {
			AppLog.e("DataBase creation", "PB", e);
		}
	}

	public void dropDatabase() {
		try {
			// Runs the drop on the helper's own connection source. The SQLException is discarded,
			// so callers get no sign of failure, and the cached DAO fields are not cleared.
			dropDatabase(getConnectionSource());
		} catch (SQLException e) {
		}
	}

	public void createDatabase() {
		try {
			// Stops at the first table that already exists and discards the error, so it only has
			// effect after dropDatabase() or on a file that lacks those tables.
			createDatabase(getConnectionSource());
		} catch (SQLException e) {
		}
	}
	
	/**
	 * On the first call this asks ORMLite's getDao for TicketEntity and stores the result, and
	 * later calls return the stored object. A SQLException can only come from a call made while
	 * the field is null, and the field stays null after one, so the next call tries again. Every
	 * getter below follows this same pattern.
	 */
	public Dao<TicketEntity, Integer> getTicketDao() throws SQLException {
		if (ticketDao == null) {
			ticketDao = getDao(TicketEntity.class);
		}
		return ticketDao;
	}

	public Dao<TagEntity, Integer> getTagDao() throws SQLException {
		if (tagDao == null) {
			tagDao = getDao(TagEntity.class);
		}
		return tagDao;
	}

	public Dao<AccountEntity, Integer> getAccountDao() throws SQLException {
		if (accountDao == null) {
			accountDao = getDao(AccountEntity.class);
		}
		return accountDao;
	}

	public Dao<SiteEntity, Integer> getSiteDao() throws SQLException {
		if (siteDao == null) {
			siteDao = getDao(SiteEntity.class);
		}
		return siteDao;
	}

	public Dao<UserEntity, Integer> getUserDao() throws SQLException {
		if (userDao == null) {
			userDao = getDao(UserEntity.class);
		}
		return userDao;
	}

	public Dao<TicketCommentEntity, Integer> getTicketCommentDao() throws SQLException {
		if (ticketCommentDao == null) {
			ticketCommentDao = getDao(TicketCommentEntity.class);
		}
		return ticketCommentDao;
	}

	public Dao<TaskEntity, Integer> getTaskDao() throws SQLException {
		if(taskDao == null){
			taskDao = getDao(TaskEntity.class);
		}
		return taskDao;
	}

	public Dao<StockEntity, Integer> getStockDao() throws SQLException {
		if(stockDao == null){
			stockDao = getDao(StockEntity.class);
		}
		return stockDao;
	}

	public Dao<ReferenceEntity, Integer> getReferenceDao() throws SQLException {
		if(referenceDao == null){
			referenceDao = getDao(ReferenceEntity.class);
		}
		return referenceDao;
	}

	public Dao<StockArticleEntity, Integer> getStockArticleDao() throws SQLException {
		if(stockArticleDao == null){
			stockArticleDao = getDao(StockArticleEntity.class);
		}
		return stockArticleDao;
	}

	public Dao<TaskTemplateEntity, Integer> getTaskTemplateDao() throws SQLException {
		if(taskTemplateDao == null){
			taskTemplateDao = getDao(TaskTemplateEntity.class);
		}
		return taskTemplateDao;
	}

	public Dao<DocumentEntity, Integer> getDocumentDao() throws SQLException {
		if (documentDao == null) {
			documentDao = getDao(DocumentEntity.class);
		}
		return documentDao;
	}
	
	public Dao<SiteGroupEntity, Integer> getSiteGroupDao() throws SQLException {
		if (siteGroupDao == null) {
			siteGroupDao = getDao(SiteGroupEntity.class);
		}
		return siteGroupDao;
	}
	
	public Dao<AddressEntity, Integer> getAddressDao() throws SQLException {
		if (addressDao == null) {
			addressDao = getDao(AddressEntity.class);
		}
		return addressDao;
	}
	
	public Dao<ContactEntity, Integer> getContactDao() throws SQLException {
		if (contactDao == null) {
			contactDao = getDao(ContactEntity.class);
		}
		return contactDao;
	}
	
	public Dao<PowerStationInformationsEntity, Integer> getPowerStationInformationsDao() throws SQLException {
		if (powerStationInformationsDao == null) {
			powerStationInformationsDao = getDao(PowerStationInformationsEntity.class);
		}
		return powerStationInformationsDao;
	}

	public Dao<SolarFieldDetailsEntity, Integer> getSolarFieldDetailsDao() throws SQLException {
		if (solarFieldDetailsDao == null) {
			solarFieldDetailsDao = getDao(SolarFieldDetailsEntity.class);
		}
		return solarFieldDetailsDao;
	}
	
	public Dao<InverterDetailsEntity, Integer> getInverterDetailsDao() throws SQLException {
		if (inverterDetailsDao == null) {
			inverterDetailsDao = getDao(InverterDetailsEntity.class);
		}
		return inverterDetailsDao;
	}
	
	/**
	 * The field named sessionInfoEntity holds the DAO, not an entity, and follows the same lazy
	 * rule.
	 */
	public Dao<SessionInfoEntity, Integer> getSessionInfoDao() throws SQLException {
		if (sessionInfoEntity == null) {
			sessionInfoEntity = getDao(SessionInfoEntity.class);
		}
		return sessionInfoEntity;
	}
	
	/**
	 * The underscore-prefixed fields used from here on are DAO caches like the others.
	 */
	public Dao<CheckListDefinitionEntity, Integer> getCheckListDefinitionDao() throws SQLException {
		if (_checkListDefinitionEntities == null) {
			_checkListDefinitionEntities = getDao(CheckListDefinitionEntity.class);
		}
		return _checkListDefinitionEntities;
	}

	public Dao<CheckListTemplateEntity, Integer> getChecklistTemplateDao() throws SQLException {
		if (_checkListTemplateEntities == null) {
			_checkListTemplateEntities = getDao(CheckListTemplateEntity.class);
		}
		return _checkListTemplateEntities;
	}
	
	public Dao<OrganizationPropertyEntity, Integer> getOrganizationPropertyDao() throws SQLException {
		if (_organizationProperty == null) {
			_organizationProperty = getDao(OrganizationPropertyEntity.class);
		}
		return _organizationProperty;
	}
	
	public Dao<CheckListEntity, Integer> getCheckListDao() throws SQLException {
		if (_checkListEntities == null) {
			_checkListEntities = getDao(CheckListEntity.class);
		}
		return _checkListEntities;
	}
	
	public Dao<DownTimeEntity, Integer> getDownTimeDao() throws SQLException {
		if (_downTimeEntities == null) {
			_downTimeEntities = getDao(DownTimeEntity.class);
		}
		return _downTimeEntities;
	}
	
	public Dao<UnUploadDocumentEntity, Integer> getUnUploadDocumentDao() throws SQLException {
		if (_unUploadDocumentEntities == null) {
			_unUploadDocumentEntities = getDao(UnUploadDocumentEntity.class);
		}
		return _unUploadDocumentEntities;
	}
	
	public Dao<UnUploadTicketEntity, Integer> getUnUploadTicketDao() throws SQLException {
		if (_unUploadTicketEntities  == null) {
			_unUploadTicketEntities = getDao(UnUploadTicketEntity.class);
		}
		return _unUploadTicketEntities;
	}

	/**
	 * Its table is created last, so a failure in any earlier createTable leaves it missing, and
	 * queries through this DAO then fail.
	 */
	public Dao<SharedOrganizationEntity, Integer> getSharedOrganizationDao() throws SQLException {
		if (sharedOrganizationDao == null) {
			sharedOrganizationDao = getDao(SharedOrganizationEntity.class);
		}
		return sharedOrganizationDao;
	}
}
