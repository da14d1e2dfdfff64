/*
 * Shows the user's accounts as a two-level expandable list and keeps it in step with the local
 * ORMLite database and background workers. The top level holds the accounts from AccountDLO,
 * sorted by name, behind a leading pseudo-account with server id -1. Expanding the pseudo-account
 * fetches every site once through SiteService and reconciles the local site table. Under each real
 * account, each site group is drawn as a nested expandable list whose rows are looked up in that
 * table. A swipe refresh enqueues DatabaseAccountsWorker, and expanding an unfilled site group
 * enqueues DatabaseSiteWorker; results come back as "databaseUpdate" and "siteUpdate" local
 * broadcasts, received only between onResume and onPause. A shared progress dialog is shown before
 * this asynchronous work and closed by the callbacks, and the database helper is taken lazily and
 * released in onDestroy.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.SiteRequestParam;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.service.SiteService;
import s4e.pvsoft.model.AccountDLO;
import s4e.pvsoft.model.converter.SiteConverter;
import s4e.pvsoft.model.entity.AccountEntity;
import s4e.pvsoft.model.entity.PvsoftDatabaseHelper;
import s4e.pvsoft.model.entity.SiteEntity;
import s4e.pvsoft.model.entity.SiteGroupEntity;
import s4e.pvsoft.service.DatabaseAccountsWorker;
import s4e.pvsoft.service.DatabaseSiteWorker;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.ui.activities.SiteInfoActivity;

public class AccountsFragment extends Fragment {

    /**
     * Pull-to-refresh container; its spinner is stopped only by the accounts broadcast receiver.
     */
    private SwipeRefreshLayout refreshLayout;

    private ExpandableListView expandableListView;

    /**
     * Top-level adapter; populate swaps in a freshly loaded account list and redraws it.
     */
    private ParentLevelAdapter parentLevelAdapter;

    /**
     * Holds the most recently shown dialog; each showProgressDialog call creates a new one and
     * overwrites this reference, and dismissProgressDialog acts on this reference alone.
     */
    private ProgressDialog progressDialog;

    /**
     * Stays null until getHelper first needs the database; a non-null value means a helper
     * reference is held and must be released in onDestroy.
     */
    private PvsoftDatabaseHelper pvsoftDatabaseHelper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(
                R.layout.accounts_fragment, container, false);

        expandableListView = (ExpandableListView) rootView.findViewById(R.id.accountExp);
        // The adapter gets a first account list here, and populate below replaces it with another
        // freshly loaded list.
        parentLevelAdapter = new ParentLevelAdapter(getActivity(), getAccounts());
        expandableListView.setAdapter(parentLevelAdapter);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        // The pull gesture starts refresh; the spinner keeps turning until a "databaseUpdate"
        // broadcast arrives.
        refreshLayout.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // On a first creation no dialog exists yet, so the dismissal inside populate does nothing.
        populate();
        return rootView;
    }

    public static AccountsFragment init(int val) {
        AccountsFragment truitonList = new AccountsFragment();

        return truitonList;
    }

    /**
     * Only starts the work. The dialog shown here is closed, and the list reloaded, by
     * mMessageReceiverAccounts when the worker's broadcast arrives.
     */
    private void refresh(){
        showProgressDialog();
        DatabaseAccountsWorker.enqueueWork();
    }

    /**
     * Reloads accounts from AccountDLO, with the pseudo-account first, and redraws the whole list.
     * It also runs whenever an account group is collapsed.
     */
    private void populate(){
        parentLevelAdapter.setAccounts(getAccounts());
        parentLevelAdapter.notifyDataSetChanged();
        dismissProgressDialog();
    }

    /**
     * Handles a successful "siteUpdate". getChildAdapter only confirms that the account shows a
     * group with siteGroupId. Then every recorded nested adapter listing that group gets the
     * account's groups loaded again and redraws. Example: accountId 5 and siteGroupId 12 give
     * every adapter listing group 12 the list from getSiteGroupsOfAccount(5). The dialog is
     * dismissed even when nothing matches.
     */
    private void populate2(Integer accountId, Integer siteGroupId){
        SecondLevelAdapter secondLevelAdapter = getChildAdapter(accountId, siteGroupId);
        if(secondLevelAdapter != null){
            AccountDLO retrieveData = AccountDLO.get();
            for (SecondLevelAdapter sla : parentLevelAdapter.adapters) {
                for (SiteGroupEntity sge : sla.getSiteGroups()) {
                    if (sge.getServerId().equals(siteGroupId)) {
                        sla.setSiteGroups(retrieveData.getSiteGroupsOfAccount(accountId));
                        sla.notifyDataSetChanged();
                    }
                }
            }
        }
        dismissProgressDialog();
    }

    /**
     * Returns the accounts sorted by name, case-insensitively, with null names compared as empty
     * strings, so they sort first. Example: "beta", a null name and "Alpha" become [All, (null),
     * Alpha, beta]. A null result from AccountDLO yields a list holding only the pseudo-account.
     */
    List<AccountEntity> getAccounts(){
        AccountDLO retrieveData = AccountDLO.get();
        List<AccountEntity> accounts = retrieveData.getAccounts();
        // Pseudo-account listing every site, identified by server id -1
        AccountEntity allSitesAccount = new AccountEntity();
        allSitesAccount.setAccountName(getString(R.string.all));
        allSitesAccount.setServerId(-1);
        // The pseudo-account's rows come from allSites, not from this empty children list.
        allSitesAccount.setChildren(new ArrayList<SiteGroupEntity>());
        if(accounts != null){
            Collections.sort(accounts, new Comparator<AccountEntity>() {
                @Override
                public int compare(AccountEntity lhs, AccountEntity rhs) {
                    String nameLhs = lhs.getAccountName() == null ? "" : lhs.getAccountName();
                    String nameRhs = rhs.getAccountName() == null ? "" : rhs.getAccountName();
                    return nameLhs.compareToIgnoreCase(nameRhs);
                }
            });
        }
        if(accounts == null){
            accounts = new ArrayList<AccountEntity>();
        }
        // The pseudo-account is inserted after sorting, so it always sits at group position 0
        // whatever its display name.
        accounts.add(0, allSitesAccount);
        return accounts;
    }

    /**
     * For the account whose server id equals accountId, asks getChildView for each child position
     * and scans that nested adapter's groups for siteGroupId, returning the first match or null.
     * Because getChildView builds a new nested list and adapter on every call and appends the
     * adapter to adapters, the adapter returned is a new instance, not the one currently on
     * screen.
     */
    public SecondLevelAdapter getChildAdapter(Integer accountId, Integer siteGroupId){
        SecondLevelAdapter result = null;
        for(int i = 0; i < parentLevelAdapter.getGroupCount(); i++){
            AccountEntity accountEntity = (AccountEntity)parentLevelAdapter.getGroup(i);
            if(accountEntity.getServerId().equals(accountId)){
                for (int j = 0; j < parentLevelAdapter.getChildrenCount(i); j++) {
                    // Null convertView and parent are passed because the view is built only to
                    // reach its adapter, not to be displayed.
                    SecondLevelExpandableListView secondLevelExpandableListView = (SecondLevelExpandableListView) parentLevelAdapter.getChildView(i, j, false, null, null);
                    SecondLevelAdapter secondLevelAdapter = (SecondLevelAdapter) secondLevelExpandableListView.getExpandableListAdapter();
                    for (SiteGroupEntity sge : secondLevelAdapter.getSiteGroups()) {
                        if (sge.getServerId().equals(siteGroupId)) {
                            result = secondLevelAdapter;
                            break;
                        }
                    }
                    if (result != null) {
                        break;
                    }
                }
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Exposes the top-level list to callers outside the fragment.
     */
    public ExpandableListView getParentView() {
        return expandableListView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A dialog still showing when the screen goes away is closed so its window is released.
        dismissProgressDialog();

        // The helper is released only if getHelper acquired it, so acquisitions and releases
        // through OpenHelperManager stay paired one to one.
        if (pvsoftDatabaseHelper != null) {
            OpenHelperManager.releaseHelper();
            // Cleared so that a later getHelper call acquires a new reference instead of using a
            // released one.
            pvsoftDatabaseHelper = null;
        }
    }

    /**
     * Acquires the helper on first use and reuses it afterwards. The matching release is done in
     * onDestroy.
     */
    private PvsoftDatabaseHelper getHelper() {
        if (pvsoftDatabaseHelper == null) {
            pvsoftDatabaseHelper = OpenHelperManager.getHelper(getActivity(), PvsoftDatabaseHelper.class);
        }
        return pvsoftDatabaseHelper;
    }

    @Override
    public void onPause(){
        super.onPause();
        // Both receivers are removed when the fragment pauses, so broadcasts sent while it is in
        // the background are not delivered. These calls must stay paired with the registrations in
        // onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverAccounts);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverSites);
    }

    @Override
    public void onResume(){
        super.onResume();
        // The action strings must match the ones the broadcasting workers use, or updates are
        // never received.
        IntentFilter intentFilter = new IntentFilter("databaseUpdate");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverAccounts,
                intentFilter);
        IntentFilter intentFilter2 = new IntentFilter("siteUpdate");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverSites,
                intentFilter2);
    }

    /**
     * The dialog and the refresh spinner are always cleared, even on failure. The list is reloaded
     * only when the "error" extra is false or absent.
     */
    private BroadcastReceiver mMessageReceiverAccounts = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissProgressDialog();
            refreshLayout.setRefreshing(false);
            if(!intent.getBooleanExtra("error", false)){
                populate();
            }
        }
    };

    /**
     * Here the "error" extra carries an AppServiceException as a Serializable. With an error, an
     * alert is shown and the dialog closed. Otherwise populate2 runs with the ids from the intent,
     * each defaulting to 0 when missing.
     */
    private BroadcastReceiver mMessageReceiverSites = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getSerializableExtra("error") != null){
                Alerts.error(getActivity(), (AppServiceException)intent.getSerializableExtra("error"));
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
            }
            else{
                populate2(intent.getIntExtra("accountId", 0), intent.getIntExtra("siteGroupId", 0));
            }
        }
    };

    /**
     * Builds a new cancellable dialog on every call, so the user can back out while work is
     * pending, and stores it as the current dialog.
     */
    public void showProgressDialog(){
        progressDialog = new ProgressDialog(getActivity(), R.style.LoadingSpinner);
        progressDialog.setCancelable(true);

        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

        progressDialog.show();
    }

    /**
     * Does nothing when no dialog has been shown yet.
     */
    public void dismissProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }


    /**
     * Group positions index the accounts list. The pseudo-account (server id -1) has one row per
     * entry in allSites. Every other account has one row per site group, each drawn as its own
     * SecondLevelExpandableListView.
     */
    public class ParentLevelAdapter extends BaseExpandableListAdapter {

        private Context context;
        private List<AccountEntity> accounts;
        /**
         * Every nested adapter built by getChildView is appended here and none is ever removed;
         * populate2 walks this list to find the adapters to refresh.
         */
        private List<SecondLevelAdapter> adapters = new ArrayList<>();
        /**
         * Site cache for the pseudo-account. While it is non-empty, expanding that account does
         * not query the server again.
         */
        private List<SiteLightDTO> allSites = new ArrayList<SiteLightDTO>();

        public ParentLevelAdapter(Context context, List<AccountEntity> accounts) {
            this.context = context;
            this.accounts = accounts;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            // Collapsing any account reloads all accounts from the database before the base
            // handling runs.
            populate();
            super.onGroupCollapsed(groupPosition);
        }

        @Override
        public void onGroupExpanded(final int groupPosition) {
            if(accounts.get(groupPosition) != null){
                // Only the pseudo-account fetches anything on expansion; real accounts expand with
                // the data they already hold.
                if(accounts.get(groupPosition).getServerId() == -1){
                    SiteRequestParam param = new SiteRequestParam();
                    param.setLimit(0);
                    // The fetch runs only while the cache is empty. If the server returns no
                    // sites, the cache stays empty and the next expansion fetches again.
                    if(allSites.size() == 0) {
                        showProgressDialog();
                        SiteService siteService = new SiteService(getActivity());
                        siteService.findSites(param, new GsonRequestArrayListener<SiteLightDTO>() {
                            @Override
                            public void onServerError(AppServiceException e) {
                                Alerts.error(getActivity(), e);
                                allSites.clear();
                                try {
                                    List<SiteEntity> siteEntities = getHelper().getSiteDao().queryForAll();
                                    if (siteEntities != null) {
                                        for (SiteEntity se : siteEntities) {
                                            allSites.add(se.toSiteLightDTO());
                                        }
                                    }
                                    // The sort uses SiteLightDTO's own natural ordering.
                                    Collections.sort(allSites);
                                } catch (Exception e2) {
                                }
                                parentLevelAdapter.notifyDataSetChanged();
                                dismissProgressDialog();
                            }

                            @Override
                            public void onServerResponse(List<SiteLightDTO> sites) {
                                // Stale rows are deleted before the returned sites are written, so
                                // a site the server still lists is never lost. A database
                                // exception ends in a toast with the exception text, and the
                                // redraw and dismissal below still run.
                                try {
                                    List<SiteEntity> siteEntities = getHelper().getSiteDao().queryForAll();
                                    allSites.clear();
                                    // Local rows are reconciled whenever the server returns a
                                    // list. Rows whose server id is absent from
                                    // the response are deleted, and every returned site is then
                                    // written with createOrUpdate. Without a server list, the
                                    // cached rows are shown as they are and nothing is written.
                                    if (siteEntities != null && sites != null) {
                                        boolean deleted;
                                        for (SiteEntity se : siteEntities) {
                                            deleted = true;
                                            for (SiteLightDTO site : sites) {
                                                // Sites are matched by the server id held in both
                                                // the DTO and the entity, compared with equals.
                                                if (site.getId().equals(se.getServerId())) {
                                                    deleted = false;
                                                    break;
                                                }
                                            }
                                            if (deleted) {
                                                getHelper().getSiteDao().delete(se);
                                            }
                                        }
                                        for (SiteLightDTO site : sites) {
                                            SiteEntity entity = SiteConverter.toSiteLightEntity(site);
                                            getHelper().getSiteDao().createOrUpdate(entity);
                                            allSites.add(site);
                                        }
                                    } else if (siteEntities != null) {
                                        for (SiteEntity se : siteEntities) {
                                            allSites.add(se.toSiteLightDTO());
                                        }
                                    }
                                    Collections.sort(allSites);
                                } catch (Exception e) {
                                    // The fragment may already be detached when the response
                                    // arrives, and then no toast is shown.
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                                    }
                                }
                                // Runs on success and on failure alike, so the dialog never stays
                                // open after a response.
                                parentLevelAdapter.notifyDataSetChanged();
                                dismissProgressDialog();
                            }
                        });
                    }
                }
            }
            super.onGroupExpanded(groupPosition);
        }

        /**
         * For the pseudo-account this returns a SiteLightDTO. For other accounts it returns the
         * child position as an Integer, so callers must not cast it to an entity.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if(accounts.get(groupPosition) != null){
                if(accounts.get(groupPosition).getServerId() == -1) {
                    return allSites.get(childPosition);
                }
            }
            return childPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are positions, which stay stable as long as each group's list keeps its
            // order.
            return childPosition;
        }

        /**
         * For the pseudo-account, a new site row is inflated on every call, ignoring convertView,
         * and tapping its text opens SiteInfoActivity for that site. For other accounts, a new
         * nested list and adapter are built on every call. The parent's childPosition becomes the
         * adapter's group index, so child 1 of the account at group 2 shows the second of that
         * account's site groups in name order.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if(accounts.get(groupPosition) != null){
                if(accounts.get(groupPosition).getServerId() == -1) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.list_site_tag, null);
                    ViewHolderList holder = new ViewHolderList();
                    holder.text = (TextView) convertView.findViewById(R.id.lblListItem);
                    convertView.setTag(holder);
                    if (getChild(groupPosition, childPosition) != null) {
                        String name = ((SiteLightDTO) getChild(groupPosition, childPosition)).getFullName();
                        name = name == null ? "" : name;
                        ((ViewHolderList) convertView.getTag()).text.setText(name);
                        ((ViewHolderList) convertView.getTag()).text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The site is read again at click time from the captured
                                // positions, so the id comes from whatever allSites holds by then.
                                SiteInfoActivity.start(getActivity(), ((SiteLightDTO) getChild(groupPosition, childPosition)).getId());
                            }
                        });
                    }
                    return convertView;
                }
            }
            final FragmentActivity activity = getActivity();
            final SecondLevelExpandableListView secondLevel = new SecondLevelExpandableListView(activity);

            final SecondLevelAdapter adapter = new SecondLevelAdapter(context,
                    groupPosition,
                    childPosition,
                    accounts.get(groupPosition).getServerId(),
                    accounts.get(groupPosition).getChildren());

            secondLevel.setAdapter(adapter);
            // Recorded so that populate2 can later find and refresh this adapter. The list grows
            // each time a row is rebuilt.
            adapters.add(adapter);
            secondLevel.setGroupIndicator(null);
            secondLevel.setDivider(null);
            secondLevel.setOnChildClickListener(new SecondLevelExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // The child is a SiteEntity, or null when the local lookup failed, in which
                    // case the tap does nothing.
                    Object ch = adapter.getChild(groupPosition, childPosition);
                    if (ch != null) {
                        SiteEntity se = (SiteEntity)ch;
                        SiteInfoActivity.start(getActivity(), se.getServerId());
                    }
                    // Returning false leaves the click unconsumed, so the list's default handling
                    // still runs.
                    return false;
                }
            });
            return secondLevel;
        }

        /**
         * This count decides how many child rows, and so how many nested lists, the parent shows
         * for an account.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            if(accounts.get(groupPosition) != null){
                if(accounts.get(groupPosition).getServerId() == -1) {
                    return allSites.size();
                }
            }
            return accounts.get(groupPosition).getChildren().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return accounts.get(groupPosition);
        }


        @Override
        public int getGroupCount() {
            return accounts.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are the accounts' server ids, so the pseudo-account's id is -1.
            return accounts.get(groupPosition).getServerId();
        }

        /**
         * Rows are recycled through the ViewHolderGroup tag, so the icon typeface is loaded only
         * when a new row is inflated. The plus or minus icon is set on every bind to match the
         * expansion state.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolderGroup holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_tag, null);
                holder = new ViewHolderGroup();
                holder.text = (TextView) convertView.findViewById(R.id.lblListHeader);
                holder.iconExpand = (TextView) convertView.findViewById(R.id.icon_expand);
                holder.iconExpand.setTypeface(FontAwesomeManager.getTypeface(AccountsFragment.this.getActivity(), "fontawesome-webfont.ttf"));
                holder.iconExpand.setText(R.string.icon_expand_plus);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderGroup) convertView.getTag();
            }
            holder.text.setText(accounts.get(groupPosition).getAccountName());
            if( isExpanded){
                holder.iconExpand.setText(R.string.icon_expand_minus);
            }
            else{
                holder.iconExpand.setText(R.string.icon_expand_plus);
            }
            return convertView;
        }

        /**
         * Group ids are the accounts' server ids, and child ids are positions within a group.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public List<AccountEntity> getAccounts() {
            return accounts;
        }

        public void setAccounts(List<AccountEntity> accounts) {
            this.accounts = accounts;
        }
    }

    /**
     * Holds the label of a site row so it is not looked up again on later binds.
     */
    private class ViewHolderList {
        TextView text;
    }

    /**
     * Holds an account header's label and its expand icon for reuse when a row is recycled.
     */
    private class ViewHolderGroup {
        TextView text;
        TextView iconExpand;
    }

    /**
     * Always reports exactly one group: the site group at index groupPosition of siteGroups. Its
     * children are the sites whose ids appear in that group's sitesIds, each looked up one by one
     * in the local site table. accountId is passed on to DatabaseSiteWorker when the group has to
     * be loaded.
     */
    public class SecondLevelAdapter extends BaseExpandableListAdapter {

        private List<SiteGroupEntity> siteGroups;
        private Context context;
        private int accountPosition;
        private int groupPosition;
        private Integer accountId;

        public SecondLevelAdapter(Context context, int accountPosition, int groupPosition, Integer accountId, List<SiteGroupEntity> siteGroups) {
            this.context = context;
            this.accountPosition = accountPosition;
            this.groupPosition = groupPosition;
            this.accountId = accountId;
            setSiteGroups(siteGroups);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            SiteEntity site = null;
            try {
                // Each nested adapter shows a single site group, so the field this.groupPosition
                // picks the group and the groupPosition argument is ignored. The child position
                // indexes into the group's site ids, and that id is matched against the local
                // "_serverId" column. A missing row or an SQLException both yield null, which
                // getChildView shows as an empty row.
                site = (SiteEntity)getHelper().getSiteDao().queryBuilder().where().eq("_serverId", getSiteGroups().get(this.groupPosition).getSitesIds().toArray()[childPosition]).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if(site == null){
                return null;
            }
            return site;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ViewHolderList holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_site_account, null);
                holder = new ViewHolderList();
                holder.text = (TextView) convertView.findViewById(R.id.lblListItem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderList) convertView.getTag();
            }
            // A failed lookup blanks the row, so a recycled view never keeps a stale site name.
            if(getChild(groupPosition, childPosition) != null) {
                holder.text.setText(((SiteEntity) getChild(groupPosition, childPosition)).getFullName());
            } else {
                holder.text.setText("");
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Counts the group's site ids, not the local rows, so sites not yet stored locally
            // still get a row and show blank.
            return siteGroups.get(this.groupPosition).getSitesIds().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Unlike the other methods this one indexes by its argument; onGroupExpanded passes
            // this.groupPosition to it.
            return siteGroups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return 1;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * The group name is set only when a new header is inflated. A recycled header keeps its
         * earlier text, while the icon is updated on every bind.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_site_group, null);
                TextView text = (TextView) convertView.findViewById(R.id.lblListHeader);
                text.setText(siteGroups.get(this.groupPosition).getSiteGroupName());
                TextView iconExpand = (TextView)convertView.findViewById(R.id.icon_expand);
                iconExpand.setTypeface(FontAwesomeManager.getTypeface(AccountsFragment.this.getActivity(), "fontawesome-webfont.ttf"));
                iconExpand.setText(R.string.icon_expand_plus);
            }
            TextView iconExpand = (TextView)convertView.findViewById(R.id.icon_expand);
            if(isExpanded){
                iconExpand.setText(R.string.icon_expand_minus);
            }else{
                iconExpand.setText(R.string.icon_expand_plus);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
        }

        /**
         * If the group is not yet filled, the dialog is shown and the worker is queued with this
         * account's id and the group's server id. The answer arrives as a "siteUpdate" broadcast
         * that populate2 handles. A filled group just expands.
         */
        @Override
        public void onGroupExpanded(int groupPosition) {
            SiteGroupEntity siteGroup = (SiteGroupEntity)getGroup(this.groupPosition);
            if(!siteGroup.isFilled()) {
                showProgressDialog();
                DatabaseSiteWorker.enqueueWork(null, accountId, siteGroups.get(this.groupPosition).getServerId());
            }
            super.onGroupExpanded(groupPosition);
        }

        public List<SiteGroupEntity> getSiteGroups() {
            return siteGroups;
        }

        /**
         * Keeps the list passed in rather than a copy, so it stays the same list the account
         * entity holds.
         */
        public void setSiteGroups(List<SiteGroupEntity> siteGroups) {
            this.siteGroups = siteGroups;
            if(siteGroups != null){
                // Sorting is in place on the list passed in, so the account's own children list is
                // reordered by name, case-insensitively, with null names treated as empty. Because
                // every list set here (populate2 sets the account's groups again) is sorted the same
                // way, child position j of an account always maps to the j-th site group by name.
                Collections.sort(siteGroups, new Comparator<SiteGroupEntity>() {
                    @Override
                    public int compare(SiteGroupEntity lhs, SiteGroupEntity rhs) {
                        String nameLhs = lhs.getSiteGroupName() == null ? "" : lhs.getSiteGroupName();
                        String nameRhs = rhs.getSiteGroupName() == null ? "" : rhs.getSiteGroupName();
                        return nameLhs.compareToIgnoreCase(nameRhs);
                    }
                });
            }
        }
    }

    /**
     * A nested list placed as a single row inside the parent list; it differs from a plain
     * ExpandableListView only in how its height is measured.
     */
    public class SecondLevelExpandableListView extends ExpandableListView {
        public SecondLevelExpandableListView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Let the nested list take its full height inside the parent list
            int newHeight = MeasureSpec.makeMeasureSpec(999999, MeasureSpec.AT_MOST);
            // The width constraint from the parent is passed through unchanged; only the height
            // limit is replaced.
            super.onMeasure(widthMeasureSpec, newHeight);
        }
    }

}
