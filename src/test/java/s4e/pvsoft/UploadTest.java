/*
 * Drives the offline upload path against a stub server with Robolectric. A ticket is downloaded
 * through DownloadTicketService and edited with a file and an owner signature, then checks read
 * the server's stored ticket after the upload-all action, the UploadWorker unique work, the
 * repeating upload alarm and the uploads screen. The helpers work through real screens and
 * intents, so started activities and services are drained or scanned before the next one is read.
 * The server field is replaced by startServer, so it can be stopped and started again on the same
 * port with the same temporary folder. queueIsEmpty reads both pending-upload tables, and tests
 * wait on it to know uploading is over.
 */
package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import s4e.pvsoft.connexion.LoginActivity;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.UnUploadDocumentDLO;
import s4e.pvsoft.model.UnUploadTicketDLO;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.service.DownloadTicketService;
import s4e.pvsoft.service.UploadAlarmReceiver;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.activities.MainActivity;
import s4e.pvsoft.ui.activities.SignatureActivity;
import s4e.pvsoft.ui.activities.UploadsActivity;
import s4e.pvsoft.ui.fragments.GMAOFilesFragment;
import stubserver.StubServer;

/**
 * Downloaded tickets and upload all, the upload worker, the upload alarm and the
 * upload-state screen.
 */
public class UploadTest extends AppTestBase {

    /**
     * JUnit makes a fresh folder before each test and deletes it after, so servers restarted
     * within one test share it but separate tests do not.
     */
    @Rule
    public TemporaryFolder serverData = new TemporaryFolder();

    @Test
    public void uploadAllSendsTheFinishedDownloadedTicketWithTheFileAndSignatureAddedOffline() throws Exception {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        // The file and signature are added only after the download, so they change the locally
        // stored copy that upload all later sends.
        GMAOTicketActivity ticket = download(main, 6003);
        attachFile(ticket, "rapport.txt");
        signAsOwner(ticket, "Jean", "Durand");
        // Finishing the ticket screen leaves the main screen, whose downloads section must then
        // list exactly this one ticket.
        ticket.finish();

        main.findViewById(R.id.sectionDownloads).performClick();
        idle(1);
        ListView downloads = main.findViewById(R.id.downloadList);
        assertEquals(1, downloads.getAdapter().getCount());
        // Calling onMenuItemSelected with the options-panel feature id runs the upload-all action
        // as a menu tap would.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(main).getOptionsMenu().findItem(R.id.action_upload_all));

        // The three conditions are awaited together, because the document, the signature and the
        // emptied queues can arrive at different times; waiting on the file alone could assert
        // before the signature reached the server.
        waitFor(() -> documentNames(6003).contains("rapport.txt") && InboxTest.serverTicket(server, 6003).has("ownerSignature") && queueIsEmpty());
        assertEquals("Durand", InboxTest.serverTicket(server, 6003).getAsJsonObject("ownerSignature").get("lastName").getAsString());
        // Once sent, the ticket leaves the downloads list and the empty-list placeholder shows
        // instead.
        assertEquals(0, downloads.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noDownloadElements).getVisibility());
    }

    @Test
    public void uploadAllWithoutAFinishedDownloadedTicketOnlySaysSo() {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        ListView inbox = main.findViewById(R.id.inboxlist);
        // The inbox must have loaded and the app settled before the downloads section is checked,
        // so its empty state is the final one.
        waitFor(() -> InboxTest.ids(inbox).size() > 0);
        idle(10);
        main.findViewById(R.id.sectionDownloads).performClick();
        idle(1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.noDownloadElements).getVisibility());

        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(main).getOptionsMenu().findItem(R.id.action_upload_all));
        // With no finished downloaded ticket the action only shows this toast, and queueIsEmpty
        // confirms nothing was queued.
        assertEquals(main.getString(R.string.tickets_terminated_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(queueIsEmpty());
    }

    @Test
    public void aTicketChangedOnTheServerSinceItsDownloadIsSentOnlyWhenForced() throws Exception {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        // The ticket screen is finished at once, so the downloaded copy is unchanged from the
        // server's at download time.
        download(main, 6003).finish();
        // Saving a changed title through the server's save endpoint makes the server copy differ
        // from the downloaded one.
        JsonObject changed = InboxTest.serverTicket(server, 6003);
        changed.addProperty("title", "Nettoyage des modules et des capteurs");
        InboxTest.serverCall(server, "/ticketing/save", changed.toString());

        main.findViewById(R.id.sectionDownloads).performClick();
        idle(1);
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(main).getOptionsMenu().findItem(R.id.action_upload_all));
        // The collision dialog appears asynchronously, so the test waits until one is showing
        // rather than reading it straight away.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog collision = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.error_air_collision), shadowOf(collision).getMessage().toString());
        // While the dialog awaits a choice, nothing has been queued for upload.
        assertTrue(queueIsEmpty());

        // The first positive button opens a second dialog, and only its positive button forces the
        // send.
        collision.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The awaited title is the downloaded "Nettoyage des modules", not the server's "Nettoyage
        // des modules et des capteurs", so success means the local copy overwrote the server's
        // change.
        waitFor(() -> "Nettoyage des modules".equals(InboxTest.serverTicket(server, 6003).get("title").getAsString()) && queueIsEmpty());
    }

    @Test
    public void theMainScreenSchedulesTheUploadAlarmWhichStartsTheUploader() throws Exception {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // The alarm is found by its receiver class rather than by its position among the scheduled
        // alarms.
        ShadowAlarmManager.ScheduledAlarm alarm = uploadAlarm(alarms);
        assertNotNull(alarm);
        // 15 * 60 * 1000 = 900000 ms, a fifteen-minute repeat.
        assertEquals(15 * 60 * 1000L, alarm.getIntervalMs());

        // The alarm's saved intent is handed to a new receiver directly, in place of the alarm
        // going off.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new UploadAlarmReceiver().onReceive(main, fired);
        // Success is the UploadWorker unique work reaching any finished state: succeeded, failed
        // or cancelled.
        waitFor(() -> !uploadWork().isEmpty() && uploadWork().get(0).getState().isFinished());
    }

    @Test
    public void anUploadThatFailedOfflineIsListedAndSentWhenRestarted() throws Exception {
        // Done before login, so the session is opened against the server that will later be
        // restarted.
        useRestartableServer();
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        int port = failUploadOffline(main);

        UploadsActivity uploads = openUploadsScreen(main);
        ListView list = uploads.findViewById(R.id.uploadList);
        assertEquals(1, list.getAdapter().getCount());
        // The menu may not exist yet and the restart item may still be hidden, so both are covered
        // by one wait.
        waitFor(() -> shadowOf(uploads).getOptionsMenu() != null && shadowOf(uploads).getOptionsMenu().findItem(R.id.restartservice).isVisible());

        // Starting on the saved port and resetting the base URL property lets the queued upload
        // reach the server again.
        startServer(port);
        uploads.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(uploads).getOptionsMenu().findItem(R.id.restartservice));
        // The list must empty and the file must be on ticket 6001 on the server before the
        // placeholder is checked.
        waitFor(() -> list.getAdapter().getCount() == 0 && documentNames(6001).contains("releve.txt"));
        assertEquals(View.VISIBLE, uploads.findViewById(R.id.noUploadElements).getVisibility());
    }

    @Test
    public void disconnectingWithAnUploadLeftWarnsAndCancelsTheUploadAlarm() throws Exception {
        useRestartableServer();
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        // This leaves exactly one document queued, which the warning's count below reflects.
        failUploadOffline(main);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertNotNull(uploadAlarm(alarms));

        main.findViewById(R.id.sectionSettings).performClick();
        idle(1);
        main.findViewById(R.id.Disconnect_Button).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // The pending count is passed as the string "1" to the format, matching the single queued
        // upload.
        assertEquals(main.getString(R.string.pending_uploads_disconnect, "1"), shadowOf(warning).getMessage().toString());
        // Activities started earlier are drained so that nextStarted below returns the one
        // launched by confirming.
        InboxTest.drainStarted(main);
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);

        // After confirming, no scheduled alarm targets UploadAlarmReceiver any longer, so
        // uploadAlarm returns null.
        assertEquals(null, uploadAlarm(alarms));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the ticket from the inbox and downloads it from its menu. */
    static GMAOTicketActivity download(MainActivity main, int ticketId) {
        ListView inbox = main.findViewById(R.id.inboxlist);
        waitFor(() -> InboxTest.ids(inbox).contains(ticketId));
        // The intent from tapping the inbox row builds the ticket screen, whose options menu then
        // holds the download item.
        GMAOTicketActivity ticket = Robolectric.buildActivity(GMAOTicketActivity.class, InboxTest.tap(main, inbox, ticketId)).setup().get();
        ticket.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(ticket).getOptionsMenu().findItem(R.id.download_ticket));
        Intent service;
        // The started-service queue may hold other services, so it is read until the download
        // service comes up; the loop needs that service to have been started.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!DownloadTicketService.class.getName().equals(service.getComponent().getClassName()));
        // The found intent is run by creating the service and giving it one start command, since
        // the test starts it by hand.
        Robolectric.buildService(DownloadTicketService.class, service).create().startCommand(0, 1);
        // The helper returns only once the local store has the ticket and marks it downloaded.
        waitFor(() -> {
            TicketEntity stored = TicketDLO.get().getTicket(ticketId);
            return stored != null && stored.isDownloaded();
        });
        return ticket;
    }

    /**
     * Adds a file from the files page of the ticket screen, the system file picker answering with
     * a document of that name.
     */
    static void attachFile(GMAOTicketActivity ticket, String name) throws Exception {
        // Tab index 2, the third tab, shows the files page; idling lets its fragment attach before
        // it is looked up.
        ticket.getActionBar().selectTab(ticket.getActionBar().getTabAt(2));
        idle(1);
        InboxTest.drainStarted(ticket);
        GMAOFilesFragment files = null;
        // Fragments are scanned for the files page; if several match, the last one is used.
        for (Fragment fragment : ticket.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GMAOFilesFragment) {
                files = (GMAOFilesFragment) fragment;
            }
        }
        // getFile launches the picker, whose intent is then taken as the next started activity and
        // answered below.
        files.getFile();
        Intent picker = shadowOf(ticket).getNextStartedActivity();
        // The document name ends the URI path, and the registered stream gives the file's content,
        // e.g. "Contenu de rapport.txt" for rapport.txt.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2F" + name);
        shadowOf(ticket.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(("Contenu de " + name).getBytes(StandardCharsets.UTF_8)));
        // Returning RESULT_OK with the URI as data makes the ticket screen attach the file as if
        // it had been picked.
        shadowOf(ticket).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        idle(1);
    }

    /** The owner signs from the options of the ticket screen, on the signature screen. */
    static void signAsOwner(GMAOTicketActivity ticket, String firstName, String lastName) {
        // Drained first so the next started activity read below is the signature screen.
        InboxTest.drainStarted(ticket);
        ticket.findViewById(R.id.buttonSpinnerLayout).performClick();
        // The owner signature entry is chosen from the popup the options layout opens.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.ownerSign, 0);
        Intent toSign = shadowOf(ticket).getNextStartedActivity();
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, toSign).setup().get();
        ((EditText) signature.findViewById(R.id.signatureFirstName)).setText(firstName);
        ((EditText) signature.findViewById(R.id.signatureLastName)).setText(lastName);
        // The drawing surface is the first child of the pad layout, so touches go to it directly.
        View pad = ((ViewGroup) signature.findViewById(R.id.signaturePad)).getChildAt(0);
        // One stroke of three events with the same down time t, at t, t + 10 and t + 20 ms, runs
        // from (10, 10) through (60, 40) to (90, 30), so the pad holds a drawn line.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 30, 0));
        signature.findViewById(R.id.signatureOk).performClick();
        // The two screens are built separately, so the signature screen's result is copied back to
        // the ticket screen by hand.
        shadowOf(ticket).receiveResult(toSign, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        idle(1);
    }

    /**
     * Adds a file to the (not downloaded) intervention 6001 while the server is down: its upload
     * fails and stays queued. Returns the server's port, to start it again there (see
     * useRestartableServer).
     */
    int failUploadOffline(MainActivity main) throws Exception {
        // The port is read before stopping, as the same port is needed to start the server again.
        int port = server.getPort();
        ListView inbox = main.findViewById(R.id.inboxlist);
        waitFor(() -> InboxTest.ids(inbox).contains(6001));
        GMAOTicketActivity ticket = Robolectric.buildActivity(GMAOTicketActivity.class, InboxTest.tap(main, inbox, 6001)).setup().get();
        // Stopping the server before attaching makes the file's upload fail.
        server.stop();
        attachFile(ticket, "releve.txt");
        // Waits for exactly one queued document and a finished worker run, so the failed attempt
        // is recorded before the helper returns.
        waitFor(() -> UnUploadDocumentDLO.get().getAll().size() == 1 && !uploadWork().isEmpty() && uploadWork().get(0).getState().isFinished());
        ticket.finish();
        return port;
    }

    /** Replaces the test's server by one whose tokens survive a restart on the same port. */
    void useRestartableServer() throws Exception {
        server.stop();
        // Started with port 0; failUploadOffline later reads the port actually used from
        // server.getPort().
        startServer(0);
    }

    void startServer(int port) throws Exception {
        // The new server replaces the field and gets the temporary folder, and its base URL goes
        // to the pvsoft.baseUrl property the app reads.
        server = StubServer.start(port, null, serverData.getRoot());
        System.setProperty("pvsoft.baseUrl", server.baseUrl());
    }

    static UploadsActivity openUploadsScreen(MainActivity main) {
        main.findViewById(R.id.sectionSettings).performClick();
        idle(1);
        // Drained so that nextStarted returns the screen opened by the update-state button.
        InboxTest.drainStarted(main);
        main.findViewById(R.id.update_state_button).performClick();
        Intent intent = nextStarted(main);
        // Fails the test if the button started anything other than the uploads screen.
        assertEquals(UploadsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UploadsActivity.class, intent).setup().get();
    }

    /**
     * Returns the first scheduled alarm whose saved intent targets UploadAlarmReceiver, or null
     * when there is none, as the disconnect test expects.
     */
    static ShadowAlarmManager.ScheduledAlarm uploadAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (UploadAlarmReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    static List<WorkInfo> uploadWork() {
        try {
            // Blocks on the work query and rethrows any failure as an AssertionError, so callers
            // and waitFor lambdas need no checked exceptions.
            return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("UploadWorker").get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Both pending-ticket and pending-document tables must be empty for the queue to count as
     * drained.
     */
    static boolean queueIsEmpty() {
        return UnUploadTicketDLO.get().getAll().isEmpty() && UnUploadDocumentDLO.get().getAll().isEmpty();
    }

    /**
     * Joins the server ticket's document names, each followed by a space, e.g. "rapport.txt ";
     * callers test with contains, so a match is by substring.
     */
    String documentNames(int ticketId) {
        StringBuilder names = new StringBuilder();
        for (JsonElement document : InboxTest.serverTicket(server, ticketId).getAsJsonArray("documents")) {
            names.append(document.getAsJsonObject().get("fileName").getAsString()).append(' ');
        }
        return names.toString();
    }
}
