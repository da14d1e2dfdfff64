/*
 * Shows one maintenance event ticket across three tabbed fragments (description, intervention,
 * files) and sends the user's edits and status changes to the server. The ticket is loaded lazily
 * from the local store by the local id in the launching intent and cached in _ticketEntity. Tab
 * listeners copy the fields of the tab being left into that cached object and redraw the tab being
 * entered from it; fillTicket and refreshTicket do the same for whichever tab is selected. Save,
 * close, reopen and delete each show a blocking spinner and call the ticketing service with the
 * ticket's server id, then store the server's reply locally and redraw, or finish on delete.
 * Horizontal pulls move to the previous or next ticket of the id list passed in, and a local
 * broadcast reports when a background download of the ticket's data has completed.
 */
package s4e.pvsoft.ui.activities.gmaoEvent;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.CustomViewPager;
import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.InterventionDelayDTO;
import s4e.pvsoft.client.dto.SaveTicketResponse;
import s4e.pvsoft.client.dto.ServiceContractDTO;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.binary.AsyncFileTask;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.FileService;
import s4e.pvsoft.client.service.SiteService;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.client.service.result.BooleanResult;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.SiteDLO;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.UnUploadDocumentDLO;
import s4e.pvsoft.model.UnUploadTicketDLO;
import s4e.pvsoft.model.converter.TicketConverter;
import s4e.pvsoft.model.entity.DocumentEntity;
import s4e.pvsoft.model.entity.SiteEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.service.UploadWorker;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.HistoryHelper;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.NextPreviousHelper;
import s4e.pvsoft.tools.NumberTools;
import s4e.pvsoft.tools.SwipyRefreshLayout.SwipyRefreshLayout;
import s4e.pvsoft.tools.SwipyRefreshLayout.SwipyRefreshLayoutDirection;
import s4e.pvsoft.tools.TextDrawable;
import s4e.pvsoft.tools.TicketHelper;
import s4e.pvsoft.tools.UserRightsHelper;
import s4e.pvsoft.ui.activities.AlertsActivity;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.fragments.GMAOFragmentUpdate;
import s4e.pvsoft.ui.fragments.gmaoEvent.GMAODescriptionEventFragment;
import s4e.pvsoft.ui.fragments.gmaoEvent.GMAOFilesEventFragment;
import s4e.pvsoft.ui.fragments.gmaoEvent.GMAOInterventionEventFragment;

/**
 * Tabs live on the platform ActionBar, so the theme must provide one: fillTicket, refreshTicket
 * and the tab listener all read the selected tab from it, and the tabs are added in onCreate.
 */
public class GMAOEventActivity extends FragmentActivity {

    /**
     * Page count reported by the adapter; it must match the three fragments built in onCreate and
     * the three tabs, since getItem maps positions 1 and 2 to their own fragment and every other
     * position to the description fragment.
     */
    private static final int NUM_PAGES = 3;
    /**
     * Intent extra key; when true, a successful sendTicket opens AlertsActivity for the same site
     * instead of finishing or redrawing.
     */
    public static final String REFRESH_LIST = "refreshList";

    /*Contient le ticket affiché dans cette activité*/
    private TicketEntity _ticketEntity;

    private Button _close;
    private Button _open;
    private Button _delete;
    private Button _createTicket;

    public static final Integer SAVE_TICKET_RESPONSE_OK = 1;
    public static final Integer SAVE_TICKET_RESPONSE_FAILED = 0;

    /**
     * Save action from the options menu; null until onCreateOptionsMenu has run, which is why
     * updateButtons checks it before hiding or showing it.
     */
    private MenuItem _menuItemSave;

    /**
     * Last fragment registered through setCurrentFragment; only that method writes it, while tab
     * switches go through fragmentList instead.
     */
    private GMAOFragmentUpdate _currentFragment;

    /**
     * Shared by every server call: each action replaces it with a new non-cancelable dialog, so
     * only the most recent one is reachable for dismissal, and the download receiver and upload
     * callbacks dismiss whichever is current.
     */
    private ProgressDialog progressDialog;
    /**
     * Upload tasks whose progress dialog is showing; onUploadRequestStart adds, onUploadRequestEnd
     * removes by reference, and cancelling the dialog clears the whole list.
     */
    private ArrayList<AsyncTask<?, ?, ?>> arrayTasks = new ArrayList<>();

    private SwipyRefreshLayout swipyRefreshLayout;

    /**
     * Liste des N° de tickets parcourables */
    private ArrayList<Integer> ticketsId = new ArrayList<>();
    /**
     * Index of this ticket within ticketsId, from the "position" extra (0 when absent), handed to
     * NextPreviousHelper together with the list so it can pick the neighbour.
     */
    private int position;
    /**
     * Site passed by the caller; when present its id wins over the ticket's own site id in
     * onCreate, and it is forwarded to AlertsActivity in sendTicket.
     */
    private SiteLightDTO site;
    private boolean refreshList;
    /**
     * Written only in createNewIntervention, from the rights on the current ticket's site, so it
     * stays false until that runs.
     */
    private boolean _isAdminOrMaintainerManager;
    /**
     * The three tab fragments indexed by tab position: 0 description, 1 intervention, 2 files.
     * Shared with the pager adapter and cast to GMAOFragmentUpdate by the tab listener, so each
     * must implement that interface.
     */
    private Fragment[] fragmentList;
    /**
     * Set by uploadTicket and cleared by the download receiver after the first error it reports,
     * so an upload attempt raises at most one error alert from that receiver.
     */
    private boolean showError;
    /**
     * Read from the intent and forwarded unchanged to AlertsActivity when sendTicket reopens the
     * list.
     */
    private boolean isDownloaded;

    /**
     * Locally stored site of the ticket; createNewIntervention reads its name and reference, so it
     * must be set before the create-intervention button is used.
     */
    private SiteEntity siteEntity;

    InfoPagerAdapter mAdapter;
    CustomViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gmao_event);

        swipyRefreshLayout = findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.HORIZONTAL);

        // A null list from the intent is replaced by an empty one so the swipe handler and
        // getTicketsId never hand out null.
        ticketsId = getIntent().getIntegerArrayListExtra("ticketsId");
        if(ticketsId == null) {
            ticketsId = new ArrayList<>();
        }
        position = getIntent().getIntExtra("position", 0);
        refreshList = getIntent().getBooleanExtra(REFRESH_LIST, false);
        // The site arrives as a Serializable under a key read from string resources, so the caller
        // must use the same resource key.
        site = (SiteLightDTO) getIntent().getSerializableExtra(getString(R.string.serializable_site));
        isDownloaded = getIntent().getBooleanExtra("isDownloaded", false);

        // The pull gesture is used as navigation, not as a refresh: a pull from the left shows the
        // previous ticket of ticketsId and one from the right the next.
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction) {
                    case FROM_LEFT:
                        NextPreviousHelper.showNewTicket(GMAOEventActivity.this, ticketsId, NextPreviousHelper.PREVIOUS, position);
                        break;
                    case FROM_RIGHT:
                        NextPreviousHelper.showNewTicket(GMAOEventActivity.this, ticketsId, NextPreviousHelper.NEXT, position);
                        break;
                }
                //To cancel after a few milliseconds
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

        _close = findViewById(R.id.closeButton);
        _open = findViewById(R.id.reopenButton);
        _delete = findViewById(R.id.deleteButton);
        _createTicket = findViewById(R.id.createInterventionButton);

        // Fragments are created once here with their tab index; the activity then always addresses
        // them through fragmentList, and the adapter receives the same array.
        Fragment[] fragments = new Fragment[3];

        fragments[0] = GMAODescriptionEventFragment.init(0);
        fragments[1] = GMAOInterventionEventFragment.init(1);
        fragments[2] = GMAOFilesEventFragment.init(2);

        fragmentList = fragments;

        mAdapter = new InfoPagerAdapter(getSupportFragmentManager(),
                fragmentList);

        mPager = findViewById(R.id.pager);

        // Swiping between pages is disabled, so pages change only when a tab is selected or
        // setCurrentItem is called, and the tab listener's fill and redraw steps cannot be
        // bypassed by a swipe.
        mPager.setPagingEnabled(false);

        // Keeps the action-bar tab in step when the page changes from code, for example
        // uploadTicket jumping back to page 0 after a failed validation.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getActionBar().setSelectedNavigationItem(position);
            }
        });

        mPager.setAdapter(mAdapter);

        // Tab changes carry the in-memory edits: onTabUnselected copies the leaving tab's fields
        // into the shared ticket and onTabSelected redraws the entering tab from it, so edits made
        // in one tab are visible in another.
        ActionBar.TabListener listener = new ActionBar.TabListener() {
            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                mPager.setCurrentItem(tab.getPosition());

                int oldPosition = getActionBar().getSelectedTab().getPosition();
                int newPosition = tab.getPosition();

                AppLog.d("", "Position ancienne: " + oldPosition + " // nouvelle :" + newPosition);
                // A failure while redrawing the entered tab is logged and swallowed so that
                // switching tabs does not crash the activity.
                try {
                    if (fragmentList[newPosition] != null) {
                        ((GMAOFragmentUpdate) fragmentList[newPosition]).updateWithTicket(getTicket());
                    }

                } catch (Exception exp) {

                    AppLog.e("TicketActivity", "error while navigating", exp);
                }
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

                // On reporte les informations saisies dans le ticket
                int tabRank = tab.getPosition();
                if (fragmentList[tabRank] != null) {
                    ((GMAOFragmentUpdate) fragmentList[tabRank]).fillTicket(getTicket());
                }
            }
        };

        ActionBar bar = getActionBar();
        // This getTicket() call performs the lazy load from the intent's local id, and the title
        // needs the ticket, so it must already exist in the local store when this screen opens.
        bar.setTitle(getTicket().getTicketNumber() );
        bar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.stackedBackgroungColor)));

        //Utilisation des onglets
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Tabs are added in the same order as fragmentList so a tab's position doubles as the
        // fragment index; the first tab added becomes the selected one, which fillTicket and
        // refreshTicket rely on.
        for (int i = 0; i < 3; i++) {
            switch (i) {
                case 0:
                    bar.addTab(bar.newTab()
                            .setText(getString(R.string.description))
                            .setTabListener(listener));
                    break;
                case 1:
                    bar.addTab(bar.newTab()
                            .setText(getString(R.string.intervention))
                            .setTabListener(listener));
                    break;
                case 2:
                    bar.addTab(bar.newTab()
                            .setText(getString(R.string.files))
                            .setTabListener(listener));
                    break;
            }
        }

        _close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        _open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });

        _delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        _createTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTicket();
            }
        });

        // The site id comes from the caller's site when given, otherwise from the ticket; if
        // neither has one, siteEntity stays null. setSiteEntity also redraws the selected tab with
        // the ticket.
        SiteLightDTO siteLight = new SiteLightDTO();
        if(site != null){
            siteLight.setId(site.getId());
        } else {
            if(getTicket() != null
                    && getTicket().getSiteId() != null){
                siteLight.setId(getTicket().getSiteId());
            }
        }
        if(siteLight.getId() != null){
            setSiteEntity(SiteDLO.get().getSite(siteLight.getId()));
        }
        AppContext.verifyPermissions(GMAOEventActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Copies the selected tab's fields into the cached ticket, validates title and site, then
     * sends it as an event; on success the reply replaces the cached ticket. A validation failure
     * shows a dialog and sends nothing.
     */
    private void save(){
        fillTicket(getTicket());
        if (checkFieldsNew(getTicket())) {

            progressDialog = new ProgressDialog(this, R.style.LoadingSpinner);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressDialog.show();

            // The entity is converted to the wire DTO only after fillTicket, so the selected tab's
            // edits are included; other tabs' edits were already copied when they were left.
            TicketDTO ticketDTO = TicketConverter.toNewTicketDTO(getTicket());

            new TicketingService(this).saveEvent(ticketDTO, new GsonRequestListener<TicketDTO>() {
                @Override
                public void onServerError(AppServiceException e) {
                    // The cached ticket is left as it is on error, so a second save sends the same
                    // edits again.
                    progressDialog.dismiss();
                    Alerts.error(GMAOEventActivity.this, getString(R.string.error_upload));
                }

                @Override
                public void onServerResponse(TicketDTO result) {
                    progressDialog.dismiss();
                    // The server's copy is stored locally and becomes this screen's ticket, with
                    // the server id that close, reopen, delete and the next save send, before the
                    // visible tab is redrawn with it.
                    TicketEntity ticket = TicketDLO.get().store(result, true);
                    _ticketEntity = ticket;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), getString(R.string.ticket_event_updated), Toast.LENGTH_SHORT).show();
                            refreshTicket(ticket);
                        }
                    });
                }
            });
        }
    }

    /**
     * Asks the server to close the ticket by server id; the reply replaces the cached ticket. Only
     * the server id is sent, so field edits not yet saved are not part of the request.
     */
    private void close(){
        progressDialog = new ProgressDialog(this, R.style.LoadingSpinner);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();

        // updateButtons shows the close button only for an open ticket that already has a server
        // id.
        new TicketingService(this).closeTicket(getTicket().getServerId(), new GsonRequestListener<TicketDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                progressDialog.dismiss();
                Alerts.error(GMAOEventActivity.this, getString(R.string.error_upload));
            }

            @Override
            public void onServerResponse(TicketDTO result) {
                progressDialog.dismiss();
                TicketEntity ticket = TicketDLO.get().store(result, true);
                _ticketEntity = ticket;
                // runOnUiThread runs the block at once when already on the UI thread and posts it
                // otherwise, so the toast and redraw are correct whichever thread calls the
                // listener.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.ticket_event_updated), Toast.LENGTH_SHORT).show();
                        refreshTicket(ticket);
                    }
                });
            }
        });
    }

    /**
     * Same flow as close but reopens the ticket on the server, then redraws the selected tab with
     * the returned state.
     */
    private void open(){
        progressDialog = new ProgressDialog(this, R.style.LoadingSpinner);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();


        new TicketingService(this).openTicket(getTicket().getServerId(), new GsonRequestListener<TicketDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                progressDialog.dismiss();
                Alerts.error(GMAOEventActivity.this, getString(R.string.error_upload));
            }

            @Override
            public void onServerResponse(TicketDTO result) {
                progressDialog.dismiss();
                TicketEntity ticket = TicketDLO.get().store(result, true);
                _ticketEntity = ticket;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.ticket_event_updated), Toast.LENGTH_SHORT).show();
                        refreshTicket(ticket);
                    }
                });
            }
        });
    }

    /**
     * Deletes the event on the server and closes the screen; the content of the BooleanResult is
     * not read, so any successful response finishes the activity. The local copy of the ticket is
     * not touched here.
     */
    private void delete(){
        progressDialog = new ProgressDialog(this, R.style.LoadingSpinner);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();

        new TicketingService(this).deleteEvent(getTicket().getServerId(), new GsonRequestListener<BooleanResult>() {
            @Override
            public void onServerError(AppServiceException e) {
                progressDialog.dismiss();
                Alerts.error(GMAOEventActivity.this, getString(R.string.error_upload));
            }

            @Override
            public void onServerResponse(BooleanResult result) {
                progressDialog.dismiss();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.ticket_event_deleted), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Fetches the site's service contract before building the intervention, because the contract
     * supplies its reference and work term date. On error nothing is created and the exception
     * itself is passed to the alert.
     */
    private void createTicket(){
        progressDialog = new ProgressDialog(this, R.style.LoadingSpinner);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();

        new SiteService(this).getServiceContract(getTicket().getSiteId(), new GsonRequestListener<ServiceContractDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Alerts.error(GMAOEventActivity.this, e);
            }

            @Override
            public void onServerResponse(ServiceContractDTO serviceContract) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                createNewIntervention(serviceContract);
            }
        });
    }

    /**
     * Builds a new local intervention ticket linked to this event: the event's server id, number
     * and title become the association, the site fields are copied, and every list starts empty so
     * later code can add to it. It is saved locally and opened in GMAOTicketActivity; nothing is
     * sent to the server here.
     */
    private void createNewIntervention(ServiceContractDTO serviceContract) {
        TicketEntity ticketEntity = new TicketEntity();
        ticketEntity.setAssociatedTicketId(getTicket().getServerId());
        ticketEntity.setAssociatedTicketNumber(getTicket().getTicketNumber());
        ticketEntity.setAssociatedTicketName(getTicket().getTitle());
        ticketEntity.setSiteId(getTicket().getSiteId());
        ticketEntity.setSiteTypeId(getTicket().getSiteTypeId());
        ticketEntity.setSiteCategory(getTicket().getSiteCategory());
        // getSiteEntity() must be non-null at this point; onCreate sets it only when a site id was
        // found.
        ticketEntity.setSiteName(getSiteEntity().getName());
        ticketEntity.setSiteReference(getSiteEntity().getReference());
        ticketEntity.setDetails(getAssociatedDetails(getTicket()));
        ticketEntity.setCreatedBy(AppController.get().getAppContext().getSessionInfo().getLoggedUser());
        ticketEntity.setType(DaoConstant.TICKET_TYPE_INTERVENTION);
        ticketEntity.setComments(new ArrayList<>());
        ticketEntity.setTasks(new ArrayList<>());
        ticketEntity.setStock(new ArrayList<>());
        ticketEntity.setMaintenanceTagIds(new ArrayList<>());
        ticketEntity.setTagIds(new ArrayList<>());
        ticketEntity.setDocuments(new ArrayList<>());
        ticketEntity.setAssociatedTickets(new ArrayList<>());

        _isAdminOrMaintainerManager = AppController.get().isAdminOrMaintainerManager(getTicket().getSiteId());

        if (serviceContract != null) {
            ticketEntity.setReference(serviceContract.getReference());
            InterventionDelayDTO interventiondelay = new InterventionDelayDTO();
            Long beginDate = DateHelper.getCurrentTimeLong();

            // The contract type's delay table is scanned for the entry whose severity equals the
            // new ticket's severity; with several matches the last one wins, and with none the
            // empty InterventionDelayDTO leaves the term at the current time.
            if (serviceContract.getContractType() != null && serviceContract.getContractType().getInterventionDelays() != null) {
                for (InterventionDelayDTO it : serviceContract.getContractType().getInterventionDelays()) {
                    if (it.getSeverity() != null && it.getSeverity().equals(ticketEntity.getSeverity())) {
                        interventiondelay = it;
                    }
                }
                if (interventiondelay.getMaxHours() != null) {
                    // Échéance = maintenant + délai maximal d'intervention (en heures)
                    beginDate = DateHelper.getCurrentTimeLong() + interventiondelay.getMaxHours().intValue() * 3600000L;
                }
            }
            // Without a contract no work term date is set at all; with one, the date is the
            // current time or later.
            ticketEntity.setWorkTermDate(beginDate);
        }

        // The ticket is saved locally before its local id goes into the intent, since the target
        // screen receives only that id.
        TicketDLO.get().save(ticketEntity);
        Intent intent = new Intent(GMAOEventActivity.this, GMAOTicketActivity.class);
        intent.putExtra(TicketHelper.TICKET_OBJECT, ticketEntity.getLocalId());
        startActivity(intent);
    }

    /**
     * Joins the label resource, a space, the event number, " : " and the title; number 42 and
     * title Pump give "<label> 42 : Pump".
     */
    private String getAssociatedDetails(TicketEntity ticket) {
        return getString(R.string.maintain_event) + " " + ticket.getTicketNumber() + " : " + ticket.getTitle();
    }

    /**
     * Lets a fragment register itself as current and be filled with the cached ticket at once; a
     * null argument would throw on the update call.
     */
    public void setCurrentFragment(GMAOFragmentUpdate fragment) {
        _currentFragment = fragment;
        _currentFragment.updateWithTicket(getTicket());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if(!AppContext.hasManageExternalStoragePermission()) {
                Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Storing the site also redraws the selected tab, so a fragment that reads getSiteEntity()
     * during its update sees the new value.
     */
    public void setSiteEntity(SiteEntity siteEntity) {
        this.siteEntity = siteEntity;
        refreshTicket(getTicket());
    }

    /**
     * Delegates to the local store for the cached ticket; the overload below goes to the server
     * instead.
     */
    public void addPendingFile() {
        TicketEntity ticket = getTicket();
        TicketDLO.get().addPendingFile(ticket);
    }

    /**
     * Sends this ticket's server id and idTicket to the file service's addPendingDoc call and runs
     * the callback on success and on error alike, so the caller's follow-up step always happens;
     * the returned list is not inspected.
     */
    public void addPendingFile(Integer idTicket, final Runnable runnable) {
        FileService ticketingService = new FileService(getApplicationContext());

        ticketingService.addPendingDoc(getTicket().getServerId(), idTicket, new GsonRequestArrayListener<BooleanResult>() {
            @Override
            public void onServerResponse(List<BooleanResult> results) {
                runnable.run();
            }

            @Override
            public void onServerError(AppServiceException error) {
                runnable.run();
            }
        });
    }

    /**
     * Each invalidateOptionsMenu rebuilds the menu through this method, which makes a new save
     * item visible again and stores it in _menuItemSave for updateButtons.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_ticket_details, menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        TextDrawable d = IconHelper.createIcon(this, getResources().getText(R.string.icon_save));
        d.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        _menuItemSave = menu.findItem(R.id.save_ticket);
        _menuItemSave.setIcon(d);
        _menuItemSave.setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every selection reports true, handled or not, so the event is never passed on to super; the
     * up arrow behaves like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        invalidateOptionsMenu();

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.save_ticket:
                save();
                return true;
        }
        return true;
    }

    /**
     * The typed accessors index fragmentList by tab position; the casts hold because onCreate
     * builds the array in this order.
     */
    public GMAODescriptionEventFragment getDescriptionFragment() {
        return (GMAODescriptionEventFragment) fragmentList[0];
    }

    public GMAOInterventionEventFragment getInterventionFragment() {
        return (GMAOInterventionEventFragment) fragmentList[1];
    }

    public GMAOFilesEventFragment getFilesFragment() {
        return (GMAOFilesEventFragment) fragmentList[2];
    }

    /**
     * Loads the ticket on first call and caches it; later calls return the cached object, which
     * setTicket and the server callbacks replace.
     */
    public TicketEntity getTicket() {

        if (_ticketEntity == null) {
            // The extra may hold any Serializable, so it is turned into text and parsed to an
            // integer local id: an Integer 15 becomes "15" and parses back to 15, while a missing
            // extra becomes the text "null".
            String ticket = "" + getIntent().getSerializableExtra(TicketHelper.TICKET_OBJECT);
            _ticketEntity = TicketDLO.get().getTicketByLocalId(NumberTools.parseInteger(ticket));
        }
        return _ticketEntity;
    }

    /**
     * Stores the entity locally before caching it, so the store and the cache hold the same
     * ticket.
     */
    public void setTicket(TicketEntity ticket) {
        TicketDLO.get().store(ticket);
        this._ticketEntity = ticket;
    }

    /**
     * Local-only save: the selected tab's fields go into the given entity, the cached ticket is
     * stored as downloaded, and the given entity is redrawn; nothing is sent to the server.
     */
    public void saveTicket(TicketEntity ticketEntity) {
        fillTicket(ticketEntity);
        TicketDLO.get().storeDownloaded(getTicket());
        refreshTicket(ticketEntity);
        Toast.makeText(getApplicationContext(), R.string.ticket_saved, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lancement de l'upload
     */
    public void uploadTicket(TicketEntity ticketEntity) {
        fillTicket(ticketEntity);
        if (! checkFieldsNew(ticketEntity)) {
            // On validation failure the pager returns to page 0, and the page-change listener
            // selects the matching tab.
            mPager.setCurrentItem(0);
            return;
        }
        // Re-arms the download receiver's one-shot error alert for this attempt.
        showError = true;
        TicketDTO ticketDTO = TicketConverter.toNewTicketDTO(ticketEntity);
        TicketingService ticketingService = new TicketingService(this);
        ticketingService.checkTicketHistory(ticketDTO, new GsonRequestListener<SaveTicketResponse>() {
            @Override
            public void onServerError(AppServiceException error) {
                Alerts.error(getApplicationContext(), R.string.error_send_ticket);
            }

            @Override
            public void onServerResponse(SaveTicketResponse saveTicketResponse) {
                if (saveTicketResponse.getHistory() == null) {
                    addUploadTicket(ticketEntity, true);
                    onBackPressed();
                } else {
                    showHistory(saveTicketResponse, ticketEntity);
                }
            }
        });
    }

    /**
     * Marks the ticket as updating, queues it with the force flag and starts the upload worker, so
     * the actual send happens in the worker, possibly after this screen has closed.
     */
    private void addUploadTicket(TicketEntity ticketEntity, boolean force) {
        // Require upload
        TicketDLO.get().setUpdating(ticketEntity);
        UnUploadTicketDLO.get().addTicket(ticketEntity, force);
        Toast.makeText(getApplicationContext(), R.string.ongoing_uploading, Toast.LENGTH_SHORT).show();
        UploadWorker.enqueueWork(AppController.get().getApplication());
    }

    /**
     * Returns true only when the title is non-empty and a site id is set. The site is checked only
     * when a title is present, so one message shows at a time: an empty title with no site reports
     * only the title.
     */
    private boolean checkFieldsNew(TicketEntity ticket) {
        final StringBuilder errors = new StringBuilder();
        if (TextUtils.isEmpty(ticket.getTitle())) {
            errors.append(getString(R.string.add_title));
        } else {
            if (ticket.getSiteId() == null) {
                errors.append(getString(R.string.add_site));
            }
        }
        String errorsMessage = errors.toString();
        if (!errorsMessage.isEmpty()) {
            // Display a dialog to ask the user to correct the fields
            Alerts.okQuestion(this, R.string.error, errorsMessage, new Runnable() {
                @Override
                public void run() {
                }

            });
            return false;
        }
        return true;
    }

    /**
     * Méthode qui envoie un ticket sur le serveur
     */
    public void sendTicket(TicketDTO ticket, boolean force, boolean goBack) {

        progressDialog = new ProgressDialog(GMAOEventActivity.this, R.style.LoadingSpinner);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();

        // Only forces the lazy load of the cached ticket; the returned value is discarded.
        getTicket();

        TicketingService ticketingService = new TicketingService(this);
        ticketingService.saveTicketWithSaveTicketResponse(ticket, force, new GsonRequestListener<SaveTicketResponse>() {
            @Override
            public void onServerError(AppServiceException error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Alerts.error(getApplicationContext(), R.string.error_send_ticket);
            }

            @Override
            public void onServerResponse(SaveTicketResponse saveTicketResponse) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (saveTicketResponse.getTicket() != null) {
                    // setTicket caches the converted reply and stores it; the DTO is then stored
                    // again with the true flag that the other server callbacks also pass.
                    setTicket(TicketConverter.toTicketEntity(saveTicketResponse.getTicket()));
                    TicketDLO.get().store(saveTicketResponse.getTicket(), true);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), GMAOEventActivity.this.getString(R.string.ticket_updated), Toast.LENGTH_SHORT).show();
                            invalidateOptionsMenu();

                            if (refreshList) {
                                Intent intent = new Intent(GMAOEventActivity.this, AlertsActivity.class);
                                intent.putExtra(getString(R.string.serializable_site), site);
                                intent.putExtra("alerts", false);
                                intent.putExtra("isDownloaded", isDownloaded);
                                startActivity(intent);
                            } else {
                                if(goBack){
                                    finish();
                                }else {
                                    refreshTicket(getTicket());
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Queues each document of the ticket whose mime type is not "adapter", that is not yet
     * uploaded, not marked deleted and has no server id; this selects the same documents as the
     * single-document overload below.
     */
    public void addUploadFiles(TicketEntity ticketEntity) {
        UnUploadDocumentDLO unUploadDocumentDLO = UnUploadDocumentDLO.get();
        // On ajoute les fichiers non envoyés
        ArrayList<DocumentEntity> documents = new ArrayList<>();
        for (DocumentEntity document : ticketEntity.getDocuments()) {
            if (!"adapter".equals(document.getMimeType()) && !document.isUploaded()
                    && !DaoConstant.DOCUMENT_STATUS_DELETED.equals(document.getStatus())) {
                documents.add(document);
            }
        }
        if (documents.size() != 0) {
            for (DocumentEntity document : documents) {
                if(document.getServerId() == null) {
                    unUploadDocumentDLO.addDocument(document, ticketEntity);
                }
            }
        }
    }

    /**
     * Same filter as above for one document; a null document is ignored.
     */
    public void addUploadFiles(TicketEntity ticketEntity, DocumentEntity documentEntity) {
        UnUploadDocumentDLO unUploadDocumentDLO = UnUploadDocumentDLO.get();
        // On ajoute le fichier s'il n'est pas encore envoyé

        if (documentEntity != null && !"adapter".equals(documentEntity.getMimeType()) && !documentEntity.isUploaded()
                && !DaoConstant.DOCUMENT_STATUS_DELETED.equals(documentEntity.getStatus())
                && documentEntity.getServerId() == null) {
            unUploadDocumentDLO.addDocument(documentEntity, ticketEntity);
        }
    }

    /**
     * Removes the finished task by reference, not by equals, then dismisses whichever dialog is
     * current.
     */
    public void onUploadRequestEnd(AsyncTask<?, ?, ?> task) {
        if(arrayTasks != null) {
            for (int i = 0; i < arrayTasks.size(); i++) {
                if(arrayTasks.get(i) == task){
                    arrayTasks.remove(i);
                }
            }
        }
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * Only a task already in the RUNNING state gets a dialog and is tracked; a null, pending or
     * finished task is ignored. Both the Cancel button and a dialog cancel clear the tracked tasks
     * and tell the files fragment to end its current request.
     */
    public void onUploadRequestStart(AsyncTask<?, ?, ?> task) {
        if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.uploading));
        progressDialog.setMessage(getString(R.string.loading_message));
        progressDialog.setCancelable(false);

        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        arrayTasks.clear();
                        getFilesFragment().endCurrentRequest();
                    }
                });

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                arrayTasks.clear();
                getFilesFragment().endCurrentRequest();
            }
        });

        // An AsyncFileTask receives the dialog to report progress, hence the horizontal bar from 0
        // to 100; other tasks get an indeterminate spinner.
        if (task instanceof AsyncFileTask) {
            ((AsyncFileTask) task).setProgressDialog(progressDialog);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);

        } else {
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        }

        progressDialog.show();
        arrayTasks.add(task);
    }

    /**
     * Hides every action, then shows them by right and status: with edit rights an open ticket
     * gets save, plus delete, close and create-intervention once it has a server id; any other
     * status gets reopen and delete. Without the right all stay hidden.
     */
    public void updateButtons(Context context, Integer status) {
        if(_menuItemSave != null) {
            _menuItemSave.setVisible(false);
        }
        _delete.setVisibility(View.GONE);
        _open.setVisibility(View.GONE);
        _close.setVisibility(View.GONE);
        _createTicket.setVisibility(View.GONE);

        
        if (AppController.hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_EDIT_TICKET)) {
            if (DaoConstant.TICKET_STATUS_OPEN.equals(status)){
                if(getTicket().getServerId() != null) {
                    _delete.setVisibility(View.VISIBLE);
                    _close.setVisibility(View.VISIBLE);
                    _createTicket.setVisibility(View.VISIBLE);
                }
                if(_menuItemSave != null) {
                    _menuItemSave.setVisible(true);
                }
            } else {
                _open.setVisibility(View.VISIBLE);
                _delete.setVisibility(View.VISIBLE);
            }
        }
    }


    private Integer getStatus(){
        return null;
    }

    /**
     * Redraws the selected tab, rebuilds the menu and recomputes the buttons from the cached
     * ticket's status, so callers replace the cached ticket before calling it.
     */
    private void refresh() {
        refreshTicket(getTicket());
        invalidateOptionsMenu();
        updateButtons(this, getTicket().getStatus());
    }

    /**
     * Only the selected tab's fragment writes into the ticket; the other tabs copied their edits
     * when they were left in onTabUnselected.
     */
    private  void fillTicket(TicketEntity ticket) {
        int currentTab = getActionBar().getSelectedTab().getPosition();
        if (currentTab == 0) {
            getDescriptionFragment().fillTicket(ticket);
        }
        if (currentTab == 1) {
            getInterventionFragment().fillTicket(ticket);
        }
        if (currentTab == 2) {
            getFilesFragment().fillTicket(ticket);
        }
    }

    /**
     * Only the selected tab is redrawn; other tabs are redrawn by onTabSelected when the user
     * opens them.
     */
    private void refreshTicket(TicketEntity currentTicket) {
        int currentTab = getActionBar().getSelectedTab().getPosition();
        if (currentTab == 0) {
            getDescriptionFragment().updateWithTicket(currentTicket);
        }
        if (currentTab == 1) {
            getInterventionFragment().updateWithTicket(currentTicket);
        }
        if (currentTab == 2) {
            getFilesFragment().updateWithTicket(currentTicket);
        }
    }

    private boolean onCriterionMenuSelected(MenuItem item) {
        return true;
    }

    /**
     * Static, so it holds no reference to the activity; it serves the same fragment array that the
     * activity addresses.
     */
    public static class InfoPagerAdapter extends  FragmentPagerAdapter {
        private Fragment[] fragmentList;

        public InfoPagerAdapter(FragmentManager fm, Fragment[] fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 or 2 falls back to the description fragment.
            Fragment fragment = null;
            switch (position) {
                case 1:
                    fragment = fragmentList[1];
                    break;
                case 2:
                    fragment = fragmentList[2];
                    break;
                default:
                    fragment = fragmentList[0];
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverDownload);
    }

    /**
     * The download receiver is registered here and removed in onPause, so broadcasts sent while
     * the screen is paused are not received.
     */
    @Override
    public void onResume() {
        super.onResume();
        invalidateOptionsMenu();
        IntentFilter filter = null;

        filter = new IntentFilter("downloadTicketService");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverDownload, filter);
    }

    /**
     * Handles reports from the ticket download: a server error takes precedence over a local
     * error, and success is acted on only when all five parts are flagged downloaded in the same
     * broadcast; any other broadcast changes nothing.
     */
    private BroadcastReceiver mMessageReceiverDownload = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean documentsTicketDownloaded = intent.getBooleanExtra("documentsTicketDownloaded", false);
            boolean documentsAssociatedDownloaded = intent.getBooleanExtra("documentsAssociatedDownloaded", false);
            boolean siteDownloaded = intent.getBooleanExtra("siteDownloaded", false);
            boolean documentsSiteDownloaded = intent.getBooleanExtra("documentsSiteDownloaded", false);
            boolean monthHistoryDownloaded = intent.getBooleanExtra("monthHistoryDownloaded", false);
            AppServiceException serverError = (AppServiceException) intent.getSerializableExtra("serverError");
            Throwable localError = (Throwable) intent.getSerializableExtra("localError");
            if (serverError != null) {
                if (progressDialog != null) { progressDialog.dismiss(); }
                if (showError)
                    Alerts.error(GMAOEventActivity.this, serverError);
                showError = false;
            } else if (localError != null) {
                if (progressDialog != null) { progressDialog.dismiss(); }
                if (showError)
                    Alerts.error(GMAOEventActivity.this, getString(R.string.error_document_creation));
                showError = false;
            } else if (documentsTicketDownloaded && documentsAssociatedDownloaded && siteDownloaded && documentsSiteDownloaded && monthHistoryDownloaded) {
                if (progressDialog != null) { progressDialog.dismiss(); }
                // The broadcast carries no ticket, so the cached ticket is the one marked as
                // downloaded, and refresh then redraws from it.
                TicketDLO.get().storeDownloaded(getTicket());
                refresh();
                Toast.makeText(getApplicationContext(), getString(R.string.ticket_downloaded), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Shows the server history with three actions: force the upload of the local version and
     * leave, replace the local ticket by the server's copy and redraw, or just dismiss the
     * spinner. Nothing is shown once the activity is finishing.
     */
    private void showHistory(SaveTicketResponse saveTicketResponse, final TicketEntity oldTicket) {
        if (isFinishing()) return;

        HistoryHelper.showHistoryWithOptions(this,
                saveTicketResponse, oldTicket.getTitle() + " - " + oldTicket.getTicketNumber(), new Runnable() {
                    @Override
                    public void run() {
                        addUploadTicket(oldTicket, true);
                        onBackPressed();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = new ProgressDialog(GMAOEventActivity.this, R.style.LoadingSpinner);
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                        progressDialog.show();

                        TicketingService ticketingService = new TicketingService(GMAOEventActivity.this);
                        ticketingService.getTicket(oldTicket.getServerId(), new GsonRequestListener<TicketDTO>() {
                            @Override
                            public void onServerError(AppServiceException error) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Alerts.error(GMAOEventActivity.this, error);
                            }

                            @Override
                            public void onServerResponse(TicketDTO ticket) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                if (ticket != null) {
                                    TicketDLO.get().store(ticket, true);
                                    Toast.makeText(GMAOEventActivity.this, R.string.ticket_downloaded, Toast.LENGTH_SHORT).show();
                                    // The downloaded ticket replaces the cached one before
                                    // refresh, so the tab, menu and buttons show the server state.
                                    setTicket(TicketConverter.toTicketEntity(ticket));
                                    refresh();
                                } else {
                                    // A null reply keeps the local ticket as it is and only
                                    // reports an error.
                                    Alerts.error(GMAOEventActivity.this, R.string.error_empty_ticket);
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

    public int getPosition() {
        return position;
    }

    public SiteEntity getSiteEntity() {
        return siteEntity;
    }

    public ArrayList<Integer> getTicketsId() {
        return ticketsId;
    }

    public boolean isAdminOrMaintainerManager() {
        return _isAdminOrMaintainerManager;
    }

}
