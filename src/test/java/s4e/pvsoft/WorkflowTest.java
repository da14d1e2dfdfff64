/*
 * Moves an intervention through its workflow and option actions on GMAOTicketActivity, waiting
 * after each until the screen's ticket has the expected status and then reading the server's copy
 * to check the step was saved there. Small helpers wrap the workflow button, the assignment and
 * refusal dialogs and the last comment of a ticket, and the tests chain them in the order the
 * workflow allows. The last tests check which buttons and menu items show, depending on the
 * category and on whether a technician is logged in.
 */
package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static s4e.pvsoft.InterventionTest.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import s4e.pvsoft.client.dto.ServiceRequestDTO;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.tools.ListHelper;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.activities.MainActivity;

/**
 * An intervention moved through its workflow with the server answering each step, its
 * subscription and the technician on site, and the rules the workflow buttons follow.
 */
public class WorkflowTest extends AppTestBase {

    /** The text of the workflow button, or null when it is hidden. */
    static String nextStep(GMAOTicketActivity gmao) {
        Button next = gmao.findViewById(R.id.button3);
        // Returns null when the button is hidden, so tests can assert that no next step is
        // offered.
        return next.getVisibility() == View.VISIBLE ? next.getText().toString() : null;
    }

    /** Taps the workflow button and waits until the ticket reaches the status. */
    static void step(GMAOTicketActivity gmao, int status) {
        gmao.findViewById(R.id.button3).performClick();
        // Waits on the screen's ticket status, then idles so the view reflects it before the next
        // read.
        waitFor(() -> gmao.getTicket().getStatus() == status);
        idle();
    }

    static int serverStatus(int id) {
        // Reads the status from the server's copy, not the screen's, so it shows what was saved.
        return serverTicket(id).getStatus();
    }

    /** Picks the entry in the assignment dialog and confirms it. */
    static void assignTo(String who) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.spinnerIntervenant);
        // Every matching entry is selected in turn, so the last match wins; with none, the current
        // selection is confirmed.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (who.equals(spinner.getItemAtPosition(i)))
                spinner.setSelection(i);
        }
        dialog.findViewById(R.id.okButton).performClick();
    }

    /** Writes the reason in the refusal dialog and confirms it. */
    static void refuse(String reason) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editRefuseComment)).setText(reason);
        dialog.findViewById(R.id.okButton).performClick();
    }

    static String lastComment(TicketDTO ticket) {
        // Reads the newest comment as the last in the list; an empty list throws here.
        return ticket.getComments().get(ticket.getComments().size() - 1).getComment();
    }

    @Test
    public void interventionGoesThroughItsWorkflowWithTheServer() {
        MainActivity main = login(MAINTAINER, MAINTAINER_PASSWORD);
        GMAOTicketActivity gmao = openTicket(tap(openSiteList(main, 11, R.id.action_interventions), "SR-6001"));
        // An open intervention offers Accept; after it the server holds status 2.
        assertEquals("Accept", nextStep(gmao));
        step(gmao, DaoConstant.TICKET_STATUS_ACCEPTED);
        assertEquals(2, serverStatus(6001));

        assertEquals("Terminate", nextStep(gmao));
        // Without an end date, tapping Terminate only shows the alert and the status stays
        // unchanged.
        gmao.findViewById(R.id.button3).performClick();
        assertEquals("Please enter the intervention end date.", alertMessage());
        tab(gmao, 1);
        // Rounds now down to the minute, e.g. 125500 ms becomes 120000, and sets start two hours
        // and end one hour before it, so end follows start and both are past.
        long now = System.currentTimeMillis() / 60000 * 60000;
        type(gmao, R.id.editDateDebut, dateText(now - 2 * 3600000L));
        type(gmao, R.id.editDateFin, dateText(now - 3600000L));
        type(gmao, R.id.editSolutionIntervention, "Onduleur 2 remplacé");
        gmao.findViewById(R.id.button3).performClick();
        // Terminating is refused while a signature is missing, and the server status stays 2.
        assertEquals("The owner signature is required.", alertMessage()); // its category wants both signatures
        assertEquals(2, serverStatus(6001));
        option(gmao, R.id.maintainerSign);
        // The maintainer signs without names; the owner signs with first and last names, which the
        // server check below reads.
        sign(gmao, null, null);
        option(gmao, R.id.ownerSign);
        sign(gmao, "Paul", "Durand");
        step(gmao, DaoConstant.TICKET_STATUS_TERMINATED);
        assertEquals(4, serverStatus(6001));
        // The signatures may reach the server after the status change, so both are awaited before
        // being read.
        waitFor(() -> serverTicket(6001).getOwnerSignature() != null && serverTicket(6001).getMaintainerSignature() != null);
        assertEquals("Durand", serverTicket(6001).getOwnerSignature().getLastName());
        assertEquals("Onduleur 2 remplacé", serverTicket(6001).getResolution());

        assertEquals("Validate accounting", nextStep(gmao)); // the organisation shows accounting
        step(gmao, DaoConstant.TICKET_STATUS_VALIDATED);
        assertEquals(7, serverStatus(6001));
        assertEquals("Close", nextStep(gmao));
        step(gmao, DaoConstant.TICKET_STATUS_CLOSED);
        assertEquals(0, serverStatus(6001));
        // A closed intervention has no workflow button; reopening from the options returns it to
        // open, status 1, with Assign offered.
        assertNull(nextStep(gmao));
        option(gmao, R.id.reopen);
        waitFor(() -> gmao.getTicket().getStatus() == DaoConstant.TICKET_STATUS_OPEN);
        assertEquals(1, serverStatus(6001));
        assertEquals("Assign", nextStep(gmao));
    }

    @Test
    public void anAssigneeOutsideTheSiteTeamIsShown() throws Exception {
        // Before login the server ticket 6001 is saved with an assignee id of 1, so the screen
        // must show that assignee in its spinner.
        com.google.gson.JsonObject changed = InboxTest.serverTicket(server, 6001);
        changed.add("assignedTo", com.google.gson.JsonParser.parseString("{\"id\":1}"));
        InboxTest.serverCall(server, "/ticketing/save", changed.toString());
        MainActivity main = login(MAINTAINER, MAINTAINER_PASSWORD);
        GMAOTicketActivity gmao = openTicket(tap(openSiteList(main, 11, R.id.action_interventions), "SR-6001"));
        assertEquals("admin@helioplan.example [Alice Martin]", ((Spinner) gmao.findViewById(R.id.spinnerAttribution)).getSelectedItem());
    }

    @Test
    public void interventionIsForwardedRefusedSubContractedAndAssigned() {
        MainActivity main = login(MAINTAINER, MAINTAINER_PASSWORD);
        GMAOTicketActivity gmao = openTicket(tap(openSiteList(main, 12, R.id.action_interventions), "SR-6002"));
        option(gmao, R.id.forward);
        assignTo("Équipe Nord"); // the site group's maintenance team (a tag)
        // Forwarding to a team sets the assigned status, and on the server it leaves no assignee
        // and records the team as the first tag, id 4.
        waitFor(() -> gmao.getTicket().getStatus() == DaoConstant.TICKET_STATUS_ASSIGNED);
        TicketDTO server = serverTicket(6002);
        assertEquals(Integer.valueOf(5), server.getStatus());
        assertNull(server.getAssignedTo());
        assertEquals(Integer.valueOf(4), server.getTags().get(0).getId());

        option(gmao, R.id.refuse2);
        // The refusal reason becomes the ticket's newest comment on the server, with status 6.
        refuse("Pas disponible cette semaine");
        waitFor(() -> gmao.getTicket().getStatus() == DaoConstant.TICKET_STATUS_ASSIGN_REFUSED);
        assertEquals(6, serverStatus(6002));
        assertEquals("Pas disponible cette semaine", lastComment(serverTicket(6002)));

        option(gmao, R.id.assignToSubContractor);
        // The first entry of the subcontractor dialog is chosen; the label text shows when the
        // screen has the answer.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // Sud Maintenance
        waitFor(() -> "Shared with Sud Maintenance".equals(text(gmao, R.id.shareWithLabel)));
        // Sharing sets the server's work organization to 2.
        assertEquals(Integer.valueOf(2), serverTicket(6002).getWorkOrganization());
        // the category's modules stay those of its category once the ticket is shared
        assertEquals("Maintenance préventive", ((Spinner) gmao.findViewById(R.id.spinnerCategory)).getSelectedItem());
        assertFalse(gmao.isWithDownTime());
        assertTrue(gmao.isWithCheckList());

        // After the refusal Assign is offered again, and picking the technician entry sets the
        // server assignee id to 4.
        assertEquals("Assign", nextStep(gmao));
        gmao.findViewById(R.id.button3).performClick();
        assignTo("tech@helioplan.example [Thomas Roux]");
        waitFor(() -> gmao.getTicket().getStatus() == DaoConstant.TICKET_STATUS_ASSIGNED);
        assertEquals(Integer.valueOf(4), serverTicket(6002).getAssignedTo().getId());
    }

    @Test
    public void subscriptionAndTechnicianOnSiteFollowTheServer() {
        MainActivity main = login(MAINTAINER, MAINTAINER_PASSWORD);
        GMAOTicketActivity gmao = openTicket(tap(openSiteList(main, 12, R.id.action_interventions), "SR-6002"));
        // Toggles the subscription three times, on, off and on, checking entry 2 both in the
        // screen's stored list, parsed by ListHelper, and on the server.
        for (boolean subscribed : new boolean[] {true, false, true}) {
            shadowOf(gmao).clickMenuItem(R.id.subscribe);
            // the next tap comes once the screen has the answer
            waitFor(() -> ListHelper.stringToList(gmao.getTicket().getSubscriptions(), Integer.class).contains(2) == subscribed);
            assertEquals(subscribed, serverTicket(6002).getSubscriptions().contains(2));
        }

        // The dates tab is opened first so the date fields can be read after each toggle.
        tab(gmao, 1);
        shadowOf(gmao).clickMenuItem(R.id.maintainerOnSite);
        // Going on site sets a work start date shown in the start field; leaving sets a work end
        // date shown in the end field.
        waitFor(() -> gmao.getTicket().isTechnicianOnSite());
        assertTrue(serverTicket(6002).isTechnicianOnSite());
        assertNotNull(serverTicket(6002).getWorkStartDate());
        assertEquals(dateText(gmao.getTicket().getWorkStartDate()), text(gmao, R.id.editDateDebut));
        shadowOf(gmao).clickMenuItem(R.id.maintainerOnSite);
        waitFor(() -> !gmao.getTicket().isTechnicianOnSite());
        assertFalse(serverTicket(6002).isTechnicianOnSite());
        assertNotNull(serverTicket(6002).getWorkEndDate());
        assertEquals(dateText(gmao.getTicket().getWorkEndDate()), text(gmao, R.id.editDateFin));
    }

    // ------------------------------------------------------------------ rules of the buttons

    @Test
    public void onSiteActionFollowsTheCategory() {
        MainActivity main = login(MAINTAINER, MAINTAINER_PASSWORD);
        GMAOTicketActivity gmao = openTicket(tap(openSiteList(main, 12, R.id.action_interventions), "SR-6002"));
        Menu menu = shadowOf(gmao).getOptionsMenu();
        // Category position 2 is selected; after idling the on-site item is hidden, read from the
        // menu fetched again.
        assertTrue(menu.findItem(R.id.maintainerOnSite).isVisible()); // accepted, and its category has it
        ((Spinner) gmao.findViewById(R.id.spinnerCategory)).setSelection(2); // Information: no module
        idle();
        assertFalse(shadowOf(gmao).getOptionsMenu().findItem(R.id.maintainerOnSite).isVisible());
    }

    @Test
    public void technicianMayReopenOrRefuseTerminatedWorkButNotValidateIt() {
        // The technician logs in before the ticket is terminated directly through
        // TicketingService, not through the screen.
        MainActivity main = login("tech@helioplan.example", "tech123");
        // the technician's intervention is terminated (set up through the app's ticketing service)
        ServiceRequestDTO terminate = new ServiceRequestDTO();
        terminate.setNextStatus(DaoConstant.TICKET_STATUS_TERMINATED);
        terminate.setTicket(serverTicket(6002));
        // A one-element array holds the flag because the anonymous listener can only change state
        // through a final reference.
        boolean[] done = new boolean[1];
        new TicketingService(RuntimeEnvironment.getApplication()).nextStep(terminate, new GsonRequestListener<TicketDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                // Any server error fails the test at once instead of leaving waitFor to time out.
                throw new AssertionError(e);
            }

            @Override
            public void onServerResponse(TicketDTO ticket) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);

        GMAOTicketActivity gmao = openTicket(tap(openSiteList(main, 12, R.id.action_interventions), "SR-6002"));
        // For the technician the terminated ticket has no workflow button, while reopen and refuse
        // show in the options and close does not.
        assertNull(nextStep(gmao)); // validating and closing are for managers and accountants
        gmao.findViewById(R.id.buttonSpinnerLayout).performClick();
        Menu options = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertTrue(options.findItem(R.id.reopen).isVisible());
        assertTrue(options.findItem(R.id.refuse1).isVisible());
        assertFalse(options.findItem(R.id.close).isVisible());

        // Refusing terminated work sets status 8 on the server with the reason as newest comment.
        options.performIdentifierAction(R.id.refuse1, 0);
        idle();
        refuse("Reprise nécessaire");
        waitFor(() -> gmao.getTicket().getStatus() == DaoConstant.TICKET_STATUS_WORK_REFUSED);
        assertEquals(8, serverStatus(6002));
        assertEquals("Reprise nécessaire", lastComment(serverTicket(6002)));
    }
}
