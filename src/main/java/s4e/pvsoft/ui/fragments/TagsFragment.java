/*
 * Shows tags as the groups of an expandable list whose children are sites, with an extra
 * "Everything" group at the top that holds every stored site in sorted order. The list is filled
 * from the local database through an ORMLite helper, which is obtained lazily and released in
 * onDestroy. A swipe-to-refresh shows a spinner dialog and queues a background worker. While the
 * fragment is resumed, two local broadcast receivers close the dialog when a "databaseUpdate" or
 * "siteUpdate" broadcast arrives, and rebuild the list unless it reports an error. Search text
 * filters the adapter and expands or collapses the groups, and tapping a site opens its detail
 * screen using the site's server id.
 */
package s4e.pvsoft.ui.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.TagDTO;
import s4e.pvsoft.model.TagDLO;
import s4e.pvsoft.model.entity.PvsoftDatabaseHelper;
import s4e.pvsoft.model.entity.SiteEntity;
import s4e.pvsoft.model.entity.TagEntity;
import s4e.pvsoft.service.DatabaseTagsWorker;
import s4e.pvsoft.ui.activities.SiteInfoActivity;
import s4e.pvsoft.ui.adapters.SitesExpandableListTagAdapter;

public class TagsFragment extends Fragment
        implements
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {

    private ExpandableListView expListView;
    private SitesExpandableListTagAdapter listAdapter;
    /**
     * Holds the most recently shown dialog and stays null until showProgressDialog first runs,
     * which is why dismissProgressDialog checks it.
     */
    private ProgressDialog progressDialog;
    /**
     * Set on the first getHelper call; while it is non-null the fragment holds a helper reference
     * that onDestroy must release.
     */
    private PvsoftDatabaseHelper pvsoftDatabaseHelper = null;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Reçoit les résultats de l'update de la base de données.
     */
    private BroadcastReceiver mMessageReceiverTags = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TagsFragment.this.dismissProgressDialog();
            // Stops the spinner started by the swipe gesture, whether or not the update succeeded.
            TagsFragment.this.refreshLayout.setRefreshing(false);

            // A missing "error" extra counts as false, so the list is rebuilt unless the worker
            // flagged a failure.
            if (!intent.getBooleanExtra("error", false)) {
                populate();
            }
        }
    };

    /**
     * Reçoit les résultats de la mise à jour des sites.
     */
    private BroadcastReceiver mMessageReceiverSites = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TagsFragment.this.dismissProgressDialog();

            // Success is signalled by the absence of a serializable "error" extra; unlike the tags
            // receiver, this one leaves the swipe spinner alone.
            if (intent.getSerializableExtra("error") == null)
                populate();
        }
    };

    public static TagsFragment init(int val) {
        TagsFragment truitonsFragment = new TagsFragment();
        return truitonsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tags_fragment, container, false);

        // The swipe gesture feeds refresh(), whose result comes back only through the receivers
        // registered in onResume.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        return view;
    }

    /**
     * Runs in two steps: it shows the dialog first, then queues the worker. If the fragment is
     * paused before the broadcast arrives, nothing dismisses the dialog until onDestroy.
     */
    private void refresh() {
        showProgressDialog();
        DatabaseTagsWorker.enqueueWork();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Found through the activity's view hierarchy rather than the inflated view, so the list
        // id must already be reachable from the activity here.
        expListView = (ExpandableListView) getActivity().findViewById(R.id.tagExp);
        listAdapter = new SitesExpandableListTagAdapter(this);
        listAdapter.setFragment(this);
        expListView.setAdapter(listAdapter);

        expListView.setTextFilterEnabled(true);
        // A null indicator removes the default expand arrow from the group rows.
        expListView.setGroupIndicator(null);

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The cast relies on the adapter returning SiteEntity objects as children.
                SiteEntity site = (SiteEntity) getAdapter().getChild(groupPosition, childPosition);
                SiteInfoActivity.start(getActivity(), site.getServerId());
                // Returning false reports that the click was not consumed.
                return false;
            }
        });

        // Fills the list from whatever the local database already holds, without waiting for a
        // refresh.
        populate();
    }

    /**
     * Remplit la liste des tags.
     */
    public void populate() {
        try {
            getHelper().getTagDao();
            Dao<SiteEntity, Integer> siteDao = getHelper().getSiteDao();
            List<SiteLightDTO> sites = new ArrayList<>();
            // The label comes from a localized string resource, so the synthetic tag follows the
            // device language and is never stored.
            TagEntity everythingTag = new TagEntity(new TagDTO(getActivity().getString(R.string.Everything), true));

            // add all sites to tag
            for (SiteEntity siteEntity : siteDao.queryForAll()) {
                sites.add(siteEntity.toSiteLightDTO());
            }

            // Sorting before the ids are added makes the Everything group list sites in
            // SiteLightDTO's natural order, which requires that class to be comparable.
            Collections.sort(sites);
            for (SiteLightDTO siteLightDTO : sites) {
                everythingTag.addSiteId(siteLightDTO.getId());
            }

            List<TagEntity> tagEntities = TagDLO.get().getNavigableTags();
            // Index 0 puts Everything first, for example [A, B] becomes [Everything, A, B]; the
            // list returned by getNavigableTags must accept insertion.
            tagEntities.add(0, everythingTag);
            getAdapter().setTags(tagEntities);     // headers
            getAdapter().notifyDataSetChanged();
        } catch (SQLException e) {
            // On a database failure the error is only logged, and the adapter keeps its previous
            // tags.
            AppLog.e("error", e.getMessage(), e);
        }

        // Runs whether or not the query succeeded.
        dismissProgressDialog();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the SearchView's default submit handling in place.
        listAdapter.filterData(query);
        expandAll();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        listAdapter.filterData(newText);

        // Empty text collapses every group and any other text expands them, so "" collapses and
        // "a" shows the matching children open.
        if (newText.length() < 1) {
            collapseAll();
        } else {
            expandAll();
        }

        return false;
    }

    @Override
    public boolean onClose() {
        // Closing clears the filter but expands the groups, unlike clearing the text by hand,
        // which collapses them.
        listAdapter.filterData("");
        expandAll();
        return false;
    }

    // Method to expand all groups
    private void expandAll() {
        // The count is read after any filtering, so only the groups the adapter currently exposes
        // are touched.
        int count = listAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expListView.expandGroup(i);
        }
    }

    // Method to collapse all groups
    private void collapseAll() {
        int count = listAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expListView.collapseGroup(i);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A dialog still showing when the screen goes away is closed so its window is released.
        dismissProgressDialog();

        // The helper is released only if it was acquired, and the field is reset so a later
        // getHelper acquires it again.
        if (pvsoftDatabaseHelper != null) {
            OpenHelperManager.releaseHelper();
            pvsoftDatabaseHelper = null;
        }
    }

    private PvsoftDatabaseHelper getHelper() {
        if (pvsoftDatabaseHelper == null) {
            pvsoftDatabaseHelper = OpenHelperManager.getHelper(getActivity(), PvsoftDatabaseHelper.class);
        }

        return pvsoftDatabaseHelper;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverTags);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverSites);
    }

    @Override
    public void onResume() {
        super.onResume();

        // These action names must match the ones the senders broadcast.
        IntentFilter filter = new IntentFilter("databaseUpdate");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverTags, filter);

        IntentFilter filter2 = new IntentFilter("siteUpdate");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverSites, filter2);
    }

    public void showProgressDialog() {
        // A new dialog is created on each call; being cancelable, it can be dismissed with the
        // back button.
        progressDialog = new ProgressDialog(getActivity(), R.style.LoadingSpinner);
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Used by the child-click listener and by populate, so the adapter must be set in
     * onViewCreated before either runs.
     */
    public SitesExpandableListTagAdapter getAdapter() {
        return listAdapter;
    }

    public ExpandableListView getExpListView() {
        return expListView;
    }
}
