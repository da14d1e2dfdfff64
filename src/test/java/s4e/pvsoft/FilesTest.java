/*
 * Robolectric tests for the photos, videos, files and signatures of interventions SR-6001 and
 * SR-6002. The device side is played by hand: startedForResult finds the intent the ticket screen
 * started, shoot or a prepared Intent answers it, and receiveResult hands the answer back. Results
 * are checked on the server through serverTicket and documentNames, and on the device by reopening
 * the ticket. The files grid always ends with an add tile, so its count is documents plus one. A
 * downloaded ticket keeps additions on the device until the download menu item is used again.
 */
package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.tools.PhotoHelper;
import s4e.pvsoft.tools.VideoHelper;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.activities.MainActivity;
import s4e.pvsoft.ui.activities.SignatureActivity;
import s4e.pvsoft.ui.activities.TicketDetailsActivity;

/** Photos, videos, files and signatures attached to an intervention. */
public class FilesTest extends AppTestBase {

    @Test
    public void aMaintainerSignatureIsUploadedAndShowsInTheFilesAfterReopening() {
        MainActivity main = OfflineTest.signInAsMaintainer();
        GMAOTicketActivity ticket = OfflineTest.openFromInbox(main, "SR-6001");
        ticket.findViewById(R.id.buttonSpinnerLayout).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.maintainerSign, 0);
        // The signature menu item starts the signature pad for a result; the pad is built from
        // that very request.
        ShadowActivity.IntentForResult request = startedForResult(ticket, SignatureActivity.class);

        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, request.intent).setup().get();
        // The pad shows the signed-in maintainer's first name.
        assertEquals("Marc", ((TextView) pad.findViewById(R.id.signatureFirstName)).getText().toString());
        pad.findViewById(R.id.signatureOk).performClick();      // nothing drawn yet: refused
        assertFalse(pad.isFinishing());
        // The stroke goes to the pad's first child view, which is the one that receives touches.
        draw(((ViewGroup) pad.findViewById(R.id.signaturePad)).getChildAt(0));
        pad.findViewById(R.id.signatureOk).performClick();
        // The pad's result is handed back to the ticket as the RESULT_OK answer to the same
        // request.
        shadowOf(ticket).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());

        waitFor(() -> OfflineTest.serverTicket(6001).has("maintainerSignature"));
        JsonObject signature = OfflineTest.serverTicket(6001).getAsJsonObject("maintainerSignature");
        assertEquals("Bernard", signature.get("lastName").getAsString());
        ticket.finish();

        // After reopening, files tab 2 is selected and the looper idled, so the tab's views are
        // laid out before their visibility is read.
        GMAOTicketActivity reopened = OfflineTest.openFromInbox(main, "SR-6001");
        reopened.getActionBar().getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.maintainerSignatureLayout).getVisibility());
        assertTrue(((TextView) reopened.findViewById(R.id.maintainerSignatureSpan)).getText().toString().contains("Marc Bernard"));
    }

    @Test
    public void aPhotoAVideoAndAFileAreQueuedUploadedAndListedAfterReopening() {
        MainActivity main = OfflineTest.signInAsMaintainer();
        GMAOTicketActivity ticket = OfflineTest.openFromInbox(main, "SR-6001");
        ticket.getActionBar().getTabAt(2).select();
        GridView grid = ticket.findViewById(R.id.gridView);
        // Two tiles: the server's one document plus the add tile.
        waitFor(() -> grid.getCount() == 2);

        addFrom(ticket, R.id.camera, PhotoHelper.class, MediaStore.ACTION_IMAGE_CAPTURE);
        // Adding a photo opens a naming dialog, and its positive button sends the photo under that
        // name.
        AlertDialog send = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) send.findViewById(R.id.editTextName)).setText("onduleur_neuf.jpg");
        send.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        addFrom(ticket, R.id.video, VideoHelper.class, MediaStore.ACTION_VIDEO_CAPTURE);
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/rapport.pdf");
        // Registering a stream for the picked Uri lets the app read the file's bytes through the
        // content resolver.
        shadowOf(ticket.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("%PDF-1.4 rapport".getBytes()));
        addFrom(ticket, R.id.file, null, Intent.ACTION_GET_CONTENT, new Intent().setData(picked));

        // Four documents: one existing plus photo, video and file. The video name is built from
        // site, ticket and a three-digit number.
        waitFor(() -> documentNames(6001).size() == 4);
        List<String> names = documentNames(6001);
        assertTrue(names.containsAll(Arrays.asList("onduleur_neuf.jpg", "rapport.pdf")));
        assertTrue(names.stream().anyMatch(name -> name.matches("PV-LYO-001 - Toit Entrepôt Lyon-SR-6001-\\d{3}\\.mp4")));
        ticket.finish();

        GMAOTicketActivity reopened = OfflineTest.openFromInbox(main, "SR-6001");
        reopened.getActionBar().getTabAt(2).select();
        GridView files = reopened.findViewById(R.id.gridView);
        // Five tiles after reopening: four documents plus the add tile.
        waitFor(() -> files.getCount() == 5);
    }

    /** The inbox reload may delete the closed alarm linked to an intervention before its screen reads it. */
    @Test
    public void aLinkedAlarmGoneFromTheDeviceClosesItsScreen() {
        MainActivity main = OfflineTest.signInAsMaintainer();
        GMAOTicketActivity ticket = OfflineTest.openFromInbox(main, "SR-6001");
        ticket.getActionBar().getTabAt(2).select();
        // The associated ticket link starts the alarm screen. Alarm 5001 is deleted from the local
        // store before that screen is built, and the screen must finish itself.
        ticket.findViewById(R.id.associatedTicketLayout).performClick();
        Intent alarm = nextStarted(ticket);
        TicketDLO.get().delete(TicketDLO.get().getTicket(5001));
        TicketDetailsActivity details = Robolectric.buildActivity(TicketDetailsActivity.class, alarm).setup().get();
        assertTrue(details.isFinishing());
    }

    @Test
    public void aDocumentOpensInAViewerAndIsDeletedOnceConfirmed() {
        MainActivity main = OfflineTest.signInAsMaintainer();
        GMAOTicketActivity ticket = OfflineTest.openFromInbox(main, "SR-6001");
        ticket.getActionBar().getTabAt(2).select();
        GridView grid = ticket.findViewById(R.id.gridView);
        waitFor(() -> grid.getCount() == 2);

        grid.performItemClick(null, 0, 0);
        // Tapping the photo starts a chooser wrapping a view intent of type image/png. The file is
        // saved in the app's file directory as ticket id, underscore, file name.
        Intent viewer = OfflineTest.started(ticket, null, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", viewer.getType());
        assertTrue(new File(AppContext.getFileDir(ticket), "6001_photo_onduleur2.png").exists());

        // A tile freshly built by the adapter, so its badges can be read and clicked.
        View photo = grid.getAdapter().getView(0, null, grid);
        // The server's photo is not pending: it has the delete badge.
        assertEquals(View.GONE, photo.findViewById(R.id.documentPending).getVisibility());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.imageFileDocumentIcon).getVisibility());
        photo.findViewById(R.id.imageFileDocumentIcon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(20);
        assertEquals(Arrays.asList("photo_onduleur2.png"), documentNames(6001));
        photo.findViewById(R.id.imageFileDocumentIcon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> documentNames(6001).isEmpty());
        waitFor(() -> grid.getCount() == 1);
    }

    @Test
    public void aFileAddedToADownloadedTicketIsSentWithTheTicket() {
        MainActivity main = OfflineTest.signInAsMaintainer();
        GMAOTicketActivity ticket = OfflineTest.openFromInbox(main, "SR-6002");
        OfflineTest.download(ticket);
        ticket.getActionBar().getTabAt(2).select();
        GridView grid = ticket.findViewById(R.id.gridView);
        // After the download, the grid holds only the add tile.
        waitFor(() -> grid.getCount() == 1);
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/releves.csv");
        shadowOf(ticket.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("prod;812345".getBytes()));
        addFrom(ticket, R.id.file, null, Intent.ACTION_GET_CONTENT, new Intent().setData(picked));
        // The picked file shows at once as a tile, but the server still has no document after 50
        // idle rounds: it waits on the device.
        assertEquals(2, grid.getCount());
        idle(50);
        assertTrue(documentNames(6002).isEmpty());

        // Downloading again sends the waiting file with the ticket.
        shadowOf(ticket).clickMenuItem(R.id.download_ticket);
        waitFor(() -> documentNames(6002).contains("releves.csv"));
    }

    @Test
    public void aSignatureGivenOfflineWaitsOnTheDeviceAndIsSentWithTheTicket() {
        MainActivity main = OfflineTest.signInAsMaintainer();
        GMAOTicketActivity ticket = OfflineTest.openFromInbox(main, "SR-6002");
        OfflineTest.download(ticket);
        CheckListTest.sign(ticket, R.id.maintainerSign);
        // The signature stays pending on the ticket's entity until the ticket is sent, so the
        // server has none yet.
        assertTrue(ticket.getTicket().getMaintainerSignatureEntity().isPending());
        idle(50);
        assertFalse(OfflineTest.serverTicket(6002).has("maintainerSignature"));

        shadowOf(ticket).clickMenuItem(R.id.download_ticket);
        waitFor(() -> OfflineTest.serverTicket(6002).has("maintainerSignature"));
        assertEquals("Bernard", OfflineTest.serverTicket(6002).getAsJsonObject("maintainerSignature").get("lastName").getAsString());
    }

    /**
     * Taps the add tile of the files page, then the given source of its dialog, and plays what the device does: the
     * helper activity (when there is one) starts the camera, the camera writes into the file it was given, and the
     * results go back up; a picker answers with the given result.
     */
    private static void addFrom(GMAOTicketActivity ticket, int source, Class<? extends Activity> helper, String action, Intent... picked) {
        GridView grid = ticket.findViewById(R.id.gridView);
        // The last tile is the add tile; its position and id are both the count minus one.
        grid.performItemClick(null, grid.getCount() - 1, grid.getCount() - 1);
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        // With a helper the request is found by its class, otherwise by the picker's action.
        ShadowActivity.IntentForResult request = startedForResult(ticket, helper, action);
        // picked is only read when there is no helper, so photo and video calls pass no Intent.
        Intent result = helper != null ? shoot(helper, request.intent, action) : picked[0];
        shadowOf(ticket).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Idling runs the work posted while the result is handled, such as the naming dialog or
        // the upload.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the helper activity (PhotoHelper or VideoHelper) started with that request: it starts the camera with
     * the given action, the camera writes into the file it was given and answers OK. Returns the helper's result.
     */
    static Intent shoot(Class<? extends Activity> helper, Intent request, String action) {
        Activity helping = Robolectric.buildActivity(helper, new Intent(request)).setup().get();
        // The helper's first activity started for a result is the camera, checked by its action.
        ShadowActivity.IntentForResult camera = shadowOf(helping).getNextStartedActivityForResult();
        assertEquals(action, camera.intent.getAction());
        // the file behind the provider's content Uri (name s4e_docs for files/s4e_docs)
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(helping.getFilesDir(), output.getPath()))) {
            // A real 40×30 JPEG is written at quality 90, so the helper finds an image file where
            // it expects one.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // Rethrown unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
        // The camera answers OK with no data, having written to EXTRA_OUTPUT; the helper's own
        // result is returned.
        shadowOf(helping).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return shadowOf(helping).getResultIntent();
    }

    /** The names of the ticket's documents as the server lists them. */
    static List<String> documentNames(int ticketId) {
        List<String> names = new ArrayList<>();
        for (JsonElement document : OfflineTest.serverTicket(ticketId).getAsJsonArray("documents"))
            names.add(document.getAsJsonObject().get("fileName").getAsString());
        return names;
    }

    /** The next activity of that class started for a result from the given one (permission requests passed over). */
    static ShadowActivity.IntentForResult startedForResult(Activity from, Class<? extends Activity> type) {
        // With a class given, the action is not used.
        return startedForResult(from, type, null);
    }

    /** The same for a class, or else for an action. */
    static ShadowActivity.IntentForResult startedForResult(Activity from, Class<? extends Activity> type, String action) {
        ShadowActivity.IntentForResult[] found = {null};
        waitFor(() -> {
            ShadowActivity.IntentForResult next;
            // Drains the queue of activities started for a result, discarding those that do not
            // match, such as permission requests. found[0] is tested first, so nothing more is
            // taken once a match is found. When a class is given, intents without a component
            // never match.
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null)
                if (type != null ? next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())
                        : action.equals(next.intent.getAction()))
                    found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** A finger stroke across the view. */
    static void draw(View view) {
        // All three events share one down time. The stroke runs from (10,10) through (60,40) to
        // (120,30) over 100 ms, which gives the pad a drawn line so its OK is accepted.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 120, 30, 0));
    }
}
