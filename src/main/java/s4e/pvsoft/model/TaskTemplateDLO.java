/*
 * Stores and reads task templates through an ORMLite DAO fetched from the application's ORM on
 * every call, with rows scoped by organization id. Storing a DTO first converts its site, ticket
 * and task categories into reference entities and create-or-updates them in the reference table,
 * then attaches them to the converted template and stores that. Reading by organization refreshes
 * the three category references from the reference DAO before returning the list. The variants
 * without an organization argument take it from the current session. SQL failures are logged and
 * turned into null, or 0 for the delete count.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.TaskTemplateDTO;
import s4e.pvsoft.model.converter.ReferenceConverter;
import s4e.pvsoft.model.converter.TaskTemplateConverter;
import s4e.pvsoft.model.entity.ReferenceEntity;
import s4e.pvsoft.model.entity.TaskTemplateEntity;

/**
 * Data access for typeTasks
 *
 */
public class TaskTemplateDLO {

    /**
     * Single shared instance, created on the first call to get().
     */
    private static TaskTemplateDLO _DLO;

    public static TaskTemplateDLO get() {
        if (_DLO == null)
            _DLO = new TaskTemplateDLO();
        return _DLO;
    }

    private TaskTemplateDLO() {
    }

    /**
     * Static, so other classes can reach the table without the instance; the DAO is looked up
     * again through the application context on each call.
     */
    public static Dao<TaskTemplateEntity, Integer> getTaskTemplateDao()
            throws SQLException {
        return AppController.get().getAppContext().getOrm().getTaskTemplateDao();
    }

    /**
     * Creates or Updates a typeTask
     *
     * @param dto
     * @param orgId
     * @return The stored entity or null if failed
     */
    public TaskTemplateEntity store(TaskTemplateDTO dto, Integer orgId) {
        try {

            // Each category becomes a reference entity tagged with its own reference type constant
            // and the same organization id.
            ReferenceEntity siteCategory = ReferenceConverter.toReferenceEntity(dto.getSiteCategory(), DaoConstant.REFERENCE_TYPE_SITE_CATEGORY, orgId);
            ReferenceEntity ticketCategory = ReferenceConverter.toReferenceEntity(dto.getTicketCategory(), DaoConstant.REFERENCE_TYPE_TICKET_CATEGORY, orgId);
            ReferenceEntity taskCategory = ReferenceConverter.toReferenceEntity(dto.getTaskCategory(), DaoConstant.REFERENCE_TYPE_TASK_CATEGORY, orgId);

            // References are written before the template so the template's links point at stored
            // rows; if any of these writes fails, the template is not written and the method
            // returns null.
            ReferenceDLO.getReferenceDao().createOrUpdate(siteCategory);
            ReferenceDLO.getReferenceDao().createOrUpdate(ticketCategory);
            ReferenceDLO.getReferenceDao().createOrUpdate(taskCategory);

            TaskTemplateEntity entity = TaskTemplateConverter.toTaskTemplateEntity(dto, orgId);
            // The stored reference objects replace whatever the converter put in these fields, and
            // the organization id is set again explicitly.
            entity.setTaskCategory(taskCategory);
            entity.setTicketCategory(ticketCategory);
            entity.setSiteCategory(siteCategory);
            entity.setOrgId(orgId);

            getTaskTemplateDao().createOrUpdate(entity);
            return entity;
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot insert taskTemplate", e);
            return null;
        }
    }

    /**
     * Creates or Updates a typeTask
     *
     * @param dto
     * @return The stored entity or null if failed
     */
    public TaskTemplateEntity store(TaskTemplateDTO dto) {
        // Uses the organization id of the current session.
        return store(dto, AppController.get().getAppContext().getSessionInfo().getOrgId());
    }

    /**
     * Gets a typeTask by server id
     *
     * @param serverId
     * @return typeTask for the serverId
     */
    public TaskTemplateEntity getTaskTemplate(Integer serverId) {
        try {
            // Zero matches give null; more than one match throws inside the try, is logged and
            // also gives null, so callers cannot tell duplicates from a missing template.
            List<TaskTemplateEntity> typeTasks = getTaskTemplateDao().queryBuilder()
                    .where().eq("serverId", serverId).query();
            if (typeTasks.size() == 0)
                return null;
            else if (typeTasks.size() != 1)
                throw new SQLException(" Duplicate server ID ");
            else
                return typeTasks.get(0);
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot get taskTemplate", e);
            return null;
        }
    }

    /**
     * Get taskTemplates
     *
     * @return
     */
    public List<TaskTemplateEntity> getTaskTemplates(Integer orgId) {
        try {
            // Ascending by the ticket category foreign-key column, filtered to one organization.
            List<TaskTemplateEntity> templates = getTaskTemplateDao().queryBuilder()
                    .orderBy("ticketCategory_id", true).where().eq("orgId", orgId).query();
            // Refresh categories
            for(int i=0; i<templates.size(); i++) {
                // Each refresh reloads a category's fields from the reference table by its id; one
                // failing refresh discards the whole list and the method returns null.
                ReferenceDLO.getReferenceDao().refresh(templates.get(i).getSiteCategory());
                ReferenceDLO.getReferenceDao().refresh(templates.get(i).getTaskCategory());
                ReferenceDLO.getReferenceDao().refresh(templates.get(i).getTicketCategory());
            }
            return templates;
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot get taskTemplates", e);
            return null;
        }
    }

    /**
     * Get typeTasks
     *
     * @return
     */
    public List<TaskTemplateEntity> getTaskTemplates() {
        return getTaskTemplates(AppController.get().getAppContext().getSessionInfo().getOrgId());
    }



    /**
     * Deletes all typeTasks
     */
    public int deleteAll() {
        try {
            // A delete builder with no where clause removes every row of the table, for all
            // organizations; the number of deleted rows is returned, 0 on failure.
            return getTaskTemplateDao().deleteBuilder().delete();
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot delete all typeTasks", e);
            return 0;
        }
    }

}
