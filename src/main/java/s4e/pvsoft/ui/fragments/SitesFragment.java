/*
 * Hosts a two-page ViewPager, with accounts on page 0 and tags on page 1, and keeps it in step
 * with action bar tabs added to the activity. Search view queries switch to the tags page, filter
 * its expandable list and expand or collapse its groups. A search menu item opens a dialog that
 * queries the site service as the user types and opens a site's info screen on tap. The pager
 * adapter records the child fragment ids that every tags and accounts lookup goes through.
 * onDestroy removes the tabs and restores standard navigation.
 */
package s4e.pvsoft.ui.fragments;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.SiteRequestParam;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.service.SiteService;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.TextDrawable;
import s4e.pvsoft.ui.activities.SiteInfoActivity;
import s4e.pvsoft.ui.adapters.SiteSearchAdapter;
import s4e.pvsoft.ui.adapters.SitesExpandableListTagAdapter;

public class SitesFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    /**
     * Number of pages in the pager and of tabs to add; getCount returns it and the tab loop walks
     * it, though the loop's switch has cases only for 0 and 1.
     */
    private static final int NUM_PAGES = 2;
    /**
     * Created in onCreateView; the child fragment ids it records drive every lookup of the
     * accounts and tags pages.
     */
    InfoPagerAdapter mAdapter;
    ViewPager mPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v =
                inflater.inflate(R.layout.sites_fragment, container, false);


        // Uses the child fragment manager, so the page fragments belong to this fragment and the
        // id lookups below search that same manager.
        mAdapter = new InfoPagerAdapter(this.getChildFragmentManager());
        mPager = (ViewPager) v.findViewById(R.id.pager);
        // Selecting a page by swipe moves the action bar tab to the same index; the tab listener
        // below does the reverse, so tabs and pages stay aligned.
        mPager.setOnPageChangeListener(
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        getActivity().getActionBar().setSelectedNavigationItem(position);
                    }
                });
        mPager.setAdapter(mAdapter);

        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                mPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
            }
        };

        // Tab mode and a stacked background are set on the activity's action bar; onDestroy
        // removes the tabs and resets the mode.
        final ActionBar bar = getActivity().getActionBar();
        bar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.stackedBackgroungColor)));
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Index 0 gets the accounts tab and 1 the tags tab; an index with no case adds no tab, so
        // a NUM_PAGES above 2 would leave extra pages without tabs.
        for (int i = 0; i < NUM_PAGES; i++) {
            switch (i) {
                case 0:
                    bar.addTab(
                            bar.newTab()
                                    .setText(R.string.accounts)
                                    .setTabListener(tabListener));
                    break;
                case 1:
                    bar.addTab(
                            bar.newTab()
                                    .setText(R.string.tags)
                                    .setTabListener(tabListener));
                    break;
            }

        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs the same tags-page switch and filter as onQueryTextChange, but always expands the
     * groups, even for an empty query.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        //The user submitted the query text
        if ((getActivity().getActionBar().getTabCount() != 0) && (!query.equals("")))
            mPager.setCurrentItem(1);
        // When tabs exist and the query is non-empty the pager has just moved to the tags page,
        // index 1; the filter applies to that page's adapter.
        getTagAdapter().filterData(query);
        //Always expand the results we filter data, otherwise it look as there is no results
        expandAll();

        //The guy doesnt care if the query was submitted, just continue
        return false;
    }

    /**
     * Called on each edit of the search text; e.g. typing ab switches to the tags page, filters by
     * ab and expands every group, while clearing the text filters by the empty string and
     * collapses them.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        //The user changed the query text so we filter data
        if ((getActivity().getActionBar().getTabCount() != 0) && (!newText.equals("")))
            mPager.setCurrentItem(1);
        SitesExpandableListTagAdapter tagAdapter = getTagAdapter();
        // getTagAdapter returns null when the fragment found by the recorded tags id is not a
        // TagsFragment, and the edit is then ignored.
        if (tagAdapter == null)
            return false;
        tagAdapter.filterData(newText);
        //Collapse the results when the query is empty, expand them otherwise
        if (newText.length() < 1)
            collapseAll();
        else
            expandAll();

        //The guy doesnt care if the new query text was handled, just continue
        return false;
    }

    /**
     * Resets the tags filter to the empty string and expands every group when the search view
     * closes.
     */
    @Override
    public boolean onClose() {
        //Clear the adapter and expand the collapsed results
        getTagAdapter().filterData("");
        expandAll();

        //The guy doesnt care if the search view was closed, just continue.
        return false;
    }

    /**
     * Walks every group of the tags adapter by index, looking up the list view again on each pass;
     * collapseAll below does the same with collapseGroup.
     */
    private void expandAll() {
        int count = getTagAdapter().getGroupCount();
        for (int i = 0; i < count; i++) {
            getTagExpListView().expandGroup(i);
        }
    }

    private void collapseAll() {
        int count = getTagAdapter().getGroupCount();
        for (int i = 0; i < count; i++) {
            getTagExpListView().collapseGroup(i);
        }
    }

    /**
     * Adds the search action with a white-tinted text icon that is always shown in the action bar,
     * and turns on the up arrow.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_sites_fragment, menu);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        TextDrawable icon = IconHelper.createIcon(getActivity(), getResources().getText(R.string.icon_search));

        icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        menu.findItem(R.id.action_search).setIcon(icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // A click opens the site search dialog; returning false lets normal menu item handling run
        // as well.
        menu.findItem(R.id.action_search).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearchDialog();
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds a dialog with name, user and city fields that all feed one result list. Each
     * non-empty change sends a findSites request, and each response that arrives replaces the list
     * content, so the list shows the last response received, whichever field sent it.
     */
    private void showSearchDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setTitle(R.string.search_site);
        dialog.setContentView(R.layout.dialog_search_site);

        // Each of the three icon labels gets the typeface loaded from the bundled font file.
        TextView name = (TextView) dialog.findViewById(R.id.search_icon_name);
        name.setTypeface(FontAwesomeManager.getTypeface(getActivity(),
                "fontawesome-webfont.ttf"));

        TextView user = (TextView) dialog.findViewById(R.id.search_icon_user);
        user.setTypeface(FontAwesomeManager.getTypeface(getActivity(),
                "fontawesome-webfont.ttf"));

        TextView city = (TextView) dialog.findViewById(R.id.search_icon_city);
        city.setTypeface(FontAwesomeManager.getTypeface(getActivity(),
                "fontawesome-webfont.ttf"));

        final EditText searchName = (EditText) dialog.findViewById(R.id.search_name);
        final EditText searchUser = (EditText) dialog.findViewById(R.id.search_user);
        final EditText searchCity = (EditText) dialog.findViewById(R.id.search_city);
        final ListView searchResults = (ListView) dialog.findViewById(R.id.searchListView);

        // One adapter is shared by every text watcher below and read back by the item click
        // handler.
        final SiteSearchAdapter adapter = new SiteSearchAdapter(getActivity(), R.layout.list_site);
        searchResults.setAdapter(adapter);

        searchName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field sends no request, so clearing it leaves the previous results on
                // screen.
                if (!TextUtils.isEmpty(s.toString())) {
                    SiteRequestParam searchParam = new SiteRequestParam();
                    // Both name watchers cap results at 10, while the user and city watchers
                    // pass 0.
                    searchParam.setLimit(10);
                    searchParam.setNameCriterion(s.toString());
                    SiteService serv = new SiteService(getActivity());
                    serv.findSites(searchParam, new GsonRequestArrayListener<SiteLightDTO>() {

                        @Override
                        public void onServerError(AppServiceException serverError) {
                            // Server errors are shown through Alerts on the activity, and the list
                            // keeps its old content.
                            Alerts.error
                                    (getActivity(), serverError);
                        }

                        @Override
                        public void onServerResponse(final List<SiteLightDTO> entity) {
                            // Clear then addAll swaps the whole result set, so an empty response
                            // leaves the list empty.
                            adapter.clear();
                            adapter.addAll(entity);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    SiteRequestParam searchParam = new SiteRequestParam();
                    searchParam.setLimit(10);
                    searchParam.setNameCriterion(s.toString());
                    SiteService serv = new SiteService(getActivity());
                    serv.findSites(searchParam, new GsonRequestArrayListener<SiteLightDTO>() {

                        @Override
                        public void onServerError(AppServiceException serverError) {
                            Alerts.error
                                    (getActivity(), serverError);
                        }

                        @Override
                        public void onServerResponse(final List<SiteLightDTO> entity) {
                            adapter.clear();
                            adapter.addAll(entity);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchUser.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    SiteRequestParam searchParam = new SiteRequestParam();
                    searchParam.setLimit(0);
                    // The user field's text is sent as the tier criterion.
                    searchParam.setTierCriterion(s.toString());
                    SiteService serv = new SiteService(getActivity());
                    serv.findSites(searchParam, new GsonRequestArrayListener<SiteLightDTO>() {

                        @Override
                        public void onServerError(AppServiceException serverError) {
                            Alerts.error
                                    (getActivity(), serverError);
                        }

                        @Override
                        public void onServerResponse(final List<SiteLightDTO> entity) {
                            adapter.clear();
                            adapter.addAll(entity);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchCity.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    SiteRequestParam searchParam = new SiteRequestParam();
                    searchParam.setLimit(0);
                    // The city field's text is sent as the location criterion.
                    searchParam.setLocationCriterion(s.toString());
                    SiteService serv = new SiteService(getActivity());
                    serv.findSites(searchParam, new GsonRequestArrayListener<SiteLightDTO>() {

                        @Override
                        public void onServerError(AppServiceException serverError) {
                            Alerts.error
                                    (getActivity(), serverError);
                        }

                        @Override
                        public void onServerResponse(final List<SiteLightDTO> entity) {
                            adapter.clear();
                            adapter.addAll(entity);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped entry from the list's own adapter and opens SiteInfoActivity
                // with its site id.
                SiteSearchAdapter searchAdapter = (SiteSearchAdapter) searchResults.getAdapter();
                SiteLightDTO res = searchAdapter.getItem(position);
                SiteInfoActivity.start(getActivity(), res.getId());
            }
        });
        dialog.show();
    }


    /**
     * Supplies the two page fragments and records the id each one reports when created; the outer
     * lookups pass these values to findFragmentById.
     */
    public static class InfoPagerAdapter extends FragmentPagerAdapter {

        /**
         * Set by getItem or setAccountId, and 0 until either runs.
         */
        private int accountId;
        private int tagsId;

        public InfoPagerAdapter(FragmentManager childFragmentManager) {
            super(childFragmentManager);
        }

        /**
         * Index 0 gives an AccountsFragment and 1 a TagsFragment, each built by its init with the
         * index; any other index falls back to an AccountsFragment.
         */
        @Override
        public Fragment getItem(int i) {
            Fragment fragment;
            switch (i) {
                case 0:
                    fragment = new AccountsFragment();
                    fragment = AccountsFragment.init(i);
                    accountId = fragment.getId();
                    break;
                case 1:
                    fragment = new TagsFragment();
                    fragment = TagsFragment.init(i);
                    tagsId = fragment.getId();
                    break;
                default:
                    fragment = new AccountsFragment();
                    fragment = AccountsFragment.init(i);
                    accountId = fragment.getId();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Tied to NUM_PAGES so the page count matches the number of tabs added.
            return NUM_PAGES;
        }

        public int getAccountId() {
            return accountId;
        }

        public int getTagsId() {
            return tagsId;
        }

        /**
         * Overrides the id recorded by getItem; the lookups use whichever value was set last.
         */
        public void setAccountId(int id) {
            this.accountId = id;
        }

        public void setTagsId(int id) {
            this.tagsId = id;
        }

    }

    /**
     * Returns null when no fragment is found by the recorded tags id, since instanceof is false
     * for null, or when the fragment found is of another type.
     */
    public ExpandableListView getTagExpListView() {
        if (getChildFragmentManager().findFragmentById(mAdapter.getTagsId()) instanceof TagsFragment) {
            return getTagsFragment().getExpListView();
        } else
            return null;
    }

    /**
     * Same check as getTagExpListView; onQueryTextChange relies on the null result to skip
     * filtering.
     */
    public SitesExpandableListTagAdapter getTagAdapter() {
        if (getChildFragmentManager().findFragmentById(mAdapter.getTagsId()) instanceof TagsFragment) {
            return getTagsFragment().getAdapter();
        } else
            return null;
    }

    /**
     * Looks the fragment up twice, once for the type check and once for the cast, and returns null
     * when it is absent or not an AccountsFragment.
     */
    public AccountsFragment getAccountsFragment() {
        if (getChildFragmentManager().findFragmentById(mAdapter.getAccountId()) instanceof AccountsFragment) {
            return (AccountsFragment) getChildFragmentManager().findFragmentById(mAdapter.getAccountId());
        } else
            return null;
    }

    public TagsFragment getTagsFragment() {
        if (getChildFragmentManager().findFragmentById(mAdapter.getTagsId()) instanceof TagsFragment) {
            return (TagsFragment) getChildFragmentManager().findFragmentById(mAdapter.getTagsId());
        } else
            return null;
    }

    @Override
    public void onDestroy() {
        // Removes the tabs added in onCreateView and returns the activity's action bar to standard
        // navigation before the fragment is destroyed.
        getActivity().getActionBar().removeAllTabs();
        getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        super.onDestroy();
    }


}
