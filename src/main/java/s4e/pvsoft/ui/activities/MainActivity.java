package s4e.pvsoft.ui.activities;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.service.UploadAlarmReceiver;
import s4e.pvsoft.ui.fragments.DownloadsFragment;
import s4e.pvsoft.ui.fragments.InboxFragment;
import s4e.pvsoft.ui.fragments.SettingsFragment;
import s4e.pvsoft.ui.fragments.SitesFragment;
import s4e.pvsoft.ui.fragments.SitesOwnerFragment;
import s4e.pvsoft.ui.fragments.SitesStateFragment;

/**
 * Main screen after login. It hosts the inbox, the sites (the owner's list for owners), the sites
 * alarm states, the downloaded tickets and the settings, one at a time, chosen from the bar at its
 * top. A ticket id given to show() opens that ticket on top of it.
 */
public class MainActivity extends FragmentActivity implements LocationListener {

    private static final String MENU_ENTRY = "menuEntry";

    /**
     * Opens the main screen and closes the screens behind it. menuEntry is the id of a ticket to
     * open (from a notification or a link); null or -1 opens none.
     */
    public static void show(Activity from, Integer menuEntry) {
        Intent intent = new Intent(from, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(MENU_ENTRY, menuEntry != null ? menuEntry : -1);
        from.startActivity(intent);
        from.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppController controller = AppController.get();
        if (controller.getOrganizationName() != null)
            setTitle(controller.getOrganizationName());

        findViewById(R.id.sectionSites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(AppController.get().isOwner() ? new SitesOwnerFragment() : new SitesFragment());
            }
        });
        findViewById(R.id.sectionInbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(new InboxFragment());
            }
        });
        findViewById(R.id.sectionSitesState).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(new SitesStateFragment());
            }
        });
        findViewById(R.id.sectionDownloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(new DownloadsFragment());
            }
        });
        findViewById(R.id.sectionSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(new SettingsFragment());
            }
        });

        if (savedInstanceState == null)
            showSection(new InboxFragment());

        if (controller.checkPlayServices(this))
            controller.getToken();
        UploadAlarmReceiver.scheduleAlarm(this);
        AppContext.verifyPermissions(this);
        startLocationUpdates();

        int ticketId = getIntent().getIntExtra(MENU_ENTRY, -1);
        if (savedInstanceState == null && ticketId > 0)
            openTicket(ticketId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.get().trackScreen(this, getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    /**
     * The section left is detached, not removed: its answers still in flight reach a fragment that
     * keeps its activity. A section shown before is attached again instead of the new fragment.
     */
    private void showSection(Fragment fragment) {
        // The fragments give their menus but do not ask for them themselves.
        fragment.setHasOptionsMenu(true);
        findViewById(R.id.sitesStatesProgressBar).setVisibility(View.GONE);
        // SitesFragment puts its tabs and an Up arrow on the shared bar and undoes them only in
        // onDestroy, which a detached section does not reach; it adds them again when attached.
        getActionBar().removeAllTabs();
        getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        getActionBar().setDisplayHomeAsUpEnabled(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        if (current != null)
            transaction.detach(current);
        Fragment kept = getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName());
        if (kept != null)
            transaction.attach(kept);
        else
            transaction.add(R.id.container, fragment, fragment.getClass().getName());
        transaction.commit();
    }

    private void startLocationUpdates() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null)
                AppContext.updateLocation(last);
            manager.requestLocationUpdates(provider, 60000, 50, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        AppContext.updateLocation(location);
    }

    /**
     * As a tap in the inbox: a downloaded ticket opens from the device, any other is fetched and
     * stored first, and its local copy opens on a server error only with complete details.
     */
    private void openTicket(Integer ticketId) {
        final TicketEntity ticket = TicketDLO.get().getTicket(ticketId);
        if (ticket != null && ticket.isDownloaded()) {
            showTicket(ticket);
            return;
        }
        new TicketingService(this).getTicket(ticketId, new GsonRequestListener<TicketDTO>() {
            @Override
            public void onServerError(AppServiceException exception) {
                if (ticket != null && ticket.hasCompleteDetails())
                    showTicket(ticket);
                else
                    Alerts.error(MainActivity.this, R.string.get_sites_data_error);
            }

            @Override
            public void onServerResponse(TicketDTO dto) {
                if (dto != null)
                    showTicket(TicketDLO.get().store(dto, true));
            }
        });
    }

    private void showTicket(TicketEntity ticket) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(ticket.getServerId());
        AlertsActivity.showTicketDetails(this, null, ticket, 0, ids, true);
    }
}
