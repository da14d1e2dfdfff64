/*
 * Keeps a persisted queue of documents waiting to be uploaded, stored through an ORMLite Dao that
 * is fetched from the application's ORM on every call. addDocument creates entries with pending
 * false and progress 0. Callers then mark entries pending while an upload runs, update their
 * progress, flag errors and remove them by id. getNextUnUploadDocumentEntity returns the entries
 * that are not pending, and resetAllPendingEntities clears pending and progress on every row. Most
 * methods catch exceptions and print or swallow them, so failures show up as null returns, empty
 * lists or calls that do nothing.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.model.entity.CheckListEntity;
import s4e.pvsoft.model.entity.DocumentEntity;
import s4e.pvsoft.model.entity.SignatureEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.model.entity.UnUploadDocumentEntity;

public class UnUploadDocumentDLO {

    /**
     * Shared instance, created on the first call to get().
     */
    private static UnUploadDocumentDLO _DLO = null;

    public static UnUploadDocumentDLO get() {
        if (_DLO == null) {
            _DLO = new UnUploadDocumentDLO();
        }

        return _DLO;
    }

    private UnUploadDocumentDLO() {
    }

    /**
     * Looks the Dao up again on each call instead of caching it; every caller in this class
     * catches the SQLException.
     */
    public static Dao<UnUploadDocumentEntity, Integer> getUnUploadDocumentDao() throws SQLException {
        return AppController.get().getAppContext().getOrm().getUnUploadDocumentDao();
    }

    public UnUploadDocumentEntity addDocument(final DocumentEntity docEntity, final TicketEntity ticketEntity) {
        return addDocument(docEntity, ticketEntity, null, null, null, false);
    }

    public UnUploadDocumentEntity addDocument(final DocumentEntity docEntity, final TicketEntity ticketEntity, final SignatureEntity signatureEntity) {
        return this.addDocument(docEntity, ticketEntity, null, signatureEntity, null, false);
    }

    /**
     * Returns the stored entity, or null if getting the Dao or writing fails. Nullable arguments
     * are stored as given. The two shorter overloads pass null for the checklist and the field
     * key, and false for withNewCl.
     */
    public UnUploadDocumentEntity addDocument(final DocumentEntity docEntity, final TicketEntity ticketEntity, final CheckListEntity checkListEntity, final SignatureEntity signatureEntity, final String fieldKey, final boolean withNewCl) {

        UnUploadDocumentEntity unUploadEntity = null;
        try {
            Dao<UnUploadDocumentEntity, Integer> unUploadDao = getUnUploadDocumentDao();

            unUploadEntity = new UnUploadDocumentEntity();
            unUploadEntity.setDocumentEntity(docEntity);
            unUploadEntity.setCheckListEntity(checkListEntity);
            unUploadEntity.setTicketEntity(ticketEntity);
            unUploadEntity.setSignatureEntity(signatureEntity);
            unUploadEntity.setFieldKey(fieldKey);
            unUploadEntity.setWithNewCheckList(withNewCl);
            // Starting as not pending with progress 0 makes the entry visible to
            // getNextUnUploadDocumentEntity at once.
            unUploadEntity.setPending(false);
            unUploadEntity.setProgress(0);
            unUploadDao.createOrUpdate(unUploadEntity);
        } catch (Exception e) {
            e.printStackTrace();
            // Dropping the built entity tells the caller through a null return that nothing was
            // stored.
            unUploadEntity = null;
        }

        return unUploadEntity;
    }

    /**
     * The value is used as the Dao's Integer id. If no row matches, nothing is deleted.
     */
    public void remove(final Integer serverId) {
        try {
            Dao<UnUploadDocumentEntity, Integer> unUploadDao = getUnUploadDocumentDao();
            final UnUploadDocumentEntity entity = unUploadDao.queryForId(serverId);
            if (entity != null) {
                unUploadDao.delete(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<UnUploadDocumentEntity> getAll() {
        ArrayList<UnUploadDocumentEntity> all = new ArrayList<UnUploadDocumentEntity>();
        try {
            // On a Dao failure the exception is printed and an empty list is sorted and returned.
            all.addAll(getUnUploadDocumentDao().queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pending entries come first, ordered by progress among themselves
        Collections.sort(all, new Comparator<UnUploadDocumentEntity>() {
            @Override
            public int compare(UnUploadDocumentEntity lhs, UnUploadDocumentEntity rhs) {

                // A null pending flag counts as not pending. For example, a pending entry at
                // progress 80 sorts after one at 20, and any pending entry sorts before a
                // non-pending one. Two non-pending entries compare equal, and Collections.sort is
                // stable, so they keep the order from queryForAll.
                boolean isLhsPending = lhs.getPending() != null && lhs.getPending();
                boolean isRhsPending = rhs.getPending() != null && rhs.getPending();
                if (isLhsPending && isRhsPending) {
                    // A null progress is compared as 0.
                    Integer lhsProgress = lhs.getProgress() == null ? 0 : lhs.getProgress();
                    Integer rhsProgress = rhs.getProgress() == null ? 0 : rhs.getProgress();

                    return lhsProgress.compareTo(rhsProgress);
                } else if (isLhsPending && !isRhsPending) {
                    return -1;
                } else if (!isLhsPending && isRhsPending) {
                    return 1;
                }

                return 0;
            }
        });
        return all;
    }

    /**
     * Keeps only the entries whose pending flag is false or null. Because getAll puts the pending
     * ones first, the rest stay in query order. If the Dao fails, the result is an empty list.
     */
    public List<UnUploadDocumentEntity> getNextUnUploadDocumentEntity() {
        ArrayList<UnUploadDocumentEntity> all = getAll();
        List<UnUploadDocumentEntity> results = new ArrayList<UnUploadDocumentEntity>();
        for (UnUploadDocumentEntity item : all) {
            if (item.getPending() != null && item.getPending()) {
                continue;
            }

            results.add(item);
        }

        return results;
    }

    /**
     * An id with no row makes entity null. That, and any Dao error, ends in the empty catch, so
     * the call then does nothing and reports nothing.
     */
    public void setPendingUploadTicket(Integer localId, final boolean pending) {
        try {
            Dao<UnUploadDocumentEntity, Integer> dao = getUnUploadDocumentDao();

            final UnUploadDocumentEntity entity = dao.queryForId(localId);
            entity.setPending(pending);
            dao.createOrUpdate(entity);
        } catch (Exception e) {
        }
    }

    public void setProgress(Integer localId, Integer progress) {
        try {
            Dao<UnUploadDocumentEntity, Integer> dao = getUnUploadDocumentDao();

            final UnUploadDocumentEntity entity = dao.queryForId(localId);
            if (entity != null) {
                entity.setProgress(progress);
                dao.createOrUpdate(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites every row, pending or not, with progress 0 and pending false, so all of them become
     * eligible again. An error partway through leaves the earlier rows already updated.
     */
    public void resetAllPendingEntities() {
        try {
            Dao<UnUploadDocumentEntity, Integer> dao = getUnUploadDocumentDao();

            for (UnUploadDocumentEntity item : dao.queryForAll()) {
                item.setProgress(0);
                item.setPending(false);
                dao.createOrUpdate(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the error flag. Pending and progress are left as they are, so the entry stays in
     * the queue. An unknown id or a Dao error ends silently in the empty catch.
     */
    public void setUploadError(Integer localId) {
        try {
            Dao<UnUploadDocumentEntity, Integer> dao = getUnUploadDocumentDao();

            final UnUploadDocumentEntity entity = dao.queryForId(localId);
            entity.setUploadedError(true);

            dao.createOrUpdate(entity);
        } catch (Exception e) {

        }
    }

    /**
     * True when some queued entry carries a signature of the given type for the ticket with this
     * server id. A null ticket id or a null type gives false. The scan goes through getAll and
     * stops at the first match, and equals compares the boxed server ids by value.
     */
    public boolean isPendingSignature(final Integer ticketServerId, final String type) {
        if (ticketServerId == null) {
            return false;
        }

        boolean result = false;
        ArrayList<UnUploadDocumentEntity> list = this.getAll();
        for (UnUploadDocumentEntity item : list) {
            if (item.getSignatureEntity() != null && item.getTicketEntity() != null && ticketServerId.equals(item.getTicketEntity().getServerId())) {
                if (type != null && type.equals(item.getSignatureEntity().getType())) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Builds a PNG DocumentEntity marked not uploaded, with the whole path as its folder, and
     * queues it through the three-argument addDocument together with the ticket and signature.
     */
    public DocumentEntity addUnUploadSignatureFile(final TicketEntity ticketEntity, final SignatureEntity signatureEntity, final String localPath) {
        try {
            // The file name is the last segment after a slash: "a/b/sig.png" gives "sig.png", and
            // a path with no slash yields itself.
            String[] splitted = localPath.split("/");
            final String localPathFileName = splitted[splitted.length - 1];

            DocumentEntity docEntity = new DocumentEntity();
            docEntity.setFileName(localPathFileName);
            docEntity.setMimeType("image/png");
            docEntity.setFolder(localPath);
            docEntity.setUploaded(false);

            // The result of addDocument is ignored, so the document is returned even if queuing
            // failed. Only an exception here, such as one from a null localPath, gives null.
            UnUploadDocumentDLO.get().addDocument(docEntity, ticketEntity, signatureEntity);

            return docEntity;
        } catch (Exception e) {
            return null;
        }
    }
}
