/*
 * Drives the app under Robolectric to check that a ticket can be downloaded for offline work,
 * edited and saved on the device, and uploaded later, including the choices offered when the
 * server copy changed in the meantime. Each test signs in, opens a ticket from the inbox and runs
 * each service the app asked to start by hand through runService, because Robolectric only records
 * started services. Server state is read and changed with direct HTTP calls made as an
 * administrator, through http and serverTicket. The static helpers wait by polling with waitFor,
 * so they return only once the awaited state is reached.
 */
package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;



import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.model.AccountDLO;
import s4e.pvsoft.model.CheckListDefinitionDLO;
import s4e.pvsoft.model.ChecklistTemplateLightDLO;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.ReferenceDLO;
import s4e.pvsoft.model.SiteDLO;
import s4e.pvsoft.model.StockArticleDLO;
import s4e.pvsoft.model.TaskTemplateDLO;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.UnUploadTicketDLO;
import s4e.pvsoft.model.UserDLO;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.service.DownloadTicketService;
import s4e.pvsoft.service.UpdateService;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.activities.MainActivity;
import s4e.pvsoft.ui.adapters.InboxAdapter;

/** A ticket downloaded for offline work, edited on the device and sent later. */
public class OfflineTest extends AppTestBase {

    @Test
    public void downloadingAnAcceptedTicketKeepsItsFilesSiteAndChecklistPicturesOnTheDevice() {
        MainActivity main = signInAsMaintainer();
        GMAOTicketActivity ticket = openFromInbox(main, "SR-6001");
        // an assigned ticket is not offered for download; accepting it is
        assertFalse(shadowOf(ticket).getOptionsMenu().findItem(R.id.download_ticket).isVisible());
        // Accepting changes the ticket's status in the background, so the test polls the screen's
        // own ticket until it reads accepted instead of asserting at once.
        ticket.findViewById(R.id.button3).performClick();
        waitFor(() -> DaoConstant.TICKET_STATUS_ACCEPTED.equals(ticket.getTicket().getStatus()));
        // Record 7002 is checked before the download: it may be absent or lack complete details
        // here, so the later assertion shows the download itself fetched those details.
        TicketEntity lastMonthsEvent = TicketDLO.get().getTicket(7002);
        assertFalse(lastMonthsEvent != null && lastMonthsEvent.hasCompleteDetails());

        download(ticket);

        // Each expected file is looked up by name in the directory the app gives for this screen;
        // the checklist picture is polled rather than asserted, as it may be written after the
        // ticket already counts as downloaded.
        File files = AppContext.getFileDir(ticket);
        assertTrue(new File(files, "6001_photo_onduleur2.png").exists());
        assertTrue(new File(files, "11_schema_unifilaire.pdf").exists());
        waitFor(() -> new File(files, "1_1011_installation.png").exists());
        assertTrue(SiteDLO.get().getSite(11).isDownloaded());
        assertTrue(TicketDLO.get().getTicket(7002).hasCompleteDetails());
        // Idling the main looper runs posted UI work, such as rebuilding the options menu, before
        // the save item's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(ticket).getOptionsMenu().findItem(R.id.save_ticket).isVisible());
    }

    @Test
    public void aDownloadThatEndsWhileTheUserIsAwayClosesItsDialog() {
        MainActivity main = signInAsMaintainer();
        GMAOTicketActivity ticket = openFromInbox(main, "SR-6002");
        // The download is asked for, but its service is run only after the screen is paused, so
        // the download ends while the screen is not in the foreground.
        shadowOf(ticket).clickMenuItem(R.id.download_ticket);
        // The waiting dialog is kept so that, after resuming, the test can check that this same
        // dialog was closed.
        Dialog waiting = ShadowDialog.getLatestDialog();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(ticket);
        runService(ticket, DownloadTicketService.class);
        waitFor(() -> TicketDLO.get().getTicket(6002).isDownloaded());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(ticket);
        assertFalse(waiting.isShowing());
    }

    @Test
    public void workDoneOfflineStaysOnTheDeviceUntilItIsUploaded() {
        MainActivity main = signInAsMaintainer();
        GMAOTicketActivity ticket = openFromInbox(main, "SR-6002");
        download(ticket);
        typeSolution(ticket, "Onduleurs contrôlés");
        shadowOf(ticket).clickMenuItem(R.id.save_ticket);
        // The ticket is saved and its screen closed without any upload asked for.
        ticket.finish();
        // A null from get means the server's JSON has no resolution field, so the local save did
        // not reach the server.
        assertEquals(null, serverTicket(6002).get("resolution"));

        main.findViewById(R.id.sectionDownloads).performClick();
        // The download list may not exist until the section is built, hence the null check; it
        // must then hold exactly the one downloaded ticket.
        waitFor(() -> main.findViewById(R.id.downloadList) != null && ((ListView) main.findViewById(R.id.downloadList)).getCount() == 1);
        ListView downloads = main.findViewById(R.id.downloadList);
        downloads.performItemClick(null, 0, 0);
        // Tapping the entry only records an activity start; started() picks up that intent and the
        // ticket screen is built from it.
        GMAOTicketActivity reopened = Robolectric.buildActivity(GMAOTicketActivity.class, started(main, GMAOTicketActivity.class)).setup().get();
        // Tab 1 holds the solution field, as in typeSolution; the text typed before closing must
        // come back from the device's copy.
        reopened.getActionBar().getTabAt(1).select();
        assertEquals("Onduleurs contrôlés", ((EditText) reopened.findViewById(R.id.editSolutionIntervention)).getText().toString());

        // as a user would, the upload is asked for once the earlier upload run has ended
        waitFor(() -> UploadTest.uploadWork().stream().allMatch(work -> work.getState().isFinished()));
        // On a downloaded ticket the same menu item asks for the upload, after which the screen
        // finishes on its own.
        shadowOf(reopened).clickMenuItem(R.id.download_ticket);
        waitFor(() -> reopened.isFinishing());
        waitFor(() -> serverTicket(6002).has("resolution"));
        assertEquals("Onduleurs contrôlés", serverTicket(6002).get("resolution").getAsString());
        // Once the upload is done the local copy stops counting as downloaded.
        waitFor(() -> !TicketDLO.get().getTicket(6002).isDownloaded());
    }

    /**
     * The upload is forced over the server's change: after both confirmations the device's
     * resolution reaches the server and the title there is the device's title again, not the
     * administrator's rename.
     */
    @Test
    public void aConflictCanBeSettledByForcingMyVersion() {
        GMAOTicketActivity ticket = editOfflineWhileTheServerChanges();
        clickOnDialog(DialogInterface.BUTTON_POSITIVE);     // keep mine
        clickOnDialog(DialogInterface.BUTTON_POSITIVE);     // are you sure: yes
        // The upload runs in the background, so the test waits for the field before reading the
        // whole stored ticket.
        waitFor(() -> serverTicket(6002).has("resolution"));
        JsonObject stored = serverTicket(6002);
        assertEquals("Onduleurs contrôlés", stored.get("resolution").getAsString());
        assertEquals("Maintenance préventive annuelle", stored.get("title").getAsString());
        assertTrue(ticket.isFinishing());
    }

    @Test
    public void aConflictCanBeCancelledOrSettledByTakingTheServerVersion() {
        // Cancelling first leaves the ticket downloaded with nothing queued for upload; asking
        // again and taking the server's version then replaces the local copy.
        GMAOTicketActivity ticket = editOfflineWhileTheServerChanges();
        clickOnDialog(DialogInterface.BUTTON_NEGATIVE);     // cancel: nothing leaves the device
        assertTrue(UnUploadTicketDLO.get().getAll().isEmpty());
        assertTrue(TicketDLO.get().getTicket(6002).isDownloaded());

        // Asking for the upload again brings the conflict dialog back, which is waited for before
        // pressing its neutral button.
        shadowOf(ticket).clickMenuItem(R.id.download_ticket);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        clickOnDialog(DialogInterface.BUTTON_NEUTRAL);      // get theirs
        clickOnDialog(DialogInterface.BUTTON_POSITIVE);     // are you sure: yes
        // Taking the server's version loads the renamed title into the screen; the resolution
        // typed offline is then gone from the device and was never sent.
        waitFor(() -> "Titre de l'exploitant".equals(ticket.getTicket().getTitle()));
        assertEquals(null, TicketDLO.get().getTicket(6002).getResolution());
        assertTrue(UnUploadTicketDLO.get().getAll().isEmpty());
        assertFalse(serverTicket(6002).has("resolution"));
    }

    /** SR-6002 downloaded and its solution typed and saved on the device, while an administrator renames it on the server; then the upload is asked for. */
    private GMAOTicketActivity editOfflineWhileTheServerChanges() {
        MainActivity main = signInAsMaintainer();
        GMAOTicketActivity ticket = openFromInbox(main, "SR-6002");
        download(ticket);
        typeSolution(ticket, "Onduleurs contrôlés");
        shadowOf(ticket).clickMenuItem(R.id.save_ticket);

        // The rename is made as an administrator: the full ticket JSON is fetched, only its title
        // changed, and the whole object posted back so its other fields stay as they were.
        String token = adminToken();
        JsonObject onServer = JsonParser.parseString(http("/ticketing/get/6002", null, token)).getAsJsonObject();
        onServer.addProperty("title", "Titre de l'exploitant");
        http("/ticketing/saveticket/false", onServer.toString(), token);

        // Returns once the conflict dialog is showing, leaving the choice of button to the caller.
        shadowOf(ticket).clickMenuItem(R.id.download_ticket);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ticket;
    }

    /**
     * Selects the tab with the solution field, types into it, then returns to the first tab, the
     * state from which the tests save.
     */
    private static void typeSolution(GMAOTicketActivity ticket, String solution) {
        ticket.getActionBar().getTabAt(1).select();
        ((EditText) ticket.findViewById(R.id.editSolutionIntervention)).setText(solution);
        ticket.getActionBar().getTabAt(0).select();
    }

    private static void clickOnDialog(int button) {
        // Presses a button on the latest dialog and idles the main looper so the click's handlers,
        // including any follow-up confirmation dialog, run before the next step.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- helpers shared with the other job tests

    /**
     * Signs in as the maintainer through the launcher and runs the reference update that the sign-in starts
     * (UpdateService: categories, warehouses, tasks, articles, checklist definitions), as Android would run it.
     */
    static MainActivity signInAsMaintainer() {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        // The sign-in asks for the update service; it is run here because Robolectric does not run
        // started services itself.
        runService(main, UpdateService.class);
        // Several reference lists are kept per organisation, so they are read for the organisation
        // of the signed-in session.
        Integer org = AppController.get().getAppContext().getSessionInfo().getOrgId();
        // Polls until each reference table the tests rely on has at least one row, so the screens
        // opened later find their data.
        waitFor(() -> !StockArticleDLO.get().getStockArticles().isEmpty() && !TaskTemplateDLO.get().getTaskTemplates().isEmpty()
                && !ReferenceDLO.get().getEntrepots(org).isEmpty() && !CheckListDefinitionDLO.get().getCheckListDefinitions(org).isEmpty()
                && !ChecklistTemplateLightDLO.get().getCheckListTemplates(org).isEmpty() && !UserDLO.get().getUsers().isEmpty()
                && !AccountDLO.get().getAccounts().isEmpty());
        return main;
    }

    /** Runs the service of that class that the app has asked to start, as Android would. */
    static void runService(Activity from, Class<? extends IntentService> type) {
        Intent service;
        // Passes over started services of other classes until one of the requested class comes up;
        // if none of that class was started the loop reaches a null intent and throws.
        do {
            service = shadowOf(from).getNextStartedService();
        } while (!type.getName().equals(service.getComponent().getClassName()));
        // The found intent is handed to a newly created instance of the service as one start
        // command with flags 0 and start id 1.
        Robolectric.buildIntentService(type, service).create().startCommand(0, 1);
    }

    /** Taps the ticket of that number in the inbox of the main screen and opens the screen it starts. */
    static GMAOTicketActivity openFromInbox(MainActivity main, String number) {
        ListView inbox = main.findViewById(R.id.inboxlist);
        // The inbox fills in the background, so each poll rescans the adapter; the one-element
        // array lets the lambda keep the position found.
        int[] position = {-1};
        waitFor(() -> {
            if (inbox.getAdapter() == null)
                return false;
            InboxAdapter adapter = (InboxAdapter) inbox.getAdapter();
            // If the number occurs more than once, the last matching row is the one tapped.
            for (int i = 0; i < adapter.getCount(); i++)
                if (adapter.getItem(i) != null && number.equals(adapter.getItem(i).getTicketNumber()))
                    position[0] = i;
            return position[0] >= 0;
        });
        // The tap only records an activity start; the ticket screen is then built from that
        // intent.
        inbox.performItemClick(null, position[0], position[0]);
        GMAOTicketActivity ticket = Robolectric.buildActivity(GMAOTicketActivity.class, started(main, GMAOTicketActivity.class)).setup().get();
        // The screen loads its site in the background and callers need it, so opening waits for
        // it.
        waitFor(() -> ticket.getSiteEntity() != null);
        return ticket;
    }

    /** The next activity of that class started from the given one (others, such as permission requests, are passed over). */
    static Intent started(Activity from, Class<? extends Activity> type) {
        return started(from, type, null);
    }

    /** The same for a class, or else for an action. */
    static Intent started(Activity from, Class<? extends Activity> type, String action) {
        // Each poll drains started activities in order and stops at the first match; intents that
        // do not match are consumed and cannot be found by a later call.
        Intent[] found = {null};
        waitFor(() -> {
            Intent next;
            // With a null type the action is compared instead, so the action must then be
            // non-null.
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null)
                if (type != null ? next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())
                        : action.equals(next.getAction()))
                    found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the download item and runs the service it starts as Android would, until the ticket is stored as downloaded. */
    static void download(GMAOTicketActivity ticket) {
        // The download is confirmed both in the database, by the ticket's local id, and in the
        // screen's own ticket object, which is updated separately.
        shadowOf(ticket).clickMenuItem(R.id.download_ticket);
        runService(ticket, DownloadTicketService.class);
        Integer localId = ticket.getTicket().getLocalId();
        waitFor(() -> TicketDLO.get().getTicketByLocalId(localId).isDownloaded());
        waitFor(() -> ticket.getTicket().isDownloaded());
    }

    /** The ticket as the server stores it, read as an administrator. */
    static JsonObject serverTicket(int id) {
        // A fresh administrator token is fetched on every call.
        return JsonParser.parseString(http("/ticketing/get/" + id, null, adminToken())).getAsJsonObject();
    }

    static String adminToken() {
        // Logs in through the login endpoint with the seed administrator and returns the token
        // field of the JSON reply.
        return JsonParser.parseString(http("/user/login?user=admin@helioplan.example&password=admin123", null, null))
                .getAsJsonObject().get("token").getAsString();
    }

    /** A call to the replacement server as another device would make it (a body makes it a POST). */
    static String http(String path, String body, String token) {
        // The IOException is wrapped unchecked so this helper can be called inside the lambdas
        // passed to waitFor.
        try {
            return call(path, body, token);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String call(String path, String body, String token) throws IOException {
        // The base URL is read from the pvsoft.baseUrl system property and the path appended to
        // it.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("pvsoft.baseUrl") + path).openConnection();
        if (token != null)
            connection.setRequestProperty("Authorization", "X-Application-Token " + token);
        if (body != null) {
            // Enabling output makes HttpURLConnection send a POST; without a body the call stays a
            // GET.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The reply is read whole as UTF-8; a non-2xx status makes getInputStream throw, which
        // http turns into an UncheckedIOException.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
