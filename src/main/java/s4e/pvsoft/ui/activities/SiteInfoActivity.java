/*
 * Shows one site's details on a tabbed screen and opens related screens from its menu. The static
 * start method asks the server for the site's details and stores the reply locally. On a server
 * error it uses a locally stored copy instead, if one was downloaded. It then launches this
 * activity with the details as a serializable extra. onCreate reads that extra and adds a tab for
 * each section the user's rights allow, filling a tab-position-to-section map that
 * InfoPagerAdapter reads to pick each page's fragment.
 */
package s4e.pvsoft.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

import s4e.pvsoft.CustomViewPager;
import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.SiteDetailsDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.SiteService;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.SiteDLO;
import s4e.pvsoft.model.converter.SiteConverter;
import s4e.pvsoft.model.entity.SiteEntity;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.TextDrawable;
import s4e.pvsoft.tools.UserRightsHelper;
import s4e.pvsoft.ui.fragments.AdministrativeInfoFragment;
import s4e.pvsoft.ui.fragments.MonitoringSiteFragment;
import s4e.pvsoft.ui.fragments.TechnicalInfoFragment;

public class SiteInfoActivity extends FragmentActivity {

    public static final String CAN_EDIT_SITE = "canEditSite";

    /**
     * Number of candidate sections checked in onCreate; the real tab count can be lower because
     * sections without the needed right are skipped.
     */
    static final int ITEMS = 3;

    CustomViewPager mPager;

    public boolean showError = true;

    private SiteDetailsDTO site;
    /**
     * Static, so it is shared by every instance: start sets it just before launching, true for a
     * local fallback copy and false for fresh server data, and the latest call wins.
     */
    private static boolean isDownloaded;

    /**
     * Section ids stored as values of _menuById; the adapter compares them with equals, so they
     * are boxed Integers rather than ints.
     */
    private static Integer MONITORING = 0;
    private static Integer SETTINGS_1 = 1;
    private static Integer SETTINGS_2 = 2;

    /**
     * Maps tab position to section id; keys run 0, 1, 2… with no gaps because a position is
     * consumed only when a tab is added.
     */
    private Map<Integer, Integer> _menuById = new HashMap<Integer, Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        // Next free tab position; it advances only when a tab is really added.
        int cnt = 0;

        // Created before the adapter because the adapter keeps this same map, so the entries added
        // below are the ones it reads.
        _menuById = new HashMap<Integer, Integer>();

        // Instantiate a ViewPager and a PagerAdapter.
        mAdapter = new InfoPagerAdapter(getSupportFragmentManager(), _menuById);
        mPager = (CustomViewPager)findViewById(R.id.pager);
        mPager.setPagingEnabled(false);
        // Keeps the selected tab in step when the page changes in code, since paging is turned off
        // just above.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When swiping between pages, select the
                // corresponding tab.
                getActionBar().setSelectedNavigationItem(position);
            }
        });

        //make tabs action bar
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {

            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                // Tab position equals page index because tabs and map keys are added in the same
                // order.
                mPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) { }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) { }

        };

        final ActionBar actionBar = getActionBar();
        // Expects the site extra put by start; without it the getId call below fails.
        site =  (SiteDetailsDTO) getIntent().getSerializableExtra(getString(R.string.serializable_site));

        //add site to recent powerstation
        AppController.get().getAppPreferences().addRecentPowerstation(site.getId());

        actionBar.setTitle(site.getFullName());
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.stackedBackgroungColor)));

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Tabs are added only for the sections the user has rights for
        for (int i = 0; i < ITEMS; i++) {

            switch (i) {
                case 0:
                    if (!AppController.hasRight(UserRightsHelper.USER_RIGHT_MONITORING_ACCESS))
                        continue;
                    actionBar.addTab(actionBar.newTab().setText(R.string.site_fragment_title).setTabListener(tabListener));
                    _menuById.put(cnt, MONITORING);
                    cnt++;
                    break;
                case 1:
                    if (!AppController.hasRight(UserRightsHelper.USER_RIGHT_SETTINGS_ACCESS))
                        continue;
                    actionBar.addTab(actionBar.newTab().setText(R.string.technical_fragment_title).setTabListener(tabListener));
                    _menuById.put(cnt, SETTINGS_1);
                    cnt++;
                    break;
                // The administrative tab has no rights check, so it is added for every user.
                case 2:
                    actionBar.addTab(actionBar.newTab().setText(R.string.administrative_fragment_title).setTabListener(tabListener));
                    _menuById.put(cnt, SETTINGS_2);
                    cnt++;
                    break;
            }
        }
        // Set after the map is filled so the adapter's first count sees the final number of
        // sections.
        mPager.setAdapter(mAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces onCreateOptionsMenu to run again, so menu items follow the user's current rights
        // and owner status.
        invalidateOptionsMenu();
    }
    
    /**
     * The request is asynchronous; the activity is launched only from one of the callbacks, and
     * only after a successful reply or a usable local copy.
     */
    public static void start(final Activity activity, final Integer siteId) {
		final SiteService siteService = new SiteService(activity);
		siteService.getSiteDetails(siteId, new GsonRequestListener<SiteDetailsDTO>() {

			@Override
			public void onServerError(AppServiceException error) {
				// preuzmi site
				SiteDLO siteDLO = SiteDLO.get();
				SiteEntity siteInternal = siteDLO.getSite(siteId);
				// Falls back only when a stored entity exists and is marked downloaded; otherwise
				// the server error is shown and nothing is launched.
				if (siteInternal != null && siteInternal.isDownloaded()) {
					SiteDetailsDTO site = SiteConverter.toSiteDetailsDTO(siteDLO.getSite(siteId));
					isDownloaded = true;
					Intent intent = new Intent(activity, SiteInfoActivity.class);
					intent.putExtra(activity.getString(R.string.serializable_site), site);
					activity.startActivity(intent);
				} else
					Alerts.error(activity, error);
			}

			@Override
			public void onServerResponse(SiteDetailsDTO response) {
				SiteDLO siteDLO = SiteDLO.get();
				// The reply is stored locally before launching, and isDownloaded is cleared to
				// mark the screen as showing live data.
				siteDLO.storeSiteLightDTO(response);
				isDownloaded = false;
				Intent intent = new Intent(activity, SiteInfoActivity.class);
				intent.putExtra(activity.getString(R.string.serializable_site), response);
				activity.startActivity(intent);
			}
		});
	}

    public static class InfoPagerAdapter extends FragmentPagerAdapter {

        private final Map<Integer, Integer> _menuById;

        public InfoPagerAdapter(FragmentManager fm, Map<Integer, Integer> menuById) {
            super(fm);
            _menuById = menuById;
        }

        @Override
        public Fragment getItem(int position) {
            // With no sections the pager still reports one page (see getCount) but that page has
            // no fragment.
            if (_menuById.size() == 0)
                return null;

            // Turns the position into a section id; a position not in the map gives null, which
            // matches no section and falls through to return null.
            Integer menuId = _menuById.get(position);

            if (MONITORING.equals(menuId))
                return MonitoringSiteFragment.init(position);
            else if (SETTINGS_1.equals(menuId))
                return TechnicalInfoFragment.init(position);
            else if (SETTINGS_2.equals(menuId))
                return AdministrativeInfoFragment.init(position);
            return null;
        }

        @Override
        public int getCount() {
            // Never returns 0: an empty map gives 1, and three granted sections give 3.
            return _menuById.size() == 0 ? 1 : _menuById.size();
        }
    }

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    InfoPagerAdapter mAdapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Non-owners may get alert, intervention and event items depending on rights; the files
        // item depends only on the settings right, whether or not the user is the owner.
        if (!AppController.get().isOwner()) {

            if (AppController.hasRight(UserRightsHelper.USER_RIGHT_MONITORING_ACCESS)) {
                TextDrawable icon = IconHelper.createIcon(this.getApplicationContext(), getResources().getText(R.string.icon_bell));
                // Tints the glyph icon white with SRC_IN, so only the glyph's shape takes the
                // colour.
                icon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
                menu.add(Menu.NONE, R.id.action_alerts, 100, R.string.action_alerts)
                        .setIcon(icon)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            if (AppController.hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_ACCESS)) {
                TextDrawable icon = IconHelper.createIcon(this.getApplicationContext(), getResources().getText(R.string.icon_wrench));
                icon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
                menu.add(Menu.NONE, R.id.action_interventions, 100, R.string.action_interventions)
                        .setIcon(icon)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


                // The events item comes with the maintenance right, not the monitoring right.
                TextDrawable icon2 = IconHelper.createIcon(this.getApplicationContext(), getResources().getText(R.string.icon_user));
                icon2.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
                menu.add(Menu.NONE, R.id.action_events, 100, R.string.action_events)
                        .setIcon(icon2)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

        if (AppController.hasRight(UserRightsHelper.USER_RIGHT_SETTINGS_ACCESS)) {
            TextDrawable icon3 = IconHelper.createIcon(this.getApplicationContext(), getResources().getText(R.string.icon_file));
            icon3.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            menu.add(Menu.NONE, R.id.action_files, 100, R.string.action_files)
                    .setIcon(icon3)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // Turns on the up arrow; taps on it arrive as android.R.id.home below and act like the
        // back button.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Alerts, events and interventions all open AlertsActivity with the same day type, site
        // and isDownloaded flag, and differ only in ticketType.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_alerts:
                Intent intent = new Intent(this, AlertsActivity.class);
                intent.putExtra(getString(R.string.serializable_type), getString(R.string.type_day));
                intent.putExtra(getString(R.string.serializable_site), site);
                intent.putExtra("ticketType", DaoConstant.TICKET_TYPE_DEFECT);
                intent.putExtra("isDownloaded", isDownloaded);
                startActivity(intent);
                return true;
            case R.id.action_events:
                Intent intent2 = new Intent(this, AlertsActivity.class);
                intent2.putExtra(getString(R.string.serializable_type), getString(R.string.type_day));
                intent2.putExtra(getString(R.string.serializable_site), site);
                intent2.putExtra("ticketType", DaoConstant.TICKET_TYPE_GENERIC_EVENT);
                intent2.putExtra("isDownloaded", isDownloaded);
                startActivity(intent2);
                return true;
            case R.id.action_files:
                // Documents get the site and the isDownloaded flag but no type or ticketType.
                Intent intent3 = new Intent(this, SiteDocumentsActivity.class);
                intent3.putExtra(getString(R.string.serializable_site), site);
                intent3.putExtra("isDownloaded", isDownloaded);
                startActivity(intent3);
                return true;
            case R.id.action_interventions:
                Intent intent4 = new Intent(this, AlertsActivity.class);
                intent4.putExtra(getString(R.string.serializable_type), getString(R.string.type_day));
                intent4.putExtra(getString(R.string.serializable_site), site);
                intent4.putExtra("ticketType", DaoConstant.TICKET_TYPE_INTERVENTION);
                intent4.putExtra("isDownloaded", isDownloaded);
                startActivity(intent4);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean canEditSite() {
        // Only a missing site or a role exactly equal to "VIEWER" blocks editing; a null role
        // counts as editable, since "VIEWER".equals(null) is false.
        return site != null && !"VIEWER".equals(site.getRole());
    }

    public SiteDetailsDTO getSite() {
        return site;
    }

    /**
     * Reads the static flag, so it shows how the most recent start call got its data, not
     * necessarily this instance's.
     */
    public boolean isDownloaded() {
        return isDownloaded;
    }
}
