/*
 * Acts as the process-wide hub between screens, server services and the local database. It keeps
 * the login token, user agent and device id, reads and writes preferences, and answers role and
 * right checks from the session info held in AppContext. init must run before the other instance
 * methods, because the preferences, application, context and analytics fields it sets are used by
 * most calls. Download methods pass a listener to a service class; on success the data is written
 * through its DLO on a one-off background thread via doInBackground, then the caller's AsyncGetter
 * runs and, for inbox tickets, a local broadcast is sent. Retry counters, cached organization
 * properties, the downtime flag and the waiting dialog are instance state shared by every caller
 * of the single instance.
 */
package s4e.pvsoft.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import s4e.pvsoft.R;
import s4e.pvsoft.app.system.DeviceId;
import s4e.pvsoft.client.dto.CheckListDefinitionLightDTO;
import s4e.pvsoft.client.dto.ChecklistTemplateLightDTO;
import s4e.pvsoft.client.dto.OrganizationOptionDTO;
import s4e.pvsoft.client.dto.ReferenceDTO;
import s4e.pvsoft.client.dto.SiteDTO;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.StockArticleLightDTO;
import s4e.pvsoft.client.dto.TagDTO;
import s4e.pvsoft.client.dto.TaskTemplateDTO;
import s4e.pvsoft.client.dto.TicketLightDTO;
import s4e.pvsoft.client.dto.UserLightDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.base.AuthenticationErrorHandler;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.MonitoringService;
import s4e.pvsoft.client.service.ReferenceService;
import s4e.pvsoft.client.service.SiteService;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.client.service.UserService;
import s4e.pvsoft.client.service.result.BooleanResult;
import s4e.pvsoft.client.service.result.serie.DeviceDoubleSerieResponse;
import s4e.pvsoft.connexion.LoginActivity;
import s4e.pvsoft.model.AccountDLO;
import s4e.pvsoft.model.CheckListDefinitionDLO;
import s4e.pvsoft.model.ChecklistTemplateLightDLO;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.OrganizationPropertyDLO;
import s4e.pvsoft.model.ReferenceDLO;
import s4e.pvsoft.model.SiteTag;
import s4e.pvsoft.model.StockArticleDLO;
import s4e.pvsoft.model.TaskTemplateDLO;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.UnUploadDocumentDLO;
import s4e.pvsoft.model.UnUploadTicketDLO;
import s4e.pvsoft.model.UserDLO;
import s4e.pvsoft.model.converter.SiteConverter;
import s4e.pvsoft.model.entity.AccountEntity;
import s4e.pvsoft.model.entity.OrganizationPropertyEntity;
import s4e.pvsoft.model.entity.ReferenceEntity;
import s4e.pvsoft.model.entity.SessionInfoEntity;
import s4e.pvsoft.model.entity.SiteGroupEntity;
import s4e.pvsoft.model.entity.TaskTemplateEntity;
import s4e.pvsoft.service.DatabaseAccountsWorker;
import s4e.pvsoft.service.DatabaseSiteWorker;
import s4e.pvsoft.service.DatabaseTagsWorker;
import s4e.pvsoft.service.UpdateService;
import s4e.pvsoft.tools.AsyncGetter;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.UserRightsHelper;
import s4e.pvsoft.ui.activities.MainActivity;

public class AppController {
    /**
     * Created lazily by getInstance, so every get() call in the process works on this one object
     * and its mutable fields.
     */
    private static AppController instance;

    private static final String ORGANIZATION_NAME_PREF = "ORGANIZATION_NAME_PREF";
    /**
     * Preference key for the auth token. setServerAuthentication writes it, init reads it back
     * into memory, and disconnect removes it.
     */
    private static final String SERVER_AUTHENTIFICATION_TOKEN = "ServerAuthTokenPref";
    private static final String SERVER_USER_PREF = "ServerUserPref";
    private static final String SESSION_INFO = "SessionInfo";

    public static final String PREF_DOMAIN_LOGGING = "logging";
    public static final String PREF_KEY_LOGGED = "logged";
    public static final String SITES_STATUS_SELECTION_PREF = "SitesStatusSelectionPref";

    private AppContext appContext;

    public static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 10001;

    /**
     * Lazily loaded cache for getOrganizationProperties. Once it is set, later calls return the
     * same object without reading the database again.
     */
    private OrganizationPropertyEntity _option;


    /**
     * Only stored and returned here; whatever is installed through setAuthenticationErrorHandler
     * is what getAuthenticationErrorHandler hands out.
     */
    private AuthenticationErrorHandler _authenticationErrorHandler;

    private String mServerUser;
    private String mUserAgent;
    private String mServerAuthentificationToken;
    private String mDeviceId;
    private String mSessionInfo;

    public static boolean testmode = false;

    private AppPreferences mAppPreferences;
    private AppAnalytics mAnalytics;

    private PVSoftApplication application;

    /**
     * Single dialog shared by every showWaiting caller. It stays bound to the context it was first
     * built with until hideWaiting clears it.
     */
    private ProgressDialog waiting;

    /**
     * Synchronized so that two threads racing on the first call cannot build two controllers and
     * split the shared state.
     */
    public static synchronized AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    private AppController() {
    }

    /**
     * Any failure inside the crash reporter itself is printed and dropped, so reporting an
     * exception can never throw into the caller.
     */
    public static void recordException(Throwable t) {
        try {
            FirebaseCrashlytics.getInstance().recordException(t);
        } catch (Throwable crashlyticsError) {
            crashlyticsError.printStackTrace();
        }
    }

    /**
     * Returns the database copy of the organization options, or a default with accounting display
     * turned on when the database has none.
     */
    public OrganizationPropertyEntity getOrganizationProperties() {
        setOrganizationProperty ();
        return _option;
    }

    /**
     * The database is read only while _option is null, so a value stored later by
     * storeOrganizationProperty is not picked up once a default has been cached.
     */
    private void setOrganizationProperty () {
        if (_option == null) {
            _option = OrganizationPropertyDLO.get().getOrganizationProperty();
            if (_option == null) {
                _option = new OrganizationPropertyEntity();
                _option.setDisplayAccounting(true);
            }
        }
    }

    public static AppController get() {
        return AppController.getInstance();
    }


    //region Attente

    public void showWaiting(Context ctx) {
        // Any failure, such as a context whose window is already gone, is swallowed so the caller
        // never crashes just by showing progress.
        try {
            showWaiting(ctx, 0);
        } catch (Throwable ignored) {
        }
    }

    public void showWaiting(Activity activity) {
        try {
            // Skips the dialog for an activity that is finishing or destroyed, because showing a
            // dialog on a dead window fails.
            if (!(activity.isFinishing() || activity.isDestroyed())) {
                showWaiting((Context) activity, 0);
            }
        } catch (Throwable ignored) {
            // If the lifecycle check itself throws, it still tries to show the dialog, and
            // swallows a second failure.
            try {
                showWaiting((Context) activity, 0);
            } catch (Throwable ignored1) {
            }
        }
    }

    /**
     * Synchronized on the controller, together with hideWaiting, so a show and a hide from
     * different threads cannot interleave on the shared dialog.
     */
    public synchronized void showWaiting(Context ctx, int message) {

        // Reuses the existing dialog, so a second call before hideWaiting re-shows the first
        // dialog, even if ctx is a different screen.
        if (waiting == null) {
            waiting = new ProgressDialog(ctx);
        }
        waiting.show();
        waiting.setCancelable(false);
        // The custom layout is set after show, because a ProgressDialog builds its window content
        // when it is first shown.
        waiting.setContentView(R.layout.progressdialog);

        // Zero or a negative value means no message. Any positive value is treated as a string
        // resource id.
        if (message > 0) {
            waiting.setMessage(ctx.getResources().getString(message));
        }
    }

    /**
     * Safe to call when nothing is shown. A dismiss failure is ignored, and the field is reset in
     * every case.
     */
    public synchronized void hideWaiting() {
        try {
            if (waiting != null) {
                waiting.dismiss();
            }
        } catch (Throwable ignored) {
        } finally {
            // Nulled, even when the dialog's window is gone, so the next showWaiting builds a new
            // dialog for the new context.
            waiting = null;
        }
    }
    //endregion

    public void init(PVSoftApplication application) {
        // Firebase is initialized first, so the analytics and crash reporting set up below can use
        // it.
        FirebaseApp.initializeApp(application);
        this.application = application;
        this.appContext = new AppContext(application);
        this.mAnalytics = new AppAnalytics(application);

        mAppPreferences = new AppPreferences(application);

        // These lines go through get(), which is the same singleton as this. The preferences field
        // must already be set above, or the reads fail.
        mDeviceId = DeviceId.getID(application);
        mServerUser = get().getAppPreferences().get(SERVER_USER_PREF, null);
        mServerAuthentificationToken = get().getAppPreferences().get(SERVER_AUTHENTIFICATION_TOKEN, null);
        mSessionInfo = get().getAppPreferences().get(SESSION_INFO, null);
        // The user agent is computed once here and reused by every registerDevice call via
        // getUserAgent.
        mUserAgent = buildUserAgent(this.application);
    }

    /**
     * The broadcast is local to the app process. Receivers register for the same key string, for
     * example INBOX_UPDATE_NOTIFICATION.
     */
    public void sendBroadCast(Context ctx, String key) {
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(key));
    }

    /**
     * Reads the stored preference each time rather than the mServerUser field, so isLogged depends
     * on what is persisted.
     */
    public String getServerUser() {
        return get().getAppPreferences().get(SERVER_USER_PREF, null);
    }

    public void setServerUser(String serverUser) {
        get().getAppPreferences().set(SERVER_USER_PREF, serverUser);
    }

    /**
     * Falls back to a built-in default name when nothing is stored or the value was cleared to
     * null.
     */
    public String getOrganizationName() {
        return get().getAppPreferences().get(ORGANIZATION_NAME_PREF, "Helioplan");
    }

    public void setOrganizationName(String organizationName) {
        get().getAppPreferences().set(ORGANIZATION_NAME_PREF, organizationName);
    }

    /**
     * A null session clears the stored organization name, so getOrganizationName returns its
     * default again. The session itself is then passed on to AppContext.
     */
    public void setSessionInfo(SessionInfoEntity sessionInfoDTO) {
        if (sessionInfoDTO == null) {
            setOrganizationName(null);
        } else {
            setOrganizationName(sessionInfoDTO.getOrgName());
        }

        get().getAppContext().setSessionInfo(sessionInfoDTO);
    }

    // region Tracking


    public void trackScreen(Activity ctx, String screenName) {
        mAnalytics.trackScreen(ctx, screenName);
    }
    //endregion

    public  void onApplicationLauching (PVSoftApplication application){
        // Runs the full init, then rebuilds the user agent from the same application.
        AppLog.i(TAG, "Application Launching");
        this.init(application);
        mUserAgent = buildUserAgent(application);

    }

    /**
     * Builds "label/versionName/versionCode agent". For example, label App, version 1.2 and code
     * 12 give "App/1.2/12 " followed by the system http.agent property. If the package lookup
     * fails, only "App/ " precedes the agent.
     */
    private String buildUserAgent(Context ctx) {
        StringBuilder sb = new StringBuilder();
        sb.append(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
        sb.append("/");
        try {
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            sb.append(pinfo.versionName);
            sb.append("/");
            sb.append(pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the http.agent system property is unset, StringBuilder appends the text "null".
        return sb.append(" ")
                .append(System.getProperty("http.agent"))
                .toString();
    }

    /**
     * Passes the listener straight to the service, which receives the count or the error. Nothing
     * is stored locally.
     */
    public void getInboxCount(Integer account, GsonRequestListener<Integer> getAlertInboxListener) {
        TicketingService service = new TicketingService(application);
        service.getInboxCount(account, getAlertInboxListener);
    }

    //region getting datas from webservice and database.

    private Integer NB_ATTEMPT_UPDATE = 0;
    /**
     * Retry counters are instance fields, so they are shared by every concurrent call of the
     * matching method.
     */
    private Integer NB_ATTEMPT_ARCHIVE = 0;
    /**
     * Each update call asks for rows 0 to 99 after lastInboxUpdate. More than 100 changes are not
     * fetched by this single call.
     */
    final private static Integer UPDATE_INBOX_SIZE = 100;
    public final String PRODUCTION_BASE_URL = "https://helioplan.example/datapi/v2";

    /**
     * A pvsoft.baseUrl system property, when set, replaces the production address. Otherwise the
     * constant is used.
     */
    public String getBaseUrl() {
        return System.getProperty("pvsoft.baseUrl", PRODUCTION_BASE_URL);
    }

    private String TAG = "APPCTRL";

    /**
     * True from the start of getInboxUpdates until its success callback or its final failure. It
     * is not cleared while retries are still pending.
     */
    private boolean isDownloadingInboxUpdate = false;

    public boolean isDownloadingInboxUpdate() {
        return isDownloadingInboxUpdate;
    }

    /**
     * Fetches tickets changed since lastInboxUpdate, stores them, and moves lastInboxUpdate to
     * now. isInit turns on automatic retries. Alerts appear only when isInit or showError is true.
     */
    public void getInboxUpdates(boolean isInit, boolean showError) {
        isDownloadingInboxUpdate = true;
        TicketingService service = new TicketingService(application);

        // lastInboxUpdate is initialized when the controller is created, so the first call asks
        // for changes since roughly app start.
        service.getInboxUpdates(lastInboxUpdate.getTime(), 0, UPDATE_INBOX_SIZE, new GsonRequestArrayListener<TicketLightDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                if (mAnalytics != null) mAnalytics.logEvent(e);
                // With isInit, failures retry two seconds later, up to three times. Counter 0 to
                // 1, 1 to 2 and 2 to 3 each reschedule, and a fourth failure with counter 3 gives
                // up, so there are four attempts in total.
                if (isInit && NB_ATTEMPT_UPDATE < 3) {
                    ++NB_ATTEMPT_UPDATE;
                    // A fresh Timer per retry. Its thread is released by cancelling the timer
                    // inside its own task before the request is reissued.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            // The retry passes showError false, but the retry still has isInit
                            // true, so the final failure still shows the alert.
                            getInboxUpdates(true, false);
                        }
                    }, 2000);
                } else {
                    // The counter is reset only on init runs, so later init calls start again from
                    // zero retries.
                    if (isInit) {
                        NB_ATTEMPT_UPDATE = 0;
                    }
                    isDownloadingInboxUpdate = false;
                    // Listeners are notified even on failure, so screens waiting on the inbox can
                    // stop their loading state.
                    AppController.get().sendBroadCast(application, INBOX_UPDATE_NOTIFICATION);
                    if (isInit || showError) {
                        Alerts.error(application.getCurrentActivity(), R.string.get_inbox_error);
                    }
                }
            }

            @Override
            public void onServerResponse(final List<TicketLightDTO> result) {
                // Success on an init run resets the counter, so a later failure gets the full
                // three retries again.
                if (isInit) {
                    NB_ATTEMPT_UPDATE = 0;
                }
                // The cursor moves to the time the response arrived, not to any ticket date, so
                // the next call asks for changes since this moment.
                lastInboxUpdate = new Date();
                isDownloadingInboxUpdate = false;

                // Storing happens on a background thread and sends INBOX_UPDATE_NOTIFICATION once
                // the tickets are saved.
                storeInboxTickets(result, null);

                // Records when the inbox was last refreshed, under the same preference key that
                // getInboxArchives writes.
                Long date = DateHelper.getCurrentTimeLong();
                AppController.get().getAppPreferences().set("lastUpdateInbox", date.longValue());
            }
        });
    }

    /**
     * Loads one page of older tickets before date (now when null), stores them, and records the
     * oldest creation time seen. Unlike getInboxUpdates, it retries on every failure, not only on
     * init.
     */
    public void getInboxArchives(final Integer organization, final Boolean increaseNoti, final Long date, final int startAt, final int maxResult, final AsyncGetter<List<TicketLightDTO>> getter) {
        Long dt = date;
        if (dt == null) {
            dt = new Date().getTime();
        }
        // A final copy is needed so the retry task can capture the resolved date. Retries then ask
        // for the same point in time instead of a newer "now".
        final Long finalDt = dt;

        TicketingService service = new TicketingService(application);
        service.getInboxArchives(organization, dt, startAt, maxResult, new GsonRequestArrayListener<TicketLightDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                if (mAnalytics != null) mAnalytics.logEvent(e);

                // Same retry schedule as getInboxUpdates: three retries two seconds apart on the
                // shared archive counter, then give up.
                if (NB_ATTEMPT_ARCHIVE < 3) {
                    ++NB_ATTEMPT_ARCHIVE;
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            getInboxArchives(organization, increaseNoti, finalDt, startAt, maxResult, getter);
                        }
                    }, 2000);
                } else {
                    NB_ATTEMPT_ARCHIVE = 0;
                    // On final failure the getter receives null, so callers must treat null as "no
                    // data" rather than an empty page.
                    if (getter != null) {
                        getter.onGet(null);
                    }

                    if (increaseNoti || NB_ATTEMPT_ARCHIVE == 3) {
                        Alerts.error(application.getCurrentActivity(), R.string.get_inbox_error);
                    }
                }
            }

            @Override
            public void onServerResponse(final List<TicketLightDTO> result) {
                // Resetting on success means each later failure sequence gets its full three
                // retries.
                NB_ATTEMPT_ARCHIVE = 0;
                Long date = DateHelper.getCurrentTimeLong();
                AppController.get().getAppPreferences().set("lastUpdateInbox", date.longValue());
                // Keeps the smallest non-null creation time among the tickets, or null if none has
                // one. For created times 300, 100 and 200, it stores 100 as the last archive
                // point.
                if (result != null) {
                    Long maxDate = null;
                    for (TicketLightDTO td : result) {
                        // A null current value is always replaced, even by a null time. A non-null
                        // value is replaced only by a strictly earlier time.
                        if (maxDate == null || (td.getCreatedTime() != null && td.getCreatedTime() < maxDate)) {
                            maxDate = td.getCreatedTime();
                        }
                    }
                    if (maxDate != null) {
                        get().getAppPreferences().setLastInboxArchive(maxDate);
                    }
                }
                // The getter is called from the background thread after the tickets are saved, not
                // on the main thread.
                storeInboxTickets(result, getter);
            }
        });
    }

    /**
     * Cursor for getInboxUpdates. It is advanced only on a successful response.
     */
    private Date lastInboxUpdate = new Date();


    /**
     * Errors are only logged, so the getter is called only after a successful download has been
     * stored.
     */
    public void getUserLights(final AsyncGetter<List<UserLightDTO>> getter) {
        UserService service = new UserService(application);
        service.getUserLights(new GsonRequestArrayListener<UserLightDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                AppLog.e("Get Users", "Error while getting user list", e);
            }

            @Override
            public void onServerResponse(final List<UserLightDTO> result) {
                storeUserLights(result,getter);
            }
        });
    }

    /**
     * Sends two independent requests, for ticket categories and site categories, that share one
     * getter. The getter is called up to twice, once per type, in whichever order the responses
     * arrive.
     */
    private void getCategories(final AsyncGetter<List<ReferenceDTO>> getter) {
        ReferenceService service = new ReferenceService(application);
        service.getCategories(new GsonRequestArrayListener<ReferenceDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                AppLog.e("Get Categories", "Error while getting categories", e);
            }

            @Override
            public void onServerResponse(final List<ReferenceDTO> result) {
                storeReferences(DaoConstant.REFERENCE_TYPE_TICKET_CATEGORY, result, getter);
            }
        });
        // Each type is stored under its own reference type, so replacing one type's rows leaves
        // the other type's rows untouched.
        new ReferenceService(application).getSiteCategories(new GsonRequestArrayListener<ReferenceDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                AppLog.e("Get Categories", "Error while getting categories",e);
            }

            @Override
            public void onServerResponse(final List<ReferenceDTO> result) {
                storeReferences(DaoConstant.REFERENCE_TYPE_SITE_CATEGORY, result, getter);
            }
        });

    }

    /**
     * Replaces all stored warehouse references with the server list. On error the old rows stay
     * and the getter is not called.
     */
    private void getEntrepots(final AsyncGetter<List<ReferenceDTO>> getter) {
        ReferenceService service = new ReferenceService(application);
        service.getEntrepots(new GsonRequestArrayListener<ReferenceDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                AppLog.e("Get Entrepots", "Error while getting entrepots",e);
            }

            @Override
            public void onServerResponse(final List<ReferenceDTO> result) {
                storeReferences(DaoConstant.REFERENCE_TYPE_STOCK_DATAWAREHOUSE, result, getter);
            }
        });
    }

    /**
     * Replaces the stored task category references in the same way as the other reference
     * downloads.
     */
    private void getTypeTasks(final AsyncGetter<List<ReferenceDTO>> getter) {
        ReferenceService service = new ReferenceService(application);
        service.getTypeTasks(new GsonRequestArrayListener<ReferenceDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                AppLog.e("Get TypeTasks", "Error while getting typeTasks",e);
            }

            @Override
            public void onServerResponse(final List<ReferenceDTO> result) {
                storeReferences(DaoConstant.REFERENCE_TYPE_TASK_CATEGORY, result, getter);
            }
        });
    }

    /**
     * Task templates feed getTaskOfTicket. They are replaced wholesale once the server answers.
     */
    private void getTaskTemplate(final AsyncGetter<List<TaskTemplateDTO>> getter) {
        ReferenceService service = new ReferenceService(application);
        service.getTaskTemplate(new GsonRequestArrayListener<TaskTemplateDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                AppLog.e("Get TaskTemplate", "Error while getting taskTemplate",e);
            }

            @Override
            public void onServerResponse(final List<TaskTemplateDTO> result) {
                storeTaskTemplate(result, getter);
            }
        });
    }

    /**
     * Checklist templates are fetched only after these definitions have been stored, as chained in
     * storeCheckListDefinition.
     */
    private void getCheckListDefinition(final AsyncGetter<List<CheckListDefinitionLightDTO>> getter) {
        ReferenceService service = new ReferenceService(application);
        service.getCheckListDefinition(new GsonRequestArrayListener<CheckListDefinitionLightDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                AppLog.e("downloadTicket", "error while downloading checklist definition", e);
            }

            @Override
            public void onServerResponse(final List<CheckListDefinitionLightDTO> result) {
               storeCheckListDefinition(result,getter);
            }
        });
    }


    /**
     * The stored options are what getOrganizationProperties reads, but only while nothing is
     * cached in _option yet.
     */
    private void getOrganizationProperty(final AsyncGetter<OrganizationOptionDTO> getter) {
        ReferenceService service = new ReferenceService(application);
        service.getOrganizationProperty(new GsonRequestListener<OrganizationOptionDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                AppLog.e("downloadTicket", "error while downloading organization property", e);
            }

            @Override
            public void onServerResponse(final OrganizationOptionDTO dto) {
                storeOrganizationProperty(dto,getter);
            }
        });
    }

    /**
     * Persists the options on a background thread, then passes the same DTO to the getter.
     */
    private void storeOrganizationProperty(final OrganizationOptionDTO result, final AsyncGetter<OrganizationOptionDTO> getter){
        doInBackground(new Runnable() {
            @Override
            public void run() {
                OrganizationPropertyDLO.get().storeOrganizationProperty(result);
                if (getter != null) {
                    getter.onGet(result);
                }
            }
        });
    }

    private void storeCheckListDefinition (final List<CheckListDefinitionLightDTO> result,
                                           final AsyncGetter<List<CheckListDefinitionLightDTO>> getter) {
        doInBackground(new Runnable() {
            @Override
            public void run() {
                CheckListDefinitionDLO dlo = CheckListDefinitionDLO.get();
                // Deletes all rows before the mass insert, so definitions the server no longer
                // sends are gone afterwards.
                dlo.deleteCheckListAll();
                dlo.storeMassCheckListDefinition(result);
                if (getter != null) {
                    getter.onGet(result);
                }
                // This request starts on the background thread after the definitions are saved, so
                // templates are always fetched after their definitions.
                getCheckListTemplates(new AsyncGetter<List<ChecklistTemplateLightDTO>>() {
                    @Override
                    public void onGet(List<ChecklistTemplateLightDTO> item) {
                        AppLog.i("getCheckListTemplates", "ChecklistTemplateLightDTO Size : " + ((item == null) ? "no response" : item.size()));
                    }
                });
            }
        });
    }

    private void getStockArticles(final AsyncGetter<List<StockArticleLightDTO>> getter) {
        TicketingService service = new TicketingService(application);
        service.getStockArticles(new GsonRequestArrayListener<StockArticleLightDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                AppLog.e("Get StockArticles", "Error while getting stockArticles",e);
            }

            @Override
            public void onServerResponse(final List<StockArticleLightDTO> result) {
                storeArticles(result, getter);
            }
        });
    }

    /**
     * Moves the whole refresh off the caller's thread. The downloads themselves still run
     * asynchronously in parallel.
     */
    public void getAllDataAsync() {
        doInBackground(new Runnable() {
            @Override
            public void run() {
                removeData();
                getAllData();
            }
        });
    }

    /**
     * Enqueues the account and tag workers, then fires every reference download in parallel. No
     * order is guaranteed between them except checklist templates after definitions. Each getter
     * only logs the size, or "no response".
     */
    public void getAllData() {
        // The workers are enqueued, not run inline, so this call returns before accounts and tags
        // are refreshed.
        DatabaseAccountsWorker.enqueueWork();
        DatabaseTagsWorker.enqueueWork();

        getUserLights(new AsyncGetter<List<UserLightDTO>>() {
            @Override
            public void onGet(List<UserLightDTO> item) {
                AppLog.i("getUserLights", "UserLights Size : " + ((item == null) ? "no response" : item.size()));
            }
        });

        getCategories(new AsyncGetter<List<ReferenceDTO>>() {
            @Override
            public void onGet(List<ReferenceDTO> item) {
                AppLog.i("getCategories", "Categories Size : " + ((item == null) ? "no response" : item.size()));
            }
        });

        getEntrepots(new AsyncGetter<List<ReferenceDTO>>() {
            @Override
            public void onGet(List<ReferenceDTO> item) {
                AppLog.i("getEntrepots", "Entrepots Size : " + ((item == null) ? "no response" : item.size()));
            }
        });

        getTypeTasks(new AsyncGetter<List<ReferenceDTO>>() {
            @Override
            public void onGet(List<ReferenceDTO> item) {
                AppLog.i("getTasks", "TypeTasks Size : " + ((item == null) ? "no response" : item.size()));
            }
        });

        getStockArticles(new AsyncGetter<List<StockArticleLightDTO>>() {
            @Override
            public void onGet(List<StockArticleLightDTO> item) {
                AppLog.i("getStockArticles", "StockArticles Size : " + ((item == null) ? "no response" : item.size()));
            }
        });

        getTaskTemplate(new AsyncGetter<List<TaskTemplateDTO>>() {
            @Override
            public void onGet(List<TaskTemplateDTO> item) {
                AppLog.i("getTaskTemplate", "TaskTemplate Size : " + ((item == null) ? "no response" : item.size()));
            }
        });

        getCheckListDefinition(new AsyncGetter<List<CheckListDefinitionLightDTO>>() {
            @Override
            public void onGet(List<CheckListDefinitionLightDTO> item) {
                AppLog.i("getCheckListDefinition", "CheckListDefinitionDTO Size : " + ((item == null) ? "no response" : item.size()));
            }
        });

        getOrganizationProperty(new AsyncGetter<OrganizationOptionDTO>() {
            @Override
            public void onGet(OrganizationOptionDTO item) {
                AppLog.i("getOrganizationProperty", "OrganizationDTO : " + ((item == null) ? "no response" : item));
            }
        });

        // Refreshes the downtime flag read by isDowntimeEnable.
        getDownTimeRights();
    }

    /**
     * Only called from storeCheckListDefinition. On error the previously stored templates are
     * kept.
     */
    private void getCheckListTemplates(final AsyncGetter<List<ChecklistTemplateLightDTO>> getter) {
        ReferenceService service = new ReferenceService(application);
        service.getCheckListTemplates(new GsonRequestArrayListener<ChecklistTemplateLightDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                AppLog.e("downloadTicket", "error while downloading checklist definition", e);
            }

            @Override
            public void onServerResponse(final List<ChecklistTemplateLightDTO> result) {
               storeChecklistTemplate(result, getter);
            }
        });
    }
    //endregion

    private void storeChecklistTemplate(final List<ChecklistTemplateLightDTO> result,
                                     final AsyncGetter<List<ChecklistTemplateLightDTO>>  getter) {
        // Clears all templates and stores the new ones one by one on a background thread.
        doInBackground(new Runnable() {
            @Override
            public void run() {
                ChecklistTemplateLightDLO dlo = ChecklistTemplateLightDLO.get();
                dlo.deleteAllCheckListTemplates();
                for (ChecklistTemplateLightDTO dto : result) {
                    dlo.store(dto);
                }
                if (getter != null) {
                    getter.onGet(result);
                }
            }
        });
    }

    private void removeData() {
    }

    /**
     * Returns the task categories of the templates that apply to a ticket with the given site and
     * ticket categories. Matching uses each reference's server id. Two templates can yield the
     * same category, and it is then added twice.
     */
    public List<ReferenceEntity> getTaskOfTicket(Integer siteCategory, Integer ticketCategory, List<TaskTemplateEntity> tasks) {
        List<ReferenceEntity> result = new ArrayList<>();
        for (int c = 0; c < tasks.size(); c++) {
            // A template with neither category set is generic and always applies.
            if (tasks.get(c).getTicketCategory() == null && tasks.get(c).getSiteCategory() == null) {
                result.add(tasks.get(c).getTaskCategory());
            } else if (tasks.get(c).getTicketCategory() == null && tasks.get(c).getSiteCategory() != null) {
                // Only the site category is set, so only that must match. A template with site
                // category 7 applies when siteCategory is 7, whatever the ticket category is.
                if (tasks.get(c).getSiteCategory().getServerId().equals(siteCategory)) {
                    result.add(tasks.get(c).getTaskCategory());
                }
            } else if (tasks.get(c).getSiteCategory() == null && tasks.get(c).getTicketCategory() != null) {
                // Only the ticket category is set, so only that must match.
                if (tasks.get(c).getTicketCategory().getServerId().equals(ticketCategory)) {
                    result.add(tasks.get(c).getTaskCategory());
                }
            } else if (tasks.get(c).getSiteCategory() != null && tasks.get(c).getTicketCategory() != null) {
                // Both categories are set, so both must match. A template with ticket 3 and site 7
                // applies only to ticket category 3 on site category 7.
                if (tasks.get(c).getTicketCategory().getServerId().equals(ticketCategory) &&
                        tasks.get(c).getSiteCategory().getServerId().equals(siteCategory)) {
                    result.add(tasks.get(c).getTaskCategory());
                }
            }
        }
        return result;
    }

    /**
     * Loads all tags, then fires one sites request per tag in parallel. The getter receives the
     * full tag list once every per-tag request has finished, whether it succeeded or failed.
     */
    public void getSiteWithTags(final boolean showError, final AsyncGetter<List<SiteTag>> getter) {
        SiteService service = new SiteService(application);
        GsonRequestArrayListener<TagDTO> listener = new GsonRequestArrayListener<TagDTO>() {
            // states[0] counts per-tag errors, so only the first one alerts. states[1] counts
            // finished per-tag requests.
            final int[] states = {0, 0}; // first error, loadedCount


            @Override
            public void onServerError(AppServiceException e) {
                // A failed tag request ends the flow: only the optional alert shows, and the
                // getter is never called.
                if (showError)
                    Alerts.error(application.getCurrentActivity(), R.string.get_sites_error);
            }

            // Synchronized on the listener object, because per-tag callbacks may arrive from
            // different threads.
            synchronized void errorIncrement() {
                if (states[0] == 0){
                    if (showError)
                        Alerts.error(application.getCurrentActivity(), R.string.get_sites_error);
                }
                states[0]++;
            }

            // Returns true exactly once, when the count of finished requests reaches the number of
            // tags. With 3 tags, the third completion, success or error, triggers the getter.
            synchronized boolean checkEnd(int length) {
                states[1]++;
                return (states[1] == length);
            }

            @Override
            public void onServerResponse(List<TagDTO> tags) {
                // If the converted list is empty, no per-tag request is sent and the getter is
                // never called.
                List<SiteTag> siteTags = SiteConverter.toSiteTags(tags);
                for (SiteTag st : siteTags) {
                    final TagDTO tag = st.getTagDTO();
                    final GsonRequestArrayListener<SiteLightDTO> sitesListener = new GsonRequestArrayListener<SiteLightDTO>() {
                        @Override
                        public void onServerError(AppServiceException e) {
                            // An error still counts as a completion, so one failing tag cannot
                            // stop the getter from being called. That tag simply keeps the sites
                            // it had.
                            errorIncrement();
                            if (siteTags != null) {
                                int length = siteTags.size();
                                if (checkEnd(length)) {
                                    getter.onGet(siteTags);
                                }
                            }
                        }

                        @Override
                        public void onServerResponse(final List<SiteLightDTO> sitesOfOneTag) {
                            // Finds the entry for this tag by equals and attaches its sites. The
                            // first match wins.
                            for (SiteTag st : siteTags) {
                                if (st.getTagDTO().equals(tag)) {
                                    st.setSites(sitesOfOneTag);
                                    break;
                                }
                            }
                            int length = siteTags.size();
                            if (checkEnd(length)) {
                                getter.onGet(siteTags);
                            }
                        }
                    };
                    // A separate service instance per tag request. All requests are issued before
                    // any of them completes.
                    SiteService getSitesService = new SiteService(application);
                    getSitesService.getSitesWithTag(tag.getId(), sitesListener);
                }
            }
        };

        // Starts the chain. Everything above runs only when the tag list arrives.
        service.getTags(listener);
    }

    /**
     * On error only an alert is shown, and the getter is not called.
     */
    private void getSite(Integer tagid, final AsyncGetter<SiteDTO> getter) {
        SiteService service = new SiteService(application);
        service.getSite(tagid, new GsonRequestListener<SiteDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                Alerts.error(application.getCurrentActivity(), R.string.get_site_error);
            }

            @Override
            public void onServerResponse(SiteDTO site) {
                getter.onGet(site);
            }
        });

    }

    /**
     * Returns the queued Request so the caller can cancel it, for example when leaving a chart. On
     * success the getter gets the series, and on error an alert is shown instead.
     */
    public Request getDeviceSerieResponse(Integer deviceId,
                                      String type_serie,
                                      Date startDate,
                                      Date endDate,
                                      final AsyncGetter<DeviceDoubleSerieResponse> getter) {

        MonitoringService service = new MonitoringService(application);
        return service.getDeviceSerie(null ,deviceId, type_serie, startDate, endDate, new GsonRequestListener<DeviceDoubleSerieResponse>() {
            final int[] states = {0, 0}; // first error, loadedCount

            synchronized void errorIncrement() {
                if (states[0] == 0) ++states[0];
            }

            synchronized boolean checkEnd(int length) {
                states[1]++;
                return (states[1] == length);
            }

            @Override
            public void onServerError(AppServiceException e) {
                Alerts.error(application.getCurrentActivity(), R.string.get_sites_data_error);
            }

            @Override
            public void onServerResponse(DeviceDoubleSerieResponse serie) {
                getter.onGet(serie);
            }
        });
    }

    //region Stores datas in database


    private void storeInboxTickets(final List<TicketLightDTO> result, final AsyncGetter<List<TicketLightDTO>> getter) {
        // Tickets are stored one by one and never deleted here, so repeated calls add to or update
        // the local inbox rather than replace it.
        doInBackground(new Runnable() {
            @Override
            public void run() {
                TicketDLO dlo = TicketDLO.get();
                for (TicketLightDTO dto : result) {
                    dlo.store(dto);
                }
                if (getter != null) {
                    getter.onGet(result);
                }
                // Sent after the getter, so broadcast receivers see the tickets already saved.
                AppController.get().sendBroadCast(application, INBOX_UPDATE_NOTIFICATION);
            }
        });
    }


    /**
     * Users are stored one at a time and earlier rows are not deleted first, unlike the reference
     * tables.
     */
    private void storeUserLights(final List<UserLightDTO> result, final AsyncGetter<List<UserLightDTO>> getter) {
        doInBackground(new Runnable() {
            @Override
            public void run() {
                UserDLO dlo = UserDLO.get();
                for (UserLightDTO dto : result) {
                    dlo.store(dto);
                }
                if (getter != null) {
                    getter.onGet(result);
                }
            }
        });
    }

    /**
     * Replaces all rows of one reference type with the server list in a single mass store.
     */
    private void storeReferences(final Integer type, final List<ReferenceDTO> result, final AsyncGetter<List<ReferenceDTO>> getter) {
        doInBackground(new Runnable() {
            @Override
            public void run() {
                ReferenceDLO dlo = ReferenceDLO.get();
                // Deletion is scoped to this type, which is why the ticket and site category
                // downloads can run at the same time.
                dlo.deleteAll(type);
                dlo.storeMassReference(result, type);
                if (getter != null) {
                    getter.onGet(result);
                }
            }
        });
    }

    /**
     * Full replacement. Templates the server no longer sends are deleted first.
     */
    private void storeTaskTemplate(final List<TaskTemplateDTO> result, final AsyncGetter<List<TaskTemplateDTO>> getter) {
        doInBackground(new Runnable() {
            @Override
            public void run() {
                TaskTemplateDLO dlo = TaskTemplateDLO.get();
                dlo.deleteAll();
                for (TaskTemplateDTO dto : result) {
                    dlo.store(dto);
                }
                if (getter != null) {
                    getter.onGet(result);
                }
            }
        });
    }

    /**
     * Full replacement of stock articles, each tagged with the current session's organization id.
     * Session info must therefore be set before this runs.
     */
    private void storeArticles(final List<StockArticleLightDTO> result, final AsyncGetter<List<StockArticleLightDTO>> getter) {
        doInBackground(new Runnable() {
            @Override
            public void run() {
                StockArticleDLO dlo = StockArticleDLO.get();
                dlo.deleteAll();
                for (StockArticleLightDTO dto : result) {
                    //TODO : check if organization is good
                    // select an organization dialogbox to set orgid of get().getAppContext().getSessionInfo().getOrgId()
                    dlo.store(dto, get().getAppContext().getSessionInfo().getOrgId());
                }
                if (getter != null) {
                    getter.onGet(result);
                }
            }
        });
    }
    //endregion

    // region GCM
    public boolean checkPlayServices(final Activity activity) {
        // On the emulator detected by DeviceId, the Play Services check is skipped and reported as
        // available.
        if (DeviceId.isGenyMotion()) {
            return true;
        }
        // This is the legacy static Play Services check API.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

        if (resultCode != ConnectionResult.SUCCESS) {
            // For recoverable errors, a system dialog offers the fix. Its result comes back to the
            // activity with REQUEST_CODE_RECOVER_PLAY_SERVICES.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
            } else {
                // An unrecoverable device gets a message and the calling activity is closed.
                Toast.makeText(activity, R.string.unsupported_device, Toast.LENGTH_LONG).show();
                activity.finish();
            }
            // Returns false both when the dialog is shown and when the activity is finished, so
            // callers stop their Play Services setup either way.
            return false;
        }
        return true;
    }


    /**
     * Updates memory and preferences together, so isLogged and the requests agree both now and
     * after a restart through init.
     */
    public void setServerAuthentication(String user, String authToken) {
        mServerUser = user;
        mServerAuthentificationToken = authToken;

        get().getAppPreferences().set(SERVER_USER_PREF, mServerUser);
        get().getAppPreferences().set(SERVER_AUTHENTIFICATION_TOKEN, mServerAuthentificationToken);
    }

    /**
     * Sends the messaging token with the device id and user agent so the server can push to this
     * device. The result is only logged. Skipped on the emulator.
     */
    public void registerDevice(String token) {
        if (DeviceId.isGenyMotion()) {
            return;
        }

        GsonRequestListener<BooleanResult> listener =
                new GsonRequestListener<BooleanResult>() {
                    @Override
                    public void onServerError(AppServiceException e) {
                        AppLog.e("DEVICE", "Cannot register", e);
                    }

                    @Override
                    public void onServerResponse(BooleanResult response) {
                        AppLog.i("DEVICE", "Registered");
                    }
                };

        // The context comes from the stored application, so init must already have run.
        new UserService(get().getApplication().getApplicationContext()).registerDevice(getUserAgent(), mDeviceId, token, listener);
    }

    /**
     * Asks the server to drop this device. The call is fire-and-forget, with both callbacks empty.
     */
    public void unRegisterDevice(Context context) {
        if (DeviceId.isGenyMotion()) {
            return;
        }

        // The stored registration id is deleted below right away, without waiting for this
        // response.
        new UserService(context).unregisterDevice(mDeviceId, new GsonRequestListener<BooleanResult>() {
            @Override
            public void onServerError(AppServiceException e) {

            }

            @Override
            public void onServerResponse(BooleanResult b) {

            }
        });

        // Remove gcm
        new AppPreferences(context, "GCM").delete("REGISTRATION_ID");
        // Removed from the separate "GCM" preference file, not from the controller's main
        // preferences.
        Log.i("GCM", "REGISTRATION_ID deleted");
    }

    // region App Prefs
    public int getAlertCriterion() {
        // Defaults to the opened-status criterion when nothing has been saved yet.
        return get().getAppPreferences().get("ALERT_CRITERION", DaoConstant.TICKET_CRITERION_STATUS_OPENED.intValue());
    }

    public void setAlertCriterion(int criterion) {
        get().getAppPreferences().set("ALERT_CRITERION", criterion);
    }

    public int getInboxCriterion() {
        // The stored value is an int code. 488 is used when nothing has been saved.
        return get().getAppPreferences().get("INBOX_CRITERION", 488);
    }

    public void setInboxCriterion(int criterion) {
        get().getAppPreferences().set("INBOX_CRITERION", criterion);
    }

    public int getNotificationLevel() {
        // Defaults to level 1 until the user picks another.
        return get().getAppPreferences().get("NOTIFICATION_LEVEL", 1);
    }

    public void setNotificationLevel(int level) {
        get().getAppPreferences().set("NOTIFICATION_LEVEL", level);
    }
    // endregion

    public void disconnect(Activity activity) {
        // Delete ALL Server datas for Deconnection !
        unRegisterDevice(activity);
        // Dropping and recreating the schema wipes every locally stored ticket, reference and
        // pending upload.
        AppController.get().getAppContext().getOrm().dropDatabase();
        AppController.get().getAppContext().getOrm().createDatabase();

        setOrganizationName(null);

        // Delete any Api datas from preferences
        mAppPreferences.removePreference("INBOX_CRITERION");
        mAppPreferences.removePreference("last_inbox_a");
        mAppPreferences.removePreference("INBOX_CRITERION");
        mAppPreferences.removePreference("ALERT_CRITERION");
        mAppPreferences.removePreference("NOTIFICATION_LEVEL");
        mAppPreferences.removePreference("INBOX_COUNT");
        mAppPreferences.removePreference("LAST_UPDATE_REFERENCE");
        mAppPreferences.removePreference(SERVER_AUTHENTIFICATION_TOKEN);
        // isLogged and the requests read the token held in memory.
        mServerAuthentificationToken = null;

        // Ends on the login screen. The server user preference is kept, but isLogged is already
        // false because the token is null.
        LoginActivity.start(activity);
    }
    // endregion

    //region Authorisations

    public boolean isOwner() {
        // Any failure, such as a session whose role list is null, yields false instead of
        // throwing. The same holds for isUser and isMaintainerUser.
        try {
            return AppController.get().getAppContext().getSessionInfo() != null &&
                    AppController.get().getAppContext().getSessionInfo().getUserRoles().contains("OWNER");
        } catch (Throwable ignored) {
        }
        return false;
    }

    public boolean isUser() {
        try {
            return AppController.get().getAppContext().getSessionInfo() != null &&
                    AppController.get().getAppContext().getSessionInfo().getUserRoles().contains("USER");
        } catch (Throwable ignored) {
        }
        return false;
    }

    public boolean isMaintainerUser() {
        try {
            return AppController.get().getAppContext().getSessionInfo() != null &&
                    AppController.get().getAppContext().getSessionInfo().getUserRoles().contains("MAINTAINER");
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * The user comes from preferences and the token from memory. Both must be non-null.
     */
    public boolean isLogged() {
        return getServerUser() != null && getAuthentificationToken() != null;
    }

    /**
     * Starts the background workers and the update service before storing the session. The isOwner
     * check therefore reads the session that was active before this call.
     */
    public void showMain(Activity fromActivity, SessionInfoEntity sessionInfo, Integer menuEntry) {
        DatabaseAccountsWorker.enqueueWork();
        DatabaseTagsWorker.enqueueWork();

        // The tag worker is queued only for owners, with argument 0.
        if (isOwner())
            DatabaseSiteWorker.enqueueTagWork(0);
        UpdateService.start(fromActivity);

        get().setSessionInfo(sessionInfo);

        // The session is set before MainActivity opens, so its right checks see the new user.
        MainActivity.show(fromActivity, menuEntry);
    }

    /**
     * False until getDownTimeRights gets a server answer, and unchanged when the request fails.
     */
    private boolean _isDownTimeEnable = false;

    /**
     * Fire-and-forget refresh. Until the answer arrives, isDowntimeEnable returns false.
     */
    public void getDownTimeRights() {
        TicketingService service = new TicketingService(application);

        GsonRequestListener<Boolean> listener = new GsonRequestListener<Boolean>() {
            @Override
            public void onServerError(AppServiceException e) {

            }

            @Override
            public void onServerResponse(Boolean t) {
                _isDownTimeEnable = t;
            }
        };
        service.isDownTimeEnable(listener);
    }

    public boolean isDowntimeEnable(boolean ticketPage) {
        // The && binds tighter than the ||, so this means enabled and ((edit-ticket right and
        // ticket page) or (edit-alerts right and not ticket page)). On a ticket page, a user with
        // only the alerts right gets false.
        return _isDownTimeEnable && (hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_EDIT_TICKET) && ticketPage || (hasRight(UserRightsHelper.USER_RIGHT_ORGANIZATION_EDIT_ALERTS) && !ticketPage));
    }

    /**
     * Returns true when the right id is in the session's rights list, and otherwise falls back to
     * isAdmin, so an admin passes every right check. Session info must be set when rightToHave is
     * non-null.
     */
    public static boolean hasRight(Integer rightToHave) {
        // A null right skips the session lookup entirely and is answered by isAdmin alone.
        if (rightToHave != null && get().getAppContext().getSessionInfo().getRights() != null) {
            for (Integer st : get().getAppContext().getSessionInfo().getRights()) {
                if (rightToHave.equals(st)) {
                    return true;
                }
            }
        }
        return isAdmin();
    }

    /**
     * An admin is a session whose role list contains exactly "SU". A null session or a null role
     * list gives false.
     */
    public static boolean isAdmin() {
        boolean result = false;
        if (get().getAppContext().getSessionInfo() != null) {
            String su = "SU";
            ArrayList<String> roles = get().getAppContext().getSessionInfo().getUserRoles();
            if (roles != null) {
                for (String st : roles) {
                    if (su.equals(st)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Requires a session, and then accepts admin, accountant, or the maintenance super-user right,
     * which hasRight itself already grants to admins.
     */
    public static boolean canEditAccountantFields() {
        return get().getAppContext().getSessionInfo() != null &&
                (isAdmin()
                        || isAccountant()
                        || hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_SUPER_USER));

    }

    /**
     * Fetches the current messaging token asynchronously and registers it with the server only
     * when the fetch succeeded.
     */
    public void getToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task != null && task.isSuccessful()){
                    get().registerDevice(task.getResult());
                }

            }
        });
    }

    /**
     * True when the logged user manages the site, either directly as manager of a site group that
     * contains it, or as manager of the parent account when a group with the site has another
     * manager. Groups without a manager are ignored. Session info must contain a logged user.
     */
    public boolean isMaintainerManagerUser(Integer siteId) {
        boolean result = false;
        if (siteId != null) {
            List<AccountEntity> accounts = AccountDLO.get().getAccounts();
            if (get().getAppContext().getSessionInfo() != null) {
                Integer userId = get().getAppContext().getSessionInfo().getLoggedUser().getServerId();
                if (accounts != null) {
                    for (AccountEntity account : accounts) {
                        if (account.getChildren() != null) {
                            boolean isChildMember = false;
                            for (SiteGroupEntity sg : account.getChildren()) {
                                // A group without a maintenance manager counts neither as a direct
                                // match nor as membership.
                                if (sg.getMaintenanceManager() != null) {
                                    if (sg.getSitesIds() != null) {
                                        if (sg.getSitesIds().contains(siteId)) {
                                            // Direct group manager wins at once. The break leaves
                                            // the groups loop, and the check below leaves the
                                            // accounts loop.
                                            if (userId.equals(sg.getMaintenanceManager())) {
                                                result = true;
                                                break;
                                            } else {
                                                // The site belongs to a group managed by someone
                                                // else. The account's manager can still qualify
                                                // below.
                                                isChildMember = true;
                                            }
                                        }
                                    }
                                }
                            }
                            // For example, the site is in a group managed by user 5, and the
                            // account is managed by user 9. User 9 gets true, user 5 got true
                            // above, and anyone else gets false.
                            if (!result && isChildMember && userId.equals(account.getMaintenanceManager())) {
                                result = true;
                            }
                            if (result) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
    /**
     * Same lookup as isAdmin, but for the "ACCOUNTANT" role.
     */
    public static boolean isAccountant() {
        boolean result = false;
        if (get().getAppContext().getSessionInfo() != null) {
            String su = "ACCOUNTANT";
            ArrayList<String> roles = get().getAppContext().getSessionInfo().getUserRoles();
            if (roles != null) {
                for (String st : roles) {
                    if (su.equals(st)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    //endregion
    public boolean canCreateTicket() {
        // Admins always pass through the hasRight fallback.
        return hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_CREATE_TICKET);
    }

    /**
     * True for the site's maintenance manager, for an admin with a non-empty role list, or for any
     * session with the "MAINTAINER" role. Any exception, such as a missing logged user, gives
     * false.
     */
    public boolean isAdminOrMaintainerManager (Integer siteId) {
        try{
            boolean result = false;
            if (isMaintainerManagerUser(siteId)) {
                result = true;
            } else {
                if (get().getAppContext().getSessionInfo() != null) {
                    String mm = "MAINTAINER";
                    ArrayList<String> roles = get().getAppContext().getSessionInfo().getUserRoles();
                    if (roles != null) {
                        for (String st : roles) {
                            // isAdmin does not depend on st, so it is only evaluated when the role
                            // list has at least one entry.
                            if (isAdmin() || mm.equals(st)) {
                                result = true;
                            }
                        }
                    }
                }
            }
            return result;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    // region MODEL OPERATION
    private boolean _isUploading = false;

    /**
     * Synchronized on the controller, the same monitor used by showWaiting and hideWaiting, so
     * upload code on other threads sees the latest value.
     */
    public boolean isUploading() {
        synchronized (this) {
            return _isUploading;
        }
    }

    public void setUploading(boolean pIsUploading) {
        synchronized (this){
            _isUploading = pIsUploading;
        }
    }

    /**
     * Both pending document and pending ticket uploads are reset. Each DLO decides what a reset
     * means.
     */
    public void resetAllPendingEntities() {
        UnUploadDocumentDLO.get().resetAllPendingEntities();
        UnUploadTicketDLO.get().resetAllPendingEntities();
    }

    /**
     * Runs the task on its own new thread. Separate calls are not ordered against each other, so
     * two stores may run at the same time. A null task is ignored.
     */
    private void doInBackground(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // A fresh executor per call. Shutting it down right after submitting lets the queued task
        // finish, and then the thread exits.
        final ExecutorService e = Executors.newSingleThreadExecutor();
        e.execute(new Runnable() {
            @Override
            public void run() {
                // Exceptions are printed and swallowed. A store that fails part-way leaves partial
                // data, and its getter and any broadcast after the failure are skipped.
                try {
                    runnable.run();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        e.shutdown();
    }
    // endregion

    public AppContext getAppContext() {
        return appContext;
    }

    public PVSoftApplication getApplication() {
        return application;
    }

    public AppPreferences getAppPreferences() {
        return mAppPreferences;
    }

    public AuthenticationErrorHandler getAuthenticationErrorHandler() {
        return _authenticationErrorHandler;
    }

    public void setAuthenticationErrorHandler(AuthenticationErrorHandler handler) {
        _authenticationErrorHandler = handler;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getSessionId() {
        return "dummy";
    }

    public String getAuthentificationToken() {
        return mServerAuthentificationToken;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    //region spam avoidance
    private Map<String, Long> _lastFieldEventByKey = new HashMap<>();

    // Returns true and records the current time when more than the given delay has passed since the last event for this key
    public boolean isFieldEventSupNMilliAndSet(String eventKey, Long milliseconds) {
        // With a 500 ms delay and the last event at 1000, a call at 1400 returns false and keeps
        // 1000, while a call at 1600 returns true and records 1600.
        long now = System.currentTimeMillis();
        Long last = null;
        if (_lastFieldEventByKey.containsKey(eventKey))
            last = _lastFieldEventByKey.get(eventKey);
        // The comparison is strict, so exactly the given delay still counts as too soon. A key's
        // first event always passes.
        boolean diffValid = (last == null || now - last > milliseconds);

        if (diffValid) {
            _lastFieldEventByKey.put(eventKey, now);
        }

        return diffValid;
    }

    //endregion

    //Inbox
    public static final String INBOX_UPDATE_NOTIFICATION = "INBOX_UPDATE_NOTIFICATION";
}
