/*
 * Builds, in the background, a flat list of CheckListField: for each block a header field,
 * followed by one item field per screen field of that block. Items come either from the initial
 * values and documents or from current values and documents. On the UI thread the adapter is then
 * cleared. In initial mode LoadCheckListImages is started to attach files and fill the adapter. In
 * current mode the fields, which already carry their documents, are added directly.
 */
package s4e.pvsoft.ui.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import s4e.pvsoft.client.dto.CheckListBlockNodeLightDTO;
import s4e.pvsoft.client.dto.CheckListItemNodeLightDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.entity.CheckListEntity;
import s4e.pvsoft.model.entity.DocumentEntity;
import s4e.pvsoft.model.entity.FileDocumentEntity;
import s4e.pvsoft.ui.adapters.CheckListFieldAdapter;
import s4e.pvsoft.ui.builder.CheckListBuilder;

public class LoadCheckListTask extends AsyncTask<Void, Void, List<CheckListField>>
{
  private boolean _isDownloaded;
  private final Context _context;
  private final CheckListFieldAdapter _mAdapter;
  private final HashMap<String, ArrayList<DocumentEntity>> _documents;
  private final HashMap<String, List<ScreenFieldDesc>> _fields;
  private final LinkedHashMap<String, CheckListBlockNodeLightDTO> _blocks;
  private File _externalDir;
  private final CheckListEntity _checkListEntity;
  /**
   * Values used when no current values are given.
   */
  private final HashMap<String, Object> _intitialValues;
  private final CheckListBuilder _checkListBuilder;
  /**
   * Selects the mode: false uses initial values and loads images afterwards, true uses
   * _currentValues and _currentDocs.
   */
  private boolean _withCurrentValues;
  private final HashMap<String, Object> _currentValues;
  private final HashMap<String, List<FileDocumentEntity>> _currentDocs;

  /**
   * Delegates with null current values and documents, then forces initial mode.
   */
  public LoadCheckListTask(Context context, CheckListEntity checkListEntity,CheckListBuilder checkListBuilder, CheckListFieldAdapter mAdapter, HashMap<String, Object> intitialValues, HashMap<String, ArrayList<DocumentEntity>> documents, LinkedHashMap<String,CheckListBlockNodeLightDTO> blocks, HashMap<String,List<ScreenFieldDesc>> fields, boolean isDownloaded, File externalDir)
  {
    this(context,checkListEntity,checkListBuilder,mAdapter,intitialValues,documents,blocks,fields,isDownloaded,externalDir,null, null);
    _withCurrentValues = false;
  }

  /**
   * Sets current mode. doInBackground switches back to initial mode when currentValues is null.
   */
  public LoadCheckListTask(Context context, CheckListEntity checkListEntity, CheckListBuilder checkListBuilder,CheckListFieldAdapter mAdapter, HashMap<String, Object> intitialValues, HashMap<String, ArrayList<DocumentEntity>> documents, LinkedHashMap<String, CheckListBlockNodeLightDTO> blocks, HashMap<String, List<ScreenFieldDesc>> fields, boolean isDownloaded, File externalDir, HashMap<String, Object> currentValues, HashMap<String, List<FileDocumentEntity>> currentDocs)
  {
    _context = context;
    _mAdapter = mAdapter;
    _blocks = blocks;
    _documents = documents;
    _fields = fields;
    _isDownloaded = isDownloaded;
    _checkListEntity = checkListEntity;
    _externalDir = externalDir;
    _checkListBuilder = checkListBuilder;
    _currentValues = currentValues;
    _currentDocs = currentDocs;
    _intitialValues = intitialValues;
    _withCurrentValues = true;
  }

  @Override
  protected List<CheckListField> doInBackground(Void... voids)
  {
    List<CheckListField> checkListFields = new ArrayList<>();
    HashMap<String, Object> valuesToTest = _currentValues;
    if(_currentValues == null) {
      valuesToTest = _intitialValues;
      _withCurrentValues = false;
    }
    try {
      // _blocks is a LinkedHashMap, so headers appear in insertion order, each followed by its own
      // items. Any exception ends the loop, and the fields built so far are returned.
      for (String key : _blocks.keySet()) {
        CheckListBlockNodeLightDTO blockDTO = _blocks.get(key);
        CheckListField checkListField = new CheckListField(key, blockDTO.getName(), blockDTO.getIsHelp(), blockDTO.getHelpStr());
        checkListFields.add(checkListField);
        List<ScreenFieldDesc> screenFieldDescs = _fields.get(key);
        for (ScreenFieldDesc screenFieldDesc : screenFieldDescs) {
          String fieldKey = screenFieldDesc.getFieldKey();
          // With no values map at all, only the block headers are created.
          if (valuesToTest != null) {
            Object value = valuesToTest.get(fieldKey);
            if (!_withCurrentValues){
              List<DocumentEntity> documentEntities = null;
              if(_documents != null) {
                documentEntities = _documents.get(screenFieldDesc.getFieldKey());
              }
              // Info-type items always take the DTO default value. Any other item that has
              // documents gets a null value, so it is shown through its files instead.
              if(screenFieldDesc.getDto() instanceof CheckListItemNodeLightDTO && DaoConstant.CHECK_LIST_FIELD_TYPE_INFO.equals(((CheckListItemNodeLightDTO) screenFieldDesc.getDto()).getType())){
                CheckListItemNodeLightDTO itemNodeLightDTO = ((CheckListItemNodeLightDTO) screenFieldDesc.getDto());
                value = itemNodeLightDTO.getDefaultValue();
              }
              else if (documentEntities != null && documentEntities.size() != 0) {
                value = null;
              }
              CheckListField field = new CheckListField(screenFieldDesc, value);
              checkListFields.add(field);
            }else{
              List<FileDocumentEntity> fileDocumentEntities  = null;
              // Only a non-empty document list for the key is used. An empty list is treated like
              // none.
              if(_currentDocs.get(fieldKey) != null && _currentDocs.get(fieldKey).size()>0) {
                fileDocumentEntities = _currentDocs.get(fieldKey);
              }
              if(screenFieldDesc.getDto() instanceof CheckListItemNodeLightDTO && DaoConstant.CHECK_LIST_FIELD_TYPE_INFO.equals(((CheckListItemNodeLightDTO) screenFieldDesc.getDto()).getType())){
                CheckListItemNodeLightDTO itemNodeLightDTO = ((CheckListItemNodeLightDTO) screenFieldDesc.getDto());
                value = itemNodeLightDTO.getDefaultValue();
              }
              else if (fileDocumentEntities != null && fileDocumentEntities.size() != 0) {
                value = null;
              }
              CheckListField field = new CheckListField(screenFieldDesc, value);
              if(fileDocumentEntities != null) {
                // Documents are attached here because LoadCheckListImages is not run in current
                // mode.
                field.getFiles().addAll(fileDocumentEntities);
              }
              checkListFields.add(field);
            }
          }

        }
      }
    }catch(Exception e){

    }
    return checkListFields;
  }

  @Override
  protected void onPostExecute(List<CheckListField> checkListFields)
  {
    super.onPostExecute(checkListFields);
    // The adapter is cleared before either path fills it again.
    _mAdapter.clear();
    if(!_withCurrentValues) {
      // The built list is handed over, and LoadCheckListImages fills the adapter once files are
      // attached.
      new LoadCheckListImages(_context, _checkListEntity, _mAdapter, _isDownloaded, _externalDir, _checkListBuilder, checkListFields).execute();

    }else{
        for (CheckListField field : checkListFields) {
          _mAdapter.add(field);
        }
    }

  }

}
