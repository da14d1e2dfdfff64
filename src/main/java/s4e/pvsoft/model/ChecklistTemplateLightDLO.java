/*
 * Saves checklist templates converted from server DTOs and reads them back through the ORMLite
 * template DAO. Each DTO is converted together with an organisation id and written with
 * createOrUpdate. Lookups go by serverId or by orgId. Listing by organisation also refreshes each
 * template's site category, ticket category and definition by their ids through their own DAOs, so
 * the linked objects come back with their fields loaded. Failures are logged and turn into null,
 * or into no action for the delete-all.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.ChecklistTemplateLightDTO;
import s4e.pvsoft.model.converter.CheckListDefinitionConverter;
import s4e.pvsoft.model.entity.CheckListDefinitionEntity;
import s4e.pvsoft.model.entity.CheckListTemplateEntity;

public class ChecklistTemplateLightDLO {
	private static ChecklistTemplateLightDLO _DLO = null;
	
	public static ChecklistTemplateLightDLO get()
	{
		if (_DLO == null)
			_DLO = new ChecklistTemplateLightDLO();
		
		return _DLO;
	}
	
	private ChecklistTemplateLightDLO() 
	{
	}
	
	/**
	 * @throws SQLException
	 */
	public static Dao<CheckListTemplateEntity, Integer> getCheckListTemplateDao() throws SQLException {
		return AppController.get().getAppContext().getOrm().getChecklistTemplateDao();
	}
	
	public CheckListTemplateEntity store(ChecklistTemplateLightDTO dto){
		// Uses the current session's orgId, so a session must be in place before this overload is
		// called.
		return this.store(dto, AppController.get().getAppContext().getSessionInfo().getOrgId());
	}

	public CheckListTemplateEntity store(ChecklistTemplateLightDTO dto,Integer orgId){
		try{
			// Templates are converted by the checklist definition converter, which also attaches
			// the given orgId.
			CheckListTemplateEntity entity = CheckListDefinitionConverter.toCheckListTemplateEntity(dto,orgId);
			Dao<CheckListTemplateEntity,Integer> dao = ChecklistTemplateLightDLO.getCheckListTemplateDao();
			dao.createOrUpdate(entity);
			return entity;
		}
		catch (SQLException e) {
			AppLog.e("DAO","Cannot insert check list definition",e);
			return null;
		}
	}

	
	/**
	 * Returns null when nothing matches, and also when several rows share the serverId, because
	 * that case throws and is logged below.
	 */
	public CheckListTemplateEntity getCheckListTemplate(Integer serverId){
		try{
			List<CheckListTemplateEntity> entities = ChecklistTemplateLightDLO.getCheckListTemplateDao().queryBuilder().where()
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
	 * Deletes by the entity's id and returns that entity, or returns null on failure even though
	 * SQLException is declared.
	 */
	public CheckListTemplateEntity deleteCheckListTemplate(CheckListTemplateEntity dto) throws SQLException{
		try {
			Dao<CheckListTemplateEntity,Integer> dao = ChecklistTemplateLightDLO.getCheckListTemplateDao();
			dao.delete(dto);
			return dto;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot delete check list definition", e);
			return null;
		}
	}
	
	public List<CheckListTemplateEntity> getCheckListTemplates(Integer orgId){
		try{
			List<CheckListTemplateEntity> resList = ChecklistTemplateLightDLO.getCheckListTemplateDao().queryBuilder().where().eq("orgId", orgId).query();
			// This guard makes sure the loop and the caller always receive a list, never null,
			// when the query succeeds.
			if(resList == null) resList= new ArrayList<CheckListTemplateEntity>();
			if(!resList.isEmpty()){
				for(CheckListTemplateEntity chk :resList){
					// Each template costs three extra queries, e.g. 10 templates cause 30
					// refreshes, and one failing refresh makes the whole method return null.
					ReferenceDLO.getReferenceDao().refresh(chk.getSiteCategory());
					ReferenceDLO.getReferenceDao().refresh(chk.getTicketCategory());
					Dao<CheckListDefinitionEntity,Integer> dao = CheckListDefinitionDLO.getCheckListDefinitionDao();
					dao.refresh(chk.getDefinitionEntity());
				}

			}
			return resList;

		}
		catch (SQLException ex) {
			AppLog.e("DAO","Cannot get checklist",ex);
			return null;
		}
	}

	public void deleteAllCheckListTemplates() {
		try{
			Dao<CheckListTemplateEntity, Integer> dao = ChecklistTemplateLightDLO.getCheckListTemplateDao();
			DeleteBuilder<CheckListTemplateEntity, Integer> deleteBuilder = dao.deleteBuilder();
			// With no where clause, every template row is removed whatever its orgId.
			deleteBuilder.delete();
		}
		catch (Exception e) {
			AppLog.e("DAO","Cannot delete checklist templates",e);
		}
	}
}
