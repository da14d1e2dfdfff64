/*
 * Shows a checklist form tied to a ticket, lets the user fill its fields and attach photos or
 * files, and then saves or deletes the checklist either in local storage or through the ticketing
 * service. onCreate loads the checklist definition, the ticket and any existing checklist from the
 * intent extras, and buildScreen picks a panel version and hands the resulting fields to
 * CheckListBuilder and SummaryManager. Edits come back through fillEntity, which copies the
 * builder's data into _checkListEntity, and isDirty compares that against the _initialValues
 * snapshot to decide whether leaving needs a confirmation and whether a save has anything to
 * write. For a downloaded ticket, saves and deletes go straight to the local stores; otherwise
 * they go to TicketingService, and local state is updated in the response callback. A picked image
 * passes through an upload dialog that writes rotation, file name, GPS and timestamp choices into
 * fields, which the image-processing Runnable reads afterwards.
 */
package s4e.pvsoft.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.CheckListBlockNodeLightDTO;
import s4e.pvsoft.client.dto.CheckListDTO;
import s4e.pvsoft.client.dto.CheckListDescLightDTO;
import s4e.pvsoft.client.dto.CheckListItemNodeCompanionDTO;
import s4e.pvsoft.client.dto.CheckListPanelNodeLightDTO;
import s4e.pvsoft.client.dto.DocumentDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.CheckListDLO;
import s4e.pvsoft.model.CheckListDefinitionDLO;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.DocumentDLO;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.UnUploadDocumentDLO;
import s4e.pvsoft.model.converter.DocumentConverter;
import s4e.pvsoft.model.entity.CheckListDefinitionEntity;
import s4e.pvsoft.model.entity.CheckListEntity;
import s4e.pvsoft.model.entity.DocumentEntity;
import s4e.pvsoft.model.entity.FileDocumentEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.service.UploadWorker;
import s4e.pvsoft.tools.CheckListHelper;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.FileHelper;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.MathOperation;
import s4e.pvsoft.tools.NumberTools;
import s4e.pvsoft.tools.PhotoHelper;
import s4e.pvsoft.tools.TextDrawable;
import s4e.pvsoft.ui.adapters.CheckListFieldAdapter;
import s4e.pvsoft.ui.builder.CheckListBuilder;
import s4e.pvsoft.ui.builder.SummaryManager;
import s4e.pvsoft.ui.task.CheckListField;
import s4e.pvsoft.ui.views.FieldView;
import s4e.pvsoft.ui.views.FieldViewFactory;

/**
 * Expects to be started through one of the intentFactory methods, so that the ticket and
 * definition id are in the extras, plus the local checklist id when an existing checklist is
 * opened. It finishes with RESULT_OK and the ticket after a save or delete, and with
 * RESULT_CANCELED when the user leaves.
 */
public class CheckListActivity extends FragmentActivity
{

    /**
     * Request code for a picked image: onActivityResult decodes it, shows the upload dialog and
     * may rotate it or stamp text on it before storing.
     */
    public static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Request code for a picked file: onActivityResult copies it into the app file directory
     * unchanged, with no dialog.
     */
    public static final int RESULT_LOAD_FILE = 2;
    public static String ticket_argument = "ticket";
    public static String withWorkFlow = "withWorkFlow";
    public static final String OPENED_VIEW = "OPENED_VIEW";
    /**
     * onSaveInstanceState stores the string "true" under this key, and onCreate parses it back
     * into _fromSave.
     */
    public static String FROM_SAVE_INSTANCE = "OnSaveInstance";
    public static String DEF_ID = "defId";
    public static String LIST_ID = "listId";
    private CheckListBuilder _checkListBuilder;
    private CheckListEntity _checkListEntity;
    private CheckListDefinitionEntity _checkListDefinitionEntity;
    private TicketEntity _ticket;
    /**
     * True when the ticket status equals the terminated status; it hides the delete and save menu
     * items and is passed to CheckListBuilder.
     */
    private Boolean _readOnly;
    /**
     * Snapshot that isDirty compares current values against. fillEntity builds a new map on each
     * call and passes it to setFieldValue rather than filling this one. Rebuilding the screen with
     * external values replaces this snapshot.
     */
    private HashMap<String, Object> _initialValues;
    /**
     * Copies of each field's document list, created once and filled only when buildScreen runs
     * with buildDoc true; removeInitialDocs prunes it by server id.
     */
    private HashMap<String, ArrayList<DocumentEntity>> _initialDocs;
    /**
     * Field key to field type code, filled by CheckListHelper.build; isDirty uses it to skip
     * document, photo, placeholder and label fields.
     */
    private HashMap<String, Integer> _listFieldsTypes;
    private SharedPreferences _prefs;
    /**
     * Set together with timeStamp and gps by the upload dialog's Yes button, just before that
     * button runs the Runnable that reads all three.
     */
    private String nameFile;
    private boolean timeStamp;
    private boolean gps;
    /**
     * Set by setCurrentImageFieldId. The key becomes part of stored file names, and refreshImage
     * only updates the view when both this key and the position are set.
     */
    private String _currentImageFieldId;
    private Integer _currentImagePosition;
    private MenuItem _menuItemSave;
    private MenuItem _menuItemSaveWithoutValidation;
    /**
     * False on a fresh start and true after the activity is recreated from saved state; it is
     * passed to CheckListBuilder.
     */
    private boolean _fromSave;
    private ProgressDialog progressDialog;
    private LinearLayout _summaryContainer;
    private LinearLayout _summaryIconLayout;
    private LinearLayout _summaryItems;
    private ImageView _summary;
    /**
     * Preview rotation in degrees taken from the dialog's ImageView. Each rotate icon adds or
     * subtracts 90, so several clicks can give values such as 270 or -180.
     */
    private int rotation;
    private SummaryManager _summaryManager;
    private boolean _isWithWorkFlow;
    private boolean _isDestroy = false;
    /**
     * Becomes true as soon as any document is picked and stays true for the activity's life;
     * isDirty falls back on it only when no field value differs.
     */
    private boolean _dirtyDocs=false;
    private ListView _fieldsContainer;
    private LinkedHashMap<String, CheckListBlockNodeLightDTO> _titles;
    private LinkedHashMap<String, List<ScreenFieldDesc>> _listComponent;
    private Map<String, List<CheckListItemNodeCompanionDTO>> _listCompanionComponent;
    private int REQUEST_CODE = 1;
    private AsyncTask<?, ?, ?> _currentTask = null;
    private ArrayList<AsyncTask<?, ?, ?>> arrayTasks = new ArrayList<AsyncTask<?, ?, ?>>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _prefs = PreferenceManager.getDefaultSharedPreferences(this);
        _isDestroy = false;
        // Boolean.parseBoolean(null) gives false, so a fresh start yields false, and after
        // recreation the stored "true" yields true.
        _fromSave = Boolean.parseBoolean(savedInstanceState == null ? null : savedInstanceState.getString(FROM_SAVE_INSTANCE));
        setContentView(R.layout.activity_check_list);
        _summary = (ImageView) findViewById(R.id.summary);
        _summaryItems = (LinearLayout) findViewById(R.id.summaryItems);
        // The action bar home button is routed to goBack through onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        _summaryContainer = (LinearLayout) findViewById(R.id.summaryContainer);
        _summaryIconLayout = (LinearLayout) findViewById(R.id.summaryIconLayout);
        // The definition and the ticket must be loaded before buildScreen, which reads both; the
        // checklist may be absent, and buildScreen creates a new entity when this leaves it null.
        _checkListDefinitionEntity = getDef();
        _ticket = (TicketEntity) getIntent().getSerializableExtra(ticket_argument);
        _checkListEntity = getList();
        // Computed before buildScreen because the builder and the menu both read it.
        _readOnly = DaoConstant.TICKET_STATUS_TERMINATED.equals(_ticket.getStatus());
        _fieldsContainer = (ListView) findViewById(R.id.fieldContainer);
        // Defaults to true when the extra is missing.
        _isWithWorkFlow = getIntent().getBooleanExtra(withWorkFlow, true);

        long t1 = System.currentTimeMillis();

        // Null initial values make buildScreen snapshot the entity's own values, and buildDoc true
        // copies the entity's documents into _initialDocs.
        buildScreen(_ticket, _checkListDefinitionEntity, _isWithWorkFlow, null, true);

        // The menu items may not exist yet at this point; enableMenuItem ignores null items, and
        // onCreateOptionsMenu treats a missing item as enabled.
        enableSaveMenuItems();
    }

    private CheckListDefinitionEntity getDef()
    {
        // The extra is turned into text before parsing, so it works whether it was put as an
        // Integer or as another serializable value.
        return (CheckListDefinitionEntity) CheckListDefinitionDLO.get().getCheckListDefinition(NumberTools.parseInteger(getIntent().getSerializableExtra(DEF_ID) + ""));
    }

    private CheckListEntity getList()
    {
        return (CheckListEntity) CheckListDLO.get().getCheckListWithLocalId(NumberTools.parseInteger(getIntent().getSerializableExtra(LIST_ID) + ""));
    }

    /**
     * Builds a new checklist for the logged-in user, linked to the current definition and to the
     * ticket's server id. Each field key present in _listComponent at call time gets a null value.
     */
    private CheckListEntity initCheckListEntity()
    {
        _checkListEntity = new CheckListEntity();
        _checkListEntity.setDate(new Date());
        _checkListEntity.setUser(AppController.get().getAppContext().getSessionInfo().getLoggedUser());
        _checkListEntity.setCheckListDefinitionEntityId(_checkListDefinitionEntity);
        _checkListEntity.setTicketId(_ticket.getServerId());
        HashMap<String, Object> valuesMap = new HashMap<String, Object>();
        for (List<ScreenFieldDesc> listsDesc : _listComponent.values())
        {
            for (ScreenFieldDesc listDesc : listsDesc)
            {
                valuesMap.put(listDesc.getFieldKey(), null);
            }
        }
        _checkListEntity.setFieldValue(valuesMap);
        return _checkListEntity;
    }

    /**
     * Asks for confirmation only when isDirty reports a change; isDirty runs fillEntity, so the
     * entity holds the on-screen values afterwards. Any exception during the check falls back to
     * finishing with RESULT_CANCELED, so the user is not left stuck on the screen.
     */
    private void goBack()
    {
        try
        {
            if (isDirty(_checkListEntity))
            {
                new AlertDialog.Builder(CheckListActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.quit_without_saving)
                        .setMessage(R.string.quit_without_saving_checklist).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent returnIntent = new Intent();
                        setResult(RESULT_CANCELED, returnIntent);
                        finish();
                    }
                }).setNegativeButton(R.string.no, null).show();
            }
            else
            {
                Intent returnIntent = new Intent();
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        }
        catch (Exception e)
        {
            Intent returnIntent = new Intent();
            setResult(RESULT_CANCELED, returnIntent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Forces onCreateOptionsMenu to run again; that method carries over the current enabled
        // state of the save items.
        invalidateOptionsMenu();
        switch (item.getItemId())
        {
            case R.id.save_check_list:
                FieldViewFactory.hideSoftKeyboard(this, getWindow().getDecorView().getRootView());
                // True makes the builder validate comments as well; the save-without-validation
                // item passes false only after the user confirms.
                onSaveCheckList(true);
                return true;
            case R.id.save_without_validation:
                new AlertDialog.Builder(CheckListActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.save)
                        .setMessage(R.string.save_check_list_without_confirmation).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        FieldViewFactory.hideSoftKeyboard(CheckListActivity.this, getWindow().getDecorView().getRootView());
                        onSaveCheckList(false);
                    }
                }).setNegativeButton(R.string.no, null).show();
                return true;
            case R.id.delete_check_list:
                FieldViewFactory.hideSoftKeyboard(this, getWindow().getDecorView().getRootView());
                onDeleteCheckList();
                return true;
            case android.R.id.home:
                goBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Read before inflation replaces _menuItemSave. A null item on the first call counts as
        // enabled, and an item disabled during a pending server save stays disabled across menu
        // rebuilds.
        boolean saveEnabled = _menuItemSave == null || _menuItemSave.isEnabled();
        getMenuInflater().inflate(R.menu.menu_check_list, menu);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        TextDrawable deleteIcon = IconHelper.createIcon(this, getResources().getText(R.string.icon_trash));
        deleteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        MenuItem itemDelete = menu.findItem(R.id.delete_check_list);
        itemDelete.setIcon(deleteIcon);
        itemDelete.setVisible(!_readOnly);

        TextDrawable okIcon = IconHelper.createIcon(this, getResources().getText(R.string.icon_valid));
        okIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        _menuItemSave = menu.findItem(R.id.save_check_list);
        _menuItemSave.setIcon(okIcon);
        _menuItemSave.setVisible(!_readOnly);

        TextDrawable saveIcon = IconHelper.createIcon(this, getResources().getText(R.string.icon_save));
        saveIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        _menuItemSaveWithoutValidation = menu.findItem(R.id.save_without_validation);
        _menuItemSaveWithoutValidation.setIcon(saveIcon);
        _menuItemSaveWithoutValidation.setVisible(!_readOnly);
        enableMenuItem(_menuItemSave, saveEnabled);
        enableMenuItem(_menuItemSaveWithoutValidation, saveEnabled);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels the toast after 500 ms, so it closes sooner than its LENGTH_SHORT duration.
     */
    private void durationToast(final Toast toast)
    {
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                toast.cancel();
            }
        }, 500);
    }

    /**
     * After a one-second delay on the UI thread, scrolls to the changed block, captures the
     * on-screen values with fillEntity, clears the list adapter and the summary items, and
     * rebuilds the whole screen. The entity's current values are passed as the new initial values
     * and buildDoc is false, so _initialDocs is not filled again, and later dirty checks compare
     * against the values at rebuild time.
     */
    public void updateBlockNbDuplicate(final Integer relatedBlockId, final Object initialValues)
    {
        runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {

                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _checkListBuilder.scrollToGroup(relatedBlockId + "");
                        fillEntity();

                        _fieldsContainer.setAdapter(null);

                        _summaryItems.removeAllViews();
                        buildScreen(_ticket, _checkListDefinitionEntity, _isWithWorkFlow, _checkListEntity.getFieldValue(), false);
                    }
                }, 1000); // will be delayed for 1 seconds

            }
        });

    }

    /**
     * Resets the title, component and type collections on each call, so a rebuild starts from the
     * definition again. The entity is created only when none exists yet.
     */
    private void buildScreen(TicketEntity ticket, CheckListDefinitionEntity checkListDefinitionEntity, boolean withWorkFlow, HashMap<String, Object> initialValuesExternalInput, boolean buildDoc)
    {
        invalidateOptionsMenu();
        // Descriptions of the definition's panels; each carries a version, and the one matching
        // the checklist's version supplies the panel nodes.
        HashMap<Integer, CheckListDescLightDTO> panelDesc = checkListDefinitionEntity.panelFactory();
        HashMap<Integer, CheckListPanelNodeLightDTO> panels = null;
        _titles = new LinkedHashMap<String, CheckListBlockNodeLightDTO>();
        _listComponent = new LinkedHashMap<String, List<ScreenFieldDesc>>();
        _listCompanionComponent = new HashMap<String, List<CheckListItemNodeCompanionDTO>>();
        _listFieldsTypes = new HashMap<String, Integer>();
        if (ticket.getTicketNumber() != null && checkListDefinitionEntity.getName() != null)
        {
            setTitle(ticket.getTicketNumber() + " : " + checkListDefinitionEntity.getName());
        }
        else
        {
            setTitle(checkListDefinitionEntity.getName());
        }
        if (_checkListEntity == null)
        {
            _checkListEntity = initCheckListEntity();
        }
        if (null == initialValuesExternalInput)
        {
            _initialValues = _checkListEntity.getFieldValue();
        }
        else
        {
            _initialValues = initialValuesExternalInput;
        }
        // If several descriptions carry the entity's version, the last one iterated wins;
        // Objects.equals also matches two null versions.
        for (CheckListDescLightDTO descValue : panelDesc.values())
        {
            if (Objects.equals(descValue.getVersion(), _checkListEntity.getVersion()))
            {
                panels = descValue.getPanelNodes();
            }
        }
        //Gestion des cas ou il n y a pas de version trouvée et si il existe des cas ou il existe des versions supérieurs des checklist de l'app
        if (panels == null)
        {
            Integer max = null;
            // Example: descriptions with versions 1, 2 and 3 and an entity version of 5 give no
            // match above, so max becomes 3 and the map entry under 3 supplies the panels. A null
            // panel set is replaced by an empty map so the build still runs.
            for (CheckListDescLightDTO tmp : panelDesc.values())
            {
                max = MathOperation.max(tmp.getVersion(), max);
            }
            panels = panelDesc.get(max).getPanelNodes();
            if (panels == null)
            {
                panels = new HashMap<Integer, CheckListPanelNodeLightDTO>();
            }
        }
        // Fills the four collections passed in from the chosen panels, using the initial values
        // and the workflow flag.
        CheckListHelper.build(_titles, _listComponent, _listCompanionComponent, _listFieldsTypes, panels, checkListDefinitionEntity, ticket, withWorkFlow, _initialValues);

        // Created only once, so documents gathered on the first build survive later rebuilds.
        if (_initialDocs == null)
        {
            _initialDocs = new HashMap<String, ArrayList<DocumentEntity>>();
        }

        if (buildDoc && _checkListEntity.getDocuments() != null)
        {
            for (String fieldKey : _checkListEntity.getDocuments().keySet())
            {
                // Each list is copied so that later changes to the entity's document lists do not
                // alter the initial set.
                _initialDocs.put(fieldKey, new ArrayList<DocumentEntity>(_checkListEntity.getDocuments().get(fieldKey)));
            }
        }

        // A new builder and summary manager are made on each build; the builder receives the
        // read-only flag, whether the ticket is downloaded, and the app file directory.
        _checkListBuilder = new CheckListBuilder(this, _checkListEntity, _titles, _listComponent, _listCompanionComponent, _fieldsContainer, _readOnly, _ticket.isDownloaded(), AppContext.getFileDir(getApplicationContext()), _fromSave);
        _summaryManager = new SummaryManager(this, _titles, _checkListBuilder, _summaryItems, _summary, _summaryContainer, _summaryIconLayout);
        _summaryManager.manageSummary();
        // Touching the field list hides the summary and drops focus; returning false lets the list
        // still scroll and handle the touch.
        _fieldsContainer.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (_summaryManager != null)
                {
                    _summaryManager.hideSummary();
                }
                _fieldsContainer.clearFocus();
                return false;
            }
        });
    }

    /**
     * Starts a new checklist: no LIST_ID extra is set, so onCreate finds no stored checklist and
     * buildScreen creates one.
     */
    public static Intent intentFactory(Context context, TicketEntity ticketEntity, CheckListDefinitionEntity checkListDefinitionEntity, boolean withWorkFlow)
    {
        Intent intent = new Intent(context, CheckListActivity.class);
        intent.putExtra(ticket_argument, ticketEntity);
        intent.putExtra(CheckListActivity.withWorkFlow, withWorkFlow);
        intent.putExtra(DEF_ID, checkListDefinitionEntity.getServerId());
        return intent;
    }

    /**
     * Opens an existing checklist by its local id, along with its definition's server id.
     */
    public static Intent intentFactory(Context context, CheckListEntity checkListEntity, TicketEntity ticket, boolean withWorkFlow)
    {
        Intent intent = new Intent(context, CheckListActivity.class);
        intent.putExtra(ticket_argument, ticket);
        intent.putExtra(CheckListActivity.withWorkFlow, withWorkFlow);
        intent.putExtra(DEF_ID, checkListEntity.getCheckListDefinitionEntityId().getServerId());
        intent.putExtra(LIST_ID, checkListEntity.getLocalId());

        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only picks that succeeded with data are handled; anything else goes straight to the
        // superclass.
        if ((requestCode == RESULT_LOAD_IMAGE || requestCode == RESULT_LOAD_FILE) && resultCode == RESULT_OK && null != data)
        {
            // Marked before the file is processed, so leaving afterwards asks for confirmation
            // even if the upload dialog is declined.
            setDocsDirty();
            Uri selectedImage = data.getData();

            String tempPath = "";
            // Content URIs for images are resolved through the media store's data column; an empty
            // or null cursor leaves tempPath as an empty string.
            if (requestCode == RESULT_LOAD_IMAGE && selectedImage.toString().startsWith("content"))
            {
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null && cursor.getCount() > 0)
                {
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    tempPath = cursor.getString(columnIndex);
                }
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            else
            {
                // Files are resolved through FileHelper.getPath, and images with a non-content URI
                // use the URI path directly.
                if (requestCode == RESULT_LOAD_FILE)
                {
                    tempPath = FileHelper.getPath(this, selectedImage);
                }
                else
                {
                    tempPath = selectedImage.getPath();
                }
            }

            final String picturePath = tempPath;
            // The last path segment is the default name, e.g. "/sdcard/DCIM/IMG_1.jpg" gives
            // "IMG_1.jpg"; a path without a slash gives the whole string because lastIndexOf
            // returns -1.
            String nameFile = picturePath.substring(picturePath.lastIndexOf("/") + 1);

            if (requestCode == RESULT_LOAD_IMAGE)
            {
                // Decoded at full size; a null result is reported as a memory error and no dialog
                // is shown.
                final Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                if (bitmap == null)
                {
                    Alerts.error(this, getString(R.string.error_memory));
                }
                else
                {
                    // The Runnable runs only after the dialog's Yes button has set rotation, gps,
                    // timeStamp and nameFile, which it reads below.
                    createUploadDialog(this, R.string.upload_document, getString(R.string.sure_upload_checklist), nameFile, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Bitmap bitmapFinal = null;
                            Matrix matrix = new Matrix();
                            int rot = rotation;

                            // The rotation chosen on the preview is applied to the full bitmap; a
                            // failed rotation yields null and leads to the memory error below.
                            matrix.postRotate(rot);
                            Bitmap bitmapRotate =  rotateBitmap(matrix, bitmap);
                            bitmapFinal = bitmapRotate;
                            if (bitmapRotate != null)
                            {
                                List<String> listeText = new ArrayList<String>();
                                if (gps)
                                {
                                    if(AppContext.getLocation() != null)
                                    {
                                        // DecimalFormat allows three fraction digits by default,
                                        // and the minimum is set to three, so a latitude of
                                        // 48.85661 prints as 48.857 in the current locale's number
                                        // format.
                                        DecimalFormat decimalFormat = new DecimalFormat();
                                        decimalFormat.setMinimumFractionDigits(3);
                                        String lon = "Lon : ";
                                        String lat = "Lat : ";
                                        String value = lat + decimalFormat.format(AppContext.getLocation().getLatitude()) + "   " + lon + decimalFormat.format(AppContext.getLocation().getLongitude());
                                        listeText.add(value);
                                    }
                                }
                                if (timeStamp)
                                {
                                    Long now = DateHelper.getCurrentTimeLong();
                                    Date date = new Date(now);
                                    listeText.add(DateHelper.formatDateHourMinuteLocalised(date, AppController.get().getAppContext().getCurrentLocale()));
                                }
                                // Text is drawn onto the image only when GPS or timestamp produced
                                // at least one line.
                                if (listeText.size() > 0)
                                {
                                    PhotoHelper photoHe = new PhotoHelper();
                                    bitmapFinal = photoHe.drawTextToBitmap(CheckListActivity.this, bitmapRotate, listeText);

                                }
                            }

                            if (bitmapFinal != null)
                            {

                                // Saved under the name typed in the dialog, not the local default
                                // name, with the checklist id and field key as a prefix.
                                File file = storeImage(bitmapFinal, CheckListActivity.this.nameFile);
                                // The media scanner broadcast makes the new JPEG visible to other
                                // apps that browse media.
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(file);
                                mediaScanIntent.setData(uri);
                                sendBroadcast(mediaScanIntent);
                                endCurrentRequest();

                                try

                                {
                                    // EXIF metadata is copied from the source file; a failure is
                                    // only logged and the document is still added.
                                    FileHelper.copyExif(picturePath, file.getPath());
                                }
                                catch (Exception e)

                                {
                                    AppLog.e("copyExif", "Can't copy metadata");
                                }

                                String mimeType = FileHelper.getMimeType(file);
                                // The source path is kept as the document's folder, and the
                                // document is stored locally as not yet uploaded.
                                FileDocumentEntity documentEntityTemp = addFileLocal(file, CheckListActivity.this.nameFile, mimeType, picturePath);
                                refreshImage(documentEntityTemp);
                            }
                            else
                            {
                                Alerts.error(CheckListActivity.this, getString(R.string.error_memory));
                            }

                        }
                    }, bitmap);
                }
            }
            else
            {
                File file2 = null;
                FileDocumentEntity documentEntity = null;
                // The copy in the app directory gets the id and field key prefix that
                // addUploadFile later looks for, while the FileDocumentEntity built below refers
                // to the original path.
                storeFile(picturePath, nameFile);
                file2 = new File(picturePath);
                String mimeType = FileHelper.getMimeType(file2);
                documentEntity = addFileLocal(file2, nameFile, mimeType, picturePath);
                refreshImage(documentEntity);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The document is already stored by the caller; without both a current field key and a
     * position it is just not shown in a field.
     */
    private void refreshImage(FileDocumentEntity documentEntityUploaded)
    {
        if (_currentImageFieldId != null && _currentImagePosition != null)
        {
            _checkListBuilder.updateDocumentData(_currentImagePosition, documentEntityUploaded);
        }
    }

    private FileDocumentEntity addFileUploaded(DocumentDTO documentDTO, File file)
    {
        FileDocumentEntity documentEntity = new FileDocumentEntity();
        DocumentEntity entity = DocumentConverter.toDocumentEntity(documentDTO);
        documentEntity.setDocument(entity);
        documentEntity.setFile(file);
        DocumentDLO.get().store(documentDTO);
        endCurrentRequest();
        return documentEntity;
    }

    /**
     * Builds a local document record marked as not uploaded, stores it through DocumentDLO, and
     * wraps it with its file for the field view.
     */
    private FileDocumentEntity addFileLocal(File file, String nameFile, String mimeType, String picturePath)
    {
        FileDocumentEntity documentEntity = new FileDocumentEntity();
        DocumentEntity entity = new DocumentEntity();
        entity.setFileName(nameFile);
        entity.setMimeType(mimeType);
        entity.setFolder(picturePath);
        entity.setUploaded(false);
        documentEntity.setDocument(entity);
        documentEntity.setFile(file);
        DocumentDLO.get().store(entity);
        return documentEntity;
    }

    /**
     * Shows the picture preview with rotate icons, a name box and GPS and timestamp switches. Its
     * Yes button copies the choices into activity fields and saved preferences before running
     * onOk.
     */
    private void createUploadDialog(Context context, int title, String message, String nameFile, final Runnable onOk, Bitmap bitmap)
    {
        Location location = AppContext.getLocation();
        boolean gpsEnable = location != null;
        boolean gps = false;
        boolean times = true;

        // Both switches default to on when no preference exists; GPS is forced off when no
        // location is known.
        if (_prefs != null)
        {
            gps = _prefs.getBoolean("photo.prefs.gps", true);
            times = _prefs.getBoolean("photo.prefs.timestamp", true);

            if (!gpsEnable)
            {
                gps = false;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);

        LayoutInflater builderInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = builderInflater.inflate(R.layout.dialog_send_picture, null);
        final ImageView imageView = (ImageView) dialogLayout.findViewById(R.id.displayImage);
        final Switch switchTime = (Switch) dialogLayout.findViewById(R.id.timestamp);
        final EditText editText = (EditText) dialogLayout.findViewById(R.id.editTextName);
        final Switch switchGps = (Switch) dialogLayout.findViewById(R.id.gps);

        switchGps.setChecked(gps);
        switchTime.setChecked(times);
        switchTime.setTextOff(getString(R.string.no));
        switchTime.setTextOn(getString(R.string.yes));

        switchGps.setTextOff(getString(R.string.no));
        switchGps.setTextOn(getString(R.string.yes));
        File dirImage = new File(AppContext.getFileDir(getApplicationContext()).getAbsolutePath());
        // Replacing the whole string prefixes the current time in milliseconds, e.g. "IMG_1.jpg"
        // becomes "<millis>_IMG_1.jpg", so repeated picks of the same file get distinct names.
        String nameImage = nameFile.replace(nameFile, System.currentTimeMillis() + "_" + nameFile);
        editText.setText(nameImage);

        TextView iconLeft = (TextView) dialogLayout.findViewById(R.id.rotateLeftIcon);
        TextView iconRight = (TextView) dialogLayout.findViewById(R.id.rotateRightIcon);
        iconLeft.setTypeface(FontAwesomeManager.getTypeface(context, "fontawesome-webfont.ttf"));
        iconRight.setTypeface(FontAwesomeManager.getTypeface(context, "fontawesome-webfont.ttf"));
        iconLeft.setText(R.string.icon_rotate_left);
        iconRight.setText(R.string.icon_rotate_right);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // The preview's longest side is half of the screen's longest side, e.g. a 1080x1920 screen
        // gives 960.
        int heightimage = 0;
        if (width < height)
        {
            heightimage = height;
        }
        else
        {
            heightimage = width;
        }
        imageView.setImageBitmap(createThumbnail(bitmap, heightimage / 2));
        iconRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the preview view rotates here; the angle is applied to the real bitmap
                // after Yes is pressed.
                float rotation = imageView.getRotation();
                imageView.setRotation(rotation + 90);
            }
        });
        iconLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                float rotation = imageView.getRotation();
                imageView.setRotation(rotation - 90);
            }
        });

        if (title > 0)
        {
            builder.setTitle(title);
        }

        builder.setNegativeButton(R.string.no_button, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        builder.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, int which)
            {
                // The float view rotation is rounded, e.g. two left clicks give -180.
                rotation = Math.round(imageView.getRotation());
                timeStamp = switchTime.isChecked();
                CheckListActivity.this.gps = switchGps.isChecked();
                CheckListActivity.this.nameFile = editText.getText().toString();
                // The switch choices are written back so the next dialog starts with them.
                if (_prefs != null)
                {
                    SharedPreferences.Editor prefsEditor = _prefs.edit();

                    prefsEditor.putBoolean("photo.prefs.timestamp", timeStamp);
                    prefsEditor.putBoolean("photo.prefs.gps", CheckListActivity.this.gps);
                    prefsEditor.apply();
                }
                dialog.cancel();
                // The dialog is closed before the image work starts; onOk runs on the UI thread.
                onOk.run();
            }
        });
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setView(dialogLayout);
        builder.show();
        // Attached after show. When no location was known, each touch on the GPS switch is
        // consumed and a toast explains why, so the switch cannot be turned on.
        switchGps.setOnTouchListener((new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (!gpsEnable)
                {
                    Toast.makeText(CheckListActivity.this, R.string.gpsDisable, Toast.LENGTH_LONG).show();
                    return true;
                }
                return false;
            }
        }));
    }

    @Override protected void onDestroy()
    {

        super.onDestroy();
        // Set after the superclass has finished destroying the activity.
        _isDestroy = true;
    }

    /**
     * Cancels the tracked task, with interruption, only while it is running, then drops the
     * reference; when no task is tracked it does nothing. It is synchronized so that concurrent
     * callers see one consistent reference.
     */
    public synchronized void endCurrentRequest()
    {
        if (_currentTask != null)
        {
            if (_currentTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                _currentTask.cancel(true);

            }
            _currentTask = null;
        }
    }

    private void storeFile(String picturePath, String nameFile)
    {
        // Files are named "<id>_<field key>_<name>", with the server id once known, else the local
        // id, e.g. "12_field7_report.pdf". Copy errors are only logged.
        Integer id = _checkListEntity.getServerId() == null ? _checkListEntity.getLocalId() : _checkListEntity.getServerId();
        File file = new File(AppContext.getFileDir(getApplicationContext()), id + "_" + _currentImageFieldId + "_" + nameFile);

        File src = new File(picturePath);

        try
        {
            FileHelper.copyFile(src, file);
        }
        catch (FileNotFoundException e)
        {
            AppLog.e("error creating bitmap", "File not found: " + e.getMessage());
        }
        catch (IOException e)
        {
            AppLog.e("error creating bitmap", "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 under the same prefixed naming scheme. The File is
     * returned even if writing failed, because errors are only logged.
     */
    private File storeImage(Bitmap bitmap, String nameFile)
    {
        Integer id = _checkListEntity.getServerId() == null ? _checkListEntity.getLocalId() : _checkListEntity.getServerId();
        File file = new File(AppContext.getFileDir(getApplicationContext()), id + "_" + _currentImageFieldId + "_" + nameFile);
        try
        {
            FileOutputStream output = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.close();
        }
        catch (FileNotFoundException e)
        {
            AppLog.e("error creating bitmap", "File not found: " + e.getMessage());
        }
        catch (IOException e)
        {
            AppLog.e("error creating bitmap", "Error accessing file: " + e.getMessage());
        }

        return file;
    }

    /**
     * Catches Throwable, including out-of-memory errors on large images, and returns null so the
     * caller can report a memory error.
     */
    private Bitmap rotateBitmap(Matrix matrix, Bitmap bitmap)
    {
        Bitmap rotatedBitmap = null;
        try
        {
            rotatedBitmap = (Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
        catch (Throwable t)
        {
            AppLog.e("DrawingBitmap", "error while rotating picture", t);
        }

        return rotatedBitmap;
    }

    /**
     * With delete true the checklist is removed through the server call; otherwise it is only
     * stored locally.
     */
    public void setCheckListEntity(CheckListEntity checkListEntity, boolean delete)
    {
        if (delete)
        {
            deleteCheckList(checkListEntity);
        }
        else
        {
            CheckListDLO.get().store(checkListEntity);
        }
    }

    /**
     * Returns the ticket so the caller sees its updated list of checklist ids.
     */
    private void updateBack()
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(ticket_argument, _ticket);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * validate fills the entity on success and isDirty fills it again. Valid and changed: a
     * downloaded ticket is saved locally and the activity closes at once, while other tickets go
     * to the server and close in the callback. Valid and unchanged: the activity just closes.
     * Invalid: it stays open and false is returned. Any exception shows a save error and returns
     * false.
     */
    private boolean onSaveCheckList(Boolean withCommentValidation)
    {
        try
        {
            boolean valid = validate(_checkListEntity, withCommentValidation);
            boolean dirty = isDirty(_checkListEntity);
            if (valid && dirty)
            {

                // The date and user are stamped only when something is actually saved.
                _checkListEntity.setDate(new Date());
                _checkListEntity.setUser(AppController.get().getAppContext().getSessionInfo().getLoggedUser());

                if (_ticket.isDownloaded())
                {
                    refreshTicketAndStore();
                    Toast toast = Toast.makeText(getApplicationContext(), "check list saved", Toast.LENGTH_SHORT);
                    toast.show();
                    durationToast(toast);
                    updateBack();
                }
                else
                {
                    saveCheckList(_checkListEntity);
                }
            }
            else if (!dirty && valid)
            {
                updateBack();
            }

            return valid;
        }
        catch (Exception e)
        {
            AppLog.e("onSaveCheckList", "exception", e);
            e.printStackTrace();
            Alerts.error(this, getString(R.string.save_check_list_error));
            return false;
        }
    }

    /**
     * Calls fillEntity first so the comparison uses the on-screen values. Keys are taken from the
     * current values, so keys found only in _initialValues are ignored.
     */
    private boolean isDirty(CheckListEntity checkList)
    {
        fillEntity();
        boolean dirty = false;
        if (_initialValues != null && checkList != null && checkList.getFieldValue() != null)
        {
            for (String fieldKeyCurrent : checkList.getFieldValue().keySet())
            {
                Integer type = _listFieldsTypes.get(fieldKeyCurrent);

                // Document, photo, placeholder and label fields are left out of the value
                // comparison; document changes are covered by _dirtyDocs.
                if (DaoConstant.CHECK_LIST_FIELD_TYPE_DOCUMENT_PHOTO.equals(type) || DaoConstant.CHECK_LIST_FIELD_TYPE_DOCUMENT.equals(type)
                        || DaoConstant.CHECK_LIST_FIELD_TYPE_PLACE_HOLDER.equals(type)||DaoConstant.CHECK_LIST_FIELD_TYPE_LABEL.equals(type))
                {
                    continue;
                }

                Object oValue = _initialValues.get(fieldKeyCurrent);
                Object cValue = checkList.getFieldValue().get(fieldKeyCurrent);
                if (isDirty(oValue, cValue))
                {
                    dirty = true;
                }
                else
                {
                    // When both are non-null, testValue compares across types, e.g. initial "5"
                    // and current Integer 5 parse to equal integers, and the same-class check is
                    // skipped because the classes differ. Values of the same class must also pass
                    // NumberTools.safeEquals.
                    if (oValue != null && cValue != null)
                    {
                        if (!testValue(oValue, cValue))
                        {
                            dirty = true;
                        }
                        if (oValue.getClass().equals(cValue.getClass()) && !NumberTools.safeEquals(oValue, cValue))
                        {
                            dirty = true;
                        }
                    }
                }
            }
        }

        // Document dirtiness only counts when no field value changed and the entity has a document
        // map.
        if (!dirty && checkList != null && checkList.getDocuments() != null)
        {
            dirty = _dirtyDocs;
        }

        return dirty;
    }

    /**
     * Reports a change only when exactly one side is null, treating an empty string like null.
     * Example: initial "" and current null are equal, while initial null and current "x" differ. A
     * null paired with a non-string value always counts as changed.
     */
    private boolean isDirty(Object oValue, Object cValue)
    {
        boolean dirty = false;
        if (oValue == null && cValue != null || oValue != null && cValue == null)
        {
            if (oValue instanceof String)
            {
                oValue = "".equals(oValue) ? null : oValue;
                if (oValue != cValue)
                {
                    dirty = true;
                }
            }
            else if (cValue instanceof String)
            {
                cValue = "".equals(cValue) ? null : cValue;
                if (oValue != cValue)
                {
                    dirty = true;
                }
            }
            else
            {
                dirty = true;
            }
        }

        return dirty;
    }

    /**
     * The first type found on either side, checked in the order Boolean, Integer, Double, Long,
     * String, List, decides the comparison, and the other side is converted to it. Example:
     * Integer 3 against a three-element List compares 3 with 3 and matches. Any other pair of
     * types returns false, which isDirty counts as a change.
     */
    private boolean testValue(Object oValue, Object cValue)
    {
        if (oValue instanceof Boolean || cValue instanceof Boolean)
        {
            // A side that is neither Boolean nor String becomes FALSE, so Boolean false matches a
            // non-boolean, non-string value.
            Boolean v1 = oValue instanceof Boolean ? (Boolean) oValue : oValue instanceof String ? NumberTools.parseBoolean((String) oValue) : Boolean.FALSE;
            Boolean v2 = cValue instanceof Boolean ? (Boolean) cValue : cValue instanceof String ? NumberTools.parseBoolean((String) cValue) : Boolean.FALSE;
            return NumberTools.safeEquals(v1, v2);
        }
        else if (oValue instanceof Integer || cValue instanceof Integer)
        {
            // A List counts as its size, and any other non-matching, non-string value counts as 0.
            Integer v1 = oValue instanceof Integer ? (Integer) oValue : oValue instanceof String ? NumberTools.parseInteger((String) oValue) : oValue instanceof List ? Integer.valueOf(((List) oValue).size()) : Integer.valueOf(0);
            Integer v2 = cValue instanceof Integer ? (Integer) cValue : cValue instanceof String ? NumberTools.parseInteger((String) cValue) : cValue instanceof List ? Integer.valueOf(((List) cValue).size()) : Integer.valueOf(0);
            return NumberTools.safeEquals(v1, v2);
        }
        else if (oValue instanceof Double || cValue instanceof Double)
        {
            Double v1 = oValue instanceof Double ? (Double) oValue : oValue instanceof String ? NumberTools.parseDouble((String) oValue) : Double.valueOf(0.0);
            Double v2 = cValue instanceof Double ? (Double) cValue : cValue instanceof String ? NumberTools.parseDouble((String) cValue) : Double.valueOf(0.0);
            return NumberTools.safeEquals(v1, v2);
        }
        else if (oValue instanceof Long || cValue instanceof Long)
        {
            Long v1 = oValue instanceof Long ? (Long) oValue : oValue instanceof String ? NumberTools.parseLong((String) oValue) : Long.valueOf(0L);
            Long v2 = cValue instanceof Long ? (Long) cValue : cValue instanceof String ? NumberTools.parseLong((String) cValue) : Long.valueOf(0L);
            return NumberTools.safeEquals(v1, v2);
        }
        else if (oValue instanceof String || cValue instanceof String)
        {
            String v1 = oValue instanceof String ? (String) oValue : "";
            String v2 = cValue instanceof String ? (String) cValue : "";
            return NumberTools.safeEquals(v1, v2);
        }
        else if (oValue instanceof List || cValue instanceof List)
        {
            List lv1 = oValue instanceof List ? (List) oValue : new ArrayList();
            List lv2 = cValue instanceof List ? (List) cValue : new ArrayList();
            return NumberTools.safeEquals(lv1, lv2);
        }
        return false;
    }

    private void fillEntity()
    {
        // A new map is built on each call, so fields the builder no longer lists disappear from
        // the entity's values.
        HashMap<String, Object> fieldValue = new HashMap<String, Object>();

        if(_checkListEntity.getDocuments()==null)
        {
            _checkListEntity.setDocuments(new HashMap<>());
        }

        for (CheckListField checkListField : _checkListBuilder.getData())
        {
            ScreenFieldDesc screenFieldDesc = checkListField.getScreenFieldDesc();
            // Only item fields with a description contribute values; block titles and other rows
            // are skipped.
            if (screenFieldDesc != null && checkListField.isItem())
            {
                String fieldKey = screenFieldDesc.getFieldKey();
                Object value = checkListField.getValue();
                fieldValue.put(fieldKey, value);

                // A field with a null file list keeps whatever documents the entity already has
                // under its key; a non-null list replaces them.
                if(checkListField.getFiles()!=null)
                {

                    ArrayList<DocumentEntity> docEntityList = new ArrayList<DocumentEntity>();

                    for (FileDocumentEntity fileDocumentEntity : checkListField.getFiles())
                    {
                        docEntityList.add(fileDocumentEntity.getDocument());
                    }

                    _checkListEntity.getDocuments().put(fieldKey, docEntityList);
                }
            }
        }

        _checkListEntity.setFieldValue(fieldValue);
    }

    /**
     * For a downloaded ticket the checklist is deleted locally, the ticket is stored, and the
     * activity closes at once. Otherwise the server delete runs, and the activity closes only in
     * its success callback; on a server error it stays open.
     */
    private boolean onDeleteCheckList()
    {
        boolean result = false;

        if (_ticket.isDownloaded())
        {
            result = refreshTicketAndDelete();
            updateBack();
        }
        else
        {
            deleteCheckList(_checkListEntity);
            result = true;
        }

        return result;
    }

    /**
     * Sends the delete to the server. On success the checklist id is removed from the ticket, the
     * local copy is deleted, and the activity finishes with RESULT_OK; on an error the failure is
     * only logged.
     */
    private void deleteCheckList(final CheckListEntity checkListEntity)
    {
        TicketingService service = new TicketingService(this);

        CheckListDTO dto = CheckListHelper.toChecklistDTO(checkListEntity);
        service.deleteCheckList(dto, new GsonRequestListener<CheckListDTO>()
        {
            @Override public void onServerError(AppServiceException exception)
            {
                AppLog.e("saveCheckList", "Save checklist error " + exception.getMessage());
            }

            @Override public void onServerResponse(CheckListDTO response)
            {
                refreshTicket();
                delete(checkListEntity);
                AppLog.d("saveCheckList", "Save checklist sucessful");
                updateBack();
            }
        });
    }

    private void saveCheckList(final CheckListEntity checkListEntity)
    {
        // The save items are disabled first so a second tap cannot send another request while this
        // one is pending; both callbacks enable them again.
        disableSaveMenuItems();
        TicketingService service = new TicketingService(this);

        CheckListDTO dto = CheckListHelper.toChecklistDTO(checkListEntity);
        service.saveCheckList(dto, new GsonRequestListener<CheckListDTO>()
        {
            @Override public void onServerError(AppServiceException exception)
            {

                enableSaveMenuItems();
                AppLog.e("saveCheckList", "Save checklist error " + exception.getMessage());
            }

            @Override public void onServerResponse(CheckListDTO response)
            {

                enableSaveMenuItems();
                // A first save takes the server id from the response, and stored files are renamed
                // from the local-id prefix to the server-id prefix so addUploadFile finds them.
                if (checkListEntity.getServerId() == null)
                {
                    checkListEntity.setServerId(response.getId());
                    refreshStoredImageNames(checkListEntity, checkListEntity.getLocalId(), checkListEntity.getServerId());
                }

                // Queues each document without a server id for upload, then asks UploadWorker to
                // process the queue.
                if (!_ticket.isDownloaded())
                {
                    addUploadFile(checkListEntity, _ticket);
                    UploadWorker.enqueueWork(AppController.get().getApplication());
                }

                setCheckListEntity(_checkListEntity, false);
                // The local id is removed from the ticket's list before being added back, so it is
                // listed once even if it was already present.
                refreshTicket();
                _ticket.getCheckList().add(_checkListEntity.getLocalId());
                CheckListDLO.get().store(_checkListEntity);

                Toast toast = Toast.makeText(getApplicationContext(), "check list saved", Toast.LENGTH_SHORT);
                toast.show();
                durationToast(toast);
                updateBack();
            }
        });
    }

    private void enableSaveMenuItems()
    {
        enableMenuItem(_menuItemSave, true);
        enableMenuItem(_menuItemSaveWithoutValidation, true);
    }

    /**
     * Null items are ignored. Enabled items are tinted white and disabled ones light gray; the
     * item must have an icon.
     */
    private void enableMenuItem(MenuItem menuItem, boolean enable)
    {
        if (menuItem != null)
        {
            menuItem.setEnabled(enable);
            if (enable)
            {
                menuItem.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
            else
            {
                menuItem.getIcon().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    private void disableSaveMenuItems()
    {
        enableMenuItem(_menuItemSave, false);
        enableMenuItem(_menuItemSaveWithoutValidation, false);
    }

    /**
     * Each document file is copied from the old prefix to the new one and the old file is deleted,
     * e.g. "12_field7_a.jpg" to "345_field7_a.jpg". Missing files raise exceptions that are
     * swallowed, so the loop goes on with the other documents. The entity's document map must be
     * non-null, which fillEntity ensures.
     */
    private void refreshStoredImageNames(CheckListEntity checkListEntity, Integer initialId, Integer serverId)
    {
        for (String fieldKey : checkListEntity.getDocuments().keySet())
        {
            for (DocumentEntity documentEntity : checkListEntity.getDocuments().get(fieldKey))
            {
                try
                {
                    File file = new File(AppContext.getFileDir(getApplicationContext()), initialId + "_" + fieldKey + "_" + documentEntity.getFileName());
                    File newfile = new File(AppContext.getFileDir(getApplicationContext()), serverId + "_" + fieldKey + "_" + documentEntity.getFileName());
                    FileHelper.copyFile(file, newfile);
                    file.delete();
                }
                catch (Exception e)
                {

                }
            }
        }
    }

    /**
     * Only documents without a server id whose prefixed file exists in the app directory are
     * queued. The last argument tells the queue whether the checklist still lacks a server id.
     */
    private void addUploadFile(CheckListEntity checkListEntity, TicketEntity ticketEntity)
    {
        if (checkListEntity.getDocuments() != null && checkListEntity.getDocuments().size() > 0)
        {
            for (String fieldKey : checkListEntity.getDocuments().keySet())
            {
                for (DocumentEntity documentEntity : checkListEntity.getDocuments().get(fieldKey))
                {
                    if (documentEntity.getServerId() == null)
                    {
                        Integer id = checkListEntity.getServerId() == null ? checkListEntity.getLocalId() : checkListEntity.getServerId();

                        String fileName = id + "_" + fieldKey + "_" + documentEntity.getFileName();

                        try
                        {
                            File file = new File(AppContext.getFileDir(getApplicationContext()), fileName);
                            String contentType = FileHelper.getMimeType(file);
                            if (file.exists())
                            {
                                UnUploadDocumentDLO.get().addDocument(documentEntity, ticketEntity, checkListEntity, null, fieldKey, checkListEntity.getServerId() == null);
                            }
                        }
                        catch (Exception e)
                        {
                            AppLog.e("uploadCheckListDocuments", "File update failed : " + fileName);

                        }
                    }
                }
            }
        }
    }

    /**
     * Makes sure the ticket has a list and removes entries equal to the checklist's local id;
     * callers add the id back when the checklist still exists.
     */
    private void refreshTicket()
    {
        if (_ticket.getCheckList() == null)
        {
            _ticket.setCheckList(new ArrayList<Integer>());
        }
        for (int i = 0; i < _ticket.getCheckList().size(); i++)
        {
            if (_ticket.getCheckList().get(i) != null && _ticket.getCheckList().get(i).equals(_checkListEntity.getLocalId()))
            {
                _ticket.getCheckList().remove(i);
            }
        }
    }

    private void refreshTicketAndStore()
    {
        // store may return another instance. The local ids read before and after storing are
        // passed on so stored file names follow any change of id; then the ticket and the
        // checklist are both persisted.
        Integer initialId = _checkListEntity.getLocalId();
        _checkListEntity = (CheckListEntity) store(_checkListEntity);
        Integer serverId = _checkListEntity.getLocalId();
        refreshStoredImageNames(_checkListEntity, initialId, serverId);
        refreshTicket();
        _ticket.getCheckList().add(_checkListEntity.getLocalId());
        TicketDLO.get().store(_ticket);
        CheckListDLO.get().store(_checkListEntity);
    }

    /**
     * Deletes locally, drops the id from the ticket and stores the ticket, then also sends the
     * delete to the server through setCheckListEntity. The result reflects only the local delete.
     */
    private boolean refreshTicketAndDelete()
    {
        boolean result = delete(_checkListEntity);
        refreshTicket();
        TicketDLO.get().store(_ticket);
        setCheckListEntity(_checkListEntity, true);

        return result;
    }

    /**
     * Scales so the longest side equals the given size while keeping the aspect ratio. Example:
     * 4000x3000 with 960 gives a ratio of about 4.17 and a 960x720 result; 3000x4000 gives
     * 720x960; a square gives 960x960.
     */
    private Bitmap createThumbnail(Bitmap bitmap, int width)
    {

        int height = 0;
        float widthimage = bitmap.getWidth();
        float heightimage = bitmap.getHeight();

        if (widthimage > heightimage)
        {
            float resizepourcent = widthimage / width;
            height = (int) (heightimage / resizepourcent);
        }
        else
        {
            if (heightimage > widthimage)
            {
                float resizepourcent = heightimage / width;
                height = width;
                width = (int) (widthimage / resizepourcent);
            }
            else
            {
                height = width;

            }
        }

        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return bitmap;
    }

    /**
     * Any exception from the local delete is logged and turned into false.
     */
    private boolean delete(CheckListEntity checkListEntity)
    {
        boolean result = true;

        try
        {
            CheckListDLO.get().deleteCheckList(checkListEntity);
        }
        catch (Exception e)
        {
            result = false;
            AppLog.e("delete checklist errors", e.getMessage());
        }

        return result;
    }

    /**
     * The entity is filled only when the builder accepts the fields; the flag decides whether
     * comments are validated too.
     */
    private boolean validate(CheckListEntity checkListEntity, Boolean withValidation)
    {
        if (_checkListBuilder.validate(withValidation))
        {
            fillEntity();
            return true;
        }
        else
        {
            return false;
        }
    }

    private CheckListEntity store(CheckListEntity checkListEntity)
    {
        return (CheckListEntity) CheckListDLO.get().store(checkListEntity);
    }

    /**
     * Saves each field's current value under its field key. A Date is saved as milliseconds, so it
     * comes back as a Long; values of other types, and nulls, are not saved. A List is saved as a
     * string array list.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putString(FROM_SAVE_INSTANCE, "true");

        for (CheckListField checkListField : _checkListBuilder.getData())
        {
            ScreenFieldDesc screenFieldDesc = checkListField.getScreenFieldDesc();
            if (screenFieldDesc != null)
            {
                String fieldKey = screenFieldDesc.getFieldKey();
                Object value = checkListField.getValue();

                // Document fields are saved as the list of their documents
                if (screenFieldDesc.getFieldType().intValue() == 8)
                {
                    if(checkListField.getFiles()!=null)
                    {
                        ArrayList<DocumentEntity> docEntityList = new ArrayList<DocumentEntity>();

                        for (FileDocumentEntity fileDocumentEntity : checkListField.getFiles())
                        {
                            docEntityList.add(fileDocumentEntity.getDocument());
                        }

                        savedInstanceState.putSerializable(screenFieldDesc.getFieldKey(), docEntityList);
                    }
                    continue;
                }

                if (value instanceof String)
                {
                    savedInstanceState.putString(fieldKey, (String) value);
                }
                if (value instanceof Integer)
                {
                    savedInstanceState.putInt(fieldKey, (Integer) value);
                }
                if (value instanceof Long)
                {
                    savedInstanceState.putLong(fieldKey, (Long) value);
                }
                if (value instanceof Date)
                {
                    savedInstanceState.putLong(fieldKey, ((Date) value).getTime());
                }
                if (value instanceof Double)
                {
                    savedInstanceState.putDouble(fieldKey, (Double) value);
                }
                if (value instanceof Boolean)
                {
                    savedInstanceState.putBoolean(fieldKey, (Boolean) value);
                }
                // The list is cast to a string list, so the saved form holds whatever elements the
                // field list contained.
                if (value instanceof List)
                {
                    savedInstanceState.putStringArrayList(fieldKey, (ArrayList<String>) value);
                }
            }
        }
    }

    /**
     * Refreshes the menu, the field icons and the summary icon each time the screen returns to the
     * foreground.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        invalidateOptionsMenu();
        updateFieldViewIcon();
        updateSummaryIcon();
    }

    private void updateSummaryIcon()
    {
        if (_summaryManager == null)
        {
            return;
        }
        _summaryManager.updateSummaryIcon();
    }

    /**
     * Only views the adapter has already created are updated; each null step just skips the
     * refresh.
     */
    private void updateFieldViewIcon()
    {
        CheckListFieldAdapter adatper = null;
        if (_checkListBuilder != null)
        {
            adatper = _checkListBuilder.getAdapter();
            if (adatper != null)
            {
                HashMap<String, FieldView> views = adatper.getViews();
                if (views != null)
                {
                    for (FieldView fieldView : views.values())
                    {
                        fieldView.updateIcons();
                    }
                }

            }
        }
    }

    /**
     * Runs after onCreate, so the builder already shows the stored checklist, and the saved values
     * are laid over it. Type 8 matches the document type that onSaveInstanceState saves as a
     * document list, and each document is rebuilt with a file in the app directory under its plain
     * file name. A missing or empty saved list gives the field an empty list, while null plain
     * values are left out so the builder keeps its own value.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        HashMap<String, Object> values = new HashMap<String, Object>();
        HashMap<String, List<FileDocumentEntity>> documentsEntity = new HashMap<String, List<FileDocumentEntity>>();
        List<ScreenFieldDesc> listFields = _checkListBuilder.getAllFields();
        for (ScreenFieldDesc fieldDesc : listFields)
        {
            Object value = null;
            value = savedInstanceState.get(fieldDesc.getFieldKey());
            String key = fieldDesc.getFieldKey();

            if(8 == fieldDesc.getFieldType().intValue())
            {
                try
                {
                    ArrayList<DocumentEntity> savedDocumentEntity = (ArrayList<DocumentEntity>) savedInstanceState.getSerializable(key);
                    ArrayList<FileDocumentEntity> list = new ArrayList<FileDocumentEntity>();
                    if (savedDocumentEntity != null && savedDocumentEntity.size() > 0)
                    {
                        for (DocumentEntity doc : savedDocumentEntity)
                        {
                            FileDocumentEntity fileDocumentEntity = new FileDocumentEntity();
                            fileDocumentEntity.setDocument(doc);
                            fileDocumentEntity.setFile(new File(AppContext.getFileDir(getApplicationContext()), doc.getFileName()));
                            list.add(fileDocumentEntity);
                        }
                    }
                    documentsEntity.put(key, list);
                }
                catch (Exception e)
                {
                    AppLog.e("ChecklistActivity", e.getMessage());
                    e.printStackTrace();
                }
            }
            else
            {
                if (null != value)
                {
                    values.put(key, value);
                }
            }
        }
        _checkListBuilder.restoreViewWithCurrentValues(values, documentsEntity);
    }

    /**
     * Removes every document with this server id from all fields' initial lists; an Iterator is
     * used so removal is possible while walking the list. A null id or missing map does nothing.
     */
    public void removeInitialDocs(Integer serverId)
    {
        if (_initialDocs != null && serverId != null)
        {
            for (List<DocumentEntity> documentEntities : _initialDocs.values())
            {
                Iterator<DocumentEntity> it = documentEntities.iterator();

                while (it.hasNext())
                {
                    DocumentEntity entity = (DocumentEntity) it.next();

                    if (serverId.equals(entity.getServerId()))
                    {
                        it.remove();
                    }
                }
            }
        }
    }
    public CheckListEntity getCheckListEntity()
    {
        return _checkListEntity;
    }

    public TicketEntity getTicket()
    {
        return _ticket;
    }

    /**
     * Must be called before picking an image or file so that onActivityResult names the file after
     * this field and refreshImage updates the right row.
     */
    public void setCurrentImageFieldId(String key, Integer position)
    {
        _currentImageFieldId = key;
        _currentImagePosition=position;
    }

    /**
     * Called when a pick result arrives, and also available to other callers that change
     * documents.
     */
    public void setDocsDirty()
    {
        _dirtyDocs=true;
    }
}
