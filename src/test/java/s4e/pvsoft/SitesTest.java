package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.SiteAlarmStatusDTO;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.model.AccountDLO;
import s4e.pvsoft.model.SiteDLO;
import s4e.pvsoft.service.DatabaseSiteWorker;
import s4e.pvsoft.ui.activities.MainActivity;
import s4e.pvsoft.ui.activities.SiteInfoActivity;

public class SitesTest extends AppTestBase {

    private static final String VALENCE = "PV-VAL-002 - Ferme solaire Valence";
    private static final String LYON = "PV-LYO-001 - Toit Entrepôt Lyon";

    /**
     * ORMLite keeps its database helper in a static field, which outlives the test's application:
     * without this a test would see the database of the previous one.
     */
    // ------------------------------------------------------------------ one test per job

    /** The sites screen has its two tabs; the search dialog finds by name, tier and location, and a result opens the site. */
    @Test
    public void searchFindsSitesByNameTierAndLocationAndOpensOne() {
        MainActivity main = show(signIn(MAINTAINER, MAINTAINER_PASSWORD), R.id.sectionSites);
        assertEquals("Accounts", main.getActionBar().getTabAt(0).getText());
        assertEquals("Tags", main.getActionBar().getTabAt(1).getText());

        shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_search, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView results = dialog.findViewById(R.id.searchListView);
        assertEquals("[PV-GRE-003 - Ombrière Parking Grenoble]", search(dialog, R.id.search_name, "ombri"));
        assertEquals("[PV-RES-004 - Maison Dupont (R)]", search(dialog, R.id.search_user, "dupont"));
        assertEquals("[" + VALENCE + "]", search(dialog, R.id.search_city, "valen"));

        results.performItemClick(null, 0, 0);
        assertEquals(VALENCE, open(main, SiteInfoActivity.class).getActionBar().getTitle());
    }

    /** "All" lists every site from the server; a site group loads its sites when expanded; both open a site. */
    @Test
    public void accountsListAllSitesAndTheSitesOfAGroup() {
        MainActivity main = show(signIn(MAINTAINER, MAINTAINER_PASSWORD), R.id.sectionSites);
        ExpandableListView accounts = main.findViewById(R.id.accountExp);
        ExpandableListAdapter adapter = accounts.getExpandableListAdapter();
        // account "Industriels" holds "Drôme" (one site) and "Lyon Métropole" (two), shown by name
        accounts.expandGroup(1);
        idle(10);
        ExpandableListView drome = (ExpandableListView) row(accounts, "Drôme");
        drome.expandGroup(0);
        waitFor(() -> texts(drome).contains(VALENCE));
        assertEquals("⊟|Drôme|" + VALENCE, texts(drome));
        drome.performItemClick(null, drome.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        assertEquals(VALENCE, open(main, SiteInfoActivity.class).getActionBar().getTitle());

        accounts.collapseGroup(1);
        accounts.expandGroup(0);
        waitFor(() -> adapter.getChildrenCount(0) == 4);
        View allRow = adapter.getChildView(0, 2, false, null, accounts);
        assertEquals("PV-RES-004 - Maison Dupont (R)", texts(allRow));
        allRow.findViewById(R.id.lblListItem).performClick();
        assertEquals("PV-RES-004 - Maison Dupont (R)", open(main, SiteInfoActivity.class).getActionBar().getTitle());
    }

    /** A navigable site tag loads its sites when expanded, and one opens. */
    @Test
    public void tagsListTheSitesOfATag() {
        MainActivity main = show(signIn(MAINTAINER, MAINTAINER_PASSWORD), R.id.sectionSites);
        main.getActionBar().getTabAt(1).select();
        ExpandableListView tags = main.findViewById(R.id.tagExp);
        assertEquals("⊞|Everything|⊞|Rhône-Alpes|⊞|Toitures", texts(tags));

        tags.expandGroup(2);
        waitFor(() -> texts(tags).endsWith("Toitures|" + LYON));
        tags.performItemClick(null, tags.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        assertEquals(LYON, open(main, SiteInfoActivity.class).getActionBar().getTitle());
    }

    /**
     * The owner's list fills when the site refresh that login starts for owners ends, also when the
     * list is shown before (here the refresh is started again after the stored sites are removed).
     */
    @Test
    public void ownerListFillsWhenTheSiteRefreshEnds() throws Exception {
        MainActivity main = signIn("owner@helioplan.example", "owner123");
        waitFor(() -> siteCount() == 2);
        SiteDLO.getSiteDao().deleteBuilder().delete();
        show(main, R.id.sectionSites);
        ListView list = main.findViewById(R.id.lv);
        assertEquals(0, list.getAdapter().getCount());

        DatabaseSiteWorker.enqueueTagWork(0);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("PV-GRE-003 - Ombrière Parking Grenoble", ((SiteLightDTO) list.getAdapter().getItem(0)).getFullName());
        list.performItemClick(null, 1, 0);
        assertEquals(LYON, open(main, SiteInfoActivity.class).getActionBar().getTitle());
    }

    /** The alarm states follow the selection made in the dialog (tag, site group, "All"), which is kept. */
    @Test
    public void sitesStateFollowsTheSelectionKeptInPreferences() {
        MainActivity main = show(signIn(MAINTAINER, MAINTAINER_PASSWORD), R.id.sectionSitesState);
        ListView list = main.findViewById(R.id.statelist);
        TextView count = main.findViewById(R.id.elementsSelected);
        waitFor(() -> "Sites: 3".contentEquals(count.getText()));

        ExpandableListView choices = openSelection(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tags2).performClick();
        idle(5);
        row(choices, "Toitures").findViewById(R.id.lblListHeader).performClick();
        waitFor(() -> "Sites: 1".contentEquals(count.getText()));
        assertEquals(LYON, ((SiteAlarmStatusDTO) list.getAdapter().getItem(0)).getSite().getFullName());

        show(main, R.id.sectionSitesState); // a new screen reads the kept selection
        assertEquals("Tag: Toitures", shadowOf(main).getOptionsMenu().findItem(R.id.selection).getTitle());
        TextView count2 = main.findViewById(R.id.elementsSelected);
        waitFor(() -> "Sites: 1".contentEquals(count2.getText()));

        choices = openSelection(main);
        choices.expandGroup(1); // Industriels
        idle(5);
        row(choices, "Lyon Métropole").findViewById(R.id.lblListHeader).performClick();
        waitFor(() -> "Sites: 2".contentEquals(count2.getText()));
        assertEquals("SG-41", AppController.get().getAppPreferences().get("SitesStatusSelectionPref", null));

        choices = openSelection(main);
        row(choices, "All").findViewById(R.id.lblListHeader).performClick();
        waitFor(() -> "Sites: 3".contentEquals(count2.getText()));
        assertEquals("All", shadowOf(main).getOptionsMenu().findItem(R.id.selection).getTitle());
    }

    // ------------------------------------------------------------------ rules and error paths

    /** Pull to refresh reloads the accounts from the server. */
    @Test
    public void pullToRefreshReloadsTheAccounts() throws Exception {
        MainActivity main = signIn(MAINTAINER, MAINTAINER_PASSWORD);
        waitFor(() -> AccountDLO.get().getAccounts().size() == 2); // loaded at login
        AccountDLO.get().deleteAccounts();
        show(main, R.id.sectionSites);
        ExpandableListView accounts = main.findViewById(R.id.accountExp);
        assertEquals("⊞|All", texts(accounts));

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) accounts.getParent();
        pull(refresh);
        waitFor(() -> texts(accounts).equals("⊞|All|⊞|Industriels|⊞|Particuliers"));
    }

    /** Without the server, "All" shows the sites stored on the device (here the one of a tag opened before), after an error. */
    @Test
    public void allFallsBackToTheStoredSitesWithoutTheServer() {
        MainActivity main = show(signIn(MAINTAINER, MAINTAINER_PASSWORD), R.id.sectionSites);
        ExpandableListView tags = main.findViewById(R.id.tagExp);
        tags.expandGroup(2); // Toitures
        waitFor(() -> texts(tags).endsWith("Toitures|" + LYON));

        System.setProperty("pvsoft.baseUrl", "http://127.0.0.1:1/datapi/v2");
        ExpandableListView accounts = main.findViewById(R.id.accountExp);
        ExpandableListAdapter adapter = accounts.getExpandableListAdapter();
        accounts.expandGroup(0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && adapter.getChildrenCount(0) > 0);
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals(LYON, texts(adapter.getChildView(0, 0, false, null, accounts)));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Signs in and lets the inbox shown first settle: its reload runs on a thread and ends on the
     * screen, which must still be there (see the report: it is not checked).
     */
    static MainActivity signIn(String login, String password) {
        MainActivity main = launchAndLogin(login, password);
        ListView inbox = main.findViewById(R.id.inboxlist);
        TextView lastUpdate = main.findViewById(R.id.elementsLastUpdate);
        waitFor(() -> inbox.getAdapter() != null && inbox.getAdapter().getCount() > 0 && lastUpdate.getText().length() > 0);
        idle(75);
        return main;
    }

    /** Taps a section button of the main screen. */
    static MainActivity show(MainActivity main, int section) {
        main.findViewById(section).performClick();
        idle(10);
        return main;
    }

    /** The row of a list whose texts end with the given label (after an expand icon). */
    static View row(ViewGroup list, String label) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).matches(".\\|" + java.util.regex.Pattern.quote(label)))
                return list.getChildAt(i);
        throw new AssertionError(label + " not in " + texts(list));
    }

    /** The visible texts under a view, joined with "|". */
    static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder res = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                if (t.length() > 0)
                    res.append(res.length() > 0 ? "|" : "").append(t);
            }
        return res.toString();
    }

    private static int siteCount() {
        try {
            return (int) SiteDLO.getSiteDao().countOf();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** Types into a field of the search dialog and returns the results once they changed. */
    private static String search(Dialog dialog, int field, String text) {
        ListView results = dialog.findViewById(R.id.searchListView);
        String before = items(results);
        ((EditText) dialog.findViewById(field)).setText(text);
        waitFor(() -> !items(results).equals(before));
        idle(10); // the name field sends two requests
        return items(results);
    }

    private static String items(ListView list) {
        StringBuilder res = new StringBuilder("[");
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            res.append(i > 0 ? ", " : "").append(list.getAdapter().getItem(i));
        return res.append("]").toString();
    }

    private static ExpandableListView openSelection(MainActivity main) {
        Menu menu = shadowOf(main).getOptionsMenu();
        menu.performIdentifierAction(R.id.selection, 0);
        ExpandableListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.data);
        idle(5);
        return choices;
    }

    /** Pulls a SwipeRefreshLayout down, as its listener sees it. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
