/*
 * Stores checklist definitions received from the server in the local SQLite database and reads
 * them back, using the ORMLite DAO taken from the application's ORM helper on each call. Callers
 * share one instance that is created on first use. The bulk path skips the DAO and writes raw
 * ContentValues inside a single transaction: it updates rows matched by serverId and inserts a row
 * only when none matched. Single-row store, lookups and deletes log SQLException and return null
 * rather than throwing.
 */
package s4e.pvsoft.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.CheckListDefinitionLightDTO;
import s4e.pvsoft.model.converter.CheckListDefinitionConverter;
import s4e.pvsoft.model.entity.CheckListDefinitionEntity;

public class CheckListDefinitionDLO {
	private static CheckListDefinitionDLO _DLO = null;
	
	/**
	 * The first call creates the instance and every later call returns that same object.
	 */
	public static CheckListDefinitionDLO get()
	{
		if (_DLO == null)
			_DLO = new CheckListDefinitionDLO();
		
		return _DLO;
	}
	
	private CheckListDefinitionDLO() 
	{
	}
	
	/**
	 * @throws SQLException
	 */
	public static Dao<CheckListDefinitionEntity, Integer> getCheckListDefinitionDao() throws SQLException {
		// The DAO is fetched again on every call, so the application context and its ORM helper
		// must be set up before any method here runs.
		return AppController.get().getAppContext().getOrm().getCheckListDefinitionDao();
	}

	public void storeMassCheckListDefinition(List<CheckListDefinitionLightDTO> listDefinitionsDTO){
    	SQLiteDatabase db  = null;
    	try
        {
            CheckListDefinitionEntity entity;

            // If getting the database throws, db stays null and the finally block skips
            // endTransaction, because no transaction was begun.
            db = AppController.get().getAppContext().getOrm().getWritableDatabase();
        	db.beginTransaction();
        	
        	for(CheckListDefinitionLightDTO defnDto : listDefinitionsDTO){
        		 // Every DTO in the batch gets the current session's orgId, whatever organisation
        		 // the DTO came from.
        		 entity = CheckListDefinitionConverter.toCheckListDefinitionEntity(defnDto,AppController.get().getAppContext().getSessionInfo().getOrgId());
        		
               // The update values leave out serverId because it is the match key in the WHERE
               // clause.
               ContentValues values = new  ContentValues();
               values.put("`name`", entity.getName());
               values.put("`key`", entity.getKey());
               values.put("`screenDesc`", entity.getScreenDesc());
               values.put("`orgId`", AppController.get().getAppContext().getSessionInfo().getOrgId());
               
               // The serverId is bound as text by concatenation, e.g. 42 becomes "42", and
               // SQLite's column affinity compares it with the stored value.
               int updatedEntriesNo = db.update(
            		   "`checkListDefinition`",
                       values,
                       "`serverId`=?",
                       new String[]{""+entity.getServerId()});
               // Zero updated rows means no local row carries this serverId, so the row is
               // inserted with serverId added to the same four columns.
               if ( updatedEntriesNo == 0){
            	   //insert
                   values = new ContentValues();
                   values.put("`serverId`", entity.getServerId());
            	   values.put("`name`", entity.getName());
                   values.put("`key`", entity.getKey());
                   values.put("`screenDesc`", entity.getScreenDesc());
                   values.put("`orgId`", AppController.get().getAppContext().getSessionInfo().getOrgId());
            	   
                   db.insert("`checkListDefinition`","",values);
               }
        	}
            // This line is reached only after every DTO is processed, so any exception leaves the
            // transaction unmarked and endTransaction rolls back the whole batch; the exception is
            // only printed and the caller gets no signal.
            db.setTransactionSuccessful();

        }
    	catch(Exception ex){
    		ex.printStackTrace();
    	}
    	finally{
    		if(db != null){
    			// endTransaction commits when the transaction was marked successful and rolls back
    			// otherwise.
    			db.endTransaction();
    		}
    	}
    	return ;
	}
	
	/**
	 * createOrUpdate inserts or updates according to the entity's id; the method returns the
	 * converted entity, or null after logging an SQLException.
	 */
	public CheckListDefinitionEntity store(CheckListDefinitionLightDTO dto, Integer orgId){
		try{
			CheckListDefinitionEntity entity = CheckListDefinitionConverter.toCheckListDefinitionEntity(dto,orgId);
			Dao<CheckListDefinitionEntity,Integer> dao = CheckListDefinitionDLO.getCheckListDefinitionDao();
			dao.createOrUpdate(entity);
			return entity;
		}
		catch (SQLException e) {
			AppLog.e("DAO","Cannot insert check list definition",e);
			return null;
		}
	}

	
	/**
	 * No match returns null, and more than one match raises an SQLException that is caught below,
	 * so a duplicate also ends as a logged null.
	 */
	public CheckListDefinitionEntity getCheckListDefinition(Integer serverId){
		try{
			List<CheckListDefinitionEntity> entities = CheckListDefinitionDLO.getCheckListDefinitionDao().queryBuilder().where()
					.eq("serverId", serverId).query();
			if(entities.size() == 0) return null;
			if(entities.size() != 1) throw new SQLException(" Duplicate server ID ");
			return entities.get(0);
		}
		catch (SQLException ex) {
			AppLog.e("DAO","Cannot get checklist",ex);
			return null;
		}
	}
	
	/**
	 * Although it declares SQLException, the method catches it: it returns the passed entity after
	 * deleting it by id, or null on failure.
	 */
	public CheckListDefinitionEntity deleteCheckList(CheckListDefinitionEntity dto) throws SQLException{
		try {
			Dao<CheckListDefinitionEntity,Integer> dao = CheckListDefinitionDLO.getCheckListDefinitionDao();
			dao.delete(dto);
			return dto;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot delete check list definition", e);
			return null;
		}
	}
	
	/**
	 * Returns a list, possibly empty, of the definitions whose orgId matches, or null if the query
	 * fails.
	 */
	public List<CheckListDefinitionEntity> getCheckListDefinitions(Integer orgId){
		try{
			return CheckListDefinitionDLO.getCheckListDefinitionDao().queryBuilder().where().eq("orgId", orgId).query();
		}
		catch (SQLException ex) {
			AppLog.e("DAO","Cannot get checklist",ex);
			return null;
		}
	}
	
	public void deleteCheckListAll() {
		try{
			Dao<CheckListDefinitionEntity, Integer> dao = CheckListDefinitionDLO.getCheckListDefinitionDao();
			// A DeleteBuilder with no where clause removes every row of the table, across all
			// organisations.
			DeleteBuilder<CheckListDefinitionEntity, Integer> deleteBuilder = dao.deleteBuilder();
			deleteBuilder.delete();
		}
		catch (Exception e) {
			AppLog.e("DAO","Cannot delete checklist",e);
		}
	}
}
