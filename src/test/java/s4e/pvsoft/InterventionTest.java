/*
 * These tests cover a site's ticket lists and its intervention and event screens, signed in
 * through `login`, which runs the recorded services until the reference data is stored. The usual
 * path opens a site screen, chooses a list from its menu, taps a row by ticket number, and builds
 * the screen that the tap started. After edits and saves, results are read back from the server
 * through the app's own TicketingService: the listener callback fills a one-element array or flag
 * that `waitFor` polls. The static helpers keep the same drain-and-read pattern on started intents
 * as the inbox tests.
 */
package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Date;
import java.util.Locale;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.SaveTicketResponse;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.dto.TicketPropertyDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.UserDLO;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.service.DownloadTicketService;
import s4e.pvsoft.service.UpdateService;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.ui.activities.AlertsActivity;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.activities.MainActivity;
import s4e.pvsoft.ui.activities.SignatureActivity;
import s4e.pvsoft.ui.activities.SiteInfoActivity;
import s4e.pvsoft.ui.activities.TicketDetailsActivity;
import s4e.pvsoft.ui.activities.gmaoEvent.GMAOEventActivity;

/**
 * A site's ticket lists and its interventions: creating one, editing and saving it
 * with its down time, and a ticket's change history. The static helpers are shared
 * with WorkflowTest.
 */
public class InterventionTest extends AppTestBase {

    // ------------------------------------------------------------------ helpers

    /**
     * Signs in, then runs the reference update that the login started, as a device would, until
     * its data is stored.
     */
    static MainActivity login(String user, String password) {
        // Launching only records the services the login started; they are run explicitly
        // afterwards.
        MainActivity main = launchAndLogin(user, password);
        runStartedServices();
        // Four users and the display-accounting property are both written by the update, so seeing
        // them means its data is stored.
        waitFor(() -> UserDLO.get().getUsers().size() == 4 && AppController.get().getOrganizationProperties().getDisplayAccounting());
        return main;
    }

    /** Runs the IntentServices the app started (Robolectric only records them). */
    static void runStartedServices() {
        Intent started;
        // Each recorded start is popped; only UpdateService and DownloadTicketService are built
        // and run, and other starts are dropped.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (UpdateService.class.getName().equals(started.getComponent().getClassName()))
                Robolectric.buildIntentService(UpdateService.class, started).create().startCommand(0, 1);
            else if (DownloadTicketService.class.getName().equals(started.getComponent().getClassName()))
                Robolectric.buildIntentService(DownloadTicketService.class, started).create().startCommand(0, 1);
        }
    }

    /** Opens the site screen as a site list tap does, then the list behind the given menu item. */
    static AlertsActivity openSiteList(Activity from, int siteId, int menuItem) {
        // `start` only records the intent on `from`, which `nextStarted` then turns into the site
        // screen.
        SiteInfoActivity.start(from, siteId);
        SiteInfoActivity info = Robolectric.buildActivity(SiteInfoActivity.class, nextStarted(from)).setup().get();
        shadowOf(info).clickMenuItem(menuItem);
        AlertsActivity alerts = Robolectric.buildActivity(AlertsActivity.class, nextStarted(info)).setup().get();
        // The test waits for the first rows, so a list with no tickets keeps this waiting.
        waitFor(() -> !alerts.getAdapter().getTickets().isEmpty());
        return alerts;
    }

    /** Taps the list row of the ticket with that number; returns the intent of the screen it opens. */
    static Intent tap(AlertsActivity list, String number) {
        // The search walks the loaded rows from the top, so the number must be among them.
        int position = 0;
        while (!number.equals(list.getAdapter().getItem(position).getTicketNumber()))
            position++;
        shadowOf((ListView) list.findViewById(R.id.alertslist)).performItemClick(position);
        return nextStarted(list);
    }

    /** Starts the intervention screen and waits until it has its site (and so its category). */
    static GMAOTicketActivity openTicket(Intent intent) {
        GMAOTicketActivity gmao = Robolectric.buildActivity(GMAOTicketActivity.class, intent).setup().get();
        // The site supplies the categories, so the screen is only used once it has been set.
        waitFor(() -> gmao.getSiteEntity() != null);
        idle();
        return gmao;
    }

    static void tab(GMAOTicketActivity gmao, int position) {
        // The action bar's navigation item selects the tab; the idle turn lets the tab's views
        // appear.
        gmao.getActionBar().setSelectedNavigationItem(position);
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A date as the app's date fields show it. */
    static String dateText(long ms) {
        // The app's own locale and format are used so that the dialog parses the text back to the
        // same minute.
        return DateHelper.formatDateHourMinuteLocalised(new Date(ms), AppController.get().getAppContext().getCurrentLocale());
    }

    /** Opens the options popup of the intervention screen and taps the item. */
    static void option(GMAOTicketActivity gmao, int itemId) {
        gmao.findViewById(R.id.buttonSpinnerLayout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item must be visible in the popup before it is performed, so hidden options fail
        // here.
        assertTrue(popup.getMenu().findItem(itemId).isVisible());
        popup.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** The message of the alert the app shows last. */
    static String alertMessage() {
        idle();
        // This assumes the latest dialog is an AlertDialog that has a message.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /**
     * Signs on the signature screen that the request opens (names as given when not null), and
     * hands its result back to the screen that asked.
     */
    static void sign(Activity from, String firstName, String lastName) {
        Intent request = nextStarted(from);
        SignatureActivity screen = Robolectric.buildActivity(SignatureActivity.class, request).setup().get();
        // Strokes go to the pad's first child, the drawing view inside the signaturePad container.
        View pad = ((ViewGroup) screen.findViewById(R.id.signaturePad)).getChildAt(0);
        // A down, a move and an up at event times 0, 10 and 20 ms draw one stroke from (10,10) to
        // (80,50).
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 50, 0));
        // With a null first name the name fields are left as the screen filled them.
        if (firstName != null) {
            type(screen, R.id.signatureFirstName, firstName);
            type(screen, R.id.signatureLastName, lastName);
        }
        screen.findViewById(R.id.signatureOk).performClick();
        assertTrue(screen.isFinishing());
        // Robolectric does not deliver results between screens built separately, so the result
        // code and intent are passed back by hand.
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** The ticket as the server holds it now, read through the app's ticketing service. */
    static TicketDTO serverTicket(int id) {
        // The callback fills the array slot, and `waitFor` polls it until the response has
        // arrived.
        TicketDTO[] result = new TicketDTO[1];
        new TicketingService(RuntimeEnvironment.getApplication()).getTicket(id, new GsonRequestListener<TicketDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                // A server error fails the test from inside the callback.
                throw new AssertionError(e);
            }

            @Override
            public void onServerResponse(TicketDTO ticket) {
                result[0] = ticket;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    // ------------------------------------------------------------------ jobs

    static String numbers(AlertsActivity list) {
        // The numbers are joined in adapter order with single spaces, e.g. "AL-5004 AL-5003", and
        // the trailing space is trimmed off.
        StringBuilder b = new StringBuilder();
        for (TicketEntity t : list.getAdapter().getTickets())
            b.append(t.getTicketNumber()).append(' ');
        return b.toString().trim();
    }

    /** Saves a new intervention on the server through the app's ticketing service (test data). */
    static void newIntervention(int siteId, String title) {
        // Only the title, type and site are set; everything else is left for the server to fill.
        TicketDTO ticket = new TicketDTO();
        ticket.setTitle(title);
        ticket.setType(DaoConstant.TICKET_TYPE_INTERVENTION);
        SiteLightDTO site = new SiteLightDTO();
        site.setId(siteId);
        ticket.setPowerStation(site);
        boolean[] done = new boolean[1];
        new TicketingService(RuntimeEnvironment.getApplication()).saveTicketWithSaveTicketResponse(ticket, true, new GsonRequestListener<SaveTicketResponse>() {
            @Override
            public void onServerError(AppServiceException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onServerResponse(SaveTicketResponse response) {
                done[0] = true;
            }
        });
        // The flag turns true only on success, so the loop does not go on until the save has
        // completed.
        waitFor(() -> done[0]);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void siteListsFilterTheirTicketsAndOpenThem() {
        MainActivity main = login(MAINTAINER, MAINTAINER_PASSWORD);
        AlertsActivity alarms = openSiteList(main, 12, R.id.action_alerts);
        // Site 12 has one open alarm, and the counter shows the open count.
        assertEquals("AL-5004", numbers(alarms));
        assertEquals("1 open", text(alarms, R.id.elementsSelected));
        // The closed filter swaps the list for the one closed alarm.
        shadowOf(alarms).clickMenuItem(R.id.view_closed);
        waitFor(() -> "AL-5003".equals(numbers(alarms)));
        assertEquals("1 closed", text(alarms, R.id.elementsSelected));
        shadowOf(alarms).clickMenuItem(R.id.view_all);
        // The all filter shows both alarms, the open one first.
        waitFor(() -> "AL-5004 AL-5003".equals(numbers(alarms)));

        Intent alarm = tap(alarms, "AL-5004");
        assertEquals(TicketDetailsActivity.class.getName(), alarm.getComponent().getClassName());
        TicketDetailsActivity details = Robolectric.buildActivity(TicketDetailsActivity.class, alarm).setup().get();
        assertEquals("Disjoncteur AC déclenché", text(details, R.id.ticketTitle));

        // Site 11's event list has the single event GE-7002, which opens the event screen.
        AlertsActivity events = openSiteList(main, 11, R.id.action_events);
        assertEquals("GE-7002", numbers(events));
        assertEquals(GMAOEventActivity.class.getName(), tap(events, "GE-7002").getComponent().getClassName());
    }

    @Test
    public void listLoadsFiftyTicketsAPageAndTheNextOnScroll() {
        MainActivity main = login(MAINTAINER, MAINTAINER_PASSWORD);
        // 51 interventions on site 14 are one more than a page.
        for (int k = 1; k <= 51; k++)
            newIntervention(14, "Contrôle " + k);
        AlertsActivity list = openSiteList(main, 14, R.id.action_interventions);
        // The first page stops at 50, and the counter only counts loaded rows.
        assertEquals(50, list.getAdapter().getTickets().size());
        assertEquals("50 in progress", text(list, R.id.elementsSelected));

        ListView rows = list.findViewById(R.id.alertslist);
        // Selecting the last row and then reporting the idle scroll state triggers the next page.
        rows.setSelection(list.getAdapter().getCount() - 1);
        idle();
        shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 50 + 1 rows once the second page, holding the one remaining ticket, has loaded.
        waitFor(() -> list.getAdapter().getTickets().size() == 51);
        assertEquals("51 in progress", text(list, R.id.elementsSelected));
    }

    @Test
    public void offlineSiteListShowsTheDownloadedTickets() {
        MainActivity main = login(MAINTAINER, MAINTAINER_PASSWORD);
        GMAOTicketActivity gmao = openTicket(tap(openSiteList(main, 12, R.id.action_interventions), "SR-6002"));
        // The download menu item records a DownloadTicketService start, which runStartedServices
        // then runs.
        shadowOf(gmao).clickMenuItem(R.id.download_ticket);
        runStartedServices();
        // The ticket is marked downloaded locally once the service has stored it.
        waitFor(() -> TicketDLO.get().getTicket(6002).isDownloaded());

        System.setProperty("pvsoft.baseUrl", "http://127.0.0.1:1/datapi/v2"); // no server any more
        AlertsActivity offline = openSiteList(main, 12, R.id.action_interventions);
        // With the server unreachable, the list is built from downloaded tickets and is flagged as
        // such.
        assertTrue(offline.isDownloaded());
        assertEquals("SR-6002", numbers(offline));
    }

    @Test
    public void interventionCreatedFromASiteTakesItsContract() {
        MainActivity main = login(MAINTAINER, MAINTAINER_PASSWORD);
        AlertsActivity list = openSiteList(main, 11, R.id.action_interventions);
        shadowOf(list).clickMenuItem(R.id.create_ticket);
        GMAOTicketActivity gmao = openTicket(nextStarted(list));
        // A ticket created from a site's list takes the site's contract reference and already has
        // a work term date.
        assertEquals("CT-2023-011", gmao.getTicket().getReference());
        assertNotNull(gmao.getTicket().getWorkTermDate());

        type(gmao, R.id.editTitle, "Onduleur 3 bruyant");
        ((Spinner) gmao.findViewById(R.id.spinnerCategory)).setSelection(3); // Panne onduleur
        // button0 saves; with no priority chosen it only shows an alert and the ticket keeps no
        // server id.
        gmao.findViewById(R.id.button0).performClick();
        assertEquals("Please choose a priority.", alertMessage()); // severity none
        assertEquals(null, gmao.getTicket().getServerId());

        ((Spinner) gmao.findViewById(R.id.spinnerPriority)).setSelection(2);
        // With a priority set, the save succeeds and starts the site's list again.
        gmao.findViewById(R.id.button0).performClick();
        Intent back = nextStarted(gmao); // the site's list again
        assertEquals(AlertsActivity.class.getName(), back.getComponent().getClassName());
        TicketDTO saved = serverTicket(gmao.getTicket().getServerId());
        assertEquals("Onduleur 3 bruyant", saved.getTitle());
        assertEquals(Integer.valueOf(2), saved.getSeverity());
        assertEquals("Panne onduleur", saved.getCategory().getName());
        // The server copy shows that title, severity, category and site all reached the server.
        assertEquals(Integer.valueOf(11), saved.getPowerStation().getId());
    }

    @Test
    public void interventionCreatedFromAnEventIsLinkedToIt() {
        MainActivity main = login(MAINTAINER, MAINTAINER_PASSWORD);
        AlertsActivity events = openSiteList(main, 11, R.id.action_events);
        GMAOEventActivity event = Robolectric.buildActivity(GMAOEventActivity.class, tap(events, "GE-7002")).setup().get();
        idle();
        // The event screen's button starts the intervention screen with the event attached.
        event.findViewById(R.id.createInterventionButton).performClick();
        GMAOTicketActivity gmao = openTicket(nextStarted(event));
        assertEquals("GE-7002", gmao.getTicket().getAssociatedTicketNumber());

        type(gmao, R.id.editTitle, "Suite de la visite");
        ((Spinner) gmao.findViewById(R.id.spinnerPriority)).setSelection(3);
        ((Spinner) gmao.findViewById(R.id.spinnerCategory)).setSelection(2); // Information
        gmao.findViewById(R.id.button0).performClick();
        waitFor(() -> gmao.getTicket().getServerId() != null);
        // The link is stored on both sides: the new intervention points to 7002, and 7002 lists
        // the intervention first.
        assertEquals(Integer.valueOf(7002), serverTicket(gmao.getTicket().getServerId()).getAssociatedTicket().getId());
        assertEquals(gmao.getTicket().getServerId(), serverTicket(7002).getAssociatedTickets().get(0).getId());
    }

    @Test
    public void interventionEditedInItsThreeTabsIsSaved() {
        MainActivity main = login(MAINTAINER, MAINTAINER_PASSWORD);
        GMAOTicketActivity gmao = openTicket(tap(openSiteList(main, 12, R.id.action_interventions), "SR-6002"));
        type(gmao, R.id.editTitle, "Maintenance préventive 2025");
        type(gmao, R.id.editCommentaire, "Accès par le portail nord");
        // Tab 1 holds the resolution and production fields; all tabs are saved together with
        // button0.
        tab(gmao, 1);
        type(gmao, R.id.editSolutionIntervention, "Modules nettoyés");
        type(gmao, R.id.editProduction, "123456");
        tab(gmao, 2);
        gmao.findViewById(R.id.button0).performClick();
        // Polling on the resolution confirms the save reached the server before the other fields
        // are checked.
        waitFor(() -> "Modules nettoyés".equals(serverTicket(6002).getResolution()));

        TicketDTO saved = serverTicket(6002);
        assertEquals("Maintenance préventive 2025", saved.getTitle());
        // The comment is added as the newest entry of the comment list, not as a replacement.
        assertEquals("Accès par le portail nord", saved.getComments().get(saved.getComments().size() - 1).getComment());
        // After saving, the server holds the intervention with the accepted status.
        assertEquals(Integer.valueOf(DaoConstant.TICKET_STATUS_ACCEPTED), saved.getStatus());
        boolean reading = false;
        for (TicketPropertyDTO p : saved.getTicketProperties())
            reading |= "123456".equals(p.getProperty());
        assertTrue(reading);
    }

    @Test
    public void downTimeOfAnInterventionIsSavedAndShownAgain() {
        MainActivity main = login(MAINTAINER, MAINTAINER_PASSWORD);
        GMAOTicketActivity gmao = openTicket(tap(openSiteList(main, 11, R.id.action_interventions), "SR-6001"));
        tab(gmao, 1);
        assertEquals(View.VISIBLE, gmao.findViewById(R.id.downTimeLayout).getVisibility()); // its category has down time
        ((Switch) gmao.findViewById(R.id.downTimeButton)).performClick();
        TextView summary = gmao.findViewById(R.id.downTimeString);
        summary.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        // Now is rounded down to the minute, then five hours are taken off: 12:34:56.789 becomes
        // 07:34:00.000, so the minute-precision text parses back to exactly `start`.
        long start = System.currentTimeMillis() / 60000 * 60000 - 5 * 3600000L;
        ((EditText) editor.findViewById(R.id.startDateUnavailability)).setText(dateText(start));
        ((EditText) editor.findViewById(R.id.endDateUnavailability)).setText(dateText(start + 2 * 3600000L));
        ((EditText) editor.findViewById(R.id.outageRatio)).setText("40");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        gmao.findViewById(R.id.button0).performClick();
        waitFor(() -> serverTicket(6001).getDownTime() != null);
        assertEquals(0.4, serverTicket(6001).getDownTime().getRatio(), 1e-9);
        // The stored start is the exact millisecond value, which only works because of the
        // rounding above.
        assertEquals(Long.valueOf(start), serverTicket(6001).getDownTime().getStartDate());

        GMAOTicketActivity again = openTicket(tap(openSiteList(main, 11, R.id.action_interventions), "SR-6001"));
        tab(again, 1);
        assertTrue(((Switch) again.findViewById(R.id.downTimeButton)).isChecked());
        // The two-hour span between start and end is shown as 0 days, 2 hours and 0 minutes.
        assertEquals("Outage of 40.0% since " + DateHelper.formatDateLocalised(new Date(start), Locale.getDefault()) + ": 0 days, 2 hours, 0 minutes",
                text(again, R.id.downTimeString));
    }

    @Test
    public void downTimeOfAnEventIsSavedAndShownAgain() {
        MainActivity main = login(MAINTAINER, MAINTAINER_PASSWORD);
        GMAOEventActivity event = Robolectric.buildActivity(GMAOEventActivity.class, tap(openSiteList(main, 11, R.id.action_events), "GE-7002")).setup().get();
        // The down-time controls of the event screen are on its second navigation tab.
        event.getActionBar().setSelectedNavigationItem(1);
        idle();
        assertEquals(View.VISIBLE, event.findViewById(R.id.downTimeLayout).getVisibility());
        ((Switch) event.findViewById(R.id.downTimeButton)).performClick();
        ((TextView) event.findViewById(R.id.downTimeString)).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.outageRatio)).setText("10");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Event screens save through the menu item, not through button0.
        shadowOf(event).clickMenuItem(R.id.save_ticket);
        waitFor(() -> serverTicket(7002).getDownTime() != null);
        assertEquals(0.1, serverTicket(7002).getDownTime().getRatio(), 1e-9);

        GMAOEventActivity again = Robolectric.buildActivity(GMAOEventActivity.class, tap(openSiteList(main, 11, R.id.action_events), "GE-7002")).setup().get();
        again.getActionBar().setSelectedNavigationItem(1);
        idle();
        assertTrue(((Switch) again.findViewById(R.id.downTimeButton)).isChecked());
        // Reopening reads the event again and shows the ratio as 10.0%.
        assertTrue(text(again, R.id.downTimeString).startsWith("Outage of 10.0% since "));
    }

    @Test
    public void historyDialogListsTheTicketChanges() {
        MainActivity main = login(MAINTAINER, MAINTAINER_PASSWORD);
        GMAOTicketActivity gmao = openTicket(tap(openSiteList(main, 11, R.id.action_interventions), "SR-6001"));
        // The history is fetched when the button is tapped, so the test waits until the dialog
        // holds its list.
        gmao.findViewById(R.id.history).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.historyList) != null);
        LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.historyList);
        // The three rows are the recorded changes of this intervention.
        assertEquals(3, rows.getChildCount());
        // newest first; the two changes of one save show their author once
        assertEquals("Assigned to", ((TextView) rows.getChildAt(0).findViewById(R.id.field)).getText().toString());
        assertEquals("maint@helioplan.example", ((TextView) rows.getChildAt(0).findViewById(R.id.newValue)).getText().toString());
        assertEquals(" Alice Martin ", ((TextView) rows.getChildAt(0).findViewById(R.id.createdBy)).getText().toString());
        // The second row belongs to the same save as the first, so its author section is hidden.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.whoModified).getVisibility());
    }
}
