package s4e.pvsoft.model;

import android.content.ContentValues;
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
import s4e.pvsoft.client.dto.ReferenceDTO;
import s4e.pvsoft.model.converter.ReferenceConverter;
import s4e.pvsoft.model.entity.ReferenceEntity;
import s4e.pvsoft.model.entity.ReferencePropertyEntity;

/**
 * Data access for reference rows. One instance is shared through get(), and the DAO is always
 * taken from the application ORM.
 */
public class ReferenceDLO {

    /**
     * Instance remplie lors du premier accès via get()
     */
    private static ReferenceDLO _DLO;

    /**
     * Retourne le singleton du DLO des références.
     * Le singleton sera créé si besoin.
     */
    public static ReferenceDLO get() {
        if (_DLO == null) {
            _DLO = new ReferenceDLO();
        }
        return _DLO;
    }

    /**
     * private constructor
     */
    private ReferenceDLO() {
    }

    /**
     * Retourne la référence vers le DAO des références
     */
    public static Dao<ReferenceEntity, Integer> getReferenceDao() throws SQLException {
        return AppController.get().getAppContext().getOrm().getReferenceDao();
    }

    /**
     * Function for converting Object to ByteArray Object
     *
     * @param obj contains the object to convert to byte []
     * @return byte [] who contains the object
     */
    private byte[] objectToByteArray(Object obj) {
        // A null object gives null instead of a serialized empty value.
        if (obj == null) {
            return null;
        }
        // Stays null when serialization throws, for example on a non-serializable element, and the
        // caller then stores null.
        byte[] bytes = null;
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            bytes = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Store a list of reference into the database
     *
     * @param listReferenceDto contains the list of reference to store in the database
     * @param typeOfRef        contains the type of list of reference
     */
    public void storeMassReference(List<ReferenceDTO> listReferenceDto, Integer typeOfRef) {
        SQLiteDatabase database = null;
        try {
            database = AppController.get().getAppContext().getOrm().getWritableDatabase();
            // All properties and references from this call share one transaction. Any exception
            // skips setTransactionSuccessful, so the finally block rolls back everything written
            // here.
            database.beginTransaction();
            for (ReferenceDTO referenceDTO : listReferenceDto) {
                // Every reference gets the same typeOfRef and the organization of the current
                // session.
                ReferenceEntity referenceEntity = ReferenceConverter.toReferenceEntity(referenceDTO, typeOfRef, AppController.get().getAppContext().getSessionInfo().getOrgId());
                if (referenceEntity.getProperties() != null) {
                    for (ReferencePropertyEntity referencePropertyEntity : referenceEntity.getProperties()) {
                        String insertProperties = " INSERT INTO `references_property`(`code`,`value`) VALUES(?,?)";
                        // Property rows are inserted before their reference so that the generated
                        // local ids are set on the entities before they are serialized into the
                        // properties column.
                        SQLiteStatement statementContract = database.compileStatement(insertProperties);
                        statementContract.clearBindings();
                        statementContract.bindString(1, referencePropertyEntity.getCode());
                        statementContract.bindString(2, referencePropertyEntity.getValue());
                        long idProp = statementContract.executeInsert();
                        statementContract.close();
                        // executeInsert returns -1 when the row was not inserted; the property
                        // then keeps its previous local id.
                        if (idProp != -1)
                            referencePropertyEntity.setLocalId((int) idProp);
                    }
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("`code`", referenceEntity.getCode());
                contentValues.put("`description`", referenceEntity.getDescription());
                contentValues.put("`name`", referenceEntity.getName());
                contentValues.put("`type`", referenceEntity.getType());
                // A null property list is stored as a serialized empty list, so the column is null
                // only if serialization fails.
                contentValues.put("`properties`",
                        objectToByteArray(referenceEntity.getProperties() == null ? new ArrayList<ReferencePropertyEntity>() : referenceEntity.getProperties()));
                contentValues.put("`orgId`", AppController.get().getAppContext().getSessionInfo().getOrgId());

                // Update the existing reference, insert it when none matches the serverId
                int ret = database.update("`references`",
                        contentValues, "`serverId`=?",
                        new String[]{referenceEntity.getServerId() + ""});
                // No row matched the serverId. The serverId is added only for the insert, so an
                // update never rewrites it.
                if (ret == 0) {
                    contentValues.put("`serverId`", referenceEntity.getServerId());
                    database.insert("`references`", "", contentValues);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                // Always ends the transaction, also after a failure. The database is null only
                // when opening it threw.
                database.endTransaction();
            }
        }
    }

    /**
     * Store the dto into the database
     *
     * @param referenceDTO contains the ReferenceDTO
     * @param typeOfRef    Type of the reference to store
     * @return a entity Reference
     */
    public ReferenceEntity store(ReferenceDTO referenceDTO, Integer typeOfRef, Integer idOrg) {
        ReferenceEntity referenceEntity = null;
        try {
            // Unlike storeMassReference, the organization comes from the caller. On a database
            // error null is returned after logging.
            referenceEntity = ReferenceConverter.toReferenceEntity(referenceDTO, typeOfRef, idOrg);
            /*
             * Création via l'ORM
             */
            getReferenceDao().createOrUpdate(referenceEntity);
            return referenceEntity;
        } catch (SQLException ex) {
            AppLog.e("DAO", "Cannot insert reference", ex);
        }
        return null;
    }

    /**
     * Return one reference matching serverId
     * Return null if no references found, or if multiple references found
     */
    public ReferenceEntity getReference(Integer serverId) {
        List<ReferenceEntity> references;
        try {
            references = getReferenceDao().queryBuilder()
                    .where().eq("serverId", serverId)
                    .query();
            // No match gives null. More than one match is thrown here and caught below, so it also
            // ends in null after logging.
            if (references.size() == 0) {
                return null;
            }
            if (references.size() != 1) {
                throw new SQLException(" Duplicate server ID ");
            }
            return references.get(0);
        } catch (SQLException ex) {
            AppLog.e("DAO", "Cannot get reference", ex);
        }

        return null;
    }


    /**
     * Fetch all references of type REFERENCE_TYPE_TICKET_CATEGORY, limited by orgId
     *
     * @return the list of references, or null
     */
    public List<ReferenceEntity> getCategories(Integer orgId) {
        try {
            // A null orgId falls back to the organization of the current session; results are
            // sorted by code ascending.
            if (orgId == null) {
                orgId = AppController.get().getAppContext().getSessionInfo().getOrgId();
            }
            return getReferenceDao().queryBuilder()
                    .orderBy("code", true)
                    .where()
                    .eq("orgId", orgId)
                    .and()
                    .eq("type", DaoConstant.REFERENCE_TYPE_TICKET_CATEGORY)
                    .query();
        } catch (SQLException ex) {
            AppLog.e("DAO", "Cannot get categories", ex);
        }

        return null;
    }


    /**
     * Fetch all references of type REFERENCE_TYPE_STOCK_DATAWAREHOUSE, limited by orgId
     *
     * @return the list of references, or null
     */
    public List<ReferenceEntity> getEntrepots(Integer orgId) {
        try {
            // A null orgId falls back to the session organization, as in getCategories.
            if (orgId == null) {
                orgId = AppController.get().getAppContext().getSessionInfo().getOrgId();
            }
            List<ReferenceEntity> listTo = getReferenceDao().queryBuilder()
                    .orderBy("code", true)
                    .where()
                    .eq("orgId", orgId).and()
                    .eq("type", DaoConstant.REFERENCE_TYPE_STOCK_DATAWAREHOUSE)
                    .query();
            // The result is returned as a new ArrayList in the same code order.
            List<ReferenceEntity> listFinal = new ArrayList<ReferenceEntity>();
            for (int i = 0; i < listTo.size(); i++) {
                listFinal.add(listTo.get(i));
            }
            return listFinal;
        } catch (SQLException ex) {
            AppLog.e("DAO", "Cannot get entrepots", ex);
        }

        return null;
    }

    /**
     * Delete all entities with specific code type
     */
    public void deleteAll(Integer type) {
        try {
            DeleteBuilder<ReferenceEntity, Integer> db = getReferenceDao().deleteBuilder();
            // Matches on type only, so rows of every organization with this type are deleted.
            db.where().eq("type", type);
            AppLog.i("DAO", "Delete " + db.delete() + " references with code " + type);
        } catch (SQLException ex) {
            AppLog.e("DAO", "Cannot delete all typeTasks", ex);
        }
    }

}
