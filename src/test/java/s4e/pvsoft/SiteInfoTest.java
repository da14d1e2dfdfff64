/*
 * Checks the site information screen: which tabs and menu items each user's rights give, the
 * contact actions, an owner's figures, the documents list with its file viewer, and the error for
 * a site the server refuses. Each test signs in, asks the screen to start for a site id and builds
 * it from the started intent with open. Tabs are compared as one pipe-joined string of their
 * labels, so order counts as well as presence.
 */
package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.ui.activities.MainActivity;
import s4e.pvsoft.ui.activities.SiteDocumentsActivity;
import s4e.pvsoft.ui.activities.SiteInfoActivity;

public class SiteInfoTest extends AppTestBase {

    private static final String ADMIN = "admin@helioplan.example";
    private static final String ADMIN_PASSWORD = "admin123";

    /** See SitesTest.freshDatabase. */
    /** All three tabs for an administrator; the contacts tab dials the tier contact and gives directions to the site. */
    @Test
    public void adminSeesTheThreeTabsDialsAndGetsDirections() {
        // The administrator has every right, so the monitoring, technical and contacts tabs all
        // show, and the title joins the site's code and name.
        SiteInfoActivity info = openSite(ADMIN, ADMIN_PASSWORD, 11);
        assertEquals("PV-LYO-001 - Toit Entrepôt Lyon", info.getActionBar().getTitle());
        assertEquals("Monitoring|Technical|Contacts", tabs(info));
        assertEquals("Power by inverter", ((TextView) info.findViewById(R.id.co2Title)).getText().toString());
        assertEquals("99.5 kWc", ((TextView) info.findViewById(R.id.nominalPowerData)).getText().toString());

        // Tab 2 is the contacts tab; its views exist only once it is built, so the test waits for
        // the phone field.
        info.getActionBar().getTabAt(2).select();
        waitFor(() -> info.findViewById(R.id.phoneWork_data) != null);
        TextView phone = info.findViewById(R.id.phoneWork_data);
        assertEquals("Olivia Petit", ((TextView) info.findViewById(R.id.name_data)).getText().toString());
        // Tapping the work phone starts a dial intent carrying the number as a tel: URI, not a
        // direct call.
        phone.performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+33 4 78 00 00 12", dial.getData().toString());

        // Tapping the address opens a maps URL whose destination is the site's latitude and
        // longitude.
        info.findViewById(R.id.siteAdressLayout).performClick();
        Intent directions = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?daddr=45.7485,4.8467", directions.getData().toString());
    }

    /** Owners see the production, income and CO2 of their site, and no menu. */
    @Test
    public void ownerSeesProductionIncomeAndCo2() {
        SiteInfoActivity info = openSite("owner@helioplan.example", "owner123", 11);
        // An owner gets the monitoring and contacts tabs but not the technical one.
        assertEquals("Monitoring|Contacts", tabs(info));
        TextView production = info.findViewById(R.id.prodTotaleData);
        // The production figure is filled later by a server call, so the test waits for its unit;
        // income and CO2 are then expected with their own units.
        waitFor(() -> production.getText().toString().endsWith("kWh"));
        assertTrue(((TextView) info.findViewById(R.id.revenuData)).getText().toString().endsWith("€"));
        assertEquals("CO2 avoided", ((TextView) info.findViewById(R.id.co2Title)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.co2Data)).getText().toString().endsWith("t"));
        // An owner's options menu has no items at all.
        assertEquals(0, shadowOf(info).getOptionsMenu().size());
    }

    /** The files menu lists the site's documents from the server, and one opens in a viewer. */
    @Test
    public void siteDocumentsListTheServerFilesAndOneOpens() throws Exception {
        SiteInfoActivity info = openSite(ADMIN, ADMIN_PASSWORD, 11);
        // The files item is passed to onOptionsItemSelected directly, as a tap on it would be.
        info.onOptionsItemSelected(shadowOf(info).getOptionsMenu().findItem(R.id.action_files));
        SiteDocumentsActivity documents = open(info, SiteDocumentsActivity.class);
        ListView list = documents.findViewById(R.id.siteDocumentsList);
        // The list fills from the server, so it is awaited and must then hold exactly one document
        // name.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("schema_unifilaire.pdf", list.getAdapter().getItem(0));

        // Tapping the file saves it in the app's file directory, named with the site id before the
        // file name, and offers it through a chooser with a file-provider URI.
        list.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(documents).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(documents).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("s4e.pvsoft.fileprovider", view.getData().getAuthority());
        File saved = new File(AppContext.getFileDir(documents), "11_schema_unifilaire.pdf");
        // The saved bytes must start with a PDF header, showing the document itself was written to
        // the device.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("%PDF-1.4"));
    }

    // ------------------------------------------------------------------ rules and error paths

    /** Without the monitoring and settings rights only the contacts tab is left, and the menu has no alarms nor files. */
    @Test
    public void tabsAndMenuFollowTheRights() {
        // This user lacks the monitoring and settings rights, so only the contacts tab is left and
        // the menu keeps two entries, in this order.
        SiteInfoActivity info = openSite("tech@helioplan.example", "tech123", 12);
        assertEquals("Contacts", tabs(info));
        Menu menu = shadowOf(info).getOptionsMenu();
        assertEquals(2, menu.size());
        assertEquals("Interventions", menu.getItem(0).getTitle());
        assertEquals("Events", menu.getItem(1).getTitle());
    }

    /** A site the server refuses (not the user's, not downloaded) shows an error and opens nothing. */
    @Test
    public void aSiteTheServerRefusesShowsAnErrorAndOpensNothing() {
        MainActivity main = SitesTest.signIn("tech@helioplan.example", "tech123");
        // Site 14 is one the server refuses for this user; an alert must appear instead.
        SiteInfoActivity.start(main, 14);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Every started activity is drained; none may be the site screen, and an intent without a
        // component is compared as null.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; )
            assertNotEquals(SiteInfoActivity.class.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in and opens a site as the site lists do. */
    private static SiteInfoActivity openSite(String login, String password, int siteId) {
        MainActivity main = launchAndLogin(login, password);
        SiteInfoActivity.start(main, siteId);
        return open(main, SiteInfoActivity.class);
    }

    /**
     * Joins the tab labels with pipes so one assertion checks all tabs and their order.
     */
    private static String tabs(SiteInfoActivity info) {
        ActionBar bar = info.getActionBar();
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < bar.getTabCount(); i++)
            res.append(i > 0 ? "|" : "").append(bar.getTabAt(i).getText());
        return res.toString();
    }
}
