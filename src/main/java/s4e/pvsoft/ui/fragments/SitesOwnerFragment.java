/*
 * Shows site rows read from the local database through ORMLite in a list and opens the site info
 * screen on tap. The list loads once in onViewCreated and again on each broadcast the receiver
 * gets. The receiver is registered in onResume and unregistered in onPause, so those reloads
 * happen only between the two calls. The database helper is fetched lazily on the first load and
 * released in onDestroy.
 */
package s4e.pvsoft.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.app.AppPreferences;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.model.entity.PvsoftDatabaseHelper;
import s4e.pvsoft.model.entity.SiteEntity;
import s4e.pvsoft.ui.activities.SiteInfoActivity;
import s4e.pvsoft.ui.adapters.ListAdapterOwner;

/**
 * Lists locally stored sites in sorted order, reloading whenever a "databaseUpdate" or "siteUpdate"
 * local broadcast arrives while resumed.
 */
public class SitesOwnerFragment extends Fragment {

    private ListView listView;
    private ListAdapterOwner listAdapter;
    private AppPreferences mAppPreferences;

    /**
     * Null until getHelper acquires it; onDestroy releases it only when it was acquired, so each
     * acquisition gets one release.
     */
    private PvsoftDatabaseHelper pvsoftDatabaseHelper = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Every action in the filter set up in onResume reloads the list the same way, and the
     * intent's contents are not read.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.d("receiver", "database updated");
            populate2();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v =
                inflater.inflate(R.layout.sites_owner_fragment, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is found through the activity's views rather than the view inflated in
        // onCreateView.
        listView = (ListView) getActivity().findViewById(R.id.lv);
        listAdapter = new ListAdapterOwner(this);
        // The adapter has to exist before populate2 runs, since populate2 writes the sorted sites
        // into it.
        listView.setAdapter(getAdapter());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Both the log line and the start call cast the tapped item to SiteLightDTO and
                // use its id.
                AppLog.i("Click", " valeur = " + ((SiteLightDTO) getAdapter().getItem(position)).getId());
                SiteInfoActivity.start(getActivity(), ((SiteLightDTO) getAdapter().getItem(position)).getId());
            }
        });

        populate2();
    }

    /**
     * Reads every SiteEntity row, converts each to a SiteLightDTO, sorts them by their natural
     * order and hands the list to the adapter; an empty table yields an empty list.
     */
    public void populate2() {
        try {
            Dao<SiteEntity, Integer> siteDao = getHelper().getSiteDao();
            java.util.List<SiteLightDTO> sites = new ArrayList<SiteLightDTO>();
            for (SiteEntity site : siteDao.queryForAll())
                sites.add(site.toSiteLightDTO());
            Collections.sort(sites);
            getAdapter().setSites(sites);
            getAdapter().notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        // Paired with the registration in onResume, so the receiver is registered at most once at
        // a time.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register mMessageReceiver to receive messages; "siteUpdate" ends the owner's site refresh
        // started at login.
        IntentFilter filter = new IntentFilter("databaseUpdate");
        filter.addAction("siteUpdate");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                filter);
    }

    private ListAdapterOwner getAdapter() {
        return listAdapter;
    }


}
