/*
 * Uploads locally queued tickets and documents to the server as a WorkManager worker. doWork
 * resets per-run state and calls work, which makes up to MAX_NB_TRY passes: each pass sends every
 * queued ticket, then every queued document, then reloads both queues from UnUploadTicketDLO and
 * UnUploadDocumentDLO. A ticket whose save succeeds adds its check list files and ticket files to
 * the document queue and enqueues the worker again. Each entry is flagged pending before its
 * upload, and callbacks or catch blocks clear the flag; pending changes, progress, failures and
 * completions go out as local broadcasts keyed by local id. onStopped sets a volatile flag that
 * the loop checks before each entry.
 */
package s4e.pvsoft.service;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.DocumentDTO;
import s4e.pvsoft.client.dto.SaveTicketResponse;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.FileService;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.CheckListDLO;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.DocumentDLO;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.UnUploadDocumentDLO;
import s4e.pvsoft.model.UnUploadTicketDLO;
import s4e.pvsoft.model.converter.DocumentConverter;
import s4e.pvsoft.model.converter.TicketConverter;
import s4e.pvsoft.model.entity.CheckListEntity;
import s4e.pvsoft.model.entity.DocumentEntity;
import s4e.pvsoft.model.entity.FileDocumentEntity;
import s4e.pvsoft.model.entity.SignatureEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.model.entity.UnUploadDocumentEntity;
import s4e.pvsoft.model.entity.UnUploadTicketEntity;
import s4e.pvsoft.tools.AsyncGetter;
import s4e.pvsoft.tools.FileHelper;

public class UploadWorker extends Worker {

    /**
     * Unique work name shared by enqueueWork and forceEnqueueWork. Because both use it, a new
     * request either keeps or replaces an existing chain instead of running alongside it.
     */
    public static final String UPLOAD_WORKER = "UploadWorker";

    /**
     * Broadcast actions sent through LocalBroadcastManager. ACTION goes out on pending-state and
     * progress changes, ACTION_FAILED from failure callbacks, ACTION_PENDING_OFF at the end of a
     * run and after a ticket file succeeds, and ACTION_CL_FILE after a check list file succeeds.
     * ACTION has the same text as UPLOAD_WORKER but is used as an Intent action, not a work name.
     */
    public static final String ACTION = "UploadWorker";
    public static final String ACTION_FAILED = "UploadWorkerFailed";
    public static final String ACTION_PENDING_OFF = "UploadWorkerPendingOff";
    public static final String ACTION_CL_FILE = "UploadClFile";

    /**
     * Extra keys. LOCAL_ID_KEY always carries the id as a String built by concatenation, so
     * receivers must parse it back. The other three keys are filled only by notifySignatureTicket.
     */
    public static final String LOCAL_ID_KEY = "localIdKey";
    public static final String SIGNATURE_UPLOADED = "SignatureUploaded";
    public static final String TICKET_ID = "ticketId";
    public static final String SIGNATURE_ENTITY = "signatureEntity";
    public static final String DOCUMENT_DTO = "docDTO";

    /**
     * Upper bound on passes in work(). With 3, if the queues still return entries after the third
     * pass, the loop ends anyway and the run still reports success.
     */
    public static final int MAX_NB_TRY = 3;

    /**
     * Only used to tag log lines, so lines from overlapping runs can be told apart.
     */
    private String _uniqId;
    /**
     * Volatile so that the write made in onStopped is seen by the loop in work() when the two run
     * on different threads.
     */
    private volatile boolean _stop;

    public UploadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        // Both fields are reset on every run, so state from an earlier run of this instance never
        // carries over. For example, nextDouble() returning 0.25 gives 0.25 * 5000 = 1250.0, so
        // _uniqId is "1250.0".
        _stop = false;
        _uniqId = "" + new Random().nextDouble() * 5000;
        log("working");
        return work();
    }

    /**
     * Both queues are read once before the loop and again after each pass. An entry that throws
     * gets only its pending flag cleared and is logged, so one failure does not stop the remaining
     * entries. The result is always success, including when the pass limit is reached with work
     * left.
     */
    private Result work() {
        UnUploadTicketDLO unUploadTicketDLO = UnUploadTicketDLO.get();
        UnUploadDocumentDLO unUploadDocumentDLO = UnUploadDocumentDLO.get();
        List<UnUploadTicketEntity> unUploadTicketList = unUploadTicketDLO.getNextUnUploadEntity();
        List<UnUploadDocumentEntity> unUploadDocumentList = unUploadDocumentDLO.getNextUnUploadDocumentEntity();

        int nbTry = 0;
        if (unUploadTicketList.isEmpty() && unUploadDocumentList.isEmpty()) {
            log("nothing to upload");
        } else {
            // Loops while either queue is non-empty and fewer than MAX_NB_TRY passes have run. For
            // example, a ticket that is returned again on every reload is tried three times, then
            // the loop exits.
            while ((!unUploadTicketList.isEmpty() || !unUploadDocumentList.isEmpty()) && nbTry < MAX_NB_TRY) {
                nbTry++;
                log("nb try " + nbTry + " / " + MAX_NB_TRY);

                for (int i = 0; i < unUploadTicketList.size(); i++) {
                    UnUploadTicketEntity unUploadTicketEntity = unUploadTicketList.get(i);
                    log("ticket", unUploadTicketEntity + ", " + (i + 1) + " / " + unUploadTicketList.size() + ", t =" + System.currentTimeMillis());
                    // The stop flag is checked before each entry, not during an upload. Returning
                    // here skips the final ACTION_PENDING_OFF broadcast.
                    if (_stop) return Result.success();
                    try {
                        doUploadTicket(unUploadDocumentDLO, unUploadTicketDLO, unUploadTicketEntity);
                    } catch (Exception e) {
                        // Clearing the pending flag keeps an exception from leaving the ticket
                        // entry marked as in progress.
                        unUploadTicketDLO.setPendingUploadTicket(unUploadTicketEntity.getLocalId(), false);
                        AppLog.e("UPLOAD", "uploadTicket", e);
                    }
                }

                for (int i = 0; i < unUploadDocumentList.size(); i++) {
                    UnUploadDocumentEntity unUploadDocumentEntity = unUploadDocumentList.get(i);
                    log("file", unUploadDocumentEntity + ", " + (i + 1) + " / " + unUploadDocumentList.size() + ", t =" + System.currentTimeMillis());
                    if (_stop) return Result.success();
                    try {
                        doUploadFiles(unUploadDocumentDLO, unUploadDocumentEntity);
                    } catch (Exception e) {
                        // Same clean-up as for tickets, applied to the document queue entry.
                        unUploadDocumentDLO.setPendingUploadTicket(unUploadDocumentEntity.getLocalId(), false);
                        AppLog.e("UPLOAD", "uploadFile", e);
                    }
                }

                // Reloading lets the next pass see entries queued during this pass, such as
                // signatures and documents that uploadTicket adds.
                unUploadTicketList = unUploadTicketDLO.getNextUnUploadEntity();
                unUploadDocumentList = unUploadDocumentDLO.getNextUnUploadDocumentEntity();
            }
        }
        // Local id -1 marks the end of the run rather than one entry. It is sent whether or not
        // anything was uploaded.
        notifyOtherScreens(-1);
        return Result.success();
    }

    /**
     * Only forwards to uploadTicket; the two DLO arguments are passed in swapped order to match
     * that method's signature.
     */
    private void doUploadTicket(UnUploadDocumentDLO unUploadDocumentDLO, UnUploadTicketDLO unUploadTicketDLO, UnUploadTicketEntity unUploadTicketEntity) {
        uploadTicket(unUploadTicketDLO, unUploadDocumentDLO, unUploadTicketEntity);
    }

    /**
     * Chooses one upload path per entry, checked in order: signature first, then a check list file
     * only when the ticket is not marked downloaded, otherwise a plain ticket file. For example,
     * an entry holding both a signature and a check list goes down the signature path.
     */
    private void doUploadFiles(UnUploadDocumentDLO unUploadDocumentDLO, UnUploadDocumentEntity entity) {
        TicketEntity ticketEntity = entity.getTicketEntity();
        CheckListEntity checkListEntity = entity.getCheckListEntity();
        SignatureEntity signatureEntity = entity.getSignatureEntity();

        // Marks the entry pending and broadcasts ACTION before dispatching. Each upload path later
        // clears the flag in its callbacks, in its missing-file branch, or in its catch block.
        updateFileState(unUploadDocumentDLO, entity, true);
        if (signatureEntity != null && ticketEntity != null) {
            uploadSignature(unUploadDocumentDLO, entity);
        } else if (checkListEntity != null && ticketEntity != null && !ticketEntity.isDownloaded()) {
            uploadCheckListFile(unUploadDocumentDLO, entity);
        } else if (ticketEntity != null) {
            uploadTicketFile(unUploadDocumentDLO, entity);
        }
    }

    /**
     * Sends a signature file for the ticket's server id. The first getter receives the resulting
     * DocumentDTO. When it is non-null, the signature date is taken from the server, the queue
     * entry is removed and SIGNATURE_UPLOADED is broadcast; when it is null, the entry stays
     * queued with its pending flag off. The last getter handles failure by recording an upload
     * error and broadcasting ACTION_FAILED.
     */
    private void uploadSignature(UnUploadDocumentDLO unUploadDocumentDLO, UnUploadDocumentEntity entity) {
        TicketEntity ticketEntity = entity.getTicketEntity();
        SignatureEntity signatureEntity = entity.getSignatureEntity();
        DocumentEntity documentEntity = entity.getDocumentEntity();
        // The document's folder value is used as the full path of the file itself.
        File file = new File(documentEntity.getFolder());
        String mimeType = FileHelper.getMimeType(file);
        try {
            if (file.exists()) {
                // setUploading(true) is paired with setUploading(false) in both callbacks and in
                // the catch block, so the global flag is reset on every exit from this upload.
                AppController.get().setUploading(true);
                FileService fileService = new FileService(getApplicationContext());
                fileService.uploadSignatureSync(ticketEntity.getServerId(), file, signatureEntity.getFirstName(), signatureEntity.getLastName(), mimeType, signatureEntity.getType(), new AsyncGetter<DocumentDTO>() {
                    @Override
                    public void onGet(DocumentDTO dto) {
                        AppController.get().setUploading(false);
                        unUploadDocumentDLO.setPendingUploadTicket(entity.getLocalId(), false);
                        if(dto != null) {
                            signatureEntity.setDate(dto.getCreatedDate());
                            unUploadDocumentDLO.remove(entity.getLocalId());
                            notifySignatureTicket(ticketEntity.getServerId(), dto, signatureEntity);
                        }
                    }
                }, withProgress(unUploadDocumentDLO, entity.getLocalId()), new AsyncGetter<Void>() {
                    @Override
                    public void onGet(Void unused) {
                        AppController.get().setUploading(false);
                        unUploadDocumentDLO.setPendingUploadTicket(entity.getLocalId(), false);
                        unUploadDocumentDLO.setUploadError(entity.getLocalId());
                        notifyOtherScreens(entity.getLocalId(), ACTION_FAILED);
                    }
                });
            } else {
                // File missing: the flag is cleared and ACTION is broadcast, but the entry stays
                // in the queue.
                updateFileState(unUploadDocumentDLO, entity, false);
            }
        } catch (Throwable e) {
            AppController.get().setUploading(false);
            unUploadDocumentDLO.setPendingUploadTicket(entity.getLocalId(), false);
            AppLog.e("UPLOAD", "uploadFile", e);
        }
    }

    private void updateFileState(UnUploadDocumentDLO unUploadDocumentDLO, UnUploadDocumentEntity entity, boolean pendingUpload) {
        unUploadDocumentDLO.setPendingUploadTicket(entity.getLocalId(), pendingUpload);
        notifyOtherScreens(entity.getLocalId(), ACTION);
    }

    /**
     * Finds the local copy of a check list file and uploads it under the check list's server id,
     * or, if the document is marked deleted, asks the server to delete it instead. Files are named
     * checklistId_fieldKey_fileName. For example, server id 42, key "photo" and file "a.jpg" give
     * "42_photo_a.jpg"; for a check list created offline with local id 7, the file starts as
     * "7_photo_a.jpg".
     */
    private void uploadCheckListFile(UnUploadDocumentDLO unUploadDocumentDLO, UnUploadDocumentEntity unUploadDocumentEntity) {
        CheckListEntity checkListEntity = unUploadDocumentEntity.getCheckListEntity();
        String fieldKey = unUploadDocumentEntity.getFieldKey();
        DocumentEntity documentEntity = unUploadDocumentEntity.getDocumentEntity();
        String uploadFileName = checkListEntity.getServerId() + "_" + fieldKey + "_" + documentEntity.getFileName();
        // A null Boolean is treated as false.
        boolean withNewCheckList = unUploadDocumentEntity.getWithNewCheckList() != null && unUploadDocumentEntity.getWithNewCheckList();
        if (withNewCheckList) {
            uploadFileName = checkListEntity.getLocalId() + "_" + fieldKey + "_" + documentEntity.getFileName();
        }
        try {
            //le fichier est cherché dans uploadDir, puis dans cDir.
            //pour une nouvelle checklist, il est renommé avec l'id serveur
            File uploadDir = AppContext.getFileDir(getApplicationContext());
            File cDir = getApplicationContext().getExternalCacheDir();
            File file = new File(uploadDir, uploadFileName);
            // For a new check list, the file saved under the local id is copied to the server-id
            // name and the original is deleted. Copy errors are ignored, so afterwards the
            // server-id name may still be missing and the existence check below decides.
            if (withNewCheckList) {
                file = new File(uploadDir, checkListEntity.getServerId() + "_" + fieldKey + "_" + documentEntity.getFileName());
                File newfile = new File(uploadDir, uploadFileName);
                if (newfile.exists()) {
                    try {
                        FileHelper.copyFile(newfile, file);
                        newfile.delete();
                    } catch (Exception e) {
                    }
                }
            }
            // Falls back to the external cache directory and repeats the same rename there when
            // the file was not found in the app file directory.
            if (!file.exists()) {
                file = new File(cDir, uploadFileName);
                if (withNewCheckList) {
                    file = new File(cDir, checkListEntity.getServerId() + "_" + fieldKey + "_" + documentEntity.getFileName());
                    File newfile = new File(cDir, uploadFileName);
                    if (newfile.exists()) {
                        try {
                            FileHelper.copyFile(newfile, file);
                            newfile.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Computed for whichever candidate was finally chosen, before its existence is
            // checked.
            String mimeType = FileHelper.getMimeType(file);


            if (file.exists()) {
                // A deleted document is never uploaded. A server delete is sent only when it has a
                // server id, and the local row is deleted only once the server confirms.
                if (DaoConstant.DOCUMENT_STATUS_DELETED.equals(documentEntity.getStatus())) {
                    if (documentEntity.getServerId() != null) {
                        AppController.get().setUploading(true);
                        TicketingService ticketingService = new TicketingService(getApplicationContext());
                        ticketingService.deleteCheckListFile(documentEntity.getServerId(),new GsonRequestListener<Void>() {
                            @Override
                            public void onServerError(AppServiceException e) {
                                AppController.get().setUploading(false);
                            }

                            @Override
                            public void onServerResponse(Void response) {
                                DocumentDLO.get().delete(documentEntity);
                                AppController.get().setUploading(false);
                            }
                        });
                    }
                } else {
                    AppController.get().setUploading(true);
                    FileService fileService = new FileService(getApplicationContext());
                    // A copy is needed because the anonymous callback can only capture an
                    // effectively final local, and file is reassigned above.
                    File finalFile = file;
                    // The first getter gets the DocumentDTO. When it is non-null, the server's
                    // copy is stored, the queue entry is removed, ACTION_CL_FILE is broadcast, and
                    // the local document is removed from its field list before the check list is
                    // stored, so the stored check list no longer refers to it; the local row is
                    // deleted last.
                    fileService.uploadCheckListDocumentSync(checkListEntity.getServerId(), fieldKey, documentEntity.getFileName(), finalFile, mimeType, new AsyncGetter<DocumentDTO>() {
                                @Override
                                public void onGet(DocumentDTO dto) {
                                    AppController.get().setUploading(false);
                                    unUploadDocumentDLO.setPendingUploadTicket(unUploadDocumentEntity.getLocalId(), false);
                                    if (dto == null) {
                                        log("upload", "FILE UPLOADED FAILED");
                                    } else {
                                        addFileUploaded(dto, finalFile);
                                        unUploadDocumentDLO.remove(unUploadDocumentEntity.getLocalId());
                                        notifyClScreen(documentEntity.getLocalId());
                                        List<DocumentEntity> list = checkListEntity.getDocuments().get(fieldKey);
                                        list.remove(documentEntity);
                                        CheckListDLO.get().store(checkListEntity);
                                        DocumentDLO.get().delete(documentEntity);
                                    }
                                }
                            }, withProgress(unUploadDocumentDLO, unUploadDocumentEntity.getLocalId()),
                            new AsyncGetter<Void>() {
                                @Override
                                public void onGet(Void entry) {
                                    AppController.get().setUploading(false);
                                    unUploadDocumentDLO.setPendingUploadTicket(unUploadDocumentEntity.getLocalId(), false);
                                    unUploadDocumentDLO.setUploadError(unUploadDocumentEntity.getLocalId());
                                    notifyOtherScreens(unUploadDocumentEntity.getLocalId(), ACTION_FAILED);
                                }
                            });
                }
            } else {
                // Not found in either directory: the flag is cleared and the entry stays queued
                // for a later run.
                updateFileState(unUploadDocumentDLO, unUploadDocumentEntity, false);
            }
        } catch (Exception e) {
            // Resets the global uploading flag and the entry's pending flag so a failed lookup or
            // copy leaves neither set.
            AppController.get().setUploading(false);
            unUploadDocumentDLO.setPendingUploadTicket(unUploadDocumentEntity.getLocalId(), false);
            AppLog.e("uploadCheckListDocuments", "File update failed : " + uploadFileName);
        }
    }

    /**
     * Receives the document's local id, not the queue entry's, so receivers of ACTION_CL_FILE
     * match on documents.
     */
    private void notifyClScreen(Integer localId) {
        notifyOtherScreens(localId, ACTION_CL_FILE);
    }

    /**
     * Uploads a plain ticket attachment using the ticket's site id and server id. On a non-null
     * DTO, the queue entry is removed and ACTION_PENDING_OFF is broadcast with the document's
     * local id. Failure records an upload error and broadcasts ACTION_FAILED with the queue
     * entry's id.
     */
    private void uploadTicketFile(UnUploadDocumentDLO unUploadDocumentDLO, UnUploadDocumentEntity unUploadDocumentEntity) {
        DocumentEntity documentEntity = unUploadDocumentEntity.getDocumentEntity();
        TicketEntity ticketEntity = unUploadDocumentEntity.getTicketEntity();

        File file = new File(documentEntity.getFolder());
        String mimeType = FileHelper.getMimeType(file);
        try {
            if (file.exists()) {
                AppController.get().setUploading(true);
                FileService fileService = new FileService(getApplicationContext());
                fileService.uploadFileDocumentSync(ticketEntity.getSiteId(), ticketEntity.getServerId(), documentEntity.getFileName(), file, mimeType,
                        new AsyncGetter<DocumentDTO>() {
                            @Override
                            public void onGet(DocumentDTO dto) {
                                AppController.get().setUploading(false);
                                unUploadDocumentDLO.setPendingUploadTicket(unUploadDocumentEntity.getLocalId(), false);
                                if(dto != null){
                                    unUploadDocumentDLO.remove(unUploadDocumentEntity.getLocalId());
                                    notifyOtherScreens(unUploadDocumentEntity.getDocumentEntity().getLocalId());}
                            }
                        }, withProgress(unUploadDocumentDLO, unUploadDocumentEntity.getLocalId()),
                        new AsyncGetter<Void>() {
                            @Override
                            public void onGet(Void entry) {
                                AppController.get().setUploading(false);
                                unUploadDocumentDLO.setPendingUploadTicket(unUploadDocumentEntity.getLocalId(), false);
                                unUploadDocumentDLO.setUploadError(unUploadDocumentEntity.getLocalId());
                                notifyOtherScreens(unUploadDocumentEntity.getLocalId(), ACTION_FAILED);
                            }
                        });
            } else {
                updateFileState(unUploadDocumentDLO, unUploadDocumentEntity, false);
            }
        } catch (Throwable e) {
            AppController.get().setUploading(false);
            unUploadDocumentDLO.setPendingUploadTicket(unUploadDocumentEntity.getLocalId(), false);
            AppLog.e("UPLOAD", "uploadFile", e);
        }
    }

    /**
     * Saves one ticket. First it settles deleted attachments, then marks the entry pending, queues
     * any pending signatures, and sends the ticket. Once the server returns the saved ticket, it
     * queues the ticket's check list files and attachments and enqueues the worker again.
     */
    private void uploadTicket(UnUploadTicketDLO unUploadTicketDLO, UnUploadDocumentDLO unUploadDocumentDLO, UnUploadTicketEntity unUploadTicketEntity) {
        TicketEntity ticketEntity = unUploadTicketEntity.getTicketEntity();
        TicketDLO ticketDLO = TicketDLO.get();
        final TicketDTO ticketDTO = TicketConverter.toNewTicketDTO(ticketEntity);

        if (ticketEntity.getDocuments() != null) {
            // An explicit Iterator is used so that iterator.remove can drop entries from the list
            // while it is being walked.
            for (Iterator<DocumentEntity> iterator = ticketEntity.getDocuments().iterator(); iterator.hasNext(); ) {
                final DocumentEntity documentEntity = iterator.next();
                if (DaoConstant.DOCUMENT_STATUS_DELETED.equals(documentEntity.getStatus())) {
                    // A ticket with a server id needs a server delete first, and the document
                    // leaves the list only when the server answers. Without a server id, the
                    // document was never sent, so it is dropped locally right away.
                    if (ticketEntity.getServerId() != null) {
                        TicketingService ticketingService = new TicketingService(getApplicationContext());
                        ticketingService.deleteFile(documentEntity.getServerId(), ticketEntity.getServerId(), new GsonRequestListener<Void>() {

                            @Override
                            public void onServerResponse(Void response) {
                                ticketEntity.getDocuments().remove(documentEntity);
                                DocumentDLO.get().delete(documentEntity);
                            }

                            @Override
                            public void onServerError(AppServiceException e) {
                            }
                        });
                    } else {
                        iterator.remove();
                        DocumentDLO.get().delete(documentEntity);
                    }
                }
            }
        }

        // Set before the save request; onServerError clears it, and onServerResponse removes the
        // entry altogether.
        updateTicketState(unUploadTicketDLO, unUploadTicketEntity, ticketDLO, ticketEntity, true);

        // Pending signatures become document queue entries, which doUploadFiles later sends
        // through uploadSignature.
        if (ticketEntity.getMaintainerSignatureEntity() != null && ticketEntity.getMaintainerSignatureEntity().isPending()) {
            UnUploadDocumentDLO.get().addUnUploadSignatureFile(ticketEntity, ticketEntity.getMaintainerSignatureEntity(), ticketEntity.getMaintainerSignatureEntity().getPath());
        }

        if (ticketEntity.getOwnerSignatureEntity() != null && ticketEntity.getOwnerSignatureEntity().isPending()) {
            UnUploadDocumentDLO.get().addUnUploadSignatureFile(ticketEntity, ticketEntity.getOwnerSignatureEntity(), ticketEntity.getOwnerSignatureEntity().getPath());
        }

        TicketingService ticketingService = new TicketingService(getApplicationContext());
        // A null force flag counts as false and is passed to the save call as withNewCheckList.
        boolean withNewCheckList = unUploadTicketEntity.getForce() == null ? false : unUploadTicketEntity.getForce();
        ticketingService.saveTicketWithSaveTicketResponse(ticketDTO, withNewCheckList, new GsonRequestListener<SaveTicketResponse>() {
            @Override
            public void onServerError(AppServiceException e) {
                // A rejected save clears the pending flag, records an upload error and broadcasts
                // ACTION_FAILED, leaving the entry queued.
                updateTicketState(unUploadTicketDLO, unUploadTicketEntity, ticketDLO, ticketEntity, false);
                unUploadTicketDLO.setUploadError(unUploadTicketEntity.getLocalId());
                notifyOtherScreens(unUploadTicketEntity.getLocalId(), ACTION_FAILED);
            }

            @Override
            public void onServerResponse(SaveTicketResponse response) {
                // With a ticket in the response, the local ticket takes its server id, and its
                // check list files and attachments are queued. Without one, the queue entry is
                // still removed, so the ticket is not retried.
                TicketDTO ticket = response.getTicket();
                if (ticket != null) {
                    ticketEntity.setServerId(ticket.getId());
                    ticketEntity.setUploading(false);
                    ticketEntity.setDownloaded(false);
                    ticketDLO.setNotUpdating(ticketEntity);
                    unUploadTicketDLO.remove(unUploadTicketEntity.getLocalId());

                    if (ticket != null) {
                        uploadCheckListDocuments(unUploadDocumentDLO, ticketEntity, ticket);
                    }

                    //On ajoute à la file d'upload les fichiers du ticket non encore uploadés
                    List<DocumentEntity> documentEntities = new ArrayList<>();
                    for (DocumentEntity documentEntity : ticketEntity.getDocuments()) {
                        if (!"adapter".equals(documentEntity.getMimeType())) {
                            if (!documentEntity.isUploaded() && !DaoConstant.DOCUMENT_STATUS_DELETED.equals(documentEntity.getStatus())) {
                                documentEntities.add(documentEntity);
                            }
                        }
                    }
                    if (documentEntities.size() != 0) {
                        for (DocumentEntity documentEntity : documentEntities) {
                            if (documentEntity.getServerId() == null) {
                                unUploadDocumentDLO.addDocument(documentEntity, ticketEntity);
                            }
                        }
                    }
                    // Uses KEEP, so if this run is still active, no second run starts. The new
                    // entries are picked up by this run's reload at the end of the pass or by a
                    // later run.
                    enqueueWork(AppController.getInstance().getApplication());
                } else {
                    ticketDLO.setNotUpdating(ticketEntity);
                    unUploadTicketDLO.remove(unUploadTicketEntity.getLocalId());

                }
            }
        });
    }

    /**
     * Sets the ticket queue entry's pending flag and broadcasts ACTION with its local id.
     */
    private void updateTicketState(UnUploadTicketDLO unUploadTicketDLO, UnUploadTicketEntity unUploadTicketEntity, TicketDLO ticketDLO, TicketEntity ticketEntity, boolean pendingUpload) {
        unUploadTicketDLO.setPendingUploadTicket(unUploadTicketEntity.getLocalId(), pendingUpload);
        notifyOtherScreens(unUploadTicketEntity.getLocalId(), ACTION);
    }

    /**
     * Matches the ticket's check list ids with the saved ticket's check lists by position j and
     * copies each server id onto the local check list. withNewCheckList is read before that
     * assignment: it is true when the check list had no server id yet, meaning its files still
     * carry the local-id name.
     */
    private void uploadCheckListDocuments(UnUploadDocumentDLO unUploadDocumentDLO, TicketEntity ticketEntity, TicketDTO dto) {

        //On upload les checkList
        if (ticketEntity.getCheckList() != null && ticketEntity.getCheckList().size() > 0) {
            for (int j = 0; j < ticketEntity.getCheckList().size(); j++) {

                CheckListEntity checkListEntity = CheckListDLO.get().getCheckListWithLocalId(ticketEntity.getCheckList().get(j));

                if (checkListEntity != null) {
                    boolean withNewCheckList = checkListEntity.getServerId() == null;
                    checkListEntity.setServerId(dto.getCheckList().get(j).getId());

                    if (checkListEntity.getDocuments() != null && checkListEntity.getDocuments().size() > 0) {
                        for (String key : checkListEntity.getDocuments().keySet()) {
                            for (final Iterator<DocumentEntity> iterator = checkListEntity.getDocuments().get(key).iterator(); iterator.hasNext(); ) {
                                final DocumentEntity documentEntity = iterator.next();
                                // A document with no server id is queued only if its file exists
                                // under the expected name in the app file directory or the
                                // external cache; otherwise it is skipped without a log line.
                                if (documentEntity.getServerId() == null) {

                                    String uploadFileName;
                                    if (withNewCheckList) {
                                        uploadFileName = checkListEntity.getLocalId() + "_" + key + "_" + documentEntity.getFileName();
                                    } else {
                                        uploadFileName = checkListEntity.getServerId() + "_" + key + "_" + documentEntity.getFileName();
                                    }
                                    try {
                                        //le fichier est cherché dans uploadDir, puis dans cDir
                                        File uploadDir = AppContext.getFileDir(getApplicationContext());
                                        File cDir = getApplicationContext().getExternalCacheDir();

                                        File file = new File(uploadDir, uploadFileName);
                                        if (file.exists()) {
                                            unUploadDocumentDLO.addDocument(documentEntity, ticketEntity, checkListEntity, null, key, withNewCheckList);
                                        } else {
                                            file = new File(cDir, uploadFileName);
                                            if (file.exists()) {
                                                unUploadDocumentDLO.addDocument(documentEntity, ticketEntity, checkListEntity, null, key, withNewCheckList);
                                            }
                                        }
                                    } catch (Throwable e) {
                                        AppLog.e("uploadCheckListDocuments", "File update failed : " + uploadFileName + e.getMessage());
                                    }


                                } else if (DaoConstant.DOCUMENT_STATUS_DELETED.equals(documentEntity.getStatus())) {
                                    AppController.get().setUploading(true);
                                    TicketingService ticketingService = new TicketingService(getApplicationContext());
                                    ticketingService.deleteCheckListFile(documentEntity.getServerId(), new GsonRequestListener<Void>() {

                                        @Override
                                        public void onServerError(AppServiceException e) {
                                            AppController.get().setUploading(false);
                                        }

                                        @Override
                                        public void onServerResponse(Void response) {
                                            checkListEntity.getDocuments().get(key).remove(documentEntity);
                                            CheckListDLO.get().store(checkListEntity);
                                            DocumentDLO.get().delete(documentEntity);
                                            AppController.get().setUploading(false);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void notifyOtherScreens(Integer localId, String tag) {
        Intent intent = new Intent(tag);
        // The id is turned into text by concatenation, so -1 becomes "-1" and a null id becomes
        // "null".
        intent.putExtra(LOCAL_ID_KEY, "" + localId);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Broadcasts a finished signature upload. Each putExtra call resolves to a Serializable or
     * Parcelable overload, so receivers must read these extras back with the matching getter.
     */
    private void notifySignatureTicket(Integer ticketServerId, DocumentDTO dto, SignatureEntity signatureEntity) {
        Intent intent = new Intent(SIGNATURE_UPLOADED);
        intent.putExtra(TICKET_ID, ticketServerId);
        intent.putExtra(SIGNATURE_ENTITY, signatureEntity);
        intent.putExtra(DOCUMENT_DTO, dto);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void notifyOtherScreens(Integer localId) {
        notifyOtherScreens(localId, ACTION_PENDING_OFF);
    }


    /**
     * Stores the server's DocumentDTO and pairs the converted entity with the local file in a new
     * FileDocumentEntity.
     */
    private FileDocumentEntity addFileUploaded(DocumentDTO dto, File finalFile) {
        FileDocumentEntity entity = new FileDocumentEntity();
        DocumentEntity documentEntity = DocumentConverter.toDocumentEntity(dto);
        entity.setDocument(documentEntity);
        entity.setFile(finalFile);
        DocumentDLO.get().store(dto);
        return entity;
    }

    /**
     * Builds the progress getter passed to each FileService upload. Every value received is stored
     * for the queue entry and broadcast with ACTION, so screens can redraw progress for that local
     * id.
     */
    private AsyncGetter<Integer> withProgress(UnUploadDocumentDLO unUploadDocumentDLO, Integer localId) {
        return new AsyncGetter<Integer>() {
            @Override
            public void onGet(Integer entry) {
                unUploadDocumentDLO.setProgress(localId, entry);
                notifyOtherScreens(localId, ACTION);
            }
        };
    }

    /**
     * With KEEP, the request is ignored while unfinished work with this name exists, so repeated
     * calls never stack runs.
     */
    public static void enqueueWork(Context context) {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(UploadWorker.class);
        WorkManager.getInstance(context).enqueueUniqueWork(UPLOAD_WORKER, ExistingWorkPolicy.KEEP, builder.build());
    }

    /**
     * Pending flags are reset before enqueuing, so the new run can see entries left marked pending
     * by an interrupted run. REPLACE cancels existing work with this name, which calls onStopped
     * on it, and then starts the new run.
     */
    public static void forceEnqueueWork(Context context) {
        UnUploadDocumentDLO.get().resetAllPendingEntities();
        UnUploadTicketDLO.get().resetAllPendingEntities();
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(UploadWorker.class);
        WorkManager.getInstance(context).enqueueUniqueWork(UPLOAD_WORKER, ExistingWorkPolicy.REPLACE, builder.build());
    }

    private void log(String tag) {
        log("", tag);
    }

    /**
     * The tag is the worker name, the run id and the main tag. For example, with _uniqId "1250.0"
     * and mainTag "ticket", the tag is "UploadWorker1250.0 ticket".
     */
    private void log(String mainTag, String tag) {
        AppLog.i(UPLOAD_WORKER + _uniqId + " " + mainTag, tag);
    }

    @Override
    public void onStopped() {
        super.onStopped();
        log("stop", "stop");
        // Only sets the flag. An upload already in progress is not interrupted, and work() returns
        // before starting its next entry.
        _stop = true;
    }

}
