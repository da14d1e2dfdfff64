/*
 * Robolectric tests that drive the app against the stub server held in the inherited field server:
 * the application's start, BootActivity's choice between login and the main screen, ticket links,
 * session refusal, the reference-data service, the account and site caches, log out and the main
 * screen's sections. Most tests log in through launchAndLogin, then start activities from the
 * intent the previous one started, so each step checks where the app went next. Background work is
 * awaited with waitFor or pause. The helpers at the end find alert dialogs by message, collect
 * local broadcasts, read the stub server's device records by reflection and join the texts of
 * visible views.
 */
package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.PVSoftApplication;
import s4e.pvsoft.connexion.BootActivity;
import s4e.pvsoft.connexion.LoginActivity;
import s4e.pvsoft.model.AccountDLO;
import s4e.pvsoft.model.ChecklistTemplateLightDLO;
import s4e.pvsoft.model.CheckListDefinitionDLO;
import s4e.pvsoft.model.OrganizationPropertyDLO;
import s4e.pvsoft.model.ReferenceDLO;
import s4e.pvsoft.model.SessionInfoDLO;
import s4e.pvsoft.model.SiteDLO;
import s4e.pvsoft.model.SiteGroupDLO;
import s4e.pvsoft.model.StockArticleDLO;
import s4e.pvsoft.model.TagDLO;
import s4e.pvsoft.model.TaskTemplateDLO;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.UnUploadTicketDLO;
import s4e.pvsoft.model.UserDLO;
import s4e.pvsoft.model.entity.ReferenceEntity;
import s4e.pvsoft.model.entity.SiteEntity;
import s4e.pvsoft.service.DatabaseAccountsWorker;
import s4e.pvsoft.service.UpdateService;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.activities.MainActivity;
import s4e.pvsoft.ui.activities.TicketDetailsActivity;
import s4e.pvsoft.ui.fragments.DownloadsFragment;
import s4e.pvsoft.ui.fragments.InboxFragment;
import s4e.pvsoft.ui.fragments.SettingsFragment;
import s4e.pvsoft.ui.fragments.SitesFragment;
import s4e.pvsoft.ui.fragments.SitesOwnerFragment;
import s4e.pvsoft.ui.fragments.SitesStateFragment;
import stubserver.StubServer;

/** Start of the app, launch and session, reference data, caches and log out. */
public class StartupTest extends AppTestBase {

    /**
     * Owner account, signed in with the literal password owner123; it leads to the owner's site
     * list rather than the maintainer's accounts and tags.
     */
    private static final String OWNER = "owner@helioplan.example";

    // ---------------------------------------------------------------- application start

    @Test
    public void applicationStartsTheControllerAndKeepsTheScreenInFront() {
        // The controller is started with the application itself, so no activity needs to run
        // before these checks.
        PVSoftApplication app = (PVSoftApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, AppController.get().getApplication());
        // Matches exactly 40 uppercase hexadecimal digits, so lowercase or a different length
        // fails.
        assertTrue(AppController.get().getDeviceId().matches("[0-9A-F]{40}"));
        assertTrue(AppController.get().getUserAgent().startsWith("PV Soft/1.0/1 "));
        // With the default network shadow no toast shows at start; the test below shows the
        // no-network case.
        assertNull(ShadowToast.getLatestToast());

        // Without a stored session the launcher intent sends BootActivity to LoginActivity, and
        // the application then reports the login screen as its current activity.
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, launcher()).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(boot)).setup().get();
        assertEquals(login, app.getCurrentActivity());
    }

    /** A device with no usable network. */
    @Implements(ConnectivityManager.class)
    public static class ShadowNoNetwork extends ShadowConnectivityManager {
        /**
         * Overrides Robolectric's connectivity shadow so that the app finds no active network.
         */
        @Implementation
        protected Network getActiveNetwork() {
            // A null active network is what the app is expected to treat as no usable network.
            return null;
        }
    }

    /**
     * The shadow applies from the application's start, so the toast comes from the start alone,
     * with no activity launched.
     */
    @Test
    @Config(shadows = ShadowNoNetwork.class)
    public void applicationStartedWithoutNetworkSaysSo() {
        // Compared with the string resource, so the check follows any translation of the message.
        assertEquals(text(R.string.no_network_service_info), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- launch and session

    @Test
    public void relaunchWhenLoggedInRefreshesTheSessionAndOpensTheMainScreen() throws Exception {
        launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        // Removing the stored session after login means the relaunch must fetch it again before
        // the logged user can be read.
        SessionInfoDLO.getSessionInfoDao().deleteBuilder().delete();

        MainActivity main = boot(launcher());
        assertEquals(MAINTAINER, SessionInfoDLO.get().getSessionInfo().getLoggedUser().getLogin());
        assertEquals("Helioplan Démo", main.getTitle().toString());
    }

    @Test
    public void ticketOfANotificationOrALinkOpensThatTicket() {
        launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        // Waits until the inbox has stored 5004, so the link below opens a ticket that exists
        // locally only as its light copy.
        waitFor(() -> TicketDLO.get().getTicket(5004) != null);

        // The ticketId extra makes BootActivity's main screen open ticket 6001 in
        // GMAOTicketActivity.
        MainActivity main = boot(launcher().putExtra("ticketId", 6001));
        GMAOTicketActivity intervention = open(main, GMAOTicketActivity.class);
        assertTrue(texts(intervention).contains("Remplacement onduleur 2"));

        // The inbox holds a light copy of 5004: the link shows the server's whole ticket.
        main = boot(new Intent(Intent.ACTION_VIEW, Uri.parse("https://helioplan.example/ticket?id=5004")));
        TicketDetailsActivity alarm = open(main, TicketDetailsActivity.class);
        assertTrue(texts(alarm).contains("Disjoncteur AC déclenché"));
        assertEquals("Onduleur central 3 à l'arrêt.", text(alarm, R.id.ticketDetails));

        // The closed 5003 is fetched and stored, then the inbox's reload deletes it before its screen reads it.
        main = boot(new Intent(Intent.ACTION_VIEW, Uri.parse("https://helioplan.example/ticket?id=5003")));
        // Order matters: the intent is taken first and the stored 5003 is deleted before its
        // activity is built, so the screen must still obtain the details on its own.
        Intent closed = nextStarted(main);
        TicketDLO.get().delete(TicketDLO.get().getTicket(5003));
        TicketDetailsActivity closedAlarm = Robolectric.buildActivity(TicketDetailsActivity.class, closed).setup().get();
        waitFor(() -> "Ratio de performance < 70 %.".equals(text(closedAlarm, R.id.ticketDetails)));

        // An id the server does not know ends in the error dialog instead of a ticket screen.
        boot(launcher().putExtra("ticketId", 9999));
        dialog(text(R.string.get_sites_data_error));
    }

    @Test
    public void relaunchWithoutServerOpensTheMainScreenWithTheStoredSession() {
        launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        // Stopping the server after login leaves only the stored session and tickets for the
        // relaunch to use.
        server.stop();

        MainActivity main = boot(launcher());
        assertEquals(MAINTAINER, AppController.get().getAppContext().getSessionInfo().getLoggedUser().getLogin());
        waitFor(() -> texts(main).contains("Remplacement onduleur 2"));
    }

    // ---------------------------------------------------------------- log in, lost password

    @Test
    public void loginFormRefusesAnEmailWithoutAtAndAnEmptyPassword() {
        LoginActivity login = loginScreen();
        EditText email = login.findViewById(R.id.email);
        EditText password = login.findViewById(R.id.password);

        // No @ in the address, so the email field gets the invalid email error while the password
        // is valid.
        email.setText("maint.helioplan.example");
        password.setText(MAINTAINER_PASSWORD);
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(text(R.string.error_invalid_email), String.valueOf(email.getError()));

        email.setText(MAINTAINER);
        password.setText("");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // A valid email on the second try clears its earlier error, and only the empty password is
        // reported.
        assertNull(email.getError());
        assertEquals(text(R.string.error_invalid_password), String.valueOf(password.getError()));
    }

    @Test
    public void lostPasswordAsksTheServerToSendIt() {
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.email)).setText(MAINTAINER);
        login.findViewById(R.id.lostPasswordView).performClick();
        // The positive button confirms the request; the toast then arrives once the server
        // answers.
        dialog(text(R.string.lost_password_dialog_message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(R.string.password_was_sent).equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------------------------------------------------------- session expiry

    @Test
    public void sessionRefusedByTheServerShowsTheDialogAndLeadsToLogin() throws Exception {
        launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        // A new stub server on the same port replaces the one that saw the login, and the app's
        // stored session is expected to be refused by it.
        int port = server.getPort();
        server.stop();
        server = StubServer.start(port);

        BootActivity boot = Robolectric.buildActivity(BootActivity.class, launcher()).setup().get();
        // Confirming the unauthorized dialog is what makes BootActivity start the login screen.
        dialog(text(R.string.error_unauthorized)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(boot).getComponent().getClassName());
    }

    // ---------------------------------------------------------------- reference data

    @Test
    public void newReferenceTimeReloadsTheReferenceDataAndTheSameTimeDoesNot() throws Exception {
        launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        // Login starts UpdateService; the same intent is reused for both runs below, with start
        // ids 1 and 2.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());

        Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
        // Counts per reference type are of distinct server ids, see references.
        waitFor(() -> UserDLO.get().getUsers().size() == 4 && references(5) == 4 && references(3) == 3
                && references(4) == 2 && references(6) == 4 && TaskTemplateDLO.get().getTaskTemplates().size() == 5
                && CheckListDefinitionDLO.get().getCheckListDefinitions(1).size() == 1
                && ChecklistTemplateLightDLO.get().getCheckListTemplates(1).size() == 2
                && StockArticleDLO.get().getStockArticles().size() == 4
                && OrganizationPropertyDLO.get().getOrganizationProperty() != null);
        // The reference time stored by the first run; the second run finds the same time and must
        // not reload.
        long time = AppController.get().getAppPreferences().get("LAST_UPDATE_REFERENCE", 0L);
        assertTrue(time > 0);

        StockArticleDLO.get().deleteAll();
        // The stock articles deleted just before stay deleted only if this run skips the reload;
        // pause is used since no broadcast or count marks a skipped run.
        Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 2);
        pause(2000);
        assertEquals(0, StockArticleDLO.get().getStockArticles().size());
    }

    // ---------------------------------------------------------------- caches

    @Test
    public void loginFillsTheAccountsAndTagsCachesAndTellsTheScreens() {
        // Registered before login, so the broadcasts sent during login are all caught; for the
        // maintainer both arrive as databaseUpdate and none as siteUpdate.
        List<Intent> told = listen("databaseUpdate", "siteUpdate");
        launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        waitFor(() -> told.size() == 2);
        for (Intent intent : told) {
            assertEquals("databaseUpdate", intent.getAction());
            assertFalse(intent.getBooleanExtra("error", false));
        }
        assertEquals(2, AccountDLO.get().getAccounts().size());
        assertEquals(3, SiteGroupDLO.get().getSiteGroups().size());
        assertEquals(4, TagDLO.get().getTags().size());

        // a refresh without server keeps the cache and tells the screens of the error
        waitFor(() -> !AppController.get().isDownloadingInboxUpdate());
        server.stop();
        DatabaseAccountsWorker.enqueueWork();
        // The failed refresh sends a third broadcast whose error extra is true, while the two
        // stored accounts remain.
        waitFor(() -> told.size() == 3);
        assertTrue(told.get(2).getBooleanExtra("error", false));
        assertEquals(2, AccountDLO.get().getAccounts().size());
    }

    @Test
    public void ownerLoginFillsTheOwnSitesCacheShownBySites() {
        List<Intent> told = listen("siteUpdate");
        MainActivity main = launchAndLogin(OWNER, "owner123");
        waitFor(() -> told.size() == 1);
        // The owner's site refresh reports tag id 0, the value the owner's list waits for.
        assertEquals(0, told.get(0).getIntExtra("tagId", -1));
        List<Integer> ids = new ArrayList<Integer>();
        for (SiteEntity site : SiteDLO.get().getSites())
            ids.add(site.getServerId());
        // Sorted so the check does not depend on the order the sites are stored in.
        Collections.sort(ids);
        assertEquals("[11, 13]", ids.toString());

        main.findViewById(R.id.sectionSites).performClick();
        assertTrue(section(main) instanceof SitesOwnerFragment);
        // The trailing separator comes from texts(View, StringBuilder), which ends every TextView
        // with one.
        waitFor(() -> texts(main).contains("PV-GRE-003 - Ombrière Parking Grenoble|PV-LYO-001 - Toit Entrepôt Lyon|"));
    }

    // ---------------------------------------------------------------- log out

    @Test
    public void logoutUnregistersTheDeviceClearsTheDataAndShowsLogin() throws Exception {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        // One device record on the server shows that login registered this device before the log
        // out is tried.
        waitFor(() -> TicketDLO.get().getTickets().size() > 0 && serverDevices() == 1);
        main.findViewById(R.id.sectionSettings).performClick();
        section(main).getView().findViewById(R.id.Disconnect_Button).performClick();

        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        waitFor(() -> serverDevices() == 0);
        assertEquals(0, TicketDLO.get().getTickets().size());
        assertNull(SessionInfoDLO.get().getSessionInfo());
        // The reference time goes back to 0, so the next login reloads reference data; the server
        // user is kept.
        assertEquals(0L, (long) AppController.get().getAppPreferences().get("LAST_UPDATE_REFERENCE", 0L));
        assertEquals(MAINTAINER, AppController.get().getServerUser());

        // After log out a launch goes to the login screen again, as there is no session.
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, launcher()).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(boot).getComponent().getClassName());
    }

    @Test
    public void logoutWithPendingUploadsWarnsFirst() {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        waitFor(() -> TicketDLO.get().getTicket(6001) != null);
        // One pending upload makes the warning carry the count 1, formatted into
        // pending_uploads_disconnect.
        UnUploadTicketDLO.get().addTicket(TicketDLO.get().getTicket(6001), false);
        main.findViewById(R.id.sectionSettings).performClick();
        View disconnect = section(main).getView().findViewById(R.id.Disconnect_Button);

        disconnect.performClick();
        String warning = main.getString(R.string.pending_uploads_disconnect, "1");
        // The negative button cancels; after the pause no activity with a component may have been
        // started, and the loop drains every started intent to check it.
        dialog(warning).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pause(500);
        for (Intent started = shadowOf(main).getNextStartedActivity(); started != null; started = shadowOf(main).getNextStartedActivity())
            assertNull(started.getComponent());
        assertTrue(AppController.get().isLogged());

        disconnect.performClick();
        // Confirming logs out anyway and drops the pending upload.
        dialog(warning).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(0, UnUploadTicketDLO.get().getAll().size());
    }

    // ---------------------------------------------------------------- the main screen's sections

    @Test
    public void eachSectionOfTheMainScreenOpensAlsoWhileTheOthersLoad() {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        assertTrue(section(main) instanceof InboxFragment);
        // buttons and sections are parallel arrays: the button at index i must show the fragment
        // at index i.
        int[] buttons = {R.id.sectionSites, R.id.sectionSitesState, R.id.sectionDownloads, R.id.sectionSettings};
        Class<?>[] sections = {SitesFragment.class, SitesStateFragment.class, DownloadsFragment.class, SettingsFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(sections[i], section(main).getClass());
        }
        // The sections keep loading in the background meanwhile; the settings section then shows
        // the version text.
        pause(1000);
        assertTrue(texts(main).contains("Energysoft version 1.0/1"));

        main.findViewById(R.id.sectionInbox).performClick();
        waitFor(() -> texts(main).contains("Remplacement onduleur 2"));
        // The inbox shows no tabs and no up arrow, while the sites section adds its two tabs.
        assertEquals(0, main.getActionBar().getTabCount());
        assertEquals(0, main.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        main.findViewById(R.id.sectionSites).performClick();
        waitFor(() -> texts(main).contains("Industriels|"));
        assertEquals(2, main.getActionBar().getTabCount());
        main.findViewById(R.id.sectionSitesState).performClick();
        waitFor(() -> texts(main).contains("PV-VAL-002 - Ferme solaire Valence"));
    }

    // ---------------------------------------------------------------- helpers

    private static Intent launcher() {
        // An explicit class and the LAUNCHER category, as the system launcher starts the app.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("s4e.pvsoft", BootActivity.class.getName());
    }

    private static LoginActivity loginScreen() {
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, launcher()).setup().get();
        return Robolectric.buildActivity(LoginActivity.class, nextStarted(boot)).setup().get();
    }

    /** Starts BootActivity with the intent and the MainActivity it opens. */
    private static MainActivity boot(Intent intent) {
        // Asserts that BootActivity opens the main screen, so this helper suits only launches with
        // a stored session.
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, intent).setup().get();
        Intent toMain = nextStarted(boot);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
    }

    /** The alert dialog that shows the message, once it shows. */
    private static AlertDialog dialog(String message) {
        // A one-element array, because the lambda cannot assign a local variable.
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            // Scans all shown dialogs and keeps the last one still showing whose message equals
            // the text.
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (dialog instanceof AlertDialog && dialog.isShowing()
                        && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
                    found[0] = (AlertDialog) dialog;
            return found[0] != null;
        });
        return found[0];
    }

    /** The fragment the main screen shows, once it shows it. */
    private static Fragment section(MainActivity main) {
        // The condition holds at once; the fragment in R.id.container is read only after waitFor
        // returns.
        waitFor(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Collects the local broadcasts of the given actions. */
    private static List<Intent> listen(String... actions) {
        // Receives on the thread LocalBroadcastManager delivers on; the test reads its size
        // through waitFor.
        final List<Intent> told = new ArrayList<Intent>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions)
            filter.addAction(action);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, filter);
        return told;
    }

    /** The devices the replacement server has on record (it keeps no other trace of them). */
    private int serverDevices() {
        try {
            // The stub server's private store field is read by reflection, and its list method
            // with the key devices gives the records.
            Field store = StubServer.class.getDeclaredField("store");
            store.setAccessible(true);
            Method list = store.getType().getDeclaredMethod("list", String.class);
            list.setAccessible(true);
            return ((List<?>) list.invoke(store.get(server), "devices")).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The server ids stored for that type. The app stores each list on its own thread, and a task
     * template's categories stored meanwhile can add a second row of one of them.
     */
    private static long references(int type) {
        try {
            // Counts distinct server ids, so rows with ids 1, 2 and 2 count as 2.
            return ReferenceDLO.getReferenceDao().queryForEq("type", type).stream().map(ReferenceEntity::getServerId).distinct().count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String text(int id) {
        // Resolves a string resource with the application's configuration.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The texts an activity shows, its title first. */
    private static String texts(Activity activity) {
        // The title comes first and is followed by a separator, like every text after it.
        StringBuilder sb = new StringBuilder(String.valueOf(activity.getTitle())).append('|');
        texts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        // Only the view's own visibility is checked; a hidden or gone view skips its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are kept as well, so an empty TextView adds a lone separator.
        if (view instanceof TextView)
            sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), sb);
    }
}
