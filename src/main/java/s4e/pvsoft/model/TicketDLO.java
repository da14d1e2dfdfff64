/*
 * Stores and queries tickets in the local database through an ORMLite DAO taken from the
 * application's ORM. The store paths look up any existing row with the same server id through
 * getTicket and, when the incoming entity has no local id, copy the stored local id so
 * createOrUpdate updates that row rather than inserting a second one. Full ticket DTOs also save
 * their users and checklist first and, unless forced, do not overwrite a ticket already marked as
 * downloaded by storeDownloaded. Read methods refresh the creator, assignee and work user
 * references from the user DAO. Failures are mostly logged and turned into null, false or 0; the
 * flag and counter updates swallow exceptions silently.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.dto.TicketLightDTO;
import s4e.pvsoft.client.dto.UserLightDTO;
import s4e.pvsoft.model.converter.TicketConverter;
import s4e.pvsoft.model.converter.UserConverter;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.model.entity.UnUploadTicketEntity;
import s4e.pvsoft.model.entity.UserEntity;
import s4e.pvsoft.tools.ListHelper;

/**
 * Data access for tickets
 */
public class TicketDLO {

    /**
     * Single shared instance, created on the first call to get().
     */
    private static TicketDLO _DLO;

    public static TicketDLO get() {
        if (_DLO == null)
            _DLO = new TicketDLO();
        return _DLO;
    }

    private TicketDLO() {
    }

    /**
     * Looked up again through the application context on every call.
     */
    public Dao<TicketEntity, Integer> getTicketDao() throws SQLException {
        return AppController.get().getAppContext().getOrm().getTicketDao();
    }

    /**
     * Stores the ticket in the database
     *
     * @param entity
     * @return boolean: success of the operation
     */
    public boolean store(TicketEntity entity) {
        try {

            // Example: incoming serverId 42 with no local id, stored row with local id 7 and
            // serverId 42; the entity takes local id 7 and createOrUpdate updates row 7. A null
            // entity skips the lookup and goes straight to createOrUpdate. If getTicket finds
            // duplicates it returns null, so no merge happens.
            if (entity != null) {
                TicketEntity oldTicket = getTicket(entity.getServerId());
                if (entity.getLocalId() == null && oldTicket != null) { // merge
                    entity.setLocalId(oldTicket.getLocalId());
                }
            }
            getTicketDao().createOrUpdate(entity);
            return true;
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot store ticket", e);
            return false;
        }
    }

    /**
     * Creates or update a ticket
     *
     * @param dto
     * @return the stored ticket entity
     */
    public TicketEntity store(TicketLightDTO dto) {
        try {
            // Same server-id merge as store(TicketEntity), applied to a ticket built from the
            // light DTO.
            TicketEntity entity = TicketConverter.toTicketEntity(dto);

// Merge with old ticket
            TicketEntity oldTicket = getTicket(entity.getServerId());
            if (entity.getLocalId() == null && oldTicket != null) { // merge
                entity.setLocalId(oldTicket.getLocalId());
            }

            getTicketDao().createOrUpdate(entity);

            return entity;
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot insert ticket", e);
            return null;
        }
    }


    /**
     * Creates or update a ticket
     *
     * @param dto
     * @return the stored ticket entity
     */
    public TicketEntity store(TicketDTO dto, boolean forceUpdate) {
        try {

            // Users are converted and create-or-updated before the ticket so its user references
            // point at stored rows; these writes happen even when the ticket itself is later left
            // unchanged.
            UserEntity createdBy = UserConverter.toUserEntity(dto.getCreatedBy());
            UserEntity assignedTo = UserConverter.toUserEntity(dto.getAssignedTo());
            UserEntity workUser = UserConverter.toUserEntity(dto.getWorkUser());

            // Create keys
            UserDLO.getUserDao().createOrUpdate(createdBy);
            UserDLO.getUserDao().createOrUpdate(assignedTo);
            UserDLO.getUserDao().createOrUpdate(workUser);

            // Save checkList
            if (dto.getCheckList() != null && dto.getCheckList().size() > 0) {
                CheckListDLO.get().saveCheckListList(dto.getCheckList());
            }

            // Create Entity of the object
            TicketEntity entity = TicketConverter.toTicketEntity(dto);
            entity.setCreatedBy(createdBy);
            entity.setAssignedTo(assignedTo);
            entity.setWorkUser(workUser);

            // Each work user is stored individually before being added to the list set on the
            // ticket.
            ArrayList<UserEntity> workUsers = new ArrayList<UserEntity>();

            if (dto.getWorkUsers() != null) {
                for (UserLightDTO u : dto.getWorkUsers()) {
                    UserEntity wuEntity = UserConverter.toUserEntity(u);
                    UserDLO.getUserDao().createOrUpdate(wuEntity);
                    workUsers.add(wuEntity);
                }
            }
            entity.setWorkUsers(workUsers);
            // The site queries below return only tickets with complete details set; downloaded is
            // reset here, and the check further down decides whether this entity is written at
            // all.
            entity.setHasCompleteDetails(true);
            entity.setDownloaded(false);
            entity.setPendingAndroidDocs(dto.getPendingAndroidDocs());
            entity.setNewPendingAndroidDocs(dto.getNewPendingAndroidDocs());
            entity.setOriginOrganization(dto.getOriginOrganization());
            entity.setWorkOrganization(dto.getWorkOrganization());

            // The subscriptions list is stored flattened into a single string.
            entity.setSubscriptions(ListHelper.listToString(dto.getSubscriptions()));

            // Store denormalized data
            if (dto.getPowerStation() != null) {
                entity.setSiteCategory(dto.getPowerStation().getSiteCategory());
            }

            // Merge with old ticket
            TicketEntity oldTicket = getTicket(entity.getServerId());
            // A stored ticket already marked as downloaded is kept as it is unless forceUpdate is
            // true; it is read again and returned instead of the DTO's version. Otherwise the
            // converted entity is written, without the local-id merge the other store methods
            // perform.
            if (oldTicket != null && oldTicket.isDownloaded() && !forceUpdate) { // Already downloaded
                return getTicket(entity.getServerId());
            } else {
                getTicketDao().createOrUpdate(entity);
                return entity;
            }

        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot insert ticket", e);
            return null;
        }
    }


    /**
     * Creates or update a ticket
     *
     * @param entity
     * @return the stored ticket entity
     */
    public TicketEntity storeDownloaded(TicketEntity entity) {
        try {
            // This flag is what makes store(TicketDTO, false) leave the row alone later.
            entity.setDownloaded(true);
            // Merge with old ticket
            TicketEntity oldTicket = getTicket(entity.getServerId());
            if (entity.getLocalId() == null && oldTicket != null) { // merge
                entity.setLocalId(oldTicket.getLocalId());
            }
            getTicketDao().createOrUpdate(entity);
            return entity;
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot insert ticket", e);
            return null;
        }
    }


    /**
     * Get all tickets ordered
     *
     * @return
     */
    public List<TicketEntity> getTickets(boolean includeDefects, boolean includeInterventions) {
        try {
            // A where clause is opened only when a filter is needed, and the second filter joins
            // the first with and(). Example: both flags false gives type != defect AND type !=
            // intervention AND type != generic event; both true gives no where clause and every
            // ticket.
            QueryBuilder<TicketEntity, Integer> tickets = getTicketDao().queryBuilder();
            Where<TicketEntity, Integer> select = null;

            if (!includeDefects) {
                select = tickets.where();
                select.ne("type", DaoConstant.TICKET_TYPE_DEFECT);
            }
            if (!includeInterventions) {
                if(select == null)
                    select = tickets.where();
                else
                    select.and();

                select.ne("type", DaoConstant.TICKET_TYPE_INTERVENTION);
                select.and().ne("type", DaoConstant.TICKET_TYPE_GENERIC_EVENT);
            }

            // Newest createdTime first; tickets with no ticket number are gathered during the loop
            // and removed afterwards, so the list is not changed while it is being indexed.
            List<TicketEntity> ticketList = tickets.orderBy("createdTime", false).query();
            List<TicketEntity> ticketsWithoutNumber = new ArrayList<TicketEntity>();

            for (int i = 0; i < ticketList.size(); i++) {
                // Refreshing loads the user rows behind these references from the user DAO.
                UserDLO.getUserDao().refresh(ticketList.get(i).getCreatedBy());
                UserDLO.getUserDao().refresh(ticketList.get(i).getAssignedTo());
                UserDLO.getUserDao().refresh(ticketList.get(i).getWorkUser());
                if (ticketList.get(i).getTicketNumber() == null) {
                    ticketsWithoutNumber.add(ticketList.get(i));
                }
            }

            // Remove tickets without number
            for (TicketEntity ticket : ticketsWithoutNumber) {
                ticketList.remove(ticket);
            }

            return ticketList;
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot get tickets", e);
            return null;
        }
    }


    /**
     * Get all tickets ordered
     *
     * @return
     */
    public List<TicketEntity> getTickets() {
        return getTickets(true, true);
    }



    /**
     * Get downloaded tickets
     *
     * @return
     */
    public List<TicketEntity> getTicketsDownloaded() {
        try {
            // Only intervention tickets marked as downloaded, most recently modified first.
            List<TicketEntity> tickets = getTicketDao().queryBuilder().orderBy("modified", false).where().eq("type", DaoConstant.TICKET_TYPE_INTERVENTION).and().eq("isDownloaded", true).query();
            for (int i = 0; i<tickets.size(); i++) {
                UserDLO.getUserDao().refresh(tickets.get(i).getCreatedBy());
                UserDLO.getUserDao().refresh(tickets.get(i).getAssignedTo());
                UserDLO.getUserDao().refresh(tickets.get(i).getWorkUser());
            }
            return tickets;
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot get tickets", e);
            return null;
        }
    }


    /**
     * Get downloaded terminated tickets
     *
     * @return
     */
    public List<TicketEntity> getTicketsDownloadedTerminated() {
        try {
            // Same as getTicketsDownloaded, further restricted to the terminated status.
            List<TicketEntity> tickets = getTicketDao().queryBuilder().orderBy("modified", false).where().eq("type", DaoConstant.TICKET_TYPE_INTERVENTION).and().eq("status", DaoConstant.TICKET_STATUS_TERMINATED).and().eq("isDownloaded", true).query();
            for (int i = 0; i<tickets.size(); i++) {
                UserDLO.getUserDao().refresh(tickets.get(i).getCreatedBy());
                UserDLO.getUserDao().refresh(tickets.get(i).getAssignedTo());
                UserDLO.getUserDao().refresh(tickets.get(i).getWorkUser());
            }
            return tickets;
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot get tickets", e);
            return null;
        }
    }



    /**
     * Get Alarms of site
     *
     * @return
     */
    public List<TicketEntity> getAlarmsOfSite(Integer site_id) {
        try {
            // Defect tickets of one site that were stored with complete details, most recently
            // modified first.
            List<TicketEntity> tickets = getTicketDao().queryBuilder()
                    .orderBy("modified", false)
                    .where()
                    .eq("type", DaoConstant.TICKET_TYPE_DEFECT)
                    .and().eq("siteId", site_id)
                    .and().eq("hasCompleteDetails", true)
                    .query();
            for (int i = 0; i<tickets.size(); i++) {
                UserDLO.getUserDao().refresh(tickets.get(i).getCreatedBy());
                UserDLO.getUserDao().refresh(tickets.get(i).getAssignedTo());
                UserDLO.getUserDao().refresh(tickets.get(i).getWorkUser());
            }
            return tickets;
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot get tickets", e);
            return null;
        }
    }

    /**
     * Get Interventions of site
     *
     * @return
     */
    public List<TicketEntity> getInterventionsOfSite(Integer site_id) {
        try {
            // Intervention tickets of one site that were stored with complete details, most
            // recently modified first.
            List<TicketEntity> tickets = getTicketDao().queryBuilder()
                    .orderBy("modified", false).where()
                    .eq("type", DaoConstant.TICKET_TYPE_INTERVENTION)
                    .and().eq("siteId", site_id)
                    .and().eq("hasCompleteDetails", true)
                    .query();
            for (int i = 0; i<tickets.size(); i++) {
                UserDLO.getUserDao().refresh(tickets.get(i).getCreatedBy());
                UserDLO.getUserDao().refresh(tickets.get(i).getAssignedTo());
                UserDLO.getUserDao().refresh(tickets.get(i).getWorkUser());
            }
            return tickets;
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot get tickets", e);
            return null;
        }
    }


    /**
     * Get Events of site
     *
     * @return
     */
    public List<TicketEntity> getEventsOfSite(Integer site_id) {
        try {
            // Generic event tickets of one site that were stored with complete details, most
            // recently modified first.
            List<TicketEntity> tickets = getTicketDao().queryBuilder()
                    .orderBy("modified", false)
                    .where()
                    .eq("type", DaoConstant.TICKET_TYPE_GENERIC_EVENT)
                    .and().eq("siteId", site_id)
                    .and().eq("hasCompleteDetails", true)
                    .query();
            for (int i = 0; i<tickets.size(); i++) {
                UserDLO.getUserDao().refresh(tickets.get(i).getCreatedBy());
                UserDLO.getUserDao().refresh(tickets.get(i).getAssignedTo());
                UserDLO.getUserDao().refresh(tickets.get(i).getWorkUser());
            }
            return tickets;
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot get tickets", e);
            return null;
        }
    }

    /**
     * Get ticket
     *
     * @param serverId
     * @return
     */
    public TicketEntity getTicket(Integer serverId) {
        try {
            // Users are refreshed before the size check; duplicates then throw inside the try and
            // give null, so the merge logic in the store methods treats them as no existing
            // ticket.
            List<TicketEntity> tickets = getTicketDao().queryBuilder().where().eq("serverId", serverId).query();

            // Refresh
            for(int i=0; i<tickets.size(); i++) {
                UserDLO.getUserDao().refresh(tickets.get(i).getCreatedBy());
                UserDLO.getUserDao().refresh(tickets.get(i).getAssignedTo());
                UserDLO.getUserDao().refresh(tickets.get(i).getWorkUser());
            }

            if (tickets.size() == 0)
                return null;
            else if (tickets.size() != 1)
                throw new SQLException(" Duplicate server ID ");
            else
                return tickets.get(0);
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot get ticket", e);
            return null;
        }
    }

    /** Merge and save entities
     * @param entity
     */
    public void save(TicketEntity entity) {
        // Same merge as store(TicketEntity), but failures are only logged and nothing is returned.
        try {
            if (entity != null) {
                TicketEntity oldTicket = getTicket(entity.getServerId());
                if (entity.getLocalId() == null && oldTicket != null) { // merge
                    entity.setLocalId(oldTicket.getLocalId());
                }
            }
            getTicketDao().createOrUpdate(entity);
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot save ticket", e);
        }
    }

    /** Counts tickets
     * @return
     */
    public long count() {
        try {
            // Counts every row; a failure returns 0 without logging.
            return getTicketDao().countOf();
        } catch (SQLException e) {
        }
        return 0;
    }

    public void delete(TicketEntity ticket) {
        try {
            // Deletes by local id, so a ticket with no local id does not identify any row.
            getTicketDao().deleteById(ticket.getLocalId());
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot delete ticket", e);
        }
    }

    /** Sets the ticket (server/local) as uploading 
     * @param ticket
     */
    public void setUpdating(TicketEntity ticket) {
        // The row is reloaded by local id and only its uploading flag changes, so other unsaved
        // edits on the caller's object are not written. If no row has that id, the caller's object
        // keeps the flag but nothing is written, and the exception is swallowed.
        try {
            Dao<TicketEntity, Integer> dao = getTicketDao();
            TicketEntity te = dao.queryForId(ticket.getLocalId());
            ticket.setUploading(true);
            te.setUploading(true);
            dao.createOrUpdate(te);
        } catch (Exception e) {
        }
    }

    /** Sets the ticket (server/local) as NOT uploading 
     * @param ticket
     */
    public void setNotUpdating(TicketEntity ticket) {
        // Besides clearing the uploading and downloaded flags on both copies, the caller's server
        // id is copied onto the stored row.
        try {
            Dao<TicketEntity, Integer> dao = getTicketDao();
            TicketEntity te = dao.queryForId(ticket.getLocalId());
            ticket.setUploading(false);
            ticket.setDownloaded(false);
            te.setServerId(ticket.getServerId());
            te.setUploading(false);
            te.setDownloaded(false);
            dao.createOrUpdate(te);
        } catch (Exception e) {
        }
    }

    public boolean isPending(TicketEntity ticket) {
        try {
            // Linear scan of pending upload entries comparing local ids; a ticket without a local
            // id is never pending, and any exception also yields false.
            for (UnUploadTicketEntity utc : UnUploadTicketDLO.get().getAll()) {
                if (utc.getTicketEntity() != null
                        && ticket.getLocalId() != null
                        && ticket.getLocalId().equals(utc.getTicketEntity().getLocalId())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /** Increments the count of new pending documents of the ticket (server/local)
     * @param ticket
     */
    public void addPendingFile(TicketEntity ticket) {
        try {
            Dao<TicketEntity, Integer> dao = getTicketDao();
            // A null count is treated as 0, so null becomes 1 and 3 becomes 4; the caller's object
            // receives the same value as the stored row.
            TicketEntity te = dao.queryForId(ticket.getLocalId());
            int pending = te.getNewPendingAndroidDocs() == null ? 0 : te.getNewPendingAndroidDocs();
            pending++;
            te.setNewPendingAndroidDocs(pending);
            ticket.setNewPendingAndroidDocs(te.getNewPendingAndroidDocs());
            dao.createOrUpdate(te);
        } catch (Exception e) {
        }
    }

    /**
     * Get ticket
     *
     * @param localId
     * @return
     */
    public TicketEntity getTicketByLocalId(Integer localId) {
        try {
            // Same lookup, refresh and duplicate handling as getTicket, keyed by local id instead
            // of server id.
            List<TicketEntity> tickets = getTicketDao().queryBuilder().where().eq("localId", localId).query();

            // Refresh
            for(int i=0; i<tickets.size(); i++) {
                UserDLO.getUserDao().refresh(tickets.get(i).getCreatedBy());
                UserDLO.getUserDao().refresh(tickets.get(i).getAssignedTo());
                UserDLO.getUserDao().refresh(tickets.get(i).getWorkUser());
            }

            if (tickets.size() == 0)
                return null;
            else if (tickets.size() != 1)
                throw new SQLException(" Duplicate server ID ");
            else
                return tickets.get(0);
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot get ticket", e);
            return null;
        }
    }

}
