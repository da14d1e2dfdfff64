/*
 * Walks a maintenance ticket's intervention tab through the real screens and then checks what the
 * test server stored, read back through OfflineTest.serverTicket. One test fills in tasks, parts,
 * a meter reading, co-workers, a resolution and both signatures, then terminates the ticket. The
 * others build a checklist from the first definition offered, fill every field kind, attach a
 * camera photo, save, reopen, check mandatory and dependent fields, and delete. The helpers follow
 * one pattern: a click queues a dialog or a start-for-result, the main looper is idled, and the
 * dialog or started intent is fetched. The activity is then built from that intent, and its result
 * is handed back with receiveResult.
 */
package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import s4e.pvsoft.model.CheckListDLO;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.tools.PhotoHelper;
import s4e.pvsoft.ui.MultiSpinner;
import s4e.pvsoft.ui.activities.CheckListActivity;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.activities.MainActivity;
import s4e.pvsoft.ui.activities.SignatureActivity;
import s4e.pvsoft.ui.adapters.CheckListFieldAdapter;
import s4e.pvsoft.ui.views.DateFieldView;
import s4e.pvsoft.ui.views.DocumentFieldView;
import s4e.pvsoft.ui.views.FieldView;
import s4e.pvsoft.ui.views.SwitchFieldView;

/** What the intervention page records (tasks, parts, readings, co-workers, resolution, checklists). */
public class CheckListTest extends AppTestBase {

    @Test
    public void tasksPartsReadingsCoWorkersAndResolutionAreSentWhenTheWorkIsTerminated() {
        MainActivity main = OfflineTest.signInAsMaintainer();
        GMAOTicketActivity ticket = OfflineTest.openFromInbox(main, "SR-6001");
        ticket.findViewById(R.id.button3).performClick();                // accept
        // Accepting completes asynchronously, so the on-site menu item is used only after the
        // accepted status is seen on the ticket.
        waitFor(() -> DaoConstant.TICKET_STATUS_ACCEPTED.equals(ticket.getTicket().getStatus()));
        shadowOf(ticket).clickMenuItem(R.id.maintainerOnSite);          // arriving on site
        waitFor(() -> ticket.getTicket().isTechnicianOnSite());
        // Tab 1 holds the intervention fields and buttons used by the rest of the test.
        ticket.getActionBar().getTabAt(1).select();

        ticket.findViewById(R.id.addTask).performClick();
        AlertDialog task = latestDialog();
        ((EditText) task.findViewById(R.id.editTaskSchemeDescription)).setText("Remplacement de l'onduleur");
        ((EditText) task.findViewById(R.id.editTaskSchemeHours)).setText("2");
        ((EditText) task.findViewById(R.id.editTaskSchemePrice)).setText("150");
        task.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ticket.findViewById(R.id.addStock).performClick();
        // The article is typed as reference, a bar, then label, as an autocomplete pick would fill
        // it. The server later holds only the reference part.
        AlertDialog part = latestDialog();
        ((TextView) part.findViewById(R.id.autoCompleteArticle)).setText("FUS-15A | Fusible PV 15A");
        ((EditText) part.findViewById(R.id.editStockQuantity)).setText("4");
        part.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) ticket.findViewById(R.id.editProduction)).setText("1523400");
        ticket.findViewById(R.id.coIntervenant).performClick();
        AlertDialog coWorkers = latestDialog();
        // Toggles every row of the co-worker choices that starts with "tech@". Afterwards the
        // server's workUsers must hold only id 2.
        for (int i = 0; i < coWorkers.getListView().getCount(); i++)
            if (coWorkers.getListView().getItemAtPosition(i).toString().startsWith("tech@"))
                coWorkers.getListView().performItemClick(null, i, i);  // untick the second technician
        coWorkers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) ticket.findViewById(R.id.editSolutionIntervention)).setText("Onduleur remplacé, isolement contrôlé");
        ((Switch) ticket.findViewById(R.id.resolution)).setChecked(true);

        ticket.findViewById(R.id.button3).performClick();               // terminate while still on site
        // Terminating while still on site is refused with a dialog asking for an end date. Leaving
        // the site then gives the ticket its workEndDate, which is checked further down.
        assertEquals(ticket.getString(R.string.add_end_date), ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        shadowOf(ticket).clickMenuItem(R.id.maintainerOnSite);          // leaving the site
        waitFor(() -> !ticket.getTicket().isTechnicianOnSite());
        // No names are passed, so both signature pads keep whatever name fields they open with.
        sign(ticket, R.id.maintainerSign);
        sign(ticket, R.id.ownerSign);                                   // the pad opens with the site contact's names
        ticket.findViewById(R.id.button3).performClick();

        // The terminated status on the server is the sign that the whole ticket has been sent, so
        // the content checks follow this wait.
        waitFor(() -> OfflineTest.serverTicket(6001).get("status").getAsInt() == DaoConstant.TICKET_STATUS_TERMINATED);
        JsonObject stored = OfflineTest.serverTicket(6001);
        assertEquals("Onduleur remplacé, isolement contrôlé", stored.get("resolution").getAsString());
        assertTrue(stored.get("solved").getAsBoolean());
        // Index 1 is read because the server's ticket already has an entry at index 0 in tasks and
        // in stockUsages, and the added ones follow it.
        JsonObject storedTask = stored.getAsJsonArray("tasks").get(1).getAsJsonObject();
        assertEquals("Remplacement de l'onduleur", storedTask.get("description").getAsString());
        assertEquals(2.0, storedTask.get("spentHours").getAsDouble(), 0);
        JsonObject storedPart = stored.getAsJsonArray("stockUsages").get(1).getAsJsonObject();
        assertEquals("FUS-15A", storedPart.getAsJsonObject("stockArticle").get("reference").getAsString());
        assertEquals(4, storedPart.get("quantity").getAsInt());
        // Compared through the List's string form, so exactly one id, 2, must be present.
        assertEquals("[2]", ids(stored.getAsJsonArray("workUsers")).toString());
        assertTrue(stored.get("ticketProperties").toString().contains("{\"name\":\"meter_reading_prod\",\"property\":\"1523400\"}"));
        assertTrue(stored.has("workEndDate"));
        // The owner signature is checked behind its own wait rather than being assumed present
        // once the status changed.
        waitFor(() -> OfflineTest.serverTicket(6001).has("ownerSignature"));
        assertEquals("Petit", OfflineTest.serverTicket(6001).getAsJsonObject("ownerSignature").get("lastName").getAsString());
    }

    @Test
    public void aChecklistWithEveryKindOfFieldAndAPhotoIsSavedAndReopened() {
        MainActivity main = OfflineTest.signInAsMaintainer();
        GMAOTicketActivity ticket = OfflineTest.openFromInbox(main, "SR-6002");
        ticket.getActionBar().getTabAt(1).select();
        // The request is kept because its intent both builds the checklist screen and later
        // carries the screen's result back to the ticket.
        ShadowActivity.IntentForResult request = newCheckList(ticket);
        CheckListActivity checkList = Robolectric.buildActivity(CheckListActivity.class, request.intent).setup().get();

        type(checkList, "1001", "Marc Bernard");
        DateFieldView date = (DateFieldView) field(checkList, "1002");
        long now = SystemClock.uptimeMillis();
        // The date field opens its picker on a down touch rather than on a click.
        date.getWidget().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, Calendar.MAY, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(checkList, "1004", "21.5");
        type(checkList, "1005", "RAS");
        ((SwitchFieldView) field(checkList, "1006")).asSwitch().setChecked(true);
        type(checkList, "1007", "Câble abîmé");
        Spinner state = (Spinner) field(checkList, "1008").getWidget();
        state.setSelection(2);
        // The spinner reports its selection through a posted callback, so the looper is idled to
        // record it before going on.
        shadowOf(Looper.getMainLooper()).idle();
        MultiSpinner cleaned = (MultiSpinner) field(checkList, "1009").getWidget();
        cleaned.performClick();
        AlertDialog choices = latestDialog();
        // Ticks positions 1 and 3. The stored value is asserted below as one joined string, and
        // the reopened field shows the two labels separated by a comma.
        choices.getListView().performItemClick(null, 1, 1);
        choices.getListView().performItemClick(null, 3, 3);
        choices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The protections field is a row of switches; checking the third one is read back after
        // reopening as that option's label.
        LinearLayout protections = (LinearLayout) field(checkList, "1010").getWidget();
        ((Switch) protections.getChildAt(2)).setChecked(true);

        DocumentFieldView photo = (DocumentFieldView) field(checkList, "1011");
        ((ViewGroup) photo.getWidget()).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult camera = FilesTest.startedForResult(checkList, PhotoHelper.class);
        shadowOf(checkList).receiveResult(camera.intent, Activity.RESULT_OK, FilesTest.shoot(PhotoHelper.class, camera.intent, MediaStore.ACTION_IMAGE_CAPTURE));
        // After the photo, a dialog asks for the file name under which it is sent.
        AlertDialog send = latestDialog();
        ((EditText) send.findViewById(R.id.editTextName)).setText("toiture.jpg");
        send.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(checkList).clickMenuItem(R.id.save_check_list);
        waitFor(checkList::isFinishing);
        // Robolectric does not route a result between separately built activities, so the
        // checklist's result intent is handed to the ticket by hand.
        shadowOf(ticket).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(checkList).getResultIntent());
        // Both conditions are awaited: the checklist appearing and its document under key 1011.
        // The photo can reach the server after the checklist itself.
        waitFor(() -> OfflineTest.serverTicket(6002).getAsJsonArray("checkList").size() == 1
                && OfflineTest.serverTicket(6002).getAsJsonArray("checkList").get(0).getAsJsonObject().getAsJsonObject("docs").has("1011"));
        JsonObject stored = OfflineTest.serverTicket(6002).getAsJsonArray("checkList").get(0).getAsJsonObject();
        assertEquals("toiture.jpg", stored.getAsJsonObject("docs").getAsJsonArray("1011").get(0).getAsJsonObject().get("fileName").getAsString());
        assertEquals("Modules_SEP_Coffrets", stored.getAsJsonObject("fields").get("1009").getAsString());

        ViewGroup row = ticket.findViewById(R.id.listCheckLists);
        assertEquals(1, row.getChildCount());
        row.getChildAt(0).findViewById(R.id.editCheckList).performClick();
        CheckListActivity reopened = Robolectric.buildActivity(CheckListActivity.class, FilesTest.startedForResult(ticket, CheckListActivity.class).intent).setup().get();
        // Field 1011's value is its document count. Waiting for 1 makes sure the reopened
        // checklist has finished loading its data before the other fields are read.
        waitFor(() -> ((Integer) field(reopened, "1011").getFieldValue()) == 1);
        assertEquals("Marc Bernard", field(reopened, "1001").getFieldValue());
        assertEquals("04/05/2026", ((DateFieldView) field(reopened, "1002")).asText().getText().toString());
        assertEquals(21.5, field(reopened, "1004").getFieldValue());
        assertEquals(true, field(reopened, "1006").getFieldValue());
        assertTrue(field(reopened, "1007").getFieldDesc().isVisible());
        assertEquals("Câble abîmé", field(reopened, "1007").getFieldValue());
        assertEquals("Moyen", field(reopened, "1008").getFieldValue());
        assertEquals("Modules, Coffrets", ((TextView) field(reopened, "1009").getWidget()).getText().toString());
        assertEquals("Fusibles", field(reopened, "1010").getFieldValue());
        // Field 1015 was never filled here, so this value comes from the checklist itself rather
        // than from the test.
        assertEquals("Couper l'AC avant toute intervention", field(reopened, "1015").getFieldValue());
    }

    @Test
    public void mandatoryFieldsAndCompanionRulesDecideWhatTheChecklistAsks() {
        MainActivity main = OfflineTest.signInAsMaintainer();
        GMAOTicketActivity ticket = OfflineTest.openFromInbox(main, "SR-6002");
        ticket.getActionBar().getTabAt(1).select();
        CheckListActivity checkList = Robolectric.buildActivity(CheckListActivity.class, newCheckList(ticket).intent).setup().get();

        // Field 1007 is shown only while switch 1006 is on, and it hides again when the switch is
        // turned off.
        assertFalse(field(checkList, "1007").getFieldDesc().isVisible());
        ((SwitchFieldView) field(checkList, "1006")).asSwitch().setChecked(true);
        assertTrue(field(checkList, "1007").getFieldDesc().isVisible());
        ((SwitchFieldView) field(checkList, "1006")).asSwitch().setChecked(false);
        assertFalse(field(checkList, "1007").getFieldDesc().isVisible());

        // The widget is taken from the adapter's views map, not built through getView. This way
        // its focus changes reach whatever rule marks 1016 mandatory.
        EditText inverters = (EditText) ((CheckListFieldAdapter) ((ListView) checkList.findViewById(R.id.fieldContainer)).getAdapter()).getViews().get("1003").getWidget();
        inverters.requestFocus();
        inverters.setText("1");
        inverters.clearFocus();
        // Two seconds are idled so that work delayed after the focus loss has run before 1016's
        // flag is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(field(checkList, "1016").getFieldDesc().isMandatory());

        type(checkList, "1001", "Marc Bernard");
        shadowOf(checkList).clickMenuItem(R.id.save_check_list);
        // Only 1001 was filled, so it carries no error, while each of the four untouched mandatory
        // fields gets the mandatory message. The save is refused: the screen stays open and the
        // server has no checklist.
        assertEquals(null, field(checkList, "1001").getFieldDesc().getError());
        for (String mandatory : new String[] {"1002", "1008", "1011", "1016"})
            assertEquals(mandatory, checkList.getString(R.string.mandatory_field), field(checkList, mandatory).getFieldDesc().getError());
        assertFalse(checkList.isFinishing());
        assertEquals(0, OfflineTest.serverTicket(6002).getAsJsonArray("checkList").size());

        shadowOf(checkList).clickMenuItem(R.id.save_without_validation);  // kept as a draft, after confirming
        // Saving without validation asks for confirmation first, and the positive button lets the
        // draft reach the server.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(checkList::isFinishing);
        assertEquals(1, OfflineTest.serverTicket(6002).getAsJsonArray("checkList").size());
    }

    @Test
    public void aChecklistWhosePhotoCannotBeDownloadedStillOpens() {
        // Removes the seed checklist's stored document from the server's data so that its download
        // fails. The checklist must still open, with its document count and its text field read
        // back.
        new java.io.File(new java.io.File(server.getDataDir(), "docs"), "doc-9003").delete();
        CheckListActivity opened = openSeedCheckList();
        waitFor(() -> ((Integer) field(opened, "1011").getFieldValue()) == 1);
        assertEquals("Marc Bernard", field(opened, "1001").getFieldValue());
    }

    @Test
    public void aDeletedChecklistIsGoneFromTheServerAndTheDevice() {
        CheckListActivity opened = openSeedCheckList();
        // The local id is read before deleting so that the device store can be checked for the
        // same checklist afterwards.
        Integer localId = opened.getCheckListEntity().getLocalId();
        shadowOf(opened).clickMenuItem(R.id.delete_check_list);
        waitFor(opened::isFinishing);
        assertEquals(0, OfflineTest.serverTicket(6001).getAsJsonArray("checkList").size());
        assertEquals(null, CheckListDLO.get().getCheckListWithLocalId(localId));
    }

    /** Signs in as the maintainer and opens the checklist that SR-6001 holds on the server. */
    static CheckListActivity openSeedCheckList() {
        GMAOTicketActivity ticket = OfflineTest.openFromInbox(OfflineTest.signInAsMaintainer(), "SR-6001");
        ticket.getActionBar().getTabAt(1).select();
        // The checklist rows are filled in after the tab is selected, so the looper is idled
        // before reading the first row.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = ticket.findViewById(R.id.listCheckLists);
        row.getChildAt(0).findViewById(R.id.editCheckList).performClick();
        return Robolectric.buildActivity(CheckListActivity.class, FilesTest.startedForResult(ticket, CheckListActivity.class).intent).setup().get();
    }

    /** Taps the add item of the checklists and picks the seed definition; returns the start of the checklist screen. */
    static ShadowActivity.IntentForResult newCheckList(GMAOTicketActivity ticket) {
        ticket.findViewById(R.id.addCheckList).performClick();
        // Picks the first definition offered in the dialog.
        latestDialog().getListView().performItemClick(null, 0, 0);
        return FilesTest.startedForResult(ticket, CheckListActivity.class);
    }

    /** The view of that field as the checklist's list builds it for its row. */
    static FieldView field(CheckListActivity checkList, String key) {
        ListView list = checkList.findViewById(R.id.fieldContainer);
        CheckListFieldAdapter adapter = (CheckListFieldAdapter) list.getAdapter();
        // Waits until the adapter knows the key, since the fields can arrive after the screen is
        // set up. getView is then asked for that key's row with no view to recycle.
        waitFor(() -> adapter.getItem(key) != null);
        return (FieldView) adapter.getView(adapter.getItemPosition(key), null, list);
    }

    private static void type(CheckListActivity checkList, String key, String text) {
        ((EditText) field(checkList, key).getWidget()).setText(text);
    }

    /** Signs through the options of the ticket screen, as the maintainer or the owner (whose names are typed). */
    static void sign(GMAOTicketActivity ticket, int option, String... names) {
        ticket.findViewById(R.id.buttonSpinnerLayout).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(option, 0);
        ShadowActivity.IntentForResult request = FilesTest.startedForResult(ticket, SignatureActivity.class);
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, request.intent).setup().get();
        // Names are typed only when exactly two are given; otherwise the pad's name fields are
        // left as they open.
        if (names.length == 2) {
            ((EditText) pad.findViewById(R.id.signatureFirstName)).setText(names[0]);
            ((EditText) pad.findViewById(R.id.signatureLastName)).setText(names[1]);
        }
        // A stroke is drawn on the pad's first child so that the signature is not blank when
        // confirmed.
        FilesTest.draw(((ViewGroup) pad.findViewById(R.id.signaturePad)).getChildAt(0));
        pad.findViewById(R.id.signatureOk).performClick();
        // The pad's result is handed back by hand, and the looper is idled so the ticket screen
        // has processed it before returning.
        shadowOf(ticket).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latestDialog() {
        // Idles first so that a dialog queued by the preceding click has been shown before the
        // latest one is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<Integer> ids(Iterable<JsonElement> objects) {
        // Collects each object's id in array order, so the comparison also checks the order.
        List<Integer> ids = new ArrayList<>();
        for (JsonElement object : objects)
            ids.add(object.getAsJsonObject().get("id").getAsInt());
        return ids;
    }
}
