/*
 * Shows the alarm state of each site in the current selection, fetched from the ticketing service
 * into a list whose rows open the site's detail screen. The selection is either everything, one
 * account, one site group or one tag. It is saved in app preferences as a prefix token followed by
 * a server id, and getDefaultSelection decodes it both for the request and for the menu title. The
 * menu item opens a dialog whose nested adapter lists accounts with their site groups, or tags.
 * Picking an entry writes the token, dismisses the dialog and calls update, which rebuilds the
 * menu and reloads. populate cancels any earlier request before sending a new one, and onPause
 * cancels it as well.
 */
package s4e.pvsoft.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.SiteAlarmStatusDTO;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.SiteSelectionDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.AccountDLO;
import s4e.pvsoft.model.SiteGroupDLO;
import s4e.pvsoft.model.TagDLO;
import s4e.pvsoft.model.entity.AccountEntity;
import s4e.pvsoft.model.entity.SiteGroupEntity;
import s4e.pvsoft.model.entity.TagEntity;
import s4e.pvsoft.tools.CompareHelper;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.tools.NumberTools;
import s4e.pvsoft.ui.activities.SiteInfoActivity;
import s4e.pvsoft.ui.adapters.SitesStateAdapter;

public class SitesStateFragment extends Fragment {

    /**
     * Prefixes that tell the stored selection kinds apart. The value "A-7" means account 7,
     * "SG-12" means site group 12 and "T-3" means tag 3.
     */
    private static final String ACCOUNT_TOKEN = "A-";
    private static final String SITE_GROUP_TOKEN = "SG-";
    private static final String TAG_TOKEN = "T-";
    /**
     * Default read from preferences when no successful load has ever stored a time.
     */
    private static final long NEVER_UPDATED = 0;

    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private SitesStateAdapter adapter;

    private TextView elementsSelected;
    private TextView elementsLastUpdate;

    private ProgressBar loading;

    /**
     * Row count of the last successful response, shown formatted in the header.
     */
    private int countItems = 0;

    /**
     * The request still in flight, kept so it can be cancelled before a reload or on pause.
     */
    private Request currentRequest = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header texts start empty and get their values only when the first request answers.
        final View view = inflater.inflate(R.layout.sites_state_fragment, container, false);

        elementsSelected = (TextView) view.findViewById(R.id.elementsSelected);
        elementsSelected.setText("");
        elementsLastUpdate = (TextView) view.findViewById(R.id.elementsLastUpdate);
        elementsLastUpdate.setText("");
        listView = (ListView) view.findViewById(R.id.statelist);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshState);

        adapter = new SitesStateAdapter(getActivity(), R.layout.sites_state_list_item, getActivity());
        listView.setAdapter(adapter);
        // Tapping a row looks up its adapter item by position and opens the site screen with that
        // site's id.
        listView.setOnItemClickListener((parent, view12, position, id) -> {
            SiteAlarmStatusDTO item = adapter.getItem(position);
            SiteLightDTO site = item.getSite();
            SiteInfoActivity.start(getActivity(), site.getId());
        });
        refreshLayout.setOnRefreshListener(() -> {
            refresh();
        });
        // The first load runs while the view is created, so the list fills without a swipe.
        populate();
        return view;
    }

    private void refresh() {
        // The progress bar is looked up in the activity's view hierarchy, not in this fragment's
        // inflated view, each time it is needed.
        this.loading = (ProgressBar) getActivity().findViewById(R.id.sitesStatesProgressBar);
        this.loading.setVisibility(View.VISIBLE);
        populate();
        // The swipe indicator is hidden at once, because the progress bar shown above marks the
        // pending load instead.
        refreshLayout.setRefreshing(false);
    }

    private void populate() {
        // Any earlier request is cancelled first, so an older response cannot overwrite the list
        // after a newer one was asked for.
        cancelRequest();

        currentRequest = new TicketingService(getActivity()).getSiteAlarmStatus(getDefaultSelection(), new GsonRequestArrayListener<SiteAlarmStatusDTO>() {
            @Override
            public void onServerError(AppServiceException error) {

                // On failure the list keeps its previous rows, and the header shows "no data" with
                // the time of the last successful load.
                elementsSelected.setText(getString(R.string.no_data));
                // If no load has ever succeeded, the stored time is missing and NEVER_UPDATED (0)
                // is passed to the relative-time formatter.
                long inboxLastUpdate = AppController.get().getAppPreferences().get("lastUpdateInbox", NEVER_UPDATED);
                elementsLastUpdate.setText(getString(R.string.last_update) + " " + DateHelper.getRelativeTimeLocalised(getActivity(), inboxLastUpdate, AppContext.getCurrentLocale()));

                AppLog.e("ticketing siteAlarmStatus", "can't get siteAlarmStatus", error);
                Alerts.error(getActivity(), R.string.get_sites_error);
                loading = (ProgressBar) getActivity().findViewById(R.id.sitesStatesProgressBar);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onServerResponse(List<SiteAlarmStatusDTO> response) {
                // Clearing before adding replaces the rows rather than appending them. An empty
                // response leaves an empty list and a count of 0.
                adapter.clear();
                adapter.addAll(response);
                adapter.notifyDataSetChanged();
                countItems = response.size();

                loading = (ProgressBar) getActivity().findViewById(R.id.sitesStatesProgressBar);
                loading.setVisibility(View.GONE);

                String itemsCounter = NumberFormat.getInstance().format(countItems);
                Long currentTime = DateHelper.getCurrentTimeLong();
                // The current time is stored first and then read back below, so the header and
                // later error messages show the same "last update" value.
                AppController.get().getAppPreferences().set("lastUpdateInbox", currentTime);
                elementsSelected.setText(getString(R.string.sites_number) + " " + itemsCounter);
                long inboxLastUpdate = AppController.get().getAppPreferences().get("lastUpdateInbox", NEVER_UPDATED);
                elementsLastUpdate.setText(getString(R.string.last_update) + " " + DateHelper.getRelativeTimeLocalised(getActivity(), inboxLastUpdate, AppContext.getCurrentLocale()));

            }
        });
    }

    @Override
    public void onPause() {
        // Cancelling here means a response that arrives after pause is not delivered to the
        // listener, which would touch views of a paused fragment.
        cancelRequest();
        loading = (ProgressBar) getActivity().findViewById(R.id.sitesStatesProgressBar);
        loading.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Synchronized so that the check, the cancel and the reset to null happen together. The field
     * is cleared whether or not there was a request.
     */
    private synchronized void cancelRequest() {
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        currentRequest = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_sites_state, menu);
        MenuItem selectionMenuItem = menu.findItem(R.id.selection);
        // The item title names the current selection and is always shown in the action bar.
        // update() invalidates the menu, so this runs again and the title follows a new choice.
        selectionMenuItem.setTitle(getDefaultSelectionText()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.selection).setOnMenuItemClickListener((item) -> {
            openAccountTagDialog();
            return false;
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void openAccountTagDialog() {
        final Dialog searchDialog = new Dialog(getActivity());
        searchDialog.setTitle(R.string.sitesSelection);
        searchDialog.setContentView(R.layout.dialog_select_sites);

        // The dialog has two header texts, accounts2 and tags2, that act as tabs. Each switches
        // the adapter's mode and swaps the selected and unselected backgrounds and text colours of
        // both headers.
        ExpandableListView expListView = (ExpandableListView) searchDialog.findViewById(R.id.data);
        ParentLevelAdapter mMyExpandableListAdapter = new ParentLevelAdapter(this.getActivity(), this, searchDialog);
        expListView.setAdapter(mMyExpandableListAdapter);

        searchDialog.findViewById(R.id.accounts2).setClickable(true);
        searchDialog.findViewById(R.id.accounts2).setOnClickListener(v -> {
            searchDialog.findViewById(R.id.tags2).setBackground(getActivity().getDrawable(R.drawable.border_left));
            searchDialog.findViewById(R.id.accounts2).setBackground(getActivity().getDrawable(R.drawable.border_right_selected));
            ((TextView) searchDialog.findViewById(R.id.tags2)).setTextColor(getActivity().getResources().getColor(R.color.textColor5));
            ((TextView) searchDialog.findViewById(R.id.accounts2)).setTextColor(getActivity().getResources().getColor(R.color.white));
            mMyExpandableListAdapter.updateView(ParentLevelAdapter.ViewType.accountView);
        });
        searchDialog.findViewById(R.id.tags2).setClickable(true);
        searchDialog.findViewById(R.id.tags2).setOnClickListener(v -> {
            searchDialog.findViewById(R.id.tags2).setBackground(getActivity().getDrawable(R.drawable.border_left_selected));
            searchDialog.findViewById(R.id.accounts2).setBackground(getActivity().getDrawable(R.drawable.border_right));
            ((TextView) searchDialog.findViewById(R.id.tags2)).setTextColor(getActivity().getResources().getColor(R.color.white));
            ((TextView) searchDialog.findViewById(R.id.accounts2)).setTextColor(getActivity().getResources().getColor(R.color.textColor5));
            mMyExpandableListAdapter.updateView(ParentLevelAdapter.ViewType.tagView);
        });

        searchDialog.show();
        // After the dialog is shown, the adapter is put back in account mode, matching the initial
        // tab styling.
        mMyExpandableListAdapter.updateView(ParentLevelAdapter.ViewType.accountView);

    }

    /**
     * Reads the stored selection, kept as a token prefix followed by a server id.
     */
    private SiteSelectionDTO getDefaultSelection() {
        // With no stored preference, or one that matches no prefix, every field stays unset and
        // the request asks for all sites.
        SiteSelectionDTO selectionDTO = new SiteSelectionDTO();
        String defaultSelectionPrefs = AppController.get().getAppPreferences().get("SitesStatusSelectionPref", null);
        if (defaultSelectionPrefs != null) {
            // The account prefix is tested first. "SG-" and "T-" do not start with "A-", so the
            // order does not hide the other kinds. For example, "SG-12" becomes "12" after the
            // prefix is removed and is parsed as site group 12.
            if (defaultSelectionPrefs.startsWith(ACCOUNT_TOKEN)) {
                selectionDTO.setAccount(NumberTools.parseInteger(defaultSelectionPrefs.replace(ACCOUNT_TOKEN, "")));
            } else if (defaultSelectionPrefs.startsWith(SITE_GROUP_TOKEN)) {
                selectionDTO.setSiteGroup(NumberTools.parseInteger(defaultSelectionPrefs.replace(SITE_GROUP_TOKEN, "")));
            } else if (defaultSelectionPrefs.startsWith(TAG_TOKEN)) {
                selectionDTO.setTag(NumberTools.parseInteger(defaultSelectionPrefs.replace(TAG_TOKEN, "")));
            }
        }
        return selectionDTO;
    }

    private String getDefaultSelectionText() {
        // Only the field chosen by getDefaultSelection is set, so at most one branch runs. If the
        // stored id has no matching local entity, the text falls back to "all".
        SiteSelectionDTO selectionDTO = getDefaultSelection();
        if (selectionDTO.getAccount() != null) {
            AccountEntity account = AccountDLO.get().getAccount(selectionDTO.getAccount());
            if (account != null) {
                return getString(R.string.account, account.getAccountName());
            }
        } else if (selectionDTO.getSiteGroup() != null) {
            SiteGroupEntity siteGroup = SiteGroupDLO.get().getSiteGroup(selectionDTO.getSiteGroup());
            if (siteGroup != null) {
                return getString(R.string.site_group, siteGroup.getSiteGroupName());

            }
        } else if (selectionDTO.getTag() != null) {
            TagEntity tag = TagDLO.get().getTag(selectionDTO.getTag());
            if (tag != null) {
                return getString(R.string.tag, tag.getTag());
            }
        }
        return getString(R.string.all);
    }

    private void updateDefaultSelection(String token) {
        // Writing only the token does not reload anything. Callers follow it with update() to
        // refresh the menu title and the list.
        AppController.get().getAppPreferences().set("SitesStatusSelectionPref", token);
    }

    private void update() {
        // Rebuilding the menu makes onCreateOptionsMenu show the new selection's name. The list is
        // then emptied and refresh() shows the progress bar and reloads with the new selection.
        getActivity().invalidateOptionsMenu();

        adapter.clear();
        adapter.notifyDataSetChanged();
        refresh();
    }

    /**
     * Adapter for the account / tag selection list of the dialog.
     */
    public static class ParentLevelAdapter extends BaseExpandableListAdapter {

        /**
         * Selects what the dialog list shows. In account view each account is a group and its site
         * groups are children. In tag view each tag is a childless group.
         */
        enum ViewType {
            accountView,
            tagView
        }

        private Context context;
        private final List<AccountEntity> _accounts;
        private final List<TagEntity> _tags;
        private final Dialog _searchDialog;
        private final SitesStateFragment _fragment;
        /**
         * Read by every count, group and child method, so updateView must notify the list after
         * changing it.
         */
        private ViewType _currentView;


        public ParentLevelAdapter(Context context, final SitesStateFragment fragment, final Dialog searchDialog) {

            this.context = context;
            this._currentView = ViewType.accountView;
            this._searchDialog = searchDialog;
            this._fragment = fragment;
            List<AccountEntity> accounts = AccountDLO.get().getAccounts();
            this._accounts = accounts != null ? accounts : new ArrayList<>();
            // The accounts are sorted by name before the synthetic "all" entry is put at index 0,
            // so it stays first whatever its text.
            Collections.sort(this._accounts, (o1, o2) -> CompareHelper.safeCompareString(o1.getAccountName(), o2.getAccountName(), true));

            AccountEntity allAccount = new AccountEntity();
            allAccount.setAccountName(context.getString(R.string.all));
            // The "all" account gets an empty child list, so getChildrenCount returns 0 for it and
            // its expand icon is hidden.
            allAccount.setChildren(new ArrayList<>());

            this._accounts.add(0, allAccount);

            // The tags get the same treatment: sorted by tag text, then an "all" entry inserted
            // first.
            this._tags = TagDLO.get().getNavigableTags();
            Collections.sort(this._tags, (o1, o2) -> CompareHelper.safeCompareString(o1.getTag(), o2.getTag(), true));
            TagEntity allTag = new TagEntity();
            allTag.setTag(context.getString(R.string.all));

            this._tags.add(0, allTag);


        }

        public void updateView(ViewType viewType) {
            this._currentView = viewType;
            notifyDataSetChanged();
        }


        @Override
        public int getChildrenCount(int groupPosition) {
            // Only accounts have children. In tag view every group reports 0, so the list never
            // asks for tag children.
            if (ViewType.accountView.equals(_currentView)) {
                return _accounts.get(groupPosition).getChildren().size();
            }
            return 0;
        }


        @Override
        public Object getGroup(int groupPosition) {
            if (ViewType.accountView.equals(_currentView)) {
                return _accounts.get(groupPosition);
            }
            return _tags.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // In account view with a non-null child, the result is the SiteGroupEntity. Otherwise
            // the child position itself comes back, which getChildView treats as having no text.
            if (ViewType.accountView.equals(_currentView) && _accounts.get(groupPosition) != null && _accounts.get(groupPosition).getChildren() != null && _accounts.get(groupPosition).getChildren().get(childPosition) != null) {
                return _accounts.get(groupPosition).getChildren().get(childPosition);
            }
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getGroupCount() {
            // The count includes the synthetic "all" entry. For example, five stored accounts give
            // six groups.
            if (ViewType.accountView.equals(_currentView)) {
                return _accounts.size();
            }
            return _tags.size();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }


        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

            int visibility = View.VISIBLE;

            // The expand icon is shown only for accounts that have at least one site group. It is
            // hidden in tag view and for the "all" account.
            if (!ViewType.accountView.equals(_currentView) || getChildrenCount(groupPosition) <= 0) {
                visibility = View.GONE;
            }

            ViewHolderGroup holder;
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_tag, null);

                holder = new ViewHolderGroup();
                holder.text = (TextView) convertView.findViewById(R.id.lblListHeader);
                holder.text.setClickable(true);
                // The listener is created once per inflated view and reads holder.groupPosition on
                // each click. A recycled view therefore acts on the row it currently shows, not
                // the one it was first made for.
                holder.text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Object clicked = getGroup(holder.groupPosition);
                        if (clicked instanceof AccountEntity || clicked instanceof TagEntity) {

                            if (clicked instanceof AccountEntity) {
                                // An account click stores "A-" plus its server id, and any other
                                // group click stores "T-" plus the tag's server id. The dialog is
                                // then closed and the fragment reloads.
                                _fragment.updateDefaultSelection(ACCOUNT_TOKEN + ((AccountEntity) clicked).getServerId());
                            } else {
                                _fragment.updateDefaultSelection(TAG_TOKEN + ((TagEntity) clicked).getServerId());
                            }

                            _searchDialog.dismiss();

                            _fragment.update();
                        }
                    }
                });
                holder.iconExpand = (TextView) convertView.findViewById(R.id.icon_expand);
                holder.iconExpand.setTypeface(FontAwesomeManager.getTypeface(context, "fontawesome-webfont.ttf"));
                holder.iconExpand.setText(R.string.icon_expand_plus);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderGroup) convertView.getTag();
            }

            if (ViewType.accountView.equals(_currentView)) {
                holder.text.setText(_accounts.get(groupPosition).getAccountName());
            } else {
                holder.text.setText(_tags.get(groupPosition).getTag());
            }

            // The position is refreshed on every bind, including recycled views, so the click
            // handler above picks the right group.
            holder.groupPosition = groupPosition;

            // The icon text switches between minus and plus to follow the expanded state of the
            // group.
            if (isExpanded) {
                holder.iconExpand.setText(R.string.icon_expand_minus);
            } else {
                holder.iconExpand.setText(R.string.icon_expand_plus);
            }


            holder.iconExpand.setVisibility(visibility);

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            int visibility = View.GONE;
            String txt = "";
            // The row gets text only for a site group in account view, and its expand icon is
            // always hidden because children have no children of their own.
            final Object clicked = getChild(groupPosition, childPosition);
            if (clicked instanceof SiteGroupEntity && ViewType.accountView.equals(_currentView)) {
                SiteGroupEntity sg = (SiteGroupEntity) clicked;
                txt = sg.getSiteGroupName();
            }


            final ViewHolderGroup holder;
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_tag, null);

                holder = new ViewHolderGroup();
                holder.text = (TextView) convertView.findViewById(R.id.lblListHeader);
                holder.text.setClickable(true);
                holder.text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A child click counts only in account view and only for a site group. It
                        // stores "SG-" plus that group's server id, closes the dialog and reloads.
                        if (ViewType.accountView.equals(_currentView)) {
                            Object clicked = getChild(holder.groupPosition, holder.childPosition);
                            if (clicked instanceof SiteGroupEntity) {
                                _fragment.updateDefaultSelection(SITE_GROUP_TOKEN + ((SiteGroupEntity) clicked).getServerId());
                                _searchDialog.dismiss();

                                _fragment.update();
                            }
                        }
                    }
                });
                holder.iconExpand = (TextView) convertView.findViewById(R.id.icon_expand);
                holder.iconExpand.setTypeface(FontAwesomeManager.getTypeface(context, "fontawesome-webfont.ttf"));
                holder.iconExpand.setText(R.string.icon_expand_plus);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderGroup) convertView.getTag();
            }

            // Both positions are refreshed on every bind, so the shared click listener resolves
            // the child this view now shows.
            holder.groupPosition = groupPosition;
            holder.childPosition = childPosition;
            holder.text.setText(txt);

            holder.iconExpand.setVisibility(visibility);


            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


    }

    /**
     * Shared by group and child rows. It holds the views found once at inflation and the positions
     * of the row the view is currently bound to.
     */
    private static class ViewHolderGroup {

        private TextView text;
        private TextView iconExpand;
        private int groupPosition;
        private int childPosition;
    }

}
