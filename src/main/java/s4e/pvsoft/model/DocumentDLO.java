/*
 * Keeps document records in the local database through an ORMLite DAO. Records can be saved either
 * as ready entities or as converted DTOs. They can be looked up by serverId, listed by file name,
 * or deleted. Each failure is logged, and callers get null or, for deletes, silence.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.DocumentDTO;
import s4e.pvsoft.model.converter.DocumentConverter;
import s4e.pvsoft.model.entity.DocumentEntity;

public class DocumentDLO {
	private static DocumentDLO _DLO = null;
	
	public static DocumentDLO get()
	{
		if (_DLO == null)
			_DLO = new DocumentDLO();
		
		return _DLO;
	}
	
	private DocumentDLO() 
	{
	}
	
	/**
	 * @throws SQLException
	 */
	public static Dao<DocumentEntity, Integer> getDocumentDao() throws SQLException {
		return AppController.get().getAppContext().getOrm().getDocumentDao();
	}

	/**
	 * Saves an entity the caller has already built, skipping conversion; createOrUpdate decides
	 * between insert and update by the entity's id.
	 */
	public DocumentEntity store(DocumentEntity entity){
		try{
			Dao<DocumentEntity,Integer> dao = DocumentDLO.getDocumentDao();
			dao.createOrUpdate(entity);
			return entity;
		}
		catch (SQLException e) {
			AppLog.e("DAO","Cannot insert document",e);
			return null;
		}		
	}
	
	/**
	 * Converts the server DTO first, then saves it the same way as the entity overload.
	 */
	public DocumentEntity store(DocumentDTO dto){
		try{
			DocumentEntity entity = DocumentConverter.toDocumentEntity(dto);
			Dao<DocumentEntity,Integer> dao = DocumentDLO.getDocumentDao();
			dao.createOrUpdate(entity);
			return entity;
		}
		catch (SQLException e) {
			AppLog.e("DAO","Cannot insert document",e);
			return null;
		}
	}
	
	/**
	 * Returns null when there is no match or more than one; a duplicate goes through the thrown
	 * SQLException and is logged.
	 */
	public DocumentEntity getDocument(Integer serverId){
		try{
			List<DocumentEntity> entities = DocumentDLO.getDocumentDao().queryBuilder().where()
					.eq("serverId", serverId).query();
			if(entities.size() == 0) return null;
			if(entities.size() != 1) throw new SQLException(" Duplicate server ID ");
			return entities.get(0);
		}
		catch (SQLException ex) {
			AppLog.e("DAO","Cannot get document",ex);
			return null;
		}
	}
	
	public List<DocumentEntity> getDocuments(){
		try{
			// Lists every stored document, sorted by fileName in ascending order, with no filter.
			return DocumentDLO.getDocumentDao().queryBuilder().orderBy("fileName", true).query();
		}
		catch (SQLException ex) {
			AppLog.e("DAO","Cannot get documents",ex);
			return null;
		}
	}

	/**
	 * Deletes by the entity's id; an SQLException is only logged, so the caller cannot tell
	 * whether the row was removed.
	 */
	public void delete(DocumentEntity documentDO) {
		try {
			Dao<DocumentEntity, Integer> dao = DocumentDLO.getDocumentDao();
			dao.delete(documentDO);
		} catch (SQLException ex) {
			AppLog.e("DAO", "Cannot delete document", ex);
		}
	}

}
