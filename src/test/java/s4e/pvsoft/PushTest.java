/*
 * Checks how pushed messages reach the inbox and the notification drawer. A push is played by
 * creating the messaging service and calling onMessageReceived with a data map holding the
 * message, an optional unread count and a ticket's JSON; alarms are first created on the test
 * server so that JSON is a real ticket with its id. Notifications are read back from the shadow
 * notification manager, and a tap is followed by building each started screen from the intent the
 * previous one started.
 */
package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.connexion.BootActivity;
import s4e.pvsoft.service.GCMIntentService;
import s4e.pvsoft.ui.activities.MainActivity;
import s4e.pvsoft.ui.activities.TicketDetailsActivity;

/**
 * Push messages and the notification level chosen in the settings. The push side is
 * played by handing a RemoteMessage to the running messaging service, as Firebase would.
 */
public class PushTest extends AppTestBase {

    @Test
    public void aPushedAlarmGoesToTheInboxAndItsNotificationOpensIt() throws Exception {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        ListView inbox = main.findViewById(R.id.inboxlist);
        // The first inbox load is awaited so the pushed alarm can be seen arriving at the top of
        // the list.
        waitFor(() -> InboxTest.ids(inbox).size() > 0);
        String alarm = newAlarm(1);
        int id = idOf(alarm);

        // The unread count given here, 3, must come back as the notification's number.
        push("Nouvelle alarme : Onduleur 3 hors ligne", "3", alarm);
        waitFor(() -> InboxTest.ids(inbox).get(0) == id);
        List<Notification> notifications = notifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        // The title carries the site's code and name after a fixed prefix, and the text is the
        // pushed message itself.
        assertEquals("PVSoft - PV-LYO-001 - Toit Entrep\u00f4t Lyon", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Nouvelle alarme : Onduleur 3 hors ligne", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(3, notification.number);

        // The saved intent behind the notification is replayed through the boot screen, which
        // routes to the main screen and from there to the ticket details, as a real tap would.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, tap).setup().get();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, nextStarted(boot)).setup().get();
        Intent details = nextStarted(again);
        assertEquals(TicketDetailsActivity.class.getName(), details.getComponent().getClassName());
        TicketDetailsActivity ticket = Robolectric.buildActivity(TicketDetailsActivity.class, details).setup().get();
        assertEquals("Onduleur 3 hors ligne", text(ticket, R.id.ticketTitle));
        // The push stores a light copy; the ticket shown is the server's, with its author.
        assertTrue(text(ticket, R.id.history).endsWith(" Marc Bernard"));
    }

    @Test
    public void theNotificationLevelChosenInTheSettingsFiltersPushedTickets() throws Exception {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        ListView inbox = main.findViewById(R.id.inboxlist);
        waitFor(() -> InboxTest.ids(inbox).size() > 0);
        idle(10);
        main.findViewById(R.id.sectionSettings).performClick();
        idle(1);
        assertEquals("Energysoft version 1.0/1", ((TextView) main.findViewById(R.id.appVersion)).getText().toString());
        RadioGroup level = main.findViewById(R.id.radio_notify_group);
        // The all-levels choice is the one checked before any change.
        assertEquals(R.id.radio_notify_all, level.getCheckedRadioButtonId());

        // With the critical level chosen, stored as 3, the push built with severity 2 must raise
        // no notification and the one with severity 1 must raise one.
        main.findViewById(R.id.radio_notify_critical).performClick();
        assertEquals(3, AppController.get().getNotificationLevel());
        push("Alarme mineure", "1", newAlarm(2));
        idle(10);
        assertTrue(notifications().isEmpty());
        push("Alarme critique", "2", newAlarm(1));
        waitFor(() -> notifications().size() == 1);

        // With notifications turned off, the count stays at the single notification raised before.
        main.findViewById(R.id.radio_notify_none).performClick();
        push("Alarme critique", "3", newAlarm(1));
        idle(10);
        assertEquals(1, notifications().size());
    }

    @Test
    public void aPushWhoseTicketCannotBeReadStillNotifies() {
        launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        // The level is set on the controller directly rather than through the settings screen.
        AppController.get().setNotificationLevel(0);
        // Unreadable ticket JSON and no unread count must still give a notification, with the bare
        // title and a tap intent without a ticket id.
        push("Message du serveur", null, "{not a ticket");

        Notification notification = notifications().get(0);
        assertEquals("PVSoft", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertFalse(shadowOf(notification.contentIntent).getSavedIntent().hasExtra(GCMIntentService.TICKET_ID));
    }

    @Test
    public void aPushWithNobodyLoggedInIsDropped() throws Exception {
        // No sign-in happens in this test, so the push finds no session and must raise nothing.
        push("Nouvelle alarme", "1", newAlarm(1));
        assertTrue(notifications().isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** A new alarm on site 11, as the server creates it; its JSON is what a push carries. */
    String newAlarm(int severity) throws Exception {
        // Posts the alarm to the save endpoint of the test server and returns the server's reply
        // as JSON text, which carries the new ticket's id.
        return InboxTest.serverCall(server, "/ticketing/save", "{\"type\":0,\"severity\":" + severity
                + ",\"title\":\"Onduleur 3 hors ligne\",\"powerStation\":{\"id\":11}}").toString();
    }

    static int idOf(String ticketJson) {
        return com.google.gson.JsonParser.parseString(ticketJson).getAsJsonObject().get("id").getAsInt();
    }

    /** Hands a message to the running messaging service, as Firebase does. */
    static void push(String message, String unreadCount, String ticketJson) {
        Map<String, String> data = new HashMap<>();
        data.put("message", message);
        // The unread count is left out of the data map when null, as for a push that has none.
        if (unreadCount != null) {
            data.put("unreadCount", unreadCount);
        }
        data.put("dto", ticketJson);
        // A new service instance is created for each push, so no state carries over in the service
        // object between pushes.
        Robolectric.buildService(GCMIntentService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }
}
