/*
 * Robolectric tests that drive a site's datalogger screens: the expandable list of boxes, a box's
 * FTP log, its SMS screen, and its command table and history. The static helpers chain together.
 * openBoxes reaches the list, and tapRow picks a child row of the first box. openCommands and
 * sendTic build on tapRow. latestDialog and press idle the main looper so that posted dialog work
 * has run before the test reads anything. Server state is checked by reopening a screen, which
 * reloads its rows, rather than by trusting the rows already shown.
 */
package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static s4e.pvsoft.ChartTest.touch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.ui.activities.CommandActivity;
import s4e.pvsoft.ui.activities.HistoryActivity;
import s4e.pvsoft.ui.activities.HistoryDetailedActivity;
import s4e.pvsoft.ui.activities.LogActivity;
import s4e.pvsoft.ui.activities.SiteInfoActivity;
import s4e.pvsoft.ui.activities.SmsActivity;
import s4e.pvsoft.ui.activities.WebdynActivity;

/** A site's data boxes and FTP log, SMS, remote commands and their history. */
public class DataloggerTest extends AppTestBase {

    /** Logs in, opens the site and taps its transmission date, which lists the site's boxes. */
    static WebdynActivity openBoxes(int siteId) {
        // Reuses the chart tests' route to the site screen; the click on the transmission date is
        // what starts the box list.
        SiteInfoActivity site = ChartTest.openSite(siteId);
        site.findViewById(R.id.dateTrans_data).performClick();
        // Picks up the box screen started by that click.
        WebdynActivity boxes = open(site, WebdynActivity.class);
        ExpandableListView list = boxes.findViewById(R.id.expLv);
        // The boxes arrive asynchronously, so the wait stops tapRow from converting a position
        // into a list that has no group yet.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return boxes;
    }

    /** Taps row 'child' of the first box as a finger does: only a selectable row reacts. */
    static boolean tapRow(WebdynActivity boxes, int child) {
        ExpandableListView list = boxes.findViewById(R.id.expLv);
        // The adapter indexes rows flat, with group headers counted, so the packed group/child
        // position must be converted before asking isEnabled or clicking.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
        // performItemClick alone would fire the listener even on a disabled row, which a finger
        // cannot do. The && short-circuits, so a disabled row returns false and nothing is
        // clicked; boxOtherThanWebdynOffersNoAction relies on that false.
        return list.getAdapter().isEnabled(position) && list.performItemClick(null, position, 0);
    }

    /** The texts of a view's TextViews, depth first. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A parent's text is added before its children's, and tests read results by index (for
        // example subList(7, 9)), so this order must be kept.
        if (view instanceof TextView)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    static AlertDialog latestDialog() {
        // Idling first lets a dialog posted by the click just handled be shown before asking for
        // the latest one. The cast assumes that dialog is an AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button) {
        // Idling after the click runs whatever the button's listener posted, such as the next
        // dialog or a request.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CommandActivity openCommands(WebdynActivity boxes) {
        // Row 0 of the first box is the command entry. The assert fails at once if the row is not
        // selectable.
        assertTrue(tapRow(boxes, 0));
        CommandActivity commands = open(boxes, CommandActivity.class);
        TableLayout table = commands.findViewById(R.id.tableLayout);
        // More than one row means at least one command has loaded below the heading row.
        waitFor(() -> table.getChildCount() > 1);
        return commands;
    }

    /** Menu "add a command", then the choice 0 (TIC) or 1 (inverters). */
    static AlertDialog addCommand(Activity commands, int which) {
        // The menu item opens a choice dialog. The chosen item opens a second dialog, which is
        // what gets returned, for example the inverter count dialog for choice 1.
        shadowOf(commands).clickMenuItem(R.id.action_add_command);
        shadowOf(latestDialog()).clickOnItem(which);
        return latestDialog();
    }

    static void sendTic(CommandActivity commands) {
        TableLayout table = commands.findViewById(R.id.tableLayout);
        // The row count is taken before adding, so the wait sees exactly one new row: with 2 rows
        // it waits for 3.
        int rows = table.getChildCount();
        press(addCommand(commands, 0), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> table.getChildCount() == rows + 1);
    }

    @Test
    public void boxLogIsShownWithTheTextSizeKept() {
        WebdynActivity boxes = openBoxes(11);
        List<String> shown = texts(boxes.findViewById(R.id.expLv));
        assertTrue(shown.containsAll(List.of("Webdyn Lyon", "webdyn sun 4G", "882285100012345")));

        // Child row 4 of the box opens its FTP log.
        assertTrue(tapRow(boxes, 4));
        LogActivity log = open(boxes, LogActivity.class);
        TextView text = log.findViewById(R.id.logText);
        assertTrue(text.getText().toString().contains("FTP ftp.host.example:21 login ftp_pvlyo001 OK"));
        // Two steps up and one down leave the size one step above the start. The step is measured
        // rather than assumed, so the test holds for any step size.
        float size = text.getTextSize();
        shadowOf(log).clickMenuItem(R.id.plusItem);
        shadowOf(log).clickMenuItem(R.id.plusItem);
        shadowOf(log).clickMenuItem(R.id.minusItem);
        float step = text.getTextSize() - size;
        assertTrue(step > 0);

        // Reopening builds a new screen. Its text size equal to size + step shows the chosen size
        // is kept between openings, within a float tolerance of 0.01.
        assertTrue(tapRow(boxes, 4));
        LogActivity again = open(boxes, LogActivity.class);
        assertEquals(size + step, ((TextView) again.findViewById(R.id.logText)).getTextSize(), 0.01);
    }

    @Test
    public void boxOtherThanWebdynOffersNoAction() {
        // Site 12's box is not a Webdyn. Rows 0, 2 and 4 (commands, SMS, log) must all be
        // unselectable.
        WebdynActivity boxes = openBoxes(12);
        assertTrue(texts(boxes.findViewById(R.id.expLv)).contains("Solar-Log 2000"));
        assertFalse(tapRow(boxes, 0));
        assertFalse(tapRow(boxes, 2));
        assertFalse(tapRow(boxes, 4));
    }

    @Test
    public void smsCommandToA1nceSimIsSentAndListed() {
        WebdynActivity boxes = openBoxes(11);
        assertTrue(tapRow(boxes, 2));
        SmsActivity sms = open(boxes, SmsActivity.class);
        // The seeded reply must be shown before sending, so the index checks below count it.
        waitFor(() -> texts(sms.findViewById(R.id.scrollView)).contains("OK GSM -71dBm FTP OK"));

        touch(sms.findViewById(R.id.smsSend));   // empty command: nothing is sent
        touch(sms.findViewById(R.id.smsCommandList));
        // Picking reboot in the command list dialog only fills the field; nothing is sent until
        // smsSend is touched.
        latestDialog().findViewById(R.id.sendRebootSms).performClick();
        EditText command = sms.findViewById(R.id.smsCommand);
        assertEquals("reboot", command.getText().toString());
        touch(sms.findViewById(R.id.smsSend));
        waitFor(() -> texts(sms.findViewById(R.id.scrollView)).contains("reboot"));
        // The field is cleared once the message is sent.
        assertEquals("", command.getText().toString());

        List<String> shown = texts(sms.findViewById(R.id.scrollView));
        assertEquals(11, shown.size());   // day, 2 seeded messages (text, time, status), today, the one sent
        // Indices trace as: 0 day; 1–3 and 4–6 the two seeded messages; 7 today; 8 the text sent;
        // 9 its time; 10 its status.
        assertEquals(List.of(sms.getString(R.string.today), "reboot"), shown.subList(7, 9));
        assertEquals("SENT", shown.get(10));
        sms.onBackPressed();
    }

    @Test
    public void smsToAnotherSimGoesThroughTheSmsApp() throws Exception {
        WebdynActivity boxes = openBoxes(13);
        ComponentName smsApp = new ComponentName("org.example.sms", "org.example.sms.Compose");
        // Registering an activity for ACTION_SENDTO on the smsto scheme gives the app's intent
        // something to resolve to in Robolectric's package manager.
        shadowOf(boxes.getPackageManager()).addActivityIfNotPresent(smsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("smsto");
        shadowOf(boxes.getPackageManager()).addIntentFilterForActivity(smsApp, filter);

        assertTrue(tapRow(boxes, 2));
        // For this box, the SMS row opens a dialog instead of the in-app SMS screen.
        AlertDialog dialog = latestDialog();
        dialog.findViewById(R.id.sendRebootSms).performClick();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent intent;
        // Activities started earlier by the box screen are skipped until the SENDTO intent.
        do {
            intent = shadowOf(boxes).getNextStartedActivity();
        } while (!Intent.ACTION_SENDTO.equals(intent.getAction()));
        // The intent carries the SIM number in its smsto Uri and the reboot text from resources in
        // the sms_body extra.
        assertEquals("smsto:+33698765432", intent.getDataString());
        assertEquals(boxes.getString(R.string.sms_command_reboot), intent.getStringExtra("sms_body"));
    }

    @Test
    public void detectionsAreQueuedOnTheServerAndOneIsCancelled() {
        WebdynActivity boxes = openBoxes(11);
        CommandActivity commands = openCommands(boxes);
        TableLayout table = commands.findViewById(R.id.tableLayout);
        assertEquals(2, table.getChildCount());   // heading + the seeded pending inverter detection

        sendTic(commands);
        // Choice 1 is the inverter detection, whose dialog asks for a count.
        AlertDialog count = addCommand(commands, 1);
        ((EditText) count.findViewById(R.id.editTextNbInverter)).setText("0");
        press(count, DialogInterface.BUTTON_POSITIVE);
        // A count of 0 is refused with a message dialog, found by reading the texts of the latest
        // dialog's window.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(commands.getString(R.string.invNbCantBeNull)));
        count = addCommand(commands, 1);
        ((EditText) count.findViewById(R.id.editTextNbInverter)).setText("4");
        press(count, DialogInterface.BUTTON_POSITIVE);
        // Four rows: heading, seeded detection, TIC and the 4-inverter detection.
        waitFor(() -> table.getChildCount() == 4);

        // a hurried double tap: both cancels are confirmed, the row goes once
        View delete = table.getChildAt(1).findViewById(R.id.deleteDoc);
        // The toast count is taken before tapping, so two new toasts can be told apart from
        // earlier ones.
        int toasts = ShadowToast.shownToastCount();
        delete.performClick();
        delete.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        // Both cancels are confirmed by a toast each, yet only one row goes: 4 rows down to 3.
        assertEquals(3, table.getChildCount());
        assertEquals(commands.getString(R.string.cancel_command_text), ShadowToast.getTextOfLatestToast());

        // Opening the command screen again reloads from the server, so the seeded detection must
        // be absent there too. That leaves heading, TIC and inverters.
        TableLayout fromServer = openCommands(boxes).findViewById(R.id.tableLayout);
        assertEquals(3, fromServer.getChildCount());
        List<String> tic = texts(fromServer.getChildAt(1));
        List<String> inverters = texts(fromServer.getChildAt(2));
        // Each row's first text is skipped; the next ones are creator, command and, for inverters,
        // the count.
        assertEquals(List.of(MAINTAINER, commands.getString(R.string.TIC_detection)), tic.subList(1, 3));
        assertEquals(List.of(MAINTAINER, commands.getString(R.string.inverter_detection), "4"), inverters.subList(1, 4));
    }

    @Test
    public void historyListsTheBoxCommandsAndOpensOne() {
        WebdynActivity boxes = openBoxes(11);
        CommandActivity commands = openCommands(boxes);
        sendTic(commands);

        shadowOf(commands).clickMenuItem(R.id.action_command_history);
        HistoryActivity history = open(commands, HistoryActivity.class);
        TableLayout table = history.findViewById(R.id.history_table_layout);
        // The history holds four rows. Rows 0, 2 and 3 are checked by command and status: the TIC
        // just sent has an unknown status, an older TIC is executed, and an inverter detection is
        // canceled.
        waitFor(() -> table.getChildCount() == 4);
        String unknown = history.getString(R.string.unknown_data);
        assertEquals(List.of(history.getString(R.string.TIC_detection), unknown), texts(table.getChildAt(0)).subList(1, 3));
        assertEquals(List.of(history.getString(R.string.TIC_detection), history.getString(R.string.executed)), texts(table.getChildAt(2)).subList(1, 3));
        assertEquals(List.of(history.getString(R.string.inverter_detection), history.getString(R.string.canceled)), texts(table.getChildAt(3)).subList(1, 3));

        // Tapping the executed TIC opens its detail. The action bar title is the site code and
        // name, and the result shows "0".
        table.getChildAt(2).performClick();
        HistoryDetailedActivity detail = open(history, HistoryDetailedActivity.class);
        assertEquals("PV-LYO-001 - Toit Entrepôt Lyon", detail.getActionBar().getTitle().toString());
        assertEquals("admin@helioplan.example", text(detail, R.id.creator_data));
        assertEquals(history.getString(R.string.TIC_detection), text(detail, R.id.command_data));
        assertEquals(history.getString(R.string.executed), text(detail, R.id.status_data));
        assertEquals("0", text(detail, R.id.result_data));
    }
}
