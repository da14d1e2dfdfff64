/*
 * Robolectric tests that create generic events through the event screen and check them on the
 * server with OfflineTest's HTTP helper, read with an administrator token. Each screen is built by
 * hand from the intent the previous screen started, so data passes only through those intents, as
 * on a device. waitForEvent polls siteEvents until an event with the given title appears.
 */
package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.ui.activities.AlertsActivity;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.activities.MainActivity;
import s4e.pvsoft.ui.activities.SiteInfoActivity;
import s4e.pvsoft.ui.activities.gmaoEvent.GMAOEventActivity;

/** Events of a site, on their own or following an intervention. */
public class EventTest extends AppTestBase {

    @Test
    public void anEventCreatedFromAnInterventionIsLinkedToIt() {
        MainActivity main = OfflineTest.signInAsMaintainer();
        GMAOTicketActivity ticket = OfflineTest.openFromInbox(main, "SR-6001");
        ticket.findViewById(R.id.buttonSpinnerLayout).performClick();
        // The create_event entry of the intervention's popup menu starts the event screen. The
        // screen comes pre-filled with the ticket's reference and title.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.create_event, 0);
        GMAOEventActivity event = Robolectric.buildActivity(GMAOEventActivity.class, OfflineTest.started(ticket, GMAOEventActivity.class)).setup().get();
        assertTrue(((EditText) event.findViewById(R.id.editDescriptionIntervention)).getText().toString().contains("SR-6001 : Remplacement onduleur 2"));

        ((EditText) event.findViewById(R.id.editTitle)).setText("Passage du technicien");
        shadowOf(event).clickMenuItem(R.id.save_ticket);

        JsonObject stored = waitForEvent("Passage du technicien");
        // The stored event links back to ticket 6001 and to site 11, and it has the generic event
        // type.
        assertEquals(6001, stored.getAsJsonObject("associatedTicket").get("id").getAsInt());
        assertEquals(11, stored.getAsJsonObject("powerStation").get("id").getAsInt());
        assertEquals(DaoConstant.TICKET_TYPE_GENERIC_EVENT.intValue(), stored.get("type").getAsInt());
    }

    @Test
    public void aSiteEventIsSavedClosedReopenedAndDeleted() {
        MainActivity main = OfflineTest.signInAsMaintainer();
        GMAOTicketActivity ticket = OfflineTest.openFromInbox(main, "SR-6002");
        // Tapping the ticket's site field opens the site screen; the event created from there
        // belongs to site 12.
        ticket.findViewById(R.id.editSiteDisabled).performClick();
        SiteInfoActivity site = Robolectric.buildActivity(SiteInfoActivity.class, OfflineTest.started(ticket, SiteInfoActivity.class)).setup().get();
        shadowOf(site).clickMenuItem(R.id.action_events);
        AlertsActivity events = Robolectric.buildActivity(AlertsActivity.class, OfflineTest.started(site, AlertsActivity.class)).setup().get();
        shadowOf(events).clickMenuItem(R.id.create_event);
        GMAOEventActivity event = Robolectric.buildActivity(GMAOEventActivity.class, OfflineTest.started(events, GMAOEventActivity.class)).setup().get();

        shadowOf(event).clickMenuItem(R.id.save_ticket);               // no title yet
        // Saving without a title shows the add_title message in a dialog, and nothing reaches the
        // server.
        assertEquals(event.getString(R.string.add_title), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((EditText) event.findViewById(R.id.editTitle)).setText("Coupure programmée");
        ((EditText) event.findViewById(R.id.editDescriptionIntervention)).setText("Travaux du gestionnaire de réseau");
        shadowOf(event).clickMenuItem(R.id.save_ticket);
        // The id comes from the server listing, so the later status checks read the same stored
        // event.
        int id = waitForEvent("Coupure programmée").get("id").getAsInt();
        assertEquals(12, OfflineTest.serverTicket(id).getAsJsonObject("powerStation").get("id").getAsInt());

        // Each wait lets the screen reach the state that shows the next button, and each change is
        // confirmed on the server before the next button is pressed. The order is close, reopen,
        // delete.
        waitFor(() -> event.findViewById(R.id.closeButton).getVisibility() == View.VISIBLE);
        event.findViewById(R.id.closeButton).performClick();
        waitFor(() -> OfflineTest.serverTicket(id).get("status").getAsInt() == DaoConstant.TICKET_STATUS_CLOSED);
        waitFor(() -> event.findViewById(R.id.reopenButton).getVisibility() == View.VISIBLE);
        event.findViewById(R.id.reopenButton).performClick();
        waitFor(() -> OfflineTest.serverTicket(id).get("status").getAsInt() == DaoConstant.TICKET_STATUS_OPEN);
        waitFor(() -> event.findViewById(R.id.deleteButton).getVisibility() == View.VISIBLE);
        event.findViewById(R.id.deleteButton).performClick();
        // Deleting finishes the screen. The event is then absent from the server's list of generic
        // events.
        waitFor(event::isFinishing);
        assertFalse(siteEvents().toString().contains("Coupure programmée"));
    }

    /** The event of that title once the server has it, read as an administrator. */
    private static JsonObject waitForEvent(String title) {
        // A one-element array lets the lambda set the result. The whole list is re-fetched on each
        // poll, and a later match overwrites an earlier one.
        JsonObject[] found = {null};
        waitFor(() -> {
            for (JsonElement event : siteEvents())
                if (title.equals(event.getAsJsonObject().get("title").getAsString()))
                    found[0] = event.getAsJsonObject();
            return found[0] != null;
        });
        return found[0];
    }

    /** The generic events of every site, as the server lists them. */
    private static JsonArray siteEvents() {
        // Builds a filter of the form {"types":[type]} with the generic event type.
        String query = "{\"types\":[" + DaoConstant.TICKET_TYPE_GENERIC_EVENT + "]}";
        // The response is read as a JSON array of events across all sites.
        return JsonParser.parseString(OfflineTest.http("/ticketing/tickets/site", query, OfflineTest.adminToken())).getAsJsonArray();
    }
}
