/*
 * These tests drive the main screen's inbox under Robolectric against a stub server. Each test
 * logs in, then waits until the list's server ids match an exact order before it acts, so the
 * initial load has finished. Row taps are checked through the intent each one starts: the helpers
 * first drain whatever the activity started earlier, then read the next started intent, and `open`
 * builds the detail screen from it. Server state is read or changed through direct HTTP calls,
 * each made after a fresh login with its own device id. Paging, refresh and sideways swipes are
 * driven by calling listeners directly or by dispatching synthetic touch events.
 */
package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.net.base.Requestor;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.service.UpdateService;
import s4e.pvsoft.tools.TicketHelper;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.activities.MainActivity;
import s4e.pvsoft.ui.activities.TicketDetailsActivity;
import s4e.pvsoft.ui.activities.gmaoEvent.GMAOEventActivity;
import s4e.pvsoft.ui.adapters.InboxAdapter;
import stubserver.StubServer;

/**
 * The inbox, an alarm opened from it and next/previous between tickets.
 */
public class InboxTest extends AppTestBase {

    /** Open alarms, interventions, events and messages of the seed, newest first, as the maintainer sees them. */
    private static final List<Integer> SEED_INBOX = Arrays.asList(6001, 5001, 8001, 7002, 5004, 8002, 5002, 7001, 6002, 6003);

    @Test
    public void inboxFiltersByTypeFromTheMenuAndOpensEachTypeOnItsScreen() {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        ListView inbox = main.findViewById(R.id.inboxlist);
        // Waiting for the full seed order, rather than a row count, makes sure every section of
        // the inbox has arrived before the menu is used.
        waitFor(() -> ids(inbox).equals(SEED_INBOX));

        Menu menu = shadowOf(main).getOptionsMenu();
        // Selecting view_alerts while it is checked turns alarms off: 5001, 5004 and 5002 leave
        // the list and the item ends up unchecked.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.view_alerts));
        waitFor(() -> ids(inbox).equals(Arrays.asList(6001, 8001, 7002, 8002, 7001, 6002, 6003)));
        assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.view_alerts).isChecked());
        // The counter follows the filtered list: seven ids remain after the alarms are removed.
        waitFor(() -> "7 items".equals(text(main, R.id.elementsSelected)));
        // view_messages works the same way and removes 8001 and 8002, leaving five rows.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(main).getOptionsMenu().findItem(R.id.view_messages));
        waitFor(() -> ids(inbox).equals(Arrays.asList(6001, 7002, 7001, 6002, 6003)));
        // Selecting view_alerts again brings the three alarms back while messages stay hidden, so
        // each menu item toggles its own type independently.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(main).getOptionsMenu().findItem(R.id.view_alerts));
        waitFor(() -> ids(inbox).equals(Arrays.asList(6001, 5001, 7002, 5004, 5002, 7001, 6002, 6003)));

        // 6001 is the first row, so position 0 is passed, and `ticketsId` carries the whole
        // visible list that the detail screens later step through.
        Intent intervention = tap(main, inbox, 6001);
        assertEquals(GMAOTicketActivity.class.getName(), intervention.getComponent().getClassName());
        assertEquals(0, intervention.getIntExtra("position", -1));
        assertEquals(ids(inbox), intervention.getIntegerArrayListExtra("ticketsId"));
        // Alarms open the details screen, while event 7002 opens the event screen.
        assertEquals(TicketDetailsActivity.class.getName(), tap(main, inbox, 5004).getComponent().getClassName());
        assertEquals(GMAOEventActivity.class.getName(), tap(main, inbox, 7002).getComponent().getClassName());
        Intent event = tap(main, inbox, 7001);
        assertEquals(TicketDetailsActivity.class.getName(), event.getComponent().getClassName());
        // The TICKET_OBJECT extra holds a local id, and resolving it through TicketDLO gives back
        // server id 7001.
        assertEquals(7001, (int) TicketDLO.get().getTicketByLocalId(event.getIntExtra(TicketHelper.TICKET_OBJECT, -1)).getServerId());
    }

    @Test
    public void alarmFromTheInboxShowsTheServerTicketAndSavesItsDownTime() throws Exception {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        // The down-time switch and its dialog depend on the reference update, and Robolectric only
        // records the service that the login started, so it is run here.
        runUpdateService();
        ListView inbox = main.findViewById(R.id.inboxlist);
        waitFor(() -> ids(inbox).equals(SEED_INBOX));

        // `open` asserts that the intent targets the details screen before building it.
        TicketDetailsActivity details = open(tap(main, inbox, 5001));
        assertEquals("AL-5001", text(details, R.id.ticketNumber));
        assertEquals("Onduleur 2 en d\u00e9faut", text(details, R.id.ticketTitle));
        assertEquals("Critical", text(details, R.id.ticketSeverity));
        assertEquals("PV-LYO-001 - Toit Entrep\u00f4t Lyon", text(details, R.id.ticketSite));
        assertEquals("Onduleur 2 - HW2110-0002", text(details, R.id.ticketHardware));
        assertEquals("Code erreur 2032 : d\u00e9faut d'isolement DC.", text(details, R.id.ticketDetails));

        Switch downTime = details.findViewById(R.id.downTimeButton);
        assertFalse(downTime.isChecked());
        // Turning the switch on does not open the editor by itself; the dialog is opened by
        // touching the summary text.
        downTime.performClick();
        AlertDialog dialog = downTimeDialog(details);
        EditText start = dialog.findViewById(R.id.startDateUnavailability);
        // The prefilled start date is kept so that it can be restored once the empty-field case
        // has been checked.
        String startText = start.getText().toString();
        // a harmless mistake: no start date is refused and the dialog stays
        start.setText("");
        // With an empty start the positive button leaves the dialog showing and sets an error on
        // the field.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(start.getError());
        start.setText(startText);
        ((EditText) dialog.findViewById(R.id.outageRatio)).setText("50.0");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());

        details.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(details).getOptionsMenu().findItem(R.id.save_ticket));
        // Saving is asynchronous, so the test polls the server copy until it gains a `downTime`
        // member.
        waitFor(() -> serverTicket(server, 5001).has("downTime"));
        JsonObject stored = serverTicket(server, 5001).getAsJsonObject("downTime");
        assertEquals(0.5, stored.get("ratio").getAsDouble(), 1e-9);
        // The server assigns the down time its own positive id.
        assertTrue(stored.get("id").getAsInt() > 0);

        details.finish();
        // Reopening from the inbox reads the ticket again, and the summary shows the ratio back as
        // a percentage.
        TicketDetailsActivity reopened = open(tap(main, inbox, 5001));
        assertTrue(((Switch) reopened.findViewById(R.id.downTimeButton)).isChecked());
        assertTrue(text(reopened, R.id.downTimeString).startsWith("Outage of 50.0%"));
    }

    @Test
    public void switchingOffTheDownTimeOfAnAlarmRemovesItOnTheServer() throws Exception {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        runUpdateService();
        ListView inbox = main.findViewById(R.id.inboxlist);
        waitFor(() -> ids(inbox).equals(SEED_INBOX));

        // In the seed, alarm 5004 already has a 25% down time, so the switch starts checked.
        TicketDetailsActivity details = open(tap(main, inbox, 5004));
        Switch downTime = details.findViewById(R.id.downTimeButton);
        assertTrue(downTime.isChecked());
        assertTrue(text(details, R.id.downTimeString).startsWith("Outage of 25.0%"));
        // Unchecking the switch and then saving drops the down time from the server ticket
        // altogether, not just its ratio.
        downTime.performClick();
        details.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(details).getOptionsMenu().findItem(R.id.save_ticket));
        waitFor(() -> !serverTicket(server, 5004).has("downTime"));

        details.finish();
        assertFalse(((Switch) open(tap(main, inbox, 5004)).findViewById(R.id.downTimeButton)).isChecked());
    }

    @Test
    public void pullingDownRefreshesTheInboxFromTheServer() throws Exception {
        AtomicInteger archives = new AtomicInteger();
        // The private request queue of the Requestor singleton is read by reflection so that a
        // listener can count queued requests.
        Field queue = Requestor.class.getDeclaredField("_requestQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(Requestor.getInstance(RuntimeEnvironment.getApplication()))).addRequestEventListener((request, event) -> {
            // Only requests whose URL contains `/inbox/archives` are counted, one for each time
            // they are queued.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("/inbox/archives"))
                archives.incrementAndGet();
        });
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        ListView inbox = main.findViewById(R.id.inboxlist);
        waitFor(() -> ids(inbox).equals(SEED_INBOX));
        // The pause gives any second, duplicate load time to queue before the count is checked.
        pause(1000);
        // The start loads the inbox once: its section loads itself.
        assertEquals(1, archives.get());
        // A ticket is created and alarm 5001 is closed from another session, so the app only
        // learns of both changes by refreshing.
        int created = serverCall(server, "/ticketing/save", "{\"type\":0,\"severity\":1,\"title\":\"Onduleur 3 hors ligne\",\"powerStation\":{\"id\":11}}")
                .get("id").getAsInt();
        serverCall(server, "/ticketing/close/5001", null);

        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh);
        // The private refresh listener is read by reflection and called directly, as a finished
        // pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // After the refresh the new ticket comes first and 5001 is gone, while the other nine seed
        // rows keep their order.
        waitFor(() -> ids(inbox).equals(Arrays.asList(created, 6001, 8001, 7002, 5004, 8002, 5002, 7001, 6002, 6003)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageFromTheServer() throws Exception {
        long now = System.currentTimeMillis();
        // Message i is created i minutes before now, so Message 1 is the newest and all 205 are
        // newer than the seed rows of the test data.
        for (int i = 1; i <= 205; i++) {
            serverCall(server, "/ticketing/save", "{\"type\":4,\"severity\":3,\"title\":\"Message " + i
                    + "\",\"powerStation\":{\"id\":11},\"createdTime\":" + (now - i * 60000L) + "}");
        }
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        ListView inbox = main.findViewById(R.id.inboxlist);
        // The first page fills the list; the second loads while the list is still empty, its end in sight.
        waitFor(() -> ids(inbox).size() >= 200);
        // The extra idle turns give any further automatic page a chance to arrive; 6003, the
        // oldest seed row, must still be missing.
        idle(20);
        assertFalse(ids(inbox).contains(6003));

        // Selecting the last row scrolls to the end; the test then waits until it is really the
        // last visible position.
        inbox.setSelection(inbox.getAdapter().getCount() - 1);
        waitFor(() -> inbox.getLastVisiblePosition() == inbox.getAdapter().getCount() - 1);
        // The idle scroll state is what the list's scroll listener reacts to by loading the next
        // page.
        shadowOf(inbox).getOnScrollListener().onScrollStateChanged(inbox, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // All 205 messages plus the ten seed rows, 215 ids in total, must be loaded in the end.
        waitFor(() -> ids(inbox).size() == 205 + SEED_INBOX.size());
        assertEquals(6003, (int) ids(inbox).get(ids(inbox).size() - 1));
    }

    @Test
    public void withoutTheMonitoringRightAlarmsAreHiddenAndOnlyMaintenanceTicketsOpen() {
        // This account lacks the monitoring right, so the alarm rows are absent and the alerts
        // filter item is hidden.
        MainActivity main = launchAndLogin("tech@helioplan.example", "tech123");
        ListView inbox = main.findViewById(R.id.inboxlist);
        waitFor(() -> ids(inbox).equals(Arrays.asList(6001, 8001, 7002, 8002, 7001, 6002)));
        assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.view_alerts).isVisible());

        assertEquals(GMAOTicketActivity.class.getName(), tap(main, inbox, 6001).getComponent().getClassName());
        assertEquals(GMAOEventActivity.class.getName(), tap(main, inbox, 7002).getComponent().getClassName());
        // The row is clicked directly rather than through `tap`, because no screen is expected to
        // start.
        inbox.performItemClick(null, ids(inbox).indexOf(7001), 0);
        // The idle turns let any delayed start happen before the test asserts that nothing was
        // started.
        idle(50);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aTicketGoneFromTheServerShowsAnErrorAndOpensNothing() throws Exception {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        ListView inbox = main.findViewById(R.id.inboxlist);
        waitFor(() -> ids(inbox).equals(SEED_INBOX));
        // The event is deleted on the server after the list has loaded, so its row is still shown
        // locally.
        serverCall(server, "/ticketing/deleteEvent/8001", null);
        // Starts recorded so far are dropped, so that the null check below concerns only this tap.
        drainStarted(main);

        inbox.performItemClick(null, ids(inbox).indexOf(8001), 0);
        // The app reports the failed fetch with an alert whose message is the get_sites_data_error
        // string.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && main.getString(R.string.get_sites_data_error).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pullingSidewaysOnATicketStepsThroughTheInboxList() {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        ListView inbox = main.findViewById(R.id.inboxlist);
        waitFor(() -> ids(inbox).equals(SEED_INBOX));

        // 5001 sits at position 1 of the seed order.
        TicketDetailsActivity alarm = open(tap(main, inbox, 5001));
        // Pulling toward the next ticket finishes this screen and starts position 2, message 8001.
        pull(alarm, true);
        Intent next = nextStarted(alarm);
        assertTrue(alarm.isFinishing());
        assertEquals(2, next.getIntExtra("position", -1));
        TicketDetailsActivity message = open(next);
        assertEquals("MS-8001", text(message, R.id.ticketNumber));

        // Position 3 is event 7002, so the next pull starts the event screen instead of a details
        // screen.
        pull(message, true);
        Intent event = nextStarted(message);
        assertEquals(GMAOEventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(3, event.getIntExtra("position", -1));
        GMAOEventActivity genericEvent = Robolectric.buildActivity(GMAOEventActivity.class, event).setup().get();
        // Starts that the event screen made during setup are dropped, so that `nextStarted`
        // returns the result of the swipe.
        drainStarted(genericEvent);
        // Pulling back from position 3 returns to position 2, message 8001.
        pull(genericEvent, false);
        assertEquals("MS-8001", text(open(nextStarted(genericEvent)), R.id.ticketNumber));

        Intent intervention = tap(main, inbox, 6001);
        GMAOTicketActivity first = Robolectric.buildActivity(GMAOTicketActivity.class, intervention).setup().get();
        drainStarted(first);
        // 6001 is at position 0, so a pull toward the previous ticket starts nothing and the
        // screen stays open.
        pull(first, false);
        idle(30);
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(first.isFinishing());
        // the pull indicator clears half a second later; until then a new pull is ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Once the indicator has cleared, a pull toward the next ticket opens position 1, alarm
        // 5001, on the details screen.
        pull(first, true);
        Intent second = nextStarted(first);
        assertEquals(TicketDetailsActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(1, second.getIntExtra("position", -1));
    }

    // ---------------------------------------------------------------- helpers

    static List<Integer> ids(ListView inbox) {
        // A missing adapter gives an empty list, so `waitFor` keeps polling instead of failing
        // before the first load.
        InboxAdapter adapter = (InboxAdapter) inbox.getAdapter();
        List<Integer> ids = new ArrayList<>();
        // Rows are counted with the adapter's `getNumber` and read in adapter order, so the result
        // is the server ids as displayed.
        for (int i = 0; adapter != null && i < adapter.getNumber(); i++) {
            ids.add(adapter.getItem(i).getServerId());
        }
        return ids;
    }

    /** Taps the inbox row of the ticket and returns the screen it opens. */
    static Intent tap(MainActivity main, ListView inbox, int ticketId) {
        // Draining first makes `nextStarted` return the intent of this tap rather than an earlier
        // start.
        drainStarted(main);
        inbox.performItemClick(null, ids(inbox).indexOf(ticketId), 0);
        return nextStarted(main);
    }

    /** Drops what the activity started so far (the permission request of the main screen). */
    static void drainStarted(Activity activity) {
        // One idle turn lets queued main-thread work record its starts before they are drained.
        idle(1);
        // Each call pops one recorded start, so the empty loop runs until none is left.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    static TicketDetailsActivity open(Intent intent) {
        assertEquals(TicketDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TicketDetailsActivity.class, intent).setup().get();
    }

    /** A finger pull across the ticket screen: toNext pulls from the right edge to the left. */
    static void pull(Activity activity, boolean toNext) {
        View layout = activity.findViewById(R.id.swipyRefreshLayout);
        // The pull starts and ends 10 px inside the edges; for a width of 480, toNext moves from x
        // 470 to x 10.
        float from = toNext ? layout.getWidth() - 10 : 10;
        float to = toNext ? 10 : layout.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        // Ten moves are spread evenly 10 ms apart; for example, k = 5 is halfway, at x 240 in the
        // example above.
        for (int k = 1; k <= 10; k++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, from + (to - from) * k / 10, 100, 0));
        }
        // The gesture ends 120 ms after it starts, at the far point.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, 100, 0));
    }

    /** Touches the down time text, which opens its dialog. */
    static AlertDialog downTimeDialog(Activity activity) {
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is dispatched, since the text reacts to the touch itself rather
        // than to a click.
        activity.findViewById(R.id.downTimeString).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The dialog shows on the next looper turn, after which it is the latest dialog.
        idle(1);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs the reference update that the main screen started (it tells whether down times are on). */
    static void runUpdateService() {
        Intent service;
        // Every recorded service start is popped; only UpdateService is built and run, and any
        // other start is dropped.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (UpdateService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
            }
        }
        // The test waits until the update has stored the setting that turns down times on.
        waitFor(() -> AppController.get().isDowntimeEnable(false));
    }

    static JsonObject serverTicket(StubServer server, int id) {
        // Checked exceptions are turned into AssertionError so that this can be called inside
        // `waitFor` lambdas.
        try {
            return serverCall(server, "/ticketing/get/" + id, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the server as the maintainer from another device. */
    static JsonObject serverCall(StubServer server, String path, String body) throws Exception {
        // Every call logs in again with its own device id, so the token never comes from the app's
        // session.
        String login = server.baseUrl() + "/user/login?lang=en&user=" + MAINTAINER + "&password=" + MAINTAINER_PASSWORD + "&deviceId=TEST";
        String token = JsonParser.parseString(read((HttpURLConnection) new URL(login).openConnection())).getAsJsonObject().get("token").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "X-Application-Token " + token);
        // Without a body the request stays a GET; setting output turns it into a POST that carries
        // UTF-8 JSON.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        // The response must be a JSON object; any other shape makes the parse or the cast fail.
        return JsonParser.parseString(read(c)).getAsJsonObject();
    }

    static String read(HttpURLConnection c) throws Exception {
        // HttpURLConnection throws on error statuses here, so a failing call surfaces as an
        // exception from the test.
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
