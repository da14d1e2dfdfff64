/*
 * Keeps a persisted queue of tickets waiting to be uploaded, stored through an ORMLite Dao fetched
 * on each call. addTicket reuses an existing row for an equal ticket or creates one, in both cases
 * setting the force flag and clearing pending. getAll returns the rows shuffled, and
 * getNextUnUploadEntity filters out the pending ones. Callers toggle pending, flag errors and
 * delete rows by id, and errors are printed or silently swallowed.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.model.entity.UnUploadTicketEntity;

public class UnUploadTicketDLO {

    private static UnUploadTicketDLO _DLO = null;

    public static UnUploadTicketDLO get() {
        if (_DLO == null) {
            _DLO = new UnUploadTicketDLO();
        }

        return _DLO;
    }

    private UnUploadTicketDLO() {
    }

    public static Dao<UnUploadTicketEntity, Integer> getUnUploadTicketDao() throws SQLException {
        return AppController.get().getAppContext().getOrm().getUnUploadTicketDao();
    }

    /**
     * Scans all rows for the first whose ticket equals the given one and reuses it; otherwise it
     * creates a new row. Clearing pending on reuse makes a ticket that is already in progress
     * eligible again. Any failure gives null, including the NullPointerException that a null
     * entity causes once a row with a ticket is reached.
     */
    public UnUploadTicketEntity addTicket(final TicketEntity entity, final boolean isForce) {
        UnUploadTicketEntity unUploadEntity = null;

        try {
            Dao<UnUploadTicketEntity, Integer> unUploadDao = getUnUploadTicketDao();
            List<UnUploadTicketEntity> results = unUploadDao.queryForAll();
            for (UnUploadTicketEntity item : results) {
                if (item.getTicketEntity() != null && entity.equals(item.getTicketEntity())) {
                    unUploadEntity = item;
                    break;
                }
            }

            if (unUploadEntity == null) {
                unUploadEntity = new UnUploadTicketEntity();
                unUploadEntity.setTicketEntity(entity);
            }

            unUploadEntity.setForce(isForce);
            unUploadEntity.setPending(false);
            unUploadDao.createOrUpdate(unUploadEntity);
        } catch (Exception e) {
            e.printStackTrace();
            unUploadEntity = null;
        }

        return unUploadEntity;
    }

    public void remove(final Integer serverId) {
        try {
            Dao<UnUploadTicketEntity, Integer> unUploadDao = getUnUploadTicketDao();
            // An id with no row deletes nothing and raises no error.
            unUploadDao.deleteById(serverId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<UnUploadTicketEntity> getAll() {
        List<UnUploadTicketEntity> all = new ArrayList<UnUploadTicketEntity>();
        try {
            all.addAll(getUnUploadTicketDao().queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shuffling makes each call return the rows in a random order, and getNextUnUploadEntity
        // keeps that order.
        Collections.shuffle(all);
        return all;
    }

    public List<UnUploadTicketEntity> getNextUnUploadEntity() {
        List<UnUploadTicketEntity> all = getAll();
        List<UnUploadTicketEntity> results = new ArrayList<UnUploadTicketEntity>();
        for (UnUploadTicketEntity item : all) {
            if (item.getPending() != null && item.getPending()) {
                continue;
            }

            results.add(item);
        }

        return results;
    }

    /**
     * An unknown id makes entity null. That, and any Dao error, is swallowed by the empty catch,
     * so nothing changes and nothing is reported.
     */
    public void setPendingUploadTicket(Integer localId, final boolean pending) {
        try {
            Dao<UnUploadTicketEntity, Integer> dao = getUnUploadTicketDao();

            final UnUploadTicketEntity entity = dao.queryForId(localId);
            entity.setPending(pending);
            dao.createOrUpdate(entity);
        } catch (Exception e) {
        }
    }

    /**
     * Clears only the pending flag on every row. The force and error flags keep their values.
     */
    public void resetAllPendingEntities() {
        try {
            Dao<UnUploadTicketEntity, Integer> dao = getUnUploadTicketDao();

            for (UnUploadTicketEntity item : dao.queryForAll()) {
                item.setPending(false);
                dao.createOrUpdate(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the error flag, leaving pending untouched. Unknown ids and Dao errors end silently
     * in the empty catch.
     */
    public void setUploadError(Integer localId) {
        try {
            Dao<UnUploadTicketEntity, Integer> dao = getUnUploadTicketDao();

            final UnUploadTicketEntity entity = dao.queryForId(localId);
            entity.setUploadedError(true);

            dao.createOrUpdate(entity);
        } catch (Exception e) {

        }
    }
}
