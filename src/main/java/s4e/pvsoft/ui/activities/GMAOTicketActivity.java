/*
 * Shows one maintenance ticket across three tabbed fragments and moves it through its workflow
 * statuses through server calls, or saves it locally and queues it for upload once it has been
 * downloaded. The ticket is loaded lazily by the local id passed in the intent and cached in
 * _ticketEntity, which the fragments, the dialogs and the server callbacks all read and replace.
 * Edits live in the fragments until fillTicket copies the selected tab into the entity, so every
 * send, save or validation first calls fillTicket. Category properties of the ticket's site set
 * the feature flags that decide which fields are checked and which buttons, menu items and popup
 * options updateButtons and onCreateOptionsMenu offer. Local broadcasts from DownloadTicketService
 * and from signature uploads finish a download or attach an uploaded signature.
 */
package s4e.pvsoft.ui.activities;

import android.app.Activity;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import s4e.pvsoft.CustomViewPager;
import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.DocumentDTO;
import s4e.pvsoft.client.dto.LastSharedOrganizationRefUpdateDTO;
import s4e.pvsoft.client.dto.OrganizationSharedInformationsDTO;
import s4e.pvsoft.client.dto.PowerStationSharedInformationsDTO;
import s4e.pvsoft.client.dto.SaveTicketResponse;
import s4e.pvsoft.client.dto.ServiceRequestDTO;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.TagDTO;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.dto.UserLightDTO;
import s4e.pvsoft.client.dto.UserOrTagLightDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.FileService;
import s4e.pvsoft.client.service.SiteService;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.client.service.result.BooleanResult;
import s4e.pvsoft.model.AccountDLO;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.ReferenceDLO;
import s4e.pvsoft.model.SharedOrganizationDLO;
import s4e.pvsoft.model.SiteDLO;
import s4e.pvsoft.model.TagDLO;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.UnUploadDocumentDLO;
import s4e.pvsoft.model.UnUploadTicketDLO;
import s4e.pvsoft.model.UserDLO;
import s4e.pvsoft.model.converter.TagConverter;
import s4e.pvsoft.model.converter.TicketConverter;
import s4e.pvsoft.model.converter.UserConverter;
import s4e.pvsoft.model.entity.AccountEntity;
import s4e.pvsoft.model.entity.DocumentEntity;
import s4e.pvsoft.model.entity.ReferenceEntity;
import s4e.pvsoft.model.entity.ReferencePropertyEntity;
import s4e.pvsoft.model.entity.SignatureEntity;
import s4e.pvsoft.model.entity.SiteEntity;
import s4e.pvsoft.model.entity.SiteGroupEntity;
import s4e.pvsoft.model.entity.TagEntity;
import s4e.pvsoft.model.entity.TicketCommentEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.model.entity.UserEntity;
import s4e.pvsoft.service.DownloadTicketService;
import s4e.pvsoft.service.UploadWorker;
import s4e.pvsoft.tools.AsyncGetter;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.tools.HistoryHelper;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.ListHelper;
import s4e.pvsoft.tools.NextPreviousHelper;
import s4e.pvsoft.tools.NumberTools;
import s4e.pvsoft.tools.SharedTicketHelper;
import s4e.pvsoft.tools.SwipyRefreshLayout.SwipyRefreshLayout;
import s4e.pvsoft.tools.SwipyRefreshLayout.SwipyRefreshLayoutDirection;
import s4e.pvsoft.tools.TextDrawable;
import s4e.pvsoft.tools.TicketHelper;
import s4e.pvsoft.tools.UserRightsHelper;
import s4e.pvsoft.ui.activities.gmaoEvent.GMAOEventActivity;
import s4e.pvsoft.ui.fragments.GMAODescriptionFragment;
import s4e.pvsoft.ui.fragments.GMAOFilesFragment;
import s4e.pvsoft.ui.fragments.GMAOFragmentUpdate;
import s4e.pvsoft.ui.fragments.GMAOInterventionFragment;

public class GMAOTicketActivity extends FragmentActivity {
    /**
     * Sets the fragment array size, the adapter's page count and the number of tabs at once, so
     * all three must stay in step with the fragments created in onCreate.
     */
    private static final int NUM_PAGES = 3;

    /**
     * Cached ticket, filled on first call to getTicket and replaced by setTicket after each server
     * answer; every other method reaches the ticket through those two.
     */
    private TicketEntity _ticketEntity;
    /**
     * Despite its name this holds the maintainerOnSite menu item, set in onCreateOptionsMenu and
     * given a new icon when the on-site toggle succeeds.
     */
    private MenuItem _menuItemDownload;
    /**
     * Set only when the subscribe item is shown, so the subscribe callback can swap its icon after
     * the server confirms.
     */
    private MenuItem _menuItemSubscribe;
    /**
     * Intent extra key; when the extra is true, a successful sendTicket opens AlertsActivity
     * instead of refreshing or finishing.
     */
    public static final String REFRESH_LIST = "refreshList";
    /**
     * onUploadRequestEnd removes finished tasks from this list by identity.
     */
    private ArrayList<AsyncTask<?, ?, ?>> arrayTasks = new ArrayList<AsyncTask<?, ?, ?>>();
    /**
     * One field shared by the download, send, assign, workflow and history-reload paths; each
     * starts a new dialog here and its callback dismisses whichever is current, and the broadcast
     * receiver only acts on download progress while it is showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Ticket ids and the index of this one, read from the intent and handed to NextPreviousHelper
     * on a horizontal swipe.
     */
    private ArrayList<Integer> ticketsId=new ArrayList<>();
    private int position;
    private SiteEntity siteEntity;
    /**
     * Read from the REFRESH_LIST extra; sendTicket checks it first, ahead of finishAfter.
     */
    private boolean refreshList;
    private SwipyRefreshLayout swipyRefreshLayout;
    private RelativeLayout _optionButtonLayout;
    private Button _save;
    private Button _terminateOffline;
    private Button _next;
    /**
     * Category applied last; applyCategoryProperties compares codes against it so the fragments
     * redraw only when the category really changes.
     */
    private ReferenceEntity _lastCategory;

    InfoPagerAdapter mAdapter;
    CustomViewPager mPager;

    /**
     * Set by a fragment through setCurrentFragment, which also pushes the ticket into it.
     */
    private GMAOFragmentUpdate _currentFragment;

    public static final Integer SAVE_TICKET_RESPONSE_OK = 1;
    public static final Integer SAVE_TICKET_RESPONSE_FAILED = 0;

    /**
     * Raised when a download or upload starts and lowered after the first error alert, so one
     * failed download shows at most one error.
     */
    private boolean showError;

    /**
     * Built once by getUserOrTags and reused by every later assign dialog.
     */
    private ArrayList<UserOrTagLightDTO> _userOrTags;
    /**
     * Computed once in onCreate for the ticket's site; updateButtons reads it through
     * isAdminOrMaintainerManager.
     */
    private boolean _isAdminOrMaintainerManager = false;
    private boolean _isAccountant=false;
    /**
     * Feature flags driven by the category; both setNewCategory overloads reset them to these same
     * starting values before applying the category's properties.
     */
    private boolean _withDownTime=true;
    private boolean _withResolution=true;
    private boolean _withStock=true;
    private boolean _withTask=true;
    private boolean _withWorkFlow=true;
    private boolean _withCheckList=true;
    private boolean _withMeterReading=true;
    private boolean _withSolved=true;
    private boolean _withAssociatedTicket=true;
    private boolean _withWorkUser=true;
    private boolean _withResolutionMandatory=true;
    private boolean _withDescMandatory=false;
    private boolean _withAccounting = false;
    private boolean _subscribe = false;
    private boolean _withMaintainerSignature = false;
    private boolean _withOwnerSignature = false;
    private boolean _withMaintainerOnSite = false;
    private SiteLightDTO site;
    private boolean isDownloaded;
    /**
     * Boxed so onBackPressed null-checks it before unboxing.
     */
    private Boolean _fromMainActivity;
    /**
     * Null means the category gave no duration, and getDefaultScheduledDuration then answers 1.
     */
    private Double _defaultScheduledDuration;
    private boolean _fieldsAlwaysEditable = false;

    private static String ORANGE_COLOR = "#f6a800";
    private static String GREY_COLOR = "#bebebe";

    /**
     * Category lists cached per SiteEntity object by getCategories, so the reference store is
     * asked once per site.
     */
    private Map<SiteEntity, List<ReferenceEntity>> _categories = new HashMap<>();
    /**
     * Registered in onCreate and launched by the signature popup options; its callback hands the
     * returned intent to saveSignature.
     */
    private ActivityResultLauncher<Intent> _launcher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launcher must be registered during onCreate, before the activity starts; a result
        // other than RESULT_OK, such as a cancelled signature, is ignored.
        _launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent signature = result.getData();
                            saveSignature(signature);
                        }
                    }
                });

        setContentView(R.layout.activity_gmao);

        // Intent extras drive the whole screen: navigation list and position, list refresh,
        // originating site, downloaded state and where back navigation leads.
        _fromMainActivity = getIntent().getBooleanExtra("fromMainActivity",false);
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.HORIZONTAL);
        // A missing list becomes empty so swipe navigation always receives a non-null list.
        ticketsId= (ArrayList<Integer>) getIntent().getIntegerArrayListExtra("ticketsId");
        if(ticketsId== null){ticketsId=new ArrayList<>();}
        position=getIntent().getIntExtra("position",0);
        refreshList=getIntent().getBooleanExtra(REFRESH_LIST, false);
        site = (SiteLightDTO)getIntent().getSerializableExtra(getString(R.string.serializable_site));
        isDownloaded = getIntent().getBooleanExtra("isDownloaded",false);
        // This first getTicket call loads and caches the ticket; the admin-or-manager check is
        // made for its site.
        _isAdminOrMaintainerManager = AppController.get().isAdminOrMaintainerManager(getTicket().getSiteId());
        _isAccountant = AppController.isAccountant();
        // A swipe from the right asks NextPreviousHelper for the next ticket in ticketsId, one
        // from the left for the previous, both relative to position.
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // Personal listener : next-previous
                switch (direction) {
                    case FROM_RIGHT: {
                        NextPreviousHelper.showNewTicket(GMAOTicketActivity.this, ticketsId, NextPreviousHelper.NEXT,position);
                        }
                        break;
                    case FROM_LEFT: {
                        NextPreviousHelper.showNewTicket(GMAOTicketActivity.this, ticketsId, NextPreviousHelper.PREVIOUS,position);
                        }
                        break;
                }

                // After 500 ms the refresh spinner is stopped whichever way the swipe went, so the
                // layout never stays in its refreshing state.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                swipyRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }, 500);
            }
        });
        _save = (Button) findViewById(R.id.button0);
        _terminateOffline = (Button) findViewById(R.id.terminateOffline);
        _next = (Button) findViewById(R.id.button3);
        _optionButtonLayout = (RelativeLayout) findViewById(R.id.buttonSpinnerLayout);
        _option = (TextView) findViewById(R.id.options);

        _expand = (TextView)findViewById(R.id.expandButton);
        _expand.setTypeface(FontAwesomeManager.getTypeface(getApplicationContext(), "fontawesome-webfont.ttf"));

        // Fragments are created once and kept; the adapter, the tab listener and the three typed
        // getters all index this array, so index 0 must stay description, 1 intervention and 2
        // files.
        fragmentList = new Fragment[NUM_PAGES];
        fragmentList[0] = GMAODescriptionFragment.init(0);
        fragmentList[1] = GMAOInterventionFragment.init(1);
        fragmentList[2] = GMAOFilesFragment.init(2);

        mAdapter = new InfoPagerAdapter(getSupportFragmentManager(), fragmentList);
        mPager = (CustomViewPager) findViewById(R.id.pager);
        // Swiping between pages is off, which leaves the tabs as the only way to change page and
        // keeps tab and page selection matched.
        mPager.setPagingEnabled(false);
        // Keeps the action bar tab in step when the pager changes page by code.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getActionBar().setSelectedNavigationItem(position);
            }
        });
        mPager.setAdapter(mAdapter);

        // Selecting a tab moves the pager; leaving a tab makes that fragment write its fields into
        // the ticket, which is how edits on non-selected tabs survive, since fillTicket only reads
        // the selected tab.
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                mPager.setCurrentItem(tab.getPosition());
            }

            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
                int position = tab.getPosition();
                if (fragmentList[position] != null) {
                    ((GMAOFragmentUpdate)fragmentList[position]).fillTicket(getTicket());
                }
            }

            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

            }
        };

        // The title is the ticket number, and tab navigation mode is what makes getSelectedTab
        // usable in fillTicket and refreshTicket.
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(getTicket().getTicketNumber());
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.stackedBackgroungColor)));
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Adds the tabs in index order so tab position equals fragment index.
        for (int i = 0; i < NUM_PAGES; i++) {
            switch (i) {
                case 0:
                    actionBar.addTab(actionBar.newTab().setText(getString(R.string.description)).setTabListener(tabListener));
                    break;
                case 1:
                    actionBar.addTab(actionBar.newTab().setText(getString(R.string.intervention)).setTabListener(tabListener));
                    break;
                case 2:
                    actionBar.addTab(actionBar.newTab().setText(getString(R.string.files)).setTabListener(tabListener));
                    break;

            }

        }

        // Save sends the ticket online through save, which validates first.
        _save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                save();
            }
        });

        // A ticket still waiting in the upload queue gets a warning at once; updateButtons and the
        // menu also lock it down.
        if(TicketDLO.get().isPending(getTicket())){
            Toast.makeText(getApplicationContext(),R.string.ongoing_uploading,Toast.LENGTH_LONG).show();
        }

        // The site id comes from the site extra when present, otherwise from the ticket.
        final SiteLightDTO siteDTO = new SiteLightDTO();
        if (site != null) {
            siteDTO.setId(site.getId());
        } else if (getTicket() != null && getTicket().getSiteId() != null) {
            siteDTO.setId(getTicket().getSiteId());
        }

        // Refreshes the shared organization references before choosing the category: the server
        // reports the last reference update per organization, only organizations whose time
        // differs from the stored one are fetched, and either server error falls back to the
        // locally stored site. Every path ends in setSiteEntity.
        if (siteDTO.getId() != null) {
            new SiteService(AppController.get().getApplication().getCurrentActivity()).getLastSharedOrganizationRefUpdate(siteDTO.getId(), new GsonRequestListener<LastSharedOrganizationRefUpdateDTO>() {
                @Override
                public void onServerError(AppServiceException e) {
                    setSiteEntity(SiteDLO.get().getSite(siteDTO.getId()));
                }

                @Override
                public void onServerResponse(LastSharedOrganizationRefUpdateDTO lastResult) {
                    final SharedOrganizationDLO dlo = SharedOrganizationDLO.get();
                    Map<Integer,Long> lastUpdates = dlo.getLastUpdates();
                    final List<Integer> orgToUpdate = new ArrayList<Integer>();

                    if (lastResult.getLastRefUpdateByOrganization() != null) {
                        // For example with server times {5: 1000, 7: 2000} and stored times {5:
                        // 1000}, only organization 7 is queued; a stored null counts as 0, and an
                        // organization never stored is always queued.
                        for (Integer organizationId : lastResult.getLastRefUpdateByOrganization().keySet()) {
                            Long lastUpdate = null;
                            if (lastUpdates.containsKey(organizationId)) {
                                lastUpdate = lastUpdates.get(organizationId);
                                if (lastUpdate == null) {
                                    lastUpdate = 0L;
                                }
                                if (!lastUpdate.equals(lastResult.getLastRefUpdateByOrganization().get(organizationId))) {
                                    orgToUpdate.add(organizationId);
                                }
                            } else {
                                orgToUpdate.add(organizationId);
                            }
                        }
                    }

                    // An empty list is replaced by the single value -1 so the request always
                    // carries at least one entry.
                    if (orgToUpdate.isEmpty()) {
                        orgToUpdate.add(-1);
                    }
                    new SiteService(AppController.get().getApplication().getCurrentActivity()).getLazySharedInformations(siteDTO.getId(), orgToUpdate, new GsonRequestListener<PowerStationSharedInformationsDTO>() {
                        @Override
                        public void onServerError(AppServiceException e) {
                            setSiteEntity(SiteDLO.get().getSite(siteDTO.getId()));
                        }

                        @Override
                        public void onServerResponse(PowerStationSharedInformationsDTO dto) {
                            // Stored update times move forward only after the shared information
                            // has arrived, so a failed fetch is retried on the next opening.
                            dlo.updateLastUpdates(orgToUpdate, lastResult.getLastRefUpdateByOrganization());
                            // Update site references
                            setSiteEntity(SiteDLO.get().storeSharedInformations(dto, orgToUpdate));
                        }
                    });
                }
            });
        }
        // One receiver handles both download progress and uploaded signatures; it stays registered
        // until onDestroy.
        IntentFilter intentFilter = new IntentFilter("downloadTicketService");
        // Also listen for uploaded signatures
        intentFilter.addAction("SignatureUploaded");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverDownload, intentFilter);
        AppContext.verifyPermissions(this);
    }

    /**
     * Builds a signature from the signature screen's extras, where "file" is the image path, and
     * puts it in the maintainer slot when the type matches MAINTAINER_SIGNATURE, otherwise in the
     * owner slot. A downloaded ticket keeps it marked pending and is saved locally with the
     * ticket; any other ticket queues the file as an unuploaded document and wakes the upload
     * worker. The files tab then redraws that signature's layout.
     */
    private void saveSignature(Intent data) {
        SignatureEntity signatureEntity = new SignatureEntity();
        signatureEntity.setFirstName(data.getStringExtra("firstName"));
        signatureEntity.setLastName(data.getStringExtra("lastName"));
        signatureEntity.setType(data.getStringExtra("type"));
        String btScore = data.getStringExtra("file");
        signatureEntity.setPath(btScore);
        if(DaoConstant.MAINTAINER_SIGNATURE.equals(signatureEntity.getType())){
            getTicket().setMaintainerSignatureEntity(signatureEntity);
        }else{
            getTicket().setOwnerSignatureEntity(signatureEntity);
        }
        // The pending flag is what pendingSignature reads for downloaded tickets, so the sign
        // option disappears from the rebuilt buttons.
        if(getTicket().isDownloaded()) {
            signatureEntity.setPending(true);
            updateButtons(this, getTicket().getStatus());
            saveTicket(getTicket());
        }else{
            DocumentEntity doc = UnUploadDocumentDLO.get().addUnUploadSignatureFile(getTicket(), signatureEntity, btScore);
            UploadWorker.enqueueWork(AppController.get().getApplication());
            signatureEntity.setSignatureDocument(doc);
        }
        getFilesFragment().initSignatureLayout(signatureEntity.getType());
    }

    /**
     * Builds a new generic-event ticket, status open, linked to this ticket by server id, number
     * and title, with empty lists in place of nulls. The site id is assigned twice, and the later
     * value from the ticket is the one kept.
     */
    private void createEvent() {
        TicketEntity eventEntity = new TicketEntity();
        eventEntity.setSiteId(getSiteEntity().getServerId());
        eventEntity.setSiteName(getSiteEntity().getName());
        eventEntity.setSiteReference(getSiteEntity().getReference());

        eventEntity.setStatus(DaoConstant.TICKET_STATUS_OPEN);
        eventEntity.setType(DaoConstant.TICKET_TYPE_GENERIC_EVENT);
        eventEntity.setComments(new ArrayList<>());
        eventEntity.setTasks(new ArrayList<>());
        eventEntity.setStock(new ArrayList<>());
        eventEntity.setMaintenanceTagIds(new ArrayList<>());
        eventEntity.setTagIds(new ArrayList<>());
        eventEntity.setDocuments(new ArrayList<>());
        eventEntity.setAssociatedTickets(new ArrayList<>());
        eventEntity.setAssociatedTicketId(getTicket().getServerId());
        eventEntity.setAssociatedTicketNumber(getTicket().getTicketNumber());
        eventEntity.setAssociatedTicketName(getTicket().getTitle());

        eventEntity.setDetails(getAssociatedDetails(getTicket()));

        eventEntity.setSiteId(getTicket().getSiteId());
        eventEntity.setSiteTypeId(getTicket().getSiteTypeId());
        eventEntity.setSiteCategory(getTicket().getSiteCategory());

        // The event is stored before launch because GMAOEventActivity receives only its local id.
        TicketDLO.get().store(eventEntity);

        Intent i = new Intent(GMAOTicketActivity.this, GMAOEventActivity.class);
        i.putExtra(TicketHelper.TICKET_OBJECT, eventEntity.getLocalId());
        i.putExtra("fromMainActivity", false);
        i.putExtra("site", site);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * For ticket number 42 titled Pump, this returns the event_maintain text followed by " 42 :
     * Pump".
     */
    private String getAssociatedDetails(TicketEntity ticket) {
        return getString(R.string.event_maintain) + " " + ticket.getTicketNumber() + " : " + ticket.getTitle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Online save: edits of the selected tab are copied in, the required fields checked, and the
     * ticket sent with withInfos true and finishAfter false, so on success the current tab
     * refreshes unless refreshList is set.
     */
    private void save() {
        fillTicket(getTicket());

        if (!checkFieldsNew(getTicket())) {
            return;
        } else {
            sendTicket(TicketConverter.toNewTicketDTO(getTicket()), true, false);
        }

    }

    /**
     * A fragment registers itself here and is immediately filled from the cached ticket.
     */
    public void setCurrentFragment(GMAOFragmentUpdate fragment) {
        _currentFragment = fragment;
        _currentFragment.updateWithTicket(getTicket());
    }

    /**
     * Applies the category picked at spinner position, where position n maps to categories[n - 1];
     * position 0, or one past the list, gives no category, so all flags keep their defaults. For
     * example position 2 applies categories[1].
     */
    public void setNewCategory(final long position){
        final List<ReferenceEntity> categories = getCategories();
        final ReferenceEntity category = categories != null && position - 1 >= 0 && categories.size() > position -1? categories.get((int)(position -1)): null;
        // Every flag is reset first so a property missing from the new category cannot keep the
        // previous category's value.
        setWithDownTime(true);
        setWithResolution(true);
        setWithStock(true);
        setWithTask(true);
        setWithWorkFlow(true);
        setWithCheckList(true);
        setWithMeterReading(true);
        setWithSolved(true);
        setWithAssociatedTicket(true);
        setWithWorkUser(true);
        setWithResolutionMandatory(true);
        setWithDescMandatory(false);
        setWithAccounting(false);
        setWithMaintainerSignature(false);
        setWithOwnerSignature(false);
        setWithMaintainerOnSite(false);
        setDefaultScheduledDuration(null);
        setFieldsAlwaysEditable(false);
        if(category != null && category.getProperties() != null){
            for(ReferencePropertyEntity prop : category.getProperties()){
                if(prop != null){
                    // Parsed for each property; Boolean.parseBoolean gives true only for "true" in
                    // any case, so any other value or null turns the flag off.
                    boolean bool = Boolean.parseBoolean(prop.getValue());
                    if("_1downtime".equals(prop.getCode())){
                        setWithDownTime(bool);
                    }else if("_1resolution".equals(prop.getCode())){
                        setWithResolution(bool);
                    }else if("_1stock".equals(prop.getCode())){
                        setWithStock(bool);
                    }else if("_1task".equals(prop.getCode())){
                        setWithTask(bool);
                    }else if("_1checklist".equals(prop.getCode())){
                        setWithCheckList(bool);
                    }else if("_1meterreading".equals(prop.getCode())){
                        setWithMeterReading(bool);
                    }else if("_1solved".equals(prop.getCode())){
                        setWithSolved(bool);
                    }else if("_1associatedTicket".equals(prop.getCode())){
                        setWithAssociatedTicket(bool);
                    }else if("_1workuser".equals(prop.getCode())){
                        setWithWorkUser(bool);
                    }else if("_1workflow".equals(prop.getCode())){
                        setWithWorkFlow(bool);
                    }else if("_1resolMandatory".equals(prop.getCode())){
                        setWithResolutionMandatory(bool);
                    }else if("_1descMandatory".equals(prop.getCode())){
                        setWithDescMandatory(bool);
                    }else if("_1accounting".equals(prop.getCode())){
                        setWithAccounting(bool);
                    }else if("_1maintainerSignature".equals(prop.getCode())){
                        setWithMaintainerSignature(bool);
                    }else if("_1ownerSignature".equals(prop.getCode())){
                        setWithOwnerSignature(bool);
                    }else if("_1maintainerOnSite".equals(prop.getCode())){
                        setWithMaintainerOnSite(bool);
                    }else if("_3scheduledDuration".equals(prop.getCode())){
                        // The scheduled duration is the one numeric property and is parsed with
                        // NumberTools rather than as a boolean.
                        setDefaultScheduledDuration(NumberTools.parseDouble(prop.getValue()));
                    }else if("_1fieldAlwaysEditable".equals(prop.getCode())){
                        setFieldsAlwaysEditable(bool);
                    }
                }
            }
        }
        // Redraws only when the category differs from the last one applied.
        applyCategoryProperties(category);
    }

    /**
     * Applies the category whose code equals the ticket's category, matched with Objects.equals so
     * a null category matches a null code. When no category matches it returns before the reset,
     * leaving the flags as they were.
     */
    public void setNewCategory(final TicketEntity ticket){
        final List<ReferenceEntity> categories = getCategories();
        final String cat = ticket.getCategory();
        ReferenceEntity category = null;
        for(ReferenceEntity cur : categories){
            if(Objects.equals(cur.getCode(), cat)){
                category = cur;
                break;
            }
        }
        if(category == null){return;}
        setWithDownTime(true);
        setWithResolution(true);
        setWithStock(true);
        setWithTask(true);
        setWithWorkFlow(true);
        setWithCheckList(true);
        setWithMeterReading(true);
        setWithSolved(true);
        setWithAssociatedTicket(true);
        setWithWorkUser(true);
        setWithResolutionMandatory(true);
        setWithDescMandatory(false);
        setWithAccounting(false);
        setWithMaintainerSignature(false);
        setWithOwnerSignature(false);
        setWithMaintainerOnSite(false);
        setDefaultScheduledDuration(null);
        setFieldsAlwaysEditable(false);
        if(category != null && category.getProperties() != null){
            for(ReferencePropertyEntity prop : category.getProperties()){
                if(prop != null){
                    boolean bool = Boolean.parseBoolean(prop.getValue());
                    if("_1downtime".equals(prop.getCode())){
                        setWithDownTime(bool);
                    }else if("_1resolution".equals(prop.getCode())){
                        setWithResolution(bool);
                    }else if("_1stock".equals(prop.getCode())){
                        setWithStock(bool);
                    }else if("_1task".equals(prop.getCode())){
                        setWithTask(bool);
                    }else if("_1checklist".equals(prop.getCode())){
                        setWithCheckList(bool);
                    }else if("_1meterreading".equals(prop.getCode())){
                        setWithMeterReading(bool);
                    }else if("_1solved".equals(prop.getCode())){
                        setWithSolved(bool);
                    }else if("_1associatedTicket".equals(prop.getCode())){
                        setWithAssociatedTicket(bool);
                    }else if("_1workuser".equals(prop.getCode())){
                        setWithWorkUser(bool);
                    }else if("_1workflow".equals(prop.getCode())){
                        setWithWorkFlow(bool);
                    }else if("_1resolMandatory".equals(prop.getCode())){
                        setWithResolutionMandatory(bool);
                    }else if("_1descMandatory".equals(prop.getCode())){
                        setWithDescMandatory(bool);
                    }else if("_1accounting".equals(prop.getCode())){
                        setWithAccounting(bool);
                    }else if("_1maintainerSignature".equals(prop.getCode())){
                        setWithMaintainerSignature(bool);
                    }else if("_1ownerSignature".equals(prop.getCode())){
                        setWithOwnerSignature(bool);
                    }else if("_1maintainerOnSite".equals(prop.getCode())){
                        setWithMaintainerOnSite(bool);
                    }else if("_3scheduledDuration".equals(prop.getCode())){
                        setDefaultScheduledDuration(NumberTools.parseDouble(prop.getValue()));
                    }else if("_1fieldAlwaysEditable".equals(prop.getCode())){
                        setFieldsAlwaysEditable(bool);
                    }
                }
            }
        }
        applyCategoryProperties(category);
    }

    /**
     * Falls back to 1 when the category set no scheduled duration.
     */
    public double getDefaultScheduledDuration(){
        return _defaultScheduledDuration == null ? 1 : _defaultScheduledDuration;
    }

    /**
     * Request code 3 is checked only on Android R and later; a toast asks for storage access when
     * the manage-external-storage permission is still missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!AppContext.hasManageExternalStoragePermission()) {
                Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Counts as a change when exactly one of the two categories is null, or both have codes and
     * the new code differs; two nulls, the same code or a new null code leave things alone. On
     * change the selected tab is saved into the ticket before all three fragments redraw, so its
     * edits are not overwritten, then the menu and buttons are rebuilt because the workflow and
     * signature flags shape them.
     */
    private void applyCategoryProperties(ReferenceEntity category) {
        if((category == null && _lastCategory != null) || (category != null && _lastCategory == null) || (category != null && _lastCategory != null && category.getCode() != null && !category.getCode().equals(_lastCategory.getCode()))){
            _lastCategory = category;
            fillTicket(getTicket());
            getDescriptionFragment().updateWithTicket(getTicket());
            getInterventionFragment().updateWithTicket(getTicket());
            getFilesFragment().updateWithTicket(getTicket());

            invalidateOptionsMenu();
            updateButtons(this, getTicket().getStatus());
        }
    }

    /**
     * Returns an empty, uncached list until the site is known. Otherwise categories come from the
     * shared organization when the ticket belongs to one for this site, else from the session
     * organization, and are cached for this site.
     */
    public List<ReferenceEntity> getCategories() {
        if(siteEntity == null){
            return new ArrayList<ReferenceEntity>();
        }
        List<ReferenceEntity> categories = _categories.get(siteEntity);
        if (categories == null) {
            ReferenceDLO dlo = ReferenceDLO.get();
            OrganizationSharedInformationsDTO sharedInfos = SharedTicketHelper.getOrganizationSharedInformations(getTicket(), siteEntity);
            categories = dlo.getCategories(sharedInfos == null ? AppController.get().getAppContext().getSessionInfo().getOrgId() : sharedInfos.getOrg().getId());
            _categories.put(siteEntity, categories);
        }
        return categories;
    }

    /**
     * The site is stored before setNewCategory because getCategories reads it; then all three
     * fragments redraw with the ticket.
     */
    public void setSiteEntity(SiteEntity siteEntity) {
        this.siteEntity = siteEntity;
        setNewCategory(getTicket());
        getDescriptionFragment().updateWithTicket(getTicket());
        getInterventionFragment().updateWithTicket(getTicket());
        getFilesFragment().updateWithTicket(getTicket());
    }

    public void addPendingFile() {
        final TicketEntity ticket = getTicket();
        TicketDLO.get().addPendingFile(ticket);
    }

    /**
     * The callback runs after both success and error, so callers continue whatever the server
     * answers.
     */
    public void addPendingFile(Integer docId, final Runnable run) {
        FileService service = new FileService(getApplicationContext());
        service.addPendingDoc(getTicket().getServerId(), docId, new GsonRequestArrayListener<BooleanResult>() {

            @Override
            public void onServerError(AppServiceException e) {
                run.run();
            }

            @Override
            public void onServerResponse(List<BooleanResult> responses) {
                run.run();
            }
        });
    }

    /**
     * Each block makes one item visible with a white-tinted icon. Subscribe shows for server
     * tickets not downloaded and not closed or canceled; on-site shows in accepted status when the
     * category allows it; the download item shows a download icon for a non-downloaded ticket when
     * there is no workflow or it is accepted, and an upload icon when downloaded and not pending.
     * The save item needs downloaded and not pending, the pending item only pending.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean pending = TicketDLO.get().isPending(getTicket());
        getMenuInflater().inflate(R.menu.menu_gmao, menu);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        if (getTicket().getServerId() != null && !getTicket().isDownloaded() && !DaoConstant.TICKET_STATUS_CLOSED.equals(getTicket().getStatus()) && !DaoConstant.TICKET_STATUS_CANCELED.equals(getTicket().getStatus())) {
            Integer userId = AppController.get().getAppContext().getSessionInfo().getLoggedUser().getServerId();
            // Subscriptions are a stored list of user ids; _subscribe is true when the logged user
            // is not in it, meaning the next tap subscribes.
            _subscribe = !ListHelper.stringToList(getTicket().getSubscriptions(), Integer.class).contains(userId);
            final TextDrawable icon = getSubscribeIcon();
            _menuItemSubscribe = menu.findItem(R.id.subscribe);
            _menuItemSubscribe.setIcon(icon);
            _menuItemSubscribe.setVisible(true);
        }

        if (DaoConstant.TICKET_STATUS_ACCEPTED.equals(getTicket().getStatus()) && _withMaintainerOnSite) {
            final Drawable icon = getMaintainerIcon();
            _menuItemDownload = menu.findItem(R.id.maintainerOnSite);
            _menuItemDownload.setIcon(icon);
            _menuItemDownload.setVisible(true);
        }

        if ((!isWithWorkFlow() || DaoConstant.TICKET_STATUS_ACCEPTED.equals(getTicket().getStatus())) && !getTicket().isDownloaded()) {
            TextDrawable textDrawable = IconHelper.createIcon(this, getResources().getText(R.string.icon_download));
            textDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            MenuItem download = menu.findItem(R.id.download_ticket);
            download.setIcon(textDrawable);
            download.setVisible(true);
        }
        // The download item is reused with the upload icon; onOptionsItemSelected picks upload or
        // download from isDownloaded.
        if(getTicket().isDownloaded() && !pending) {
            TextDrawable textDrawable = IconHelper.createIcon(this, getResources().getText(R.string.icon_upload));
            textDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            MenuItem download = menu.findItem(R.id.download_ticket);
            download.setIcon(textDrawable);
            download.setVisible(true);
        }

        if(getTicket().isDownloaded() && !pending) {
            TextDrawable textDrawable = IconHelper.createIcon(this, getResources().getText(R.string.icon_save));
            textDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            MenuItem download = menu.findItem(R.id.save_ticket);
            download.setIcon(textDrawable);
            download.setVisible(true);
        }

        if(pending) {
            TextDrawable textDrawable = IconHelper.createIcon(this, getResources().getText(R.string.icon_refresh));
            textDrawable.setColorFilter(getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_IN);
            MenuItem download = menu.findItem(R.id.pending_ticket);
            download.setIcon(textDrawable);
            download.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The on-site icon is drawn into a bitmap and copied column by column into a mirror, so with a
     * 24 px wide icon column 0 lands in column 23. A zero intrinsic size falls back to a 1x1
     * bitmap because Bitmap.createBitmap rejects zero dimensions.
     */
    private Drawable getMaintainerIcon() {
        Drawable myIcon;
        if (getTicket().isTechnicianOnSite()) {
            TextDrawable textDrawable = IconHelper.createIconV2(this, getResources().getText(R.string.icon_person_to_door_v2));
            //Mirror textDrawable
            Bitmap textBitmap;
            Bitmap mirror;
            if(textDrawable.getIntrinsicWidth() > 0 && textDrawable.getIntrinsicHeight() > 0){
                textBitmap = Bitmap.createBitmap(textDrawable.getIntrinsicWidth(), textDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                mirror = Bitmap.createBitmap(textDrawable.getIntrinsicWidth(), textDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }else{
                textBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                mirror = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(textBitmap);
            textDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            textDrawable.draw(canvas);
            for(int i = 0; i < textBitmap.getWidth(); i++) {
                for(int j = 0; j < textBitmap.getHeight(); j++) {
                    mirror.setPixel(textBitmap.getWidth() - 1 -i, j, textBitmap.getPixel(i, j));
                }
            }
            //Then create drawable
            myIcon = new BitmapDrawable(getResources(), mirror);
        } else {
            myIcon = IconHelper.createIconV2(this, getResources().getText(R.string.icon_person_digging_v2));
        }
        // The white tint is applied to both icon variants.
        myIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        return myIcon;
    }

    /**
     * A plain bell while _subscribe is true, a slashed bell once the user is subscribed.
     */
    private TextDrawable getSubscribeIcon() {
        TextDrawable textDrawable;
        if (_subscribe) {
            textDrawable = IconHelper.createIcon(this, getResources().getText(R.string.icon_bell));
        } else {
            textDrawable = IconHelper.createIconV2(this, getResources().getText(R.string.icon_bell_slash_v2));
        }
        textDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        return textDrawable;
    }

    /**
     * The menu is invalidated first so it is rebuilt from whatever state the chosen action leaves.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        invalidateOptionsMenu();
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
            }break;
            case R.id.download_ticket:
                if(getTicket().isDownloaded()){

                    uploadTicket(getTicket());

                } else {
                    // Downloading is asynchronous; the receiver stores the ticket and refreshes
                    // once the service reports every part done.
                    downloadTicket(getTicket());
                }
                // Sets the item's icon from the downloaded state right away, so after starting a
                // download it still shows the download icon.
                return onCriterionMenuSelected(item);

            case R.id.pending_ticket:
                Toast.makeText(getApplicationContext(), R.string.ongoing_uploading, Toast.LENGTH_SHORT).show();
                break;

            case R.id.subscribe:
                // _subscribe is sent as is: true asks to subscribe, false to unsubscribe.
                final TicketingService service = new TicketingService(AppController.get().getApplication());
                service.subscribe(getTicket().getServerId(), _subscribe, new GsonRequestListener<BooleanResult>() {
                    @Override
                    public void onServerResponse(BooleanResult response) {
                        // The state and icon flip only when the server answers with code true. An
                        // error leaves both unchanged. The ticket's subscriptions follow, since the
                        // menu rebuild reads the state back from them.
                        if (response != null && response.getCode() != null && response.getCode() == true) {
                            Integer userId = AppController.get().getAppContext().getSessionInfo().getLoggedUser().getServerId();
                            List<Integer> subscriptions = ListHelper.stringToList(getTicket().getSubscriptions(), Integer.class);
                            if (_subscribe) {
                                subscriptions.add(userId);
                            } else {
                                subscriptions.remove(userId);
                            }
                            getTicket().setSubscriptions(ListHelper.listToString(subscriptions));
                            _subscribe = !_subscribe;
                            final TextDrawable icon = getSubscribeIcon();
                            _menuItemSubscribe.setIcon(icon);
                        }
                    }

                    @Override
                    public void onServerError(AppServiceException e) {
                    }
                });
                break;
            case R.id.maintainerOnSite: {
                TicketingService service2 = new TicketingService(AppController.get().getApplication());
                // Sends the opposite of the current on-site flag; the local flag changes only in
                // the success callback, and an error is reported without changing anything.
                service2.maintainerOnSite(getTicket().getServerId(), !getTicket().isTechnicianOnSite(), new GsonRequestListener<BooleanResult>() {
                    @Override
                    public void onServerError(AppServiceException e) {
                        Alerts.error(GMAOTicketActivity.this, e);
                    }

                    @Override
                    public void onServerResponse(final BooleanResult submitOperation) {
                        getTicket().setTechnicianOnSite(!getTicket().isTechnicianOnSite());

                        final Drawable icon = getMaintainerIcon();
                        _menuItemDownload.setIcon(icon);
                        // Leaving the site stamps the work end date with the current time in
                        // milliseconds, arriving stamps the work start date, and the intervention
                        // tab gets the new value.
                        if (!getTicket().isTechnicianOnSite()) {
                            getTicket().setWorkEndDate(new Date().getTime());
                            getInterventionFragment().setWorkEndDate(getTicket().getWorkEndDate());
                        } else {
                            getTicket().setWorkStartDate(new Date().getTime());
                            getInterventionFragment().setWorkStartDate(getTicket().getWorkStartDate());
                        }
                    }
                });

            }
            break;
            case R.id.save_ticket:
                // Local save of a downloaded ticket; returns before the shared return only by
                // form.
                saveTicket(getTicket());

                return true;
        }
        return true;
    }

    /**
     * Shows a non-cancelable spinner and starts DownloadTicketService with the ticket; the service
     * answers through local broadcasts, which the receiver uses to close the spinner, report an
     * error or store the downloaded ticket.
     */
    private void downloadTicket(TicketEntity ticket) {

        progressDialog = ProgressDialog.show(this, getString(R.string.downloading), getString(R.string.loading_message), true);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();
        showError = true;
        Intent ticketServiceIntent = new Intent(this, DownloadTicketService.class);
        ticketServiceIntent.putExtra("ticketEntity", ticket);
        startService(ticketServiceIntent);
    }

    private boolean onCriterionMenuSelected(MenuItem item) {
        checkTicketDownloaded(item);
        return true;
    }

    /**
     * Upload icon for a downloaded ticket, download icon otherwise, both tinted white.
     */
    private void checkTicketDownloaded(MenuItem item) {
        if (getTicket().isDownloaded()){
            TextDrawable textDrawable = IconHelper.createIcon(this, getResources().getText(R.string.icon_upload));
            textDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            item.setIcon(textDrawable);
        } else {

            TextDrawable textDrawable = IconHelper.createIcon(this, getResources().getText(R.string.icon_download));
            textDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            item.setIcon(textDrawable);
        }

    }

    /**
     * Filled in onCreate and shared with the adapter, which holds the same array.
     */
    private Fragment[] fragmentList;

    /**
     * Serves the prebuilt fragments from the array in page order; any position outside 0 to 2 gets
     * the first fragment.
     */
    public static class InfoPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fragmentList;

        public InfoPagerAdapter(FragmentManager fm, Fragment[] fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return fragmentList[0];
                case 1:
                    return fragmentList[1];
                case 2:
                    return fragmentList[2];
            }

            return fragmentList[0];
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

    }

    /**
     * The three typed getters cast array entries by index and rely on the order set in onCreate.
     */
    public GMAODescriptionFragment getDescriptionFragment(){
        return (GMAODescriptionFragment) fragmentList[0] ;
    }

    public GMAOInterventionFragment getInterventionFragment(){
        return (GMAOInterventionFragment) fragmentList[1] ;
    }

    public GMAOFilesFragment getFilesFragment(){
        return (GMAOFilesFragment) fragmentList[2] ;
    }

    /**
     * Loads once from the local store by the local id extra, which is turned into text and parsed,
     * so an Integer 17 becomes "17" and then 17. Later intent changes are ignored because the
     * cached entity is returned from then on.
     */
    public TicketEntity getTicket(){
        if(_ticketEntity==null) {

            _ticketEntity = TicketDLO.get().getTicketByLocalId(NumberTools.parseInteger("" + getIntent().getSerializableExtra(TicketHelper.TICKET_OBJECT)));
        }
        return _ticketEntity;
    }

    /**
     * Stores the entity locally before caching it, so the local store and the screen hold the same
     * ticket.
     */
    public void setTicket(TicketEntity ticketEntity){
        TicketDLO.get().store(ticketEntity);
        _ticketEntity=ticketEntity;
    }

    /**
     * Local save: the selected tab is copied in, the cached ticket is stored as downloaded, the
     * current tab redraws and a toast confirms. Every caller here passes getTicket, so argument
     * and cached ticket are the same object.
     */
    public void saveTicket(TicketEntity ticketEntity) {
        fillTicket(ticketEntity);
        TicketDLO.get().storeDownloaded(getTicket());
        refreshTicket(ticketEntity);
        Toast.makeText(getApplicationContext(), R.string.ticket_saved, Toast.LENGTH_SHORT).show();
    }

    /**
     * Validates and, on failure, returns to the first tab. Otherwise the server is asked whether
     * the ticket changed there since it was taken: with no history the ticket is queued for upload
     * and the screen closes, else the history dialog lets the user choose.
     */
    public void uploadTicket(final TicketEntity ticketEntity) {
        fillTicket(ticketEntity);
        if (!checkFieldsNew(ticketEntity)) {
            mPager.setCurrentItem(0);
            return;
        }

        showError = true;
        final TicketDTO newTicketDTO = TicketConverter.toNewTicketDTO(ticketEntity);
        new TicketingService(this).checkTicketHistory(newTicketDTO, new GsonRequestListener<SaveTicketResponse>() {

            @Override
            public void onServerError(AppServiceException e) {
                Alerts.error(getApplicationContext(), R.string.error_send_ticket);
            }

            @Override
            public void onServerResponse(SaveTicketResponse response) {
                if(response.getHistory() == null) {
                    addUploadTicket(ticketEntity, true);
                    onBackPressed();
                } else {
                    showHistory(response, ticketEntity);
                }
            }
        });
    }

    /**
     * Marks the ticket as updating, queues it with the sendMail choice and wakes the upload
     * worker; the upload itself runs outside this screen.
     */
    private void addUploadTicket(final TicketEntity ticketEntity, boolean sendMail) {
        // Queue the ticket for upload
        TicketDLO.get().setUpdating(ticketEntity);
        UnUploadTicketDLO.get().addTicket(ticketEntity, sendMail);
        Toast.makeText(getApplicationContext(),R.string.ongoing_uploading,Toast.LENGTH_SHORT).show();
        UploadWorker.enqueueWork(AppController.get().getApplication());

    }

    /**
     * Only the first missing field is reported, checked in this order: priority, title, site,
     * category, with a category of "-" counted as missing. For example an empty title and no
     * category report only the title. The alert is shown and false returned at once; the OK action
     * does nothing.
     */
    private boolean checkFieldsNew(TicketEntity ticketEntity) {
        String errorText = null;
        if (ticketEntity.getSeverity() == null || ticketEntity.getSeverity().equals(DaoConstant.TICKET_SEVERITY_NONE)) {
            errorText = getString(R.string.add_priority);
        } else if (TextUtils.isEmpty(ticketEntity.getTitle())) {
            errorText = getString(R.string.add_title);
        } else if(ticketEntity.getSiteId() == null){
            errorText = getString(R.string.add_site);
        }else if (ticketEntity.getCategory() == null || ticketEntity.getCategory().equals("-")) {
            errorText = getString(R.string.add_category);
        }
        if (errorText != null) {
            Alerts.okQuestion(this, R.string.error, errorText, new Runnable() {
                @Override
                public void run() {
                    return;
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Reports its own first failing rule: end date when work users are on, spent hours or total
     * amount when accounting can be shown and tasks are on, resolution when on and mandatory,
     * description when mandatory. It then also runs checkFieldsNew, so two alerts can appear, and
     * returns false if either check fails.
     */
    private boolean checkFieldsTerminate(TicketEntity ticketEntity) {
        String errorText = null;
        if (ticketEntity.getWorkEndDate() == null && isWithWorkUser()) {
            errorText = getString(R.string.add_end_date);
        } else if (ticketEntity.getSpentHours() == null && SharedTicketHelper.canDisplayAccounting(getTicket(), isWithAccounting()) && isWithTask()) {
            errorText = getString(R.string.add_spent_hours);
        }else if (ticketEntity.getTotalAmount() == null && SharedTicketHelper.canDisplayAccounting(getTicket(), isWithAccounting()) && isWithTask()) {
            errorText = getString(R.string.add_total_amount);
        } else if ((ticketEntity.getResolution() == null || ticketEntity.getResolution().isEmpty()) && isWithResolution() && isWithResolutionMandatory()) {
            errorText = getString(R.string.resolution_mandatory);
        } else if ((ticketEntity.getDetails() == null || ticketEntity.getDetails().isEmpty()) && isWithDescMandatory()) {
            errorText = getString(R.string.desc_mandatory);
        }
        boolean result = true;
        if (errorText != null) {
            Alerts.okQuestion(this, R.string.error, errorText, new Runnable() {
                @Override
                public void run() {
                    return;
                }
            });
            result = false;
        }
        if (!checkFieldsNew(ticketEntity)) {
            return false;
        } else {
            return result;
        }
    }

    /**
     * Requires an invoice value when tasks are on, then also runs checkFieldsNew; either failure
     * returns false.
     */
    private boolean checkFieldsClose(TicketEntity ticketEntity) {
        String errorText = null;
        if (isWithTask() && TextUtils.isEmpty(ticketEntity.getFacture())) {
            errorText = getString(R.string.add_facture);
        }
        boolean result = true;
        if (errorText != null) {
            Alerts.okQuestion(this, R.string.error, errorText, new Runnable() {
                @Override
                public void run() {
                    return;
                }
            });
            result = false;
        }
        if (!checkFieldsNew(ticketEntity)) {
            return false;
        } else {
            return result;
        }
    }

    /**
     * Sends the ticket online behind a non-cancelable spinner. A response carrying a ticket
     * replaces the cached entity and stores the returned data, then on the UI thread refreshList
     * opens AlertsActivity, else finishAfter closes the screen, else the current tab redraws. A
     * response without a ticket only closes the spinner.
     */
    public void sendTicket(TicketDTO ticketDTO, boolean withInfos, final boolean finishAfter) {

        progressDialog = new ProgressDialog(this, R.style.LoadingSpinner);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();

        getTicket();

        new TicketingService(this).saveTicketWithSaveTicketResponse(ticketDTO, withInfos, new GsonRequestListener<SaveTicketResponse>() {

            @Override
            public void onServerError(AppServiceException e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Alerts.error(getApplicationContext(), R.string.error_send_ticket);
            }

            @Override
            public void onServerResponse(final SaveTicketResponse saveTicketResponse) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if(saveTicketResponse.getTicket() != null){
                    setTicket(TicketConverter.toTicketEntity(saveTicketResponse.getTicket()));
                    TicketDLO.get().store(saveTicketResponse.getTicket(), true);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(getApplicationContext(), getString(R.string.ticket_updated), Toast.LENGTH_SHORT).show();

                            invalidateOptionsMenu();

                            if (refreshList) {
                                Intent i = new Intent(GMAOTicketActivity.this, AlertsActivity.class);
                                i.putExtra(getString(R.string.serializable_site), site);
                                i.putExtra("alerts", false);
                                i.putExtra("isDownloaded",isDownloaded);
                                startActivity(i);

                            } else if (finishAfter) {

                                finish();

                            } else {
                                refreshTicket(getTicket());
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Queues each document that is not the "adapter" entry, not uploaded, not deleted and not yet
     * known to the server; with nothing left it returns early. Queuing alone does not wake the
     * upload worker.
     */
    public void addUploadFiles(TicketEntity ticket) {
        UnUploadDocumentDLO uploadDocumentDLO = UnUploadDocumentDLO.get();
        ArrayList<DocumentEntity> docs = new ArrayList();
        for (DocumentEntity doc : ticket.getDocuments()) {
            if (!"adapter".equals(doc.getMimeType()) && !doc.isUploaded() && !DaoConstant.DOCUMENT_STATUS_DELETED.equals(doc.getStatus())) {
                docs.add(doc);
            }
        }
        if (docs.size() == 0) {
            return;
        }
        for (DocumentEntity doc : docs) {
            // documents already known by the server are skipped
            if (doc.getServerId() == null) {
                uploadDocumentDLO.addDocument(doc, ticket);

            }
        }
    }

    /**
     * Single-document form with the same filters; a null document is ignored.
     */
    public void addUploadFiles(TicketEntity ticket, DocumentEntity doc) {
        UnUploadDocumentDLO uploadDocumentDLO = UnUploadDocumentDLO.get();

        if (doc != null && !"adapter".equals(doc.getMimeType()) && !doc.isUploaded() && !DaoConstant.DOCUMENT_STATUS_DELETED.equals(doc.getStatus())) {
            if (doc.getServerId() == null) {
                uploadDocumentDLO.addDocument(doc, ticket);
            }
        }

    }

    /**
     * Called when an upload task ends: the task is dropped from arrayTasks by identity and any
     * spinner closed.
     */
    public void onUploadRequestEnd(AsyncTask<?, ?, ?> task) {
        if(arrayTasks != null){
            for(int i = 0; i < arrayTasks.size(); i++){
                if(arrayTasks.get(i) == task){
                    arrayTasks.remove(i);
                }
            }
        }
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    private TextView _option;
    private TextView _expand;

    /**
     * Rebuilds the bottom buttons and the popup options from edit rights, the workflow flag, the
     * downloaded state and the given status. Options are gathered in a map from popup menu id to
     * action, and the popup shows exactly the ids present in that map. A pending upload clears
     * everything at the end, whatever was added.
     */
    public void updateButtons(final Context context, final Integer status) {

        final Map<Integer, AsyncGetter<Void>> popUpOptions = new LinkedHashMap();

        // The option label is reset on every call because the assigned and terminated branches
        // change it.
        _option.setText(getString(R.string.other2));

        // Without the edit right no action is offered at all.
        if (!AppController.hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_EDIT_TICKET)) {
            _next.setVisibility(View.GONE);
            _save.setVisibility(View.GONE);
            _optionButtonLayout.setVisibility(View.GONE);
            _terminateOffline.setVisibility(View.GONE);

        } else {
            // Without workflow there is no next step: a non-downloaded ticket gets Save and, once
            // it has a server id, event creation; a downloaded one gets neither.
            if (!isWithWorkFlow()) {
                _next.setVisibility(View.GONE);
                if(!getTicket().isDownloaded()) {
                    _save.setVisibility(View.VISIBLE);
                    if (getTicket().getServerId() != null) {

                        popUpOptions.put(R.id.create_event, new AsyncGetter<Void>() {
                            @Override
                            public void onGet(Void result) {
                                createEvent();
                            }
                        });
                    }
                }else {
                    _save.setVisibility(View.GONE);
                }

            } else if (getTicket().isDownloaded()) {
                _next.setVisibility(View.GONE);
                _save.setVisibility(View.GONE);
                addSignatureButton(status, popUpOptions);
                if(!DaoConstant.TICKET_STATUS_TERMINATED.equals(getTicket().getStatus())) {
                    _terminateOffline.setVisibility(View.VISIBLE);
                    _terminateOffline.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Terminating locally needs the terminate checks and every mandatory
                            // signature; the status is then set on the entity, the description tab
                            // shows it and the ticket is saved locally for a later upload.
                            fillTicket(getTicket());
                            if (checkFieldsTerminate(getTicket())) {
                                if (testSignature(DaoConstant.TICKET_STATUS_TERMINATED)) {
                                    return;
                                }
                                getTicket().setStatus(DaoConstant.TICKET_STATUS_TERMINATED);
                                getDescriptionFragment().setStatusWithTicket(getTicket());
                                _terminateOffline.setVisibility(View.GONE);
                                saveTicket(getTicket());
                            }
                        }
                    });
                }
            } else {

                if (getTicket().getServerId() != null) {

                    popUpOptions.put(R.id.create_event, new AsyncGetter<Void>() {
                        @Override
                        public void onGet(Void result) {
                            createEvent();
                        }
                    });
                }
                addSignatureButton(status, popUpOptions);
                _terminateOffline.setVisibility(View.GONE);
                // Open or refused-assignment tickets offer assignment; an organization that may
                // hand the site to a shared organization also gets the subcontractor option.
                if (status.equals(DaoConstant.TICKET_STATUS_OPEN) || status.equals(DaoConstant.TICKET_STATUS_ASSIGN_REFUSED)) {
                    _next.setVisibility(View.VISIBLE);
                    _next.setText(getString(R.string.action_assign));
                    _next.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fillTicket(getTicket());
                            if (checkFieldsNew(getTicket())) {
                                createIntervenantDialog(context);
                            }

                        }
                    });
                    if (SharedTicketHelper.canAssignToSharedOrg(getSiteEntity(), getTicket(), AppController.get().getAppContext().getSessionInfo().getOrgId())) {
                        popUpOptions.put(R.id.assignToSubContractor, new AsyncGetter<Void>() {
                            @Override
                            public void onGet(Void result) {
                                // Choosing a subcontractor sets the ticket's work organization to
                                // that organization's id and sends the ticket online through save.
                                final List<OrganizationSharedInformationsDTO> orgs = SharedOrganizationDLO.get().getOtherOrgs(getSiteEntity());
                                final AlertDialog.Builder builder = new AlertDialog.Builder(GMAOTicketActivity.this);
                                final CharSequence[] orgNames = new CharSequence[orgs.size()];
                                for (int i = 0; i < orgs.size(); i++) {
                                    orgNames[i] = orgs.get(i).getOrg().getName();
                                }
                                builder.setTitle(R.string.subContractors);
                                builder.setItems(orgNames, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {
                                        getTicket().setWorkOrganization(orgs.get(item).getOrg().getId());
                                        save();
                                    }
                                });
                                builder.create().show();
                            }
                        });
                    }
                } else if (status.equals(DaoConstant.TICKET_STATUS_ASSIGNED)) {
                    _option.setText(R.string.refuse_forward);

                    popUpOptions.put(R.id.refuse2, new AsyncGetter<Void>() {
                        @Override
                        public void onGet(Void result) {
                            if (checkFieldsNew(getTicket())) {
                                createRefuseDialog(context, DaoConstant.TICKET_STATUS_ASSIGN_REFUSED);
                            }
                        }
                    });

                    popUpOptions.put(R.id.forward, new AsyncGetter<Void>() {
                        @Override
                        public void onGet(Void result) {
                            if (checkFieldsNew(getTicket())) {
                                createIntervenantDialog(context);
                            }
                        }
                    });

                    _next.setVisibility(View.VISIBLE);
                    _next.setText(getString(R.string.action_accept));
                    _next.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fillTicket(getTicket());
                            if (checkFieldsNew(getTicket())) {
                                nextStep(DaoConstant.TICKET_STATUS_ACCEPTED);
                            }
                        }
                    });
                } else if (status.equals(DaoConstant.TICKET_STATUS_ACCEPTED) || status.equals(DaoConstant.TICKET_STATUS_WORK_REFUSED)) {
                    if (status.equals(DaoConstant.TICKET_STATUS_ACCEPTED)) {

                        popUpOptions.put(R.id.forward, new AsyncGetter<Void>() {
                            @Override
                            public void onGet(Void result) {
                                if (checkFieldsNew(getTicket())) {
                                    createIntervenantDialog(context);
                                }
                            }
                        });
                    }
                    _next.setVisibility(View.VISIBLE);
                    _next.setText(getString(R.string.action_terminate));
                    _next.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fillTicket(getTicket());
                            if (checkFieldsTerminate(getTicket())) {
                                nextStep(DaoConstant.TICKET_STATUS_TERMINATED);
                            }
                        }
                    });

                } else if (status.equals(DaoConstant.TICKET_STATUS_TERMINATED)) {
                    // The user has maintainer rights when admin or manager of the site, or when
                    // they are the assignee or the work user of the ticket.
                    boolean haveMaintainerRights = false;
                    if (!isAdminOrMaintainerManager()) {
                        if (getTicket() != null && getTicket().getAssignedTo() != null) {
                            Integer userId = AppController.get().getAppContext().getSessionInfo().getLoggedUser().getServerId();
                            if (userId != null && getTicket() != null) {
                                if ((getTicket().getAssignedTo() != null && userId.equals(getTicket().getAssignedTo().getServerId())) || (getTicket().getWorkUser() != null && userId.equals(getTicket().getWorkUser().getServerId()))) {
                                    haveMaintainerRights = true;
                                }
                            }
                        }
                    } else {
                        haveMaintainerRights = true;
                    }
                    // The label is refuse_assign for users who are neither admin, manager nor
                    // accountant, else refuse_close, and falls back to other2 whenever maintainer
                    // rights hold; an accountant who is not assignee keeps refuse_close.
                    if (!isAdminOrMaintainerManager() && !_isAccountant) {
                        _option.setText(R.string.action_refuse_assign);
                    } else {
                        _option.setText(R.string.refuse_close);
                    }
                    if (haveMaintainerRights) {
                        _option.setText(getString(R.string.other2));
                    }
                    if (haveMaintainerRights) {
                        popUpOptions.put(R.id.reopen, new AsyncGetter<Void>() {
                            @Override
                            public void onGet(Void result) {
                                // Reopening a terminated ticket gives it back to the work user
                                // when there is one and returns it to accepted.
                                if (null != getTicket().getWorkUser())
                                    getTicket().setAssignedTo(getTicket().getWorkUser());
                                nextStep(DaoConstant.TICKET_STATUS_ACCEPTED, getTicket().getWorkUser());
                            }
                        });

                    }
                    popUpOptions.put(R.id.refuse1, new AsyncGetter<Void>() {
                        @Override
                        public void onGet(Void result) {
                            if (checkFieldsNew(getTicket())) {
                                createRefuseDialog(context, DaoConstant.TICKET_STATUS_WORK_REFUSED);
                            }
                        }
                    });

                    if (isAdminOrMaintainerManager() || _isAccountant) {
                        popUpOptions.put(R.id.close, new AsyncGetter<Void>() {
                            @Override
                            public void onGet(Void result) {
                                if (isAdminOrMaintainerManager() || _isAccountant) {
                                    if (checkFieldsNew(getTicket())) {
                                        nextStep(DaoConstant.TICKET_STATUS_CLOSED);
                                    }
                                }
                            }
                        });
                    }

                    // With accounting displayed, admins, managers and accountants move the ticket
                    // to validated; otherwise only admins and managers close it, after the invoice
                    // check.
                    if (AppController.get().getOrganizationProperties().getDisplayAccounting() && (isAdminOrMaintainerManager() || _isAccountant)) {
                        _next.setVisibility(View.VISIBLE);
                        _next.setText(getString(R.string.action_account));
                        _next.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fillTicket(getTicket());
                                if (checkFieldsNew(getTicket())) {
                                    nextStep(DaoConstant.TICKET_STATUS_VALIDATED);
                                }
                            }
                        });
                    } else {
                        _next.setVisibility(View.GONE);
                        if (isAdminOrMaintainerManager()) {
                            _next.setVisibility(View.VISIBLE);
                            _next.setText(getString(R.string.action_close));
                            _next.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fillTicket(getTicket());
                                    if (checkFieldsClose(getTicket())) {
                                        nextStep(DaoConstant.TICKET_STATUS_CLOSED);
                                    }
                                }
                            });
                        }
                    }

                } else if (status.equals(DaoConstant.TICKET_STATUS_VALIDATED) && (isAdminOrMaintainerManager() || _isAccountant)) {

                    _next.setVisibility(View.VISIBLE);
                    _next.setText(getString(R.string.action_close));
                    _next.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fillTicket(getTicket());
                            if (checkFieldsClose(getTicket())) {
                                nextStep(DaoConstant.TICKET_STATUS_CLOSED);
                            }
                        }
                    });

                } else if (status.equals(DaoConstant.TICKET_STATUS_VALIDATED)) {
                    _next.setVisibility(View.GONE);

                } else if (status.equals(DaoConstant.TICKET_STATUS_CLOSED) || status.equals(DaoConstant.TICKET_STATUS_CANCELED)) {
                    _next.setVisibility(View.GONE);
                    popUpOptions.put(R.id.reopen, new AsyncGetter<Void>() {
                        @Override
                        public void onGet(Void result) {
                            reOpenTicket();
                        }
                    });
                }

            }

            // A ticket waiting in the upload queue gets no actions, so nothing can change it
            // before the queued upload runs.
            if (TicketDLO.get().isPending(getTicket())) {
                popUpOptions.clear();
                _next.setVisibility(View.GONE);
                _save.setVisibility(View.GONE);
                _terminateOffline.setVisibility(View.GONE);

            }
        }

        _optionButtonLayout.setVisibility(popUpOptions.isEmpty() ? View.GONE:View.VISIBLE);
        if(!popUpOptions.isEmpty()) {
            _optionButtonLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full option menu is inflated on each tap, and each of the nine known
                    // items is made visible and bound only when the map has an action for its id.
                    PopupMenu popup = new PopupMenu(GMAOTicketActivity.this, _optionButtonLayout);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater().inflate(R.menu.popup_option_gmao, popup.getMenu());

                    List<MenuItem> menuItems = new ArrayList<>();
                    menuItems.add(popup.getMenu().findItem(R.id.reopen));
                    menuItems.add(popup.getMenu().findItem(R.id.refuse1));
                    menuItems.add(popup.getMenu().findItem(R.id.refuse2));
                    menuItems.add(popup.getMenu().findItem(R.id.forward));
                    menuItems.add(popup.getMenu().findItem(R.id.create_event));
                    menuItems.add(popup.getMenu().findItem(R.id.assignToSubContractor));
                    menuItems.add(popup.getMenu().findItem(R.id.close));
                    menuItems.add(popup.getMenu().findItem(R.id.maintainerSign));
                    menuItems.add(popup.getMenu().findItem(R.id.ownerSign));

                for(MenuItem menuItem : menuItems){
                    final AsyncGetter<Void> callback = menuItem != null?popUpOptions.get(menuItem.getItemId()):null;
                    if(callback != null && menuItem != null) {
                        menuItem.setVisible(true);
                        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                callback.onGet(null);
                                return true;
                            }
                        });

                    }
                }



                    popup.show();
                }
            });
        }
    }

    /**
     * The server answers with the new status, which is applied locally before the description,
     * menu and buttons refresh; a server error leaves everything unchanged.
     */
    private void reOpenTicket() {
        final TicketingService service = new TicketingService(AppController.get().getApplication());
        service.reOpenSr(getTicket().getServerId(), new GsonRequestListener<Integer>() {

            @Override
            public void onServerError(AppServiceException error) {
            }

            @Override
            public void onServerResponse(Integer result) {
                getTicket().setStatus(result);
                getDescriptionFragment().setStatusWithTicket(getTicket());
                invalidateOptionsMenu();
                updateButtons(GMAOTicketActivity.this, getTicket().getStatus());
            }


        });
    }



    /**
     * Until closed, each signature is offered while it is missing, enabled by the category and not
     * already pending.
     */
    private void addSignatureButton(Integer status, Map<Integer, AsyncGetter<Void>> popUpOptions) {

        if(!status.equals(DaoConstant.TICKET_STATUS_CLOSED)) {
            if (getTicket().getMaintainerSignatureEntity() == null && isWithMaintainerSignature() && !pendingSignature(getTicket().getServerId(), DaoConstant.MAINTAINER_SIGNATURE)) {
                addSignatureButton(popUpOptions, R.id.maintainerSign, DaoConstant.MAINTAINER_SIGNATURE);
            }
            if(getTicket().getOwnerSignatureEntity() == null && isWithOwnerSignature() && !pendingSignature(getTicket().getServerId(), DaoConstant.OWNER_SIGNATURE)){
                addSignatureButton(popUpOptions, R.id.ownerSign, DaoConstant.OWNER_SIGNATURE);
            }
        }
    }

    /**
     * Opens SignatureActivity with the ticket and type through _launcher, so the result returns to
     * saveSignature.
     */
    private void addSignatureButton(Map<Integer, AsyncGetter<Void>> popUpOptions, int buttonId, String type) {
        popUpOptions.put(buttonId, new AsyncGetter<Void>() {
            @Override
            public void onGet(Void result) {
                Intent i = new Intent(AppController.get().getApplication(), SignatureActivity.class);
                i.putExtra("ticket", getTicket());
                i.putExtra("type", type);
                _launcher.launch(i);
            }
        });
    }

    /**
     * For a downloaded ticket the pending flag on the stored signature answers, and the ticketId
     * argument is not consulted; otherwise the queue of unuploaded documents is asked by server id
     * and type.
     */
    public boolean pendingSignature(Integer ticketId, String type) {
        if(getTicket() != null && getTicket().isDownloaded()){
            if(DaoConstant.MAINTAINER_SIGNATURE.equals(type)){
                return !(getTicket() == null || getTicket().getMaintainerSignatureEntity() == null || !getTicket().getMaintainerSignatureEntity().isPending());
            }else{
                return !(getTicket() == null || getTicket().getOwnerSignatureEntity() == null || !getTicket().getOwnerSignatureEntity().isPending());
            }
        }
        return UnUploadDocumentDLO.get().isPendingSignature(ticketId, type);
    }

    /**
     * Redraws the current tab, the menu and the buttons from the cached ticket.
     */
    private void refresh(boolean post){

        refreshTicket(getTicket());
        invalidateOptionsMenu();
        updateButtons(this, getTicket().getStatus());

    }
    private void refresh(){
        refresh(false);
    }
    /**
     * Builds the assignee list once: for every account with a site group holding the ticket's
     * site, that group's maintainers are taken, and the account's own maintainers when those
     * groups yield none. When no account gives anyone, all users and user tags are offered
     * instead.
     */
    public List<UserOrTagLightDTO> getUserOrTags() {
        if(_userOrTags != null){
            return _userOrTags;
        }

        UserDLO users = UserDLO.get();
        TagDLO usersTags = TagDLO.get();
        AccountDLO accountDLO = AccountDLO.get();

        _userOrTags=new ArrayList<>();


        List<AccountEntity> accounts = accountDLO.getAccounts();
        if (accounts != null && accounts.size() > 0) {
            for (AccountEntity account : accounts) {
                List<UserOrTagLightDTO> usersAndTags = new ArrayList<>();
                if (account.getChildren() != null && account.getChildren().size() > 0) {
                    boolean validCustomer = false;
                    for (SiteGroupEntity site : account.getChildren()) {
                        if (site.getSitesIds() != null && site.getSitesIds().size() > 0) {
                            for(Integer id : site.getSitesIds()){
                                if (getTicket() != null && id != null && id.equals(getTicket().getSiteId())) {
                                    if (site.getMaintainersIds() != null && site.getMaintainersIds().size() > 0) {
                                        getMaintainers(users, usersTags, _userOrTags, usersAndTags, site.getMaintainersIds());
                                    }
                                    validCustomer = true;
                                }
                            }
                        }
                    }

                    if (validCustomer) {
                        if (usersAndTags.isEmpty() && account.getMaintainersIds() != null && account.getMaintainersIds().size() > 0) {

                            getMaintainers(users, usersTags, _userOrTags, usersAndTags, account.getMaintainersIds());
                        }

                        _userOrTags.addAll(usersAndTags);
                    }
                }
            }
        }
        // The fallback runs only when no site group or account maintainer was found.
        boolean notInitilized = _userOrTags.isEmpty();


        List<UserEntity> usersList = users.getUsers();

        if (usersList != null && notInitilized) {
            for (UserEntity user : usersList) {
                UserLightDTO userDTO = UserConverter.toUserLightDTO(user);
                UserOrTagLightDTO userOrTagLightDTO =  new UserOrTagLightDTO();
                userOrTagLightDTO.setUser(userDTO);
                if(!contains(_userOrTags, userOrTagLightDTO)){
                    _userOrTags.add(userOrTagLightDTO);
                }
            }
        }
        List<TagEntity> tags = usersTags.getUserTags();
        if (tags != null && notInitilized) {
            for (TagEntity tag : tags) {
                TagDTO tagDTO = TagConverter.toTagDTO(tag);
                UserOrTagLightDTO userOrTagLightDTO =  new UserOrTagLightDTO();
                userOrTagLightDTO.setTag(tagDTO);
                if(!contains(_userOrTags, userOrTagLightDTO)){_userOrTags.add(userOrTagLightDTO);}
            }
        }

        // Users come before tags; two users, or two tags, are ordered by their getIdentityDTO text
        // ignoring case.
        Collections.sort(_userOrTags, new Comparator<UserOrTagLightDTO>() {
            @Override
            public int compare(UserOrTagLightDTO u1, UserOrTagLightDTO u2) {
                if ((u1.getUser() == null || u2.getUser() == null) && (u1.getTag() == null || u2.getTag() == null)) {
                    if (u1.getUser() != null && u2.getUser() == null) {
                        return -1;
                    } else if (u1.getTag() != null && u2.getTag() == null) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return getIdentityDTO(u1).compareToIgnoreCase(getIdentityDTO(u2));
                }
            }
        });

        return _userOrTags;
    }

    /**
     * A tag candidate matches an entry with the same tag id, a user candidate one with the same
     * user id; a candidate without an id never matches.
     */
    private boolean contains(List<UserOrTagLightDTO> _userOrTags, UserOrTagLightDTO other) {
        if(_userOrTags != null) {
            for (UserOrTagLightDTO cur : _userOrTags) {
                if (other.getTag() != null && other.getTag().getId() != null && cur.getTag() != null) {
                    if (other.getTag().getId().equals(cur.getTag().getId())) {
                        return true;
                    }
                } else if (other.getUser() != null && other.getUser().getId() != null && cur.getUser() != null) {
                    if (other.getUser().getId().equals(cur.getUser().getId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Ids are a letter then a number: "U12" gives user 12 and "T7" tag 7, with every such letter
     * removed before parsing. Ids with neither letter, unknown ids and entities missing locally
     * are skipped, as are duplicates of either list.
     */
    private void getMaintainers(UserDLO users, TagDLO usersTags, List<UserOrTagLightDTO> userOrTags, List<UserOrTagLightDTO> usersAndTags, List<String> maintainersIds) {
        for (String ID : maintainersIds) {
            if (ID.contains("U")) {
                Integer uid = NumberTools.parseInteger(ID.replaceAll("U", ""));
                if (uid != null) {
                UserEntity user = users.getUser(uid);
                if (user != null) {
                    UserLightDTO userDTO = UserConverter.toUserLightDTO(user);
                    UserOrTagLightDTO userOrTagLightDTO =  new UserOrTagLightDTO();
                    userOrTagLightDTO.setUser(userDTO);

                    if (!contains(userOrTags, userOrTagLightDTO) && !contains(usersAndTags, userOrTagLightDTO)) {
                        usersAndTags.add(userOrTagLightDTO);
                    }
                }
            }
            } else if (ID.contains("T")) {

                Integer tid = NumberTools.parseInteger(ID.replaceAll("T", ""));
                if (tid != null) {
                TagEntity tag = usersTags.getTag(tid);
                if (tag != null) {
                    TagDTO tagDTO = TagConverter.toTagDTO(tag);
                    UserOrTagLightDTO userOrTagLightDTO =  new UserOrTagLightDTO();
                    userOrTagLightDTO.setTag(tagDTO);

                    if (!contains(userOrTags, userOrTagLightDTO) && !contains(usersAndTags, userOrTagLightDTO)) {
                        usersAndTags.add(userOrTagLightDTO);
                    }
                }
            }
        }
    }
    }

    /**
     * A deleted user shows as "First Last", any other as "login [First Last]".
     */
    public static String getIdentity(UserEntity cUser) {
        if(DaoConstant.USER_DELETED.equals(cUser.getStatus())){

            return new StringBuilder().append(cUser.getFirstName()).append(" ").append(cUser.getLastName()) .toString();

        } else {

            return new StringBuilder().append(cUser.getLogin()).append(" [").append(cUser.getFirstName()).append(" ").append(cUser.getLastName()).append("]") .toString();

        }
    }

    /**
     * The same text as getIdentity but from the DTO's contact; a tag shows its tag text, anything
     * else " - ". createIntervenantDialog matches the selected spinner text back against this, so
     * the text doubles as the key.
     */
    public static String getIdentityDTO(UserOrTagLightDTO cUser) {
        if(cUser != null && cUser.getUser() != null) {
            UserLightDTO user = cUser.getUser();
            if (DaoConstant.USER_DELETED.equals(user.getStatus())) {

                return new StringBuilder().append(user.getContact().getFirstName()).append(" ").append(user.getContact().getLastName()).toString();

            } else {

                return new StringBuilder().append(user.getLogin()).append(" [").append(user.getContact().getFirstName()).append(" ").append(user.getContact().getLastName()).append("]")
                        .toString();
            }
        } else if(cUser != null && cUser.getTag() != null && cUser.getTag().getTag() != null) {
            return cUser.getTag().getTag();
        }
        return " - ";
    }


    /**
     * The spinner lists getIdentityDTO texts in getUserOrTags order; on OK the selected text is
     * matched back to its entry and the ticket is sent to the assigned status. The dialog closes
     * right after the request is sent, without waiting for the answer.
     */
    private void createIntervenantDialog(final Context context) {

        fillTicket(getTicket());

        final Dialog assignDialog = new Dialog(context);
        assignDialog.setTitle(getString(R.string.choose_intervenant));
        assignDialog.setContentView(R.layout.dialog_assign_intervention);

        final Spinner spinnerIntervenant = (Spinner) assignDialog.findViewById(R.id.spinnerIntervenant);

        Button okButton = (Button) assignDialog.findViewById(R.id.okButton);
        Button cancelButton = (Button) assignDialog.findViewById(R.id.cancelButton);

        final List<UserOrTagLightDTO> userOrTagDTOs = getUserOrTags();
        // Application of the Array to the Spinner
        List<String> list = new ArrayList<String>();

        for (int i = 0; i < userOrTagDTOs.size(); i++) {
            list.add(getIdentityDTO(userOrTagDTOs.get(i)));
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, list);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(R.layout.dropdown_spinner_item);

        // attaching data adapter to spinner
        spinnerIntervenant.setAdapter(dataAdapter);

        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(GMAOTicketActivity.this, R.style.LoadingSpinner);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();

                final ServiceRequestDTO sr = new ServiceRequestDTO();
                sr.setNextStatus(DaoConstant.TICKET_STATUS_ASSIGNED);

                String intervenant = spinnerIntervenant.getSelectedItem().toString().trim();
                // Every entry is checked, so when two share a text the later one wins. A user
                // becomes both assignee and work user; a tag clears both and becomes the ticket's
                // only tag.
                for (int i = 0; i < userOrTagDTOs.size(); i++) {
                    if(userOrTagDTOs.get(i).getUser() != null) {
                        if (getIdentityDTO(userOrTagDTOs.get(i)).equals(intervenant)) {
                            UserEntity newUser = UserDLO.get().getUser(userOrTagDTOs.get(i).getUser().getId());
                            getTicket().setAssignedTo(newUser);
                            getTicket().setWorkUser(newUser);
                        }
                    } else if(userOrTagDTOs.get(i).getTag() != null) {
                        if (getIdentityDTO(userOrTagDTOs.get(i)).equals(intervenant)) {
                            getTicket().setAssignedTo(null);
                            getTicket().setWorkUser(null);
                            ArrayList<Integer> tagIds = new ArrayList<>();
                            tagIds.add(userOrTagDTOs.get(i).getTag().getId());
                            getTicket().setTagIds(tagIds);
                        }
                    }
                }

                final TicketDTO newTicketDTO = TicketConverter.toNewTicketDTO(getTicket());
                sr.setTicket(newTicketDTO);

                new TicketingService(getApplicationContext()).nextStep(sr, new GsonRequestListener<TicketDTO>() {

                    @Override
                    public void onServerError(AppServiceException e) {
                        // The error path passes the ticket's current status, not assigned, so the
                        // missing-manager message can only appear when that status is terminated.
                        handleNextError(newTicketDTO.getStatus(), newTicketDTO);

                    }

                    @Override
                    public void onServerResponse(TicketDTO ticketDTO) {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        TicketEntity newTicket = TicketDLO.get().store(ticketDTO, true);
                        setTicket(newTicket);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getDescriptionFragment().updateWithTicket(getTicket());
                                getInterventionFragment().updateWithTicket(getTicket());
                                getFilesFragment().updateWithTicket(getTicket());
                                invalidateOptionsMenu();
                                updateButtons(GMAOTicketActivity.this, getTicket().getStatus());
                                AppController.get().hideWaiting();
                                Toast.makeText(getApplicationContext(), getString(R.string.ticket_updated), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

                assignDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                assignDialog.dismiss();
            }
        });
        assignDialog.show();
    }


    /**
     * On OK the typed text becomes a ticket comment stamped with the current time, even when
     * empty, and the ticket moves to the given refusal status.
     */
    private void createRefuseDialog(final Context context, final Integer status) {
        fillTicket(getTicket());

        final Dialog refuseDialog = new Dialog(context);
        refuseDialog.setTitle(getString(R.string.refusal));
        refuseDialog.setContentView(R.layout.dialog_refuse_intervention);

        Button okButton = (Button) refuseDialog.findViewById(R.id.okButton);
        Button cancelButton = (Button) refuseDialog.findViewById(R.id.cancelButton);

        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EditText refuseComment = (EditText) refuseDialog.findViewById(R.id.editRefuseComment);
                TicketCommentEntity comment = new TicketCommentEntity();
                comment.setCreated(DateHelper.getCurrentTimeLong());
                comment.setComment(refuseComment.getText().toString());
                getTicket().getComments().add(comment);
                nextStep(status);
                refuseDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refuseDialog.dismiss();
            }
        });
        refuseDialog.show();
    }

    /**
     * Copies the selected tab, stops when termination lacks a mandatory signature, applies an
     * optional assignee, then asks the server for the new status. The on-site flag from the sent
     * ticket overrides the response's before it is stored, and the screen redraws from the stored
     * ticket.
     */
    private void nextStep(final Integer status, UserEntity assignedTo) {
        fillTicket(getTicket());

        if (testSignature(status)) {
            return;
        }

        if (assignedTo != null) {
            getTicket().setAssignedTo(assignedTo);
        }
        progressDialog = new ProgressDialog(this, R.style.LoadingSpinner);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();

        final ServiceRequestDTO sr = new ServiceRequestDTO();
        sr.setNextStatus(status);
        final TicketDTO newTicketDTO = TicketConverter.toNewTicketDTO(getTicket());

        sr.setTicket(newTicketDTO);

        TicketingService service = new TicketingService(getApplicationContext());

        service.nextStep(sr, new GsonRequestListener<TicketDTO>() {

            @Override
            public void onServerError(AppServiceException e) {
                handleNextError(status, newTicketDTO);
            }

            @Override
            public void onServerResponse(TicketDTO ticketDTO) {
                ticketDTO.setTechnicianOnSite(newTicketDTO.isTechnicianOnSite());
                TicketEntity newTicket = TicketDLO.get().store(ticketDTO,true);
                setTicket(newTicket);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        getDescriptionFragment().updateWithTicket(getTicket());
                        getInterventionFragment().updateWithTicket(getTicket());
                        getFilesFragment().updateWithTicket(getTicket());
                        invalidateOptionsMenu();
                        updateButtons(GMAOTicketActivity.this,getTicket().getStatus());
                        Toast.makeText(getApplicationContext(), getString(R.string.ticket_updated), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Only termination needs signatures; when both are missing the owner message is shown because
     * it is tested first. Returns true when the step must stop.
     */
    private boolean testSignature(Integer status) {
        if (DaoConstant.TICKET_STATUS_TERMINATED.equals(status)) {
            boolean missingOwnerMandatorySignature = isWithOwnerSignature() && getTicket().getOwnerSignatureEntity() == null;
            boolean missingMaintainerMandatorySignature = isWithMaintainerSignature() && getTicket().getMaintainerSignatureEntity() == null;
            if (missingOwnerMandatorySignature || missingMaintainerMandatorySignature) {
                Alerts.error(this,
                        missingOwnerMandatorySignature ? R.string.missingMandatoryOwnerSignature : missingMaintainerMandatorySignature ? R.string.missingMandatoryMaintainerSignature : R.string.missingMandatoryMaintainerAndOwnerSignatures);
                return true;
            }
        }
        return false;
    }

    /**
     * For a failed termination the ticket is checked for a maintenance manager: the first site
     * group holding its site decides, being missing only when neither group nor account has one.
     * Any exception during the search falls back to the generic send error.
     */
    private void handleNextError(final Integer status, final TicketDTO newTicketDTO) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        boolean missingMaintManager = false;
        try{
            if (DaoConstant.TICKET_STATUS_TERMINATED.equals(status)) {
                // The first site group holding the ticket's site decides; no group at all counts as missing
                missingMaintManager = true;
                List<AccountEntity> accounts = AccountDLO.get().getAccounts();
                for (AccountEntity account : accounts) {
                    SiteGroupEntity group = null;
                    if (account.getChildren() != null) {
                        for (SiteGroupEntity cur : account.getChildren()) {
                            if (cur.getSitesIds() != null && cur.getSitesIds().contains(newTicketDTO.getPowerStation().getId())) {
                                group = cur;
                                break;
                            }
                        }
                    }
                    if (group != null) {
                        missingMaintManager = group.getMaintenanceManager() == null && account.getMaintenanceManager() == null;
                        break;
                    }
                }
            }
        }catch (Exception ex){
            missingMaintManager = false;
        }
        if(missingMaintManager){
            try {
                Alerts.error(this,R.string.noMaintainerManager);
            } catch (Exception ex) {
                // ignored
            }
            return;
        }
        Alerts.error(this, R.string.error_send_ticket);
    }

    /**
     * Moves to the given status without changing the assignee.
     */
    private void nextStep(final Integer status) {
        nextStep(status, null);
    }

    /**
     * Only the selected tab's fragment writes into the ticket; the other tabs already wrote theirs
     * when they were unselected.
     */
    private void fillTicket(final TicketEntity ticketEntity) {

        int position = getActionBar().getSelectedTab().getPosition();

        if (position == 0) {

            getDescriptionFragment().fillTicket(ticketEntity);
        }
        if (position == 1) {

            getInterventionFragment().fillTicket(ticketEntity);
        }
        if (position == 2) {

            getFilesFragment().fillTicket(ticketEntity);
        }

    }

    /**
     * Redraws only the fragment of the selected tab.
     */
    private void refreshTicket(final TicketEntity ticketEntity) {

        int position = getActionBar().getSelectedTab().getPosition();

        if (position == 0) {

            getDescriptionFragment().updateWithTicket(ticketEntity);
        }
        if (position == 1) {

            getInterventionFragment().updateWithTicket(ticketEntity);
        }
        if (position == 2) {

            getFilesFragment().updateWithTicket(ticketEntity);
        }

    }

    /**
     * Handles the local broadcasts registered in onCreate.
     */
    private BroadcastReceiver mMessageReceiverDownload = new BroadcastReceiver() {
        // An uploaded signature is attached only when the files tab is not showing and the
        // broadcast's ticket id, defaulting to -1, is positive and equals this ticket's server id.
        // A document built from the DTO's folder, file name and id goes into the maintainer or
        // owner slot by type.
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("SignatureUploaded".equals(intent.getAction())) {
                int ticket = intent.getIntExtra("ticketId", -1);
                if (mPager != null && mPager.getCurrentItem() == 2) {
                    return;
                }
                if (getTicket() != null && ticket > 0 && Integer.valueOf(ticket).equals(getTicket().getServerId())) {
                    SignatureEntity entity = (SignatureEntity) intent.getSerializableExtra("signatureEntity");
                    DocumentDTO docDTO = (DocumentDTO) intent.getSerializableExtra("docDTO");
                    DocumentEntity doc = new DocumentEntity();
                    doc.setFolder(docDTO.getFolder());
                    doc.setFileName(docDTO.getFileName());
                    doc.setServerId(docDTO.getId());
                    entity.setSignatureDocument(doc);
                    if (DaoConstant.MAINTAINER_SIGNATURE.equals(entity.getType())) {
                        getTicket().setMaintainerSignatureEntity(entity);
                    } else {
                        getTicket().setOwnerSignatureEntity(entity);
                    }
                }
            } else if (progressDialog != null && progressDialog.isShowing()) {
                // DownloadTicketService reports progress through these flags, and the ticket
                // counts as downloaded only when all five are true. A broadcast with some flags
                // false and no error changes nothing. A screen that is not waiting for its own
                // download, such as one left below another ticket, ignores them.
                boolean documentsTicketDownloaded = intent.getBooleanExtra("documentsTicketDownloaded", false);
                boolean documentsAssociatedDownloaded = intent.getBooleanExtra("documentsAssociatedDownloaded", false);
                boolean siteDownloaded = intent.getBooleanExtra("siteDownloaded", false);
                boolean documentSiteDownloaded = intent.getBooleanExtra("documentsSiteDownloaded", false);
                boolean monthHistoryDownloaded = intent.getBooleanExtra("monthHistoryDownloaded", false);

                AppServiceException serverError = (AppServiceException) intent.getSerializableExtra("serverError");
                Throwable localError = (Throwable) intent.getSerializableExtra("localError");
                // A server error wins over a local error, which wins over completion.
                if (serverError != null) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (showError) {
                        Alerts.error(GMAOTicketActivity.this, serverError);
                    }
                    showError = false;
                } else if (localError != null) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (showError) {
                        Alerts.error(GMAOTicketActivity.this, getString(R.string.error_document_creation));
                    }
                    showError = false;
                } else if (documentsTicketDownloaded && documentsAssociatedDownloaded && siteDownloaded && documentSiteDownloaded && monthHistoryDownloaded) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The downloaded ticket is stored before the refresh so the menu and buttons
                    // see its downloaded state.
                    TicketDLO.get().storeDownloaded(getTicket());
                    refresh(true);
                    Toast.makeText(getApplicationContext(), getString(R.string.ticket_downloaded), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver lives as long as the screen, so a download that ends while the user is
        // away still closes its dialog.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverDownload);
    }

    /**
     * The menu is rebuilt on each return, picking up upload or download state changed while away.
     */
    @Override
    public void onResume() {
        super.onResume();
        invalidateOptionsMenu();
    }


    /**
     * Offers choices when the server holds newer changes; nothing is shown once the screen is
     * finishing. One action queues the local ticket for upload and leaves; another fetches the
     * server ticket, stores it, replaces the cached one and refreshes; the last only closes the
     * spinner.
     */
    private void showHistory(SaveTicketResponse saveTicketResponse ,final TicketEntity oldTicket) {
        if(isFinishing()) {
            return;
        }
        HistoryHelper.showHistoryWithOptions(this, saveTicketResponse, oldTicket.getTitle() + " - " + oldTicket.getTicketNumber(), new Runnable() {
            @Override
            public void run() {
                // save request
                addUploadTicket(oldTicket, true);
                onBackPressed();

            }
        }, new Runnable() {
            @Override
            public void run() {
                // reload the ticket from the server
                progressDialog = new ProgressDialog(GMAOTicketActivity.this, R.style.LoadingSpinner);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();
                TicketingService service = new TicketingService(GMAOTicketActivity.this);
                service.getTicket(oldTicket.getServerId(), new GsonRequestListener<TicketDTO>() {

                    @Override
                    public void onServerError(AppServiceException e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Alerts.error(GMAOTicketActivity.this, e);
                    }

                    @Override
                    public void onServerResponse(TicketDTO ticketDTO) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // A null answer is reported as an empty ticket and the local ticket is
                        // kept.
                        if(ticketDTO != null) {
                            TicketDLO.get().store(ticketDTO, true);
                            Toast.makeText(GMAOTicketActivity.this, R.string.ticket_downloaded, Toast.LENGTH_SHORT).show();
                            setTicket(TicketConverter.toTicketEntity(ticketDTO));
                            refresh();
                        } else {
                            Alerts.error(GMAOTicketActivity.this, R.string.error_empty_ticket);
                        }
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * A screen opened from MainActivity returns to it through MainActivity.show, otherwise the
     * usual back behaviour; uploadTicket and showHistory also leave this way.
     */
    @Override
    public void onBackPressed() {
        if(_fromMainActivity != null && _fromMainActivity){
            MainActivity.show(this, -1);
        } else {
            super.onBackPressed();
        }
    }

    private Integer getStatus(){
            return null;

    }

    /**
     * The private setters are called only by the two setNewCategory overloads.
     */
    private void setDefaultScheduledDuration(Double defaultScheduledDuration) {
        _defaultScheduledDuration = defaultScheduledDuration;
    }

    private void setFieldsAlwaysEditable(boolean fieldsAlwaysEditable) {
        this._fieldsAlwaysEditable = fieldsAlwaysEditable;
    }

    private void setWithAssociatedTicket(boolean _withAssociatedTicket) {
        this._withAssociatedTicket = _withAssociatedTicket;
    }

    private void setWithCheckList(boolean _withCheckList) {
        this._withCheckList = _withCheckList;
    }

    private void setWithDownTime(boolean _withDownTime) {
        this._withDownTime = _withDownTime;
    }

    private void setWithMaintainerOnSite(boolean withMaintainerOnSite) {
        this._withMaintainerOnSite = withMaintainerOnSite;
    }

    private void setWithMaintainerSignature(boolean _withMaintainerSignature) {
        this._withMaintainerSignature = _withMaintainerSignature;
    }

    private void setWithMeterReading(boolean _withMeterReading) {
        this._withMeterReading = _withMeterReading;
    }

    private void setWithOwnerSignature(boolean _withOwnerSignature) {
        this._withOwnerSignature = _withOwnerSignature;
    }

    private void setWithResolution(boolean _withResolution) {
        this._withResolution = _withResolution;
    }

    private void setWithSolved(boolean _withSolved) {
        this._withSolved = _withSolved;
    }

    private void setWithStock(boolean _withStock) {
        this._withStock = _withStock;
    }

    private void setWithTask(boolean _withTask) {
        this._withTask = _withTask;
    }

    private void setWithWorkFlow(boolean _withWorkFlow) {
        this._withWorkFlow = _withWorkFlow;
    }

    private void setWithWorkUser(boolean _withWorkUser) {
        this._withWorkUser = _withWorkUser;
    }

    /**
     * Reset to false on each category change and turned on only by the category's
     * field-always-editable property.
     */
    public boolean getFieldsAlwaysEditable() {
        return _fieldsAlwaysEditable;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Null until setSiteEntity runs after the reference refresh, so getCategories returns an empty
     * list before that.
     */
    public SiteEntity getSiteEntity() {
        return siteEntity;
    }

    public ArrayList<Integer> getTicketsId() {
        return ticketsId;
    }

    public boolean isAdminOrMaintainerManager() {
        return _isAdminOrMaintainerManager;
    }

    /**
     * checkFieldsTerminate combines this with SharedTicketHelper.canDisplayAccounting to decide
     * whether spent hours and total amount are required.
     */
    public boolean isWithAccounting() {
        return _withAccounting;
    }

    public boolean isWithAssociatedTicket() {
        return _withAssociatedTicket;
    }

    public boolean isWithCheckList() {
        return _withCheckList;
    }

    public boolean isWithDescMandatory() {
        return _withDescMandatory;
    }

    public boolean isWithDownTime() {
        return _withDownTime;
    }

    public boolean isWithMaintainerSignature() {
        return _withMaintainerSignature;
    }

    public boolean isWithMeterReading() {
        return _withMeterReading;
    }

    public boolean isWithOwnerSignature() {
        return _withOwnerSignature;
    }

    public boolean isWithResolution() {
        return _withResolution;
    }

    /**
     * Only counts in checkFieldsTerminate when isWithResolution is also true.
     */
    public boolean isWithResolutionMandatory() {
        return _withResolutionMandatory;
    }

    public boolean isWithSolved() {
        return _withSolved;
    }

    public boolean isWithStock() {
        return _withStock;
    }

    public boolean isWithTask() {
        return _withTask;
    }

    /**
     * Decides whether updateButtons follows the status workflow and, with accepted status, when
     * the download menu item appears.
     */
    public boolean isWithWorkFlow() {
        return _withWorkFlow;
    }

    public boolean isWithWorkUser() {
        return _withWorkUser;
    }

    /**
     * These three setters are public but are also reset and set by setNewCategory on every
     * category change.
     */
    public void setWithAccounting(boolean _withAccounting) {
        this._withAccounting = _withAccounting;
    }

    public void setWithDescMandatory(boolean _withDescMandatory) {
        this._withDescMandatory = _withDescMandatory;
    }

    public void setWithResolutionMandatory(boolean _withResolutionMandatory) {
        this._withResolutionMandatory = _withResolutionMandatory;
    }

}
