/*
 * Attaches file documents to every check-list field of field type 8, then hands the prepared
 * fields to the adapter on the UI thread. For a downloaded check list, it builds files from the
 * entity's stored documents under _externalDir. Otherwise it fetches the check list from the
 * server by server id, going on with a null DTO when there is no id or the call fails. Server
 * documents whose file already exists locally are attached at once, while the others are queued
 * for download. Local documents without a server id are then added as well. When downloads are
 * queued, the builder is told their count through setPendingDoc, and each finished download calls
 * builder.addDoc. The adapter is filled here only when nothing is queued.
 */
package s4e.pvsoft.ui.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.CheckListDTO;
import s4e.pvsoft.client.dto.DocumentDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.FileService;
import s4e.pvsoft.client.service.ReferenceService;
import s4e.pvsoft.model.converter.DocumentConverter;
import s4e.pvsoft.model.entity.CheckListEntity;
import s4e.pvsoft.model.entity.DocumentEntity;
import s4e.pvsoft.model.entity.FileDocumentEntity;
import s4e.pvsoft.tools.AsyncGetter;
import s4e.pvsoft.tools.FileHelper;
import s4e.pvsoft.ui.adapters.CheckListFieldAdapter;
import s4e.pvsoft.ui.builder.CheckListBuilder;

public class LoadCheckListImages extends AsyncTask<Void, Void, Void>
{

  private final Context _context;
  private final CheckListEntity _checkListEntity;
  private final CheckListFieldAdapter _mAdapter;
  private boolean _isDownloaded;
  private File _externalDir;
  private final CheckListBuilder _checkListBuilder;
  private final List<CheckListField> _fields;
  /**
   * Holds a server document that still has to be downloaded, together with its field key and the
   * field it will be attached to once the download completes.
   */
  private class OnlineFile{
    private final FileDocumentEntity docEntity;
    private final String key;
    private final Integer id;
    private final CheckListField checkListField;

    public OnlineFile(FileDocumentEntity docEntity, String key, Integer id, CheckListField checkListField)
    {
      this.docEntity = docEntity;
      this.key = key;
      this.id = id;
      this.checkListField = checkListField;
    }
  }
  public LoadCheckListImages(Context context, CheckListEntity checkListEntity, CheckListFieldAdapter mAdapter, boolean isDownloaded, File externalDir, CheckListBuilder checkListBuilder, List<CheckListField> fields)
  {
    _context = context;
    _checkListEntity = checkListEntity;
    _mAdapter = mAdapter;
    _isDownloaded = isDownloaded;
    _externalDir = externalDir;
    _checkListBuilder = checkListBuilder;
    _fields = fields;
  }

  @Override
  protected Void doInBackground(Void... voids)
  {
    populateImages();
    return null;
  }

  /**
   * There are three routes here: downloaded lists use only local files, lists with no server id
   * get a null DTO, and server lists get the fetched DTO. A server error also falls back to a null
   * DTO, so local documents not yet sent to the server are still shown.
   */
  private void populateImages()
  {
    if (_isDownloaded)
    {
      getLocalFiles();
    } else
    {
      if (_checkListEntity.getServerId() == null)
      {
        populateImages(null);
      } else
      {
        ReferenceService referenceService = new ReferenceService(_context);
        referenceService.getCheckList(_checkListEntity.getServerId(),new GsonRequestListener<CheckListDTO>()
        {
          @Override
          public void onServerError(AppServiceException e)
          {
            populateImages(null);
          }

          @Override
          public void onServerResponse(CheckListDTO dto)
          {
            populateImages(dto);
          }
        });
      }
    }

  }
  /**
   * Rebuilds the file list of each type-8 field that has a matching CheckListField. Server
   * documents are added first, then local unsynced ones. A null entity returns before the adapter
   * is filled.
   */
  private void populateImages(CheckListDTO checkListDTO)
  {
    if(_checkListEntity == null)
    {
      return;
    }
    List<OnlineFile> sameNameDocs = new ArrayList<>();
    for(ScreenFieldDesc screenFieldDesc : _checkListBuilder.getAllFields()) {
      String key = screenFieldDesc.getFieldKey();
      if (8 == screenFieldDesc.getFieldType().intValue()) {

        CheckListField checkListField = getField(screenFieldDesc.getFieldKey());
        if(checkListField != null){
          // Clearing first keeps a repeated run from adding the same documents twice.
          checkListField.getFiles().clear();
          if (checkListDTO != null) {
            List<DocumentDTO> docs = checkListDTO.getDocs().get(key);
            if (docs != null) {
              for (DocumentDTO doc : docs) {
                if (doc != null) {
                  FileDocumentEntity fileDocumentEntity = new FileDocumentEntity();
                  fileDocumentEntity.setDocument(DocumentConverter.toDocumentEntity(doc));
                  Integer id = (_checkListEntity.getServerId() == null) ? _checkListEntity.getLocalId() : _checkListEntity.getServerId();
                  // The server file name is resolved inside _externalDir. An existing file is
                  // attached immediately, and a missing one is queued for download further down.
                  File fileDoc = new File(_externalDir, fileDocumentEntity.getDocument().getFileName());
                  if (!isInsideExternalDir(fileDoc)) {
                    AppLog.e("populateImages", "ignoring document with invalid file name");
                    continue;
                  }
                  if (fileDoc.exists()) {
                    fileDocumentEntity.setFile(fileDoc);
                    addDoc(checkListField, fileDocumentEntity);
                  } else {
                    sameNameDocs.add(new OnlineFile(fileDocumentEntity, key, id, checkListField));
                  }
                  // Removes, from the entity's own document list for this key, every entry whose
                  // file name ends the server document's name. For example, a server name
                  // "42_photo_a.jpg" removes a local "a.jpg". This edits the entity's documents
                  // map in place.
                  if (fileDocumentEntity.getDocument().getFileName() != null) {
                    if (_checkListEntity.getDocuments() != null && _checkListEntity.getDocuments().get(screenFieldDesc.getFieldKey()) != null) {
                      Iterator<DocumentEntity> iterator = _checkListEntity.getDocuments().get(screenFieldDesc.getFieldKey()).iterator();
                      while (iterator.hasNext()) {
                        DocumentEntity doc1 = iterator.next();
                        if(fileDocumentEntity.getDocument().getFileName().endsWith(doc1.getFileName())){
                          iterator.remove();
                        }
                      }
                    }
                  }

                }
              }
            }
          }

          // Only documents without a server id are added here, using getFolder() as the full file
          // path. Documents whose file is missing are skipped.
          if(_checkListEntity.getDocuments() != null && _checkListEntity.getDocuments().get(screenFieldDesc.getFieldKey()) != null ){
            for(DocumentEntity documentEntity1 : _checkListEntity.getDocuments().get(screenFieldDesc.getFieldKey())){
              if(documentEntity1.getServerId() == null) {
                FileDocumentEntity fileDocumentEntity = new FileDocumentEntity();
                fileDocumentEntity.setDocument(documentEntity1);
                File fileDoc = new File(documentEntity1.getFolder());
                if (fileDoc.exists()) {
                  fileDocumentEntity.setFile(fileDoc);
                  addDoc(checkListField, fileDocumentEntity);
                }
              }
            }
          }
        }
      }
    }

    // The pending count equals the number of queued documents, so the builder receives exactly one
    // addDoc call per completed download callback.
    if(sameNameDocs.size()>0){
      _checkListBuilder.setPendingDoc(sameNameDocs.size(),_fields);

      for(OnlineFile onlineDoc : sameNameDocs) {

        getPictures(onlineDoc.docEntity, onlineDoc.key,new AsyncGetter<File>()
        {
          @Override
          public void onGet(File downloadedFile)
          {
            try {


                // The path is rebuilt from the document name rather than taken from the callback
                // argument, because storePictures copies the download to this location.
                File  fileDoc = new File(_externalDir, onlineDoc.docEntity.getDocument().getFileName());
                onlineDoc.docEntity.setFile(fileDoc);
                addDoc(onlineDoc.checkListField, onlineDoc.docEntity);
                _checkListBuilder.addDoc();

            } catch (Throwable e) {
              AppLog.e("unexpected error", e.getMessage());
            }
          }
        });
      }
    }else {
      ((Activity) _context).runOnUiThread(() ->{
        _mAdapter.addAll(_fields);
      });
    }
  }

  /**
   * getField returns null when no field matches the key, so that case is ignored here.
   */
  private void addDoc(CheckListField checkListField, FileDocumentEntity fileDocumentEntity)
  {
    if (checkListField != null) {
      checkListField.addDoc(fileDocumentEntity);
    }
  }

  /**
   * The callback receives null when the download result is null.
   */
  public void getPictures(FileDocumentEntity doc, String key, AsyncGetter<File> asyncGetter)
  {
    // Downloads the document by its server id. A non-null temporary file goes to storePictures,
    // which calls asyncGetter after copying it. A null result is logged and passed on as null.
    FileService fileService = new FileService(AppController.get().getApplication());
    fileService.getDocument(doc.getDocument().getServerId(), new AsyncGetter<File>()
    {
      @Override
      public void onGet(File result)
      {
        if (result != null)
        {
          storePictures(doc, key, result, asyncGetter);
        } else
        {
          AppLog.e("downloadTicket", "error while downloading attachments");
          if (asyncGetter != null)
          {
            asyncGetter.onGet(null);
          }
        }
      }
    });

  }

  /**
   * Copies the downloaded temporary file into _externalDir under the document's file name, on a
   * new AsyncTask. The getter is called from doInBackground, which means it runs on the background
   * thread.
   */
  public void storePictures(FileDocumentEntity fd, String key, File result, AsyncGetter<File> asyncGetter)
  {
    new AsyncTask<Void, Void, Void>()
    {
      @Override
      protected void onPostExecute(Void aVoid)
      {
        super.onPostExecute(aVoid);
      }

      @Override
      protected Void doInBackground(Void... params)
      {

        try
        {
          Integer id = (_checkListEntity.getServerId() == null) ? _checkListEntity.getLocalId() : _checkListEntity.getServerId();
          File fileDoc = new File(_externalDir, fd.getDocument().getFileName());
          // The copy happens only when the target path stays under _externalDir.
          if (isInsideExternalDir(fileDoc)) {
            FileHelper.copyFile(result, fileDoc);
          } else {
            AppLog.e("Storing Pictures", "invalid file name for downloaded document");
          }
          // The temporary file is deleted after a successful copy or a rejected name. If the copy
          // throws, this line is skipped.
          result.delete();
        } catch (Throwable e) {
          try
          {
            // An error is reported through Alerts. If reporting fails as well, it is only logged.
            Alerts.error(_context, e.getMessage());
          } catch (Throwable e1)
          {
            AppLog.e("Storing Pictures", "unexpected error while storing pictures", e1);
          }
        }

        // The getter is reached on every path, including after an error, so the pending count at
        // the builder can still advance.
        if(asyncGetter != null)
        {
          asyncGetter.onGet(result);
        }
        return null;
      }
    }.execute(new Void[]{null});
  }

  /**
   * For each type-8 field, builds its files as id_fieldKey_fileName under _externalDir, without
   * checking whether they exist. The id is the server id when set, otherwise the local id. For
   * example, server id 42, key "photo" and file "a.jpg" give "42_photo_a.jpg". The adapter fill is
   * posted even when there are no documents.
   */
  public void getLocalFiles()
  {
    if (_checkListEntity.getDocuments() != null)
    {
      for (ScreenFieldDesc screenFieldDesc : _checkListBuilder.getAllFields())
      {
        if (8 == screenFieldDesc.getFieldType().intValue())
        {
          if (_isDownloaded)
          {
            if ((_checkListEntity.getDocuments() != null) && _checkListEntity.getDocuments().size() > 0)
            {
              List<DocumentEntity> documentEntities = _checkListEntity.getDocuments().get(screenFieldDesc.getFieldKey());
              List<FileDocumentEntity> fileDocumentEntities = new ArrayList<>();
              CheckListField checkListField = getField(screenFieldDesc.getFieldKey());
              if(checkListField != null){
                checkListField.getFiles().clear();
                if(documentEntities != null) {
                  for (DocumentEntity doc : documentEntities) {
                    Integer id = (_checkListEntity.getServerId() == null) ? _checkListEntity.getLocalId() : _checkListEntity.getServerId();
                    String pathDoc = id + "_" + screenFieldDesc.getFieldKey() + "_" + doc.getFileName();
                    File fileDoc = new File(_externalDir, pathDoc);
                    FileDocumentEntity fileDocumentEntity = new FileDocumentEntity();
                    fileDocumentEntity.setDocument(doc);
                    fileDocumentEntity.setFile(fileDoc);
                    fileDocumentEntities.add(fileDocumentEntity);
                    addDoc(checkListField, fileDocumentEntity);

                  }
                }
              }
            }
          }

        }
      }
    }

    ((Activity) _context).runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        _mAdapter.addAll(_fields);
      }
    });

  }

  /**
   * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing separator
   * stops "/data/ext" from also matching "/data/external". A null directory falls back to new
   * File(""), which resolves to the working directory. An IOException counts as outside.
   */
  private boolean isInsideExternalDir(File file)
  {
    try {
      File base = (_externalDir == null) ? new File("") : _externalDir;
      String basePath = base.getCanonicalPath();
      if (!basePath.endsWith(File.separator)) {
        basePath += File.separator;
      }
      return file.getCanonicalPath().startsWith(basePath);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Linear search for the first field whose descriptor key equals key. Block header fields have no
   * descriptor and are skipped. Returns null for a null or empty list, or when nothing matches.
   */
  private CheckListField getField(String key){
    if(_fields != null && _fields.size()>0) {
      for(CheckListField checkListField : _fields){
        if(checkListField.getScreenFieldDesc()!=null && key.equals(checkListField.getScreenFieldDesc().getFieldKey())){
          return checkListField;
        }
      }
    }
    return null;
  }
}
