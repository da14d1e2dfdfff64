/*
 * Shows the user's open tickets as a scrolling list. The tickets come from the local TicketDLO
 * store and are filtered by a bitmask of ticket-type criteria that AppController holds and the
 * options menu toggles. Slow work runs on single-thread executors, and results are posted back to
 * the main thread through a main-looper Handler or runOnUiThread. Server paging (loadMoreData), a
 * full reload (refresh) and the "INBOX_UPDATE_NOTIFICATION" broadcast all lead back to
 * updateContent, which rebuilds the adapter. That receiver is registered in onResume and removed
 * in onPause, so broadcasts are handled only while the fragment is resumed.
 */
package s4e.pvsoft.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.dto.TicketLightDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.tools.AsyncGetter;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.TextDrawable;
import s4e.pvsoft.tools.TicketHelper;
import s4e.pvsoft.tools.UserRightsHelper;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.activities.TicketDetailsActivity;
import s4e.pvsoft.ui.activities.gmaoEvent.GMAOEventActivity;
import s4e.pvsoft.ui.adapters.InboxAdapter;

public class InboxFragment extends Fragment {

    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;

    private ListView listView;
    /**
     * Number of light tickets asked for per archive page. A page holding at least this many rows
     * is the only case in which the adapter is told more data may follow.
     */
    public final static Integer PAGE_SIZE = 100;
    /**
     * Paging cursor holding a creation time. Each loadMoreData run reloads it from preferences,
     * then moves it to the creation time of the page's last ticket.
     */
    private Long start;

    private TextView elementsLastUpdate;
    private TextView elementsSelected;

    /**
     * Colour strings parsed by updateMenuItemIcon to tint checked and unchecked filter icons.
     */
    public final static String NOT_SELECTED_COLOR = "#3F5166";
    public final static String SELECTED_COLOR = "#FFFFFF";

    /**
     * Default for the "lastUpdateInbox" preference when it has never been written, so the
     * relative-time label is computed from time 0.
     */
    private final static long NEVER_UPDATED = 0L;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.inbox_fragment, container, false);

        listView = v.findViewById(R.id.inboxlist);
        refreshLayout = v.findViewById(R.id.refresh);
        progressBar = v.findViewById(R.id.progressBar);
        elementsSelected = v.findViewById(R.id.elementsSelected);
        elementsSelected.setText("");
        elementsLastUpdate = v.findViewById(R.id.elementsLastUpdate);
        // The last-update label is filled at view creation and again at the end of each
        // updateContent pass.
        long lastUpdated = AppController.get().getAppPreferences().get("lastUpdateInbox", NEVER_UPDATED);
        elementsLastUpdate.setText(getString(R.string.last_update) + " " + DateHelper.getRelativeTimeLocalised(getActivity(), lastUpdated, AppController.get().getAppContext().getCurrentLocale()));

        // The adapter starts empty; rows are added by updateContent, which onResume calls.
        InboxAdapter adapter = new InboxAdapter(getActivity(), R.layout.inbox_list_item);

        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires only when the adapter's last row is visible and that row's bottom fits
                // inside the list height, meaning the list is scrolled fully to its end. The null
                // check covers a list with no child views.
                if (absListView.getLastVisiblePosition() == absListView.getAdapter().getCount() - 1 &&
                        absListView.getChildAt(absListView.getChildCount() - 1) != null &&
                        absListView.getChildAt(absListView.getChildCount() - 1).getBottom() <= absListView.getHeight()) {
                    loadMoreData(false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Swipe-to-refresh is enabled only when row 0 is first and its top is not above
                // the list top. Example: first visible index 3 gives false, so pulling down
                // scrolls the list instead of refreshing.
                int topRowVerticalPosition = (absListView == null || absListView.getChildCount() == 0) ?
                        0 : absListView.getChildAt(0).getTop();
                refreshLayout.setEnabled((i == 0) && (topRowVerticalPosition >= 0));
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // On item selection
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> list, View row, int position, long id) {

                // The row is read back from the adapter by clicked position; a null row ends the
                // click with no action.
                final TicketEntity item = ((InboxAdapter) listView.getAdapter()).getItem(position);

                if (item == null) {
                    return;
                }

                // Downloaded tickets open at once; any other ticket is fetched by server id first,
                // behind a waiting dialog.
                if (item.isDownloaded())
                    showTicketDetails(item, position);

                else {

                    // Each of the two callbacks below hides this waiting dialog before doing
                    // anything else.
                    AppController.get().showWaiting(getActivity());

                    TicketingService service = new TicketingService(getActivity());

                    service.getTicket(item.getServerId(), new GsonRequestListener<TicketDTO>() {

                        @Override
                        public void onServerError(AppServiceException exception) {
                            // On a server error, the stored local copy is opened if it has
                            // complete details; otherwise an error alert is shown.
                            AppController.get().hideWaiting();
                            final TicketDLO dlo = TicketDLO.get();
                            TicketEntity ticketEntity = dlo.getTicket(item.getServerId());

                            if (ticketEntity != null && ticketEntity.hasCompleteDetails())
                                showTicketDetails(dlo.getTicket(item.getServerId()), position);
                            else
                                Alerts.error(getActivity(), getString(R.string.get_sites_data_error));
                        }

                        @Override
                        public void onServerResponse(TicketDTO dto) {
                            AppController.get().hideWaiting();

                            if (dto != null) {
                                // The entity returned by store is what gets opened, so the details
                                // screen receives its local id. A null dto leaves the click with
                                // no visible result.
                                showTicketDetails(TicketDLO.get().store(dto, true), position);
                            }
                        }
                    });
                }
            }
        });
        return v;
    }

    /**
     * Runs on a fresh single-thread executor. shutdown after submitting lets that thread end once
     * its one task finishes. Returns early while AppController reports an inbox update download in
     * progress. sendAlert is passed straight to getInboxArchives.
     */
    private void loadMoreData(Boolean sendAlert) {
        final Handler handler = new Handler(Looper.getMainLooper());

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (AppController.get().isDownloadingInboxUpdate())
                    return;

                // Requests the open-ticket page starting at the stored archive position, offset 0,
                // PAGE_SIZE rows.
                InboxFragment.this.start = AppController.get().getAppPreferences().getLastInboxArchive();

                AppController.get().getInboxArchives(DaoConstant.TICKET_STATUS_OPEN, sendAlert, InboxFragment.this.start, 0, PAGE_SIZE, new AsyncGetter<List<TicketLightDTO>>() {
                    @Override
                    public void onGet(final List<TicketLightDTO> value) {
                        // The callback may arrive off the main thread, so view and adapter updates
                        // are posted to the main looper.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateProgressBarVisibility(View.GONE);
                                if (value != null) {
                                    if (value.size() > 0) {

                                        // Example: 100 rows move start to row 99's creation time
                                        // and set hasMoreData to true. 40 rows move it to row 39's
                                        // and set it to false. A null list changes neither value.
                                        if (value.size() >= PAGE_SIZE) {
                                            InboxFragment.this.start = value.get(PAGE_SIZE - 1).getCreatedTime();
                                        } else
                                            InboxFragment.this.start = value.get(value.size() - 1).getCreatedTime();

                                    }

                                    ((InboxAdapter) listView.getAdapter()).setHasMoreData(value.size() >= PAGE_SIZE);
                                }
                                ((InboxAdapter) listView.getAdapter()).setDownloading(false);
                            }
                        });
                    }
                });

            }
        });
        executor.shutdown();
    }

    /**
     * Does nothing once the fragment is detached. Otherwise the change runs on the UI thread, so
     * worker threads can call it.
     */
    private void updateProgressBarVisibility(final int visibility) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressBar != null) {
                        progressBar.setVisibility(visibility);
                    }
                }
            });
        }
    }

    /**
     * Full reload. The list is cleared on the main thread, while the worker requests the server
     * count, removes the "last_inbox_a" preference and deletes every local ticket that is not
     * fully downloaded. It then asks for the first archive page and, once that answers, for inbox
     * updates.
     */
    private void refresh() {
        final Handler handler = new Handler(Looper.getMainLooper());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        InboxAdapter adapter = getInboxAdapter();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                });

                getInboxCount();
                AppController.get().getAppPreferences().removePreference("last_inbox_a");
                final TicketDLO dlo = TicketDLO.get();
                // Only downloaded tickets survive this loop, so light entries come back only from
                // the requests below.
                for (TicketEntity t : getTickets()) {
                    if (t.isDownloaded() == false) {
                        dlo.delete(t);
                    }
                }
                Long from = AppController.get().getAppPreferences().getLastInboxArchive();
                AppController.get().getInboxArchives(DaoConstant.TICKET_STATUS_OPEN, false, from, 0, PAGE_SIZE, new AsyncGetter<List<TicketLightDTO>>() {
                    @Override
                    public void onGet(List<TicketLightDTO> value) {
                        // The archive result itself is unused here. The swipe spinner is stopped
                        // later by notificationReceiver, not by this callback.
                        AppController.get().getInboxUpdates(true, true);
                    }
                });
            }
        });
        executor.shutdown();
    }

    /**
     * Asks the server for the total matching getStatus. On error the label keeps its previous
     * text; a null count is shown and saved as 0.
     */
    private void getInboxCount() {
        AppController.get().getInboxCount(getStatus(), new GsonRequestListener<Integer>() {

            @Override
            public void onServerError(AppServiceException exception) {
            }

            @Override
            public void onServerResponse(Integer nbInboxTot) {
                updateSelectedElements(nbInboxTot == null ? 0 : nbInboxTot);
            }
        });
    }

    // Sums the codes of the selected ticket types, plus the status flag (8 takes precedence over 16)
    private int getStatus() {
        // Example: criteria 32 and 128 set give 32 + 128 = 160.
        int status = hasCriterion(32) ? 32 : 0;
        if (hasCriterion(64))
            status += 64;
        if (hasCriterion(256))
            status += 256;
        if (hasCriterion(128))
            status += 128;
        if (hasCriterion(8))
            status += 8;
        else if (hasCriterion(16))
            status += 16;
        return status;
    }

    private void updateSelectedElements(Integer nbInboxTot) {
        updateSelectedElements(nbInboxTot, true);
    }

    /**
     * With updatePrefs false the count is shown but not saved, so INBOX_COUNT stays 0 and later
     * passes keep using the adapter size. With updatePrefs true the count must be non-null,
     * because intValue is called on it.
     */
    private void updateSelectedElements(final Integer nbInboxTot, final boolean updatePrefs) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (updatePrefs) {
                    AppController.get().getAppPreferences().set("INBOX_COUNT", nbInboxTot.intValue());
                }
                // Runs on the UI thread, because elementsSelected is a view.
                elementsSelected.setText(String.valueOf(nbInboxTot) + " " + getString(R.string.elements));
            }
        });
    }

    private void showTicketDetails(TicketEntity ticket, int position) {
        // Open ticket details screen
        List<TicketEntity> ticketsEntity = getInboxAdapter().getTickets();

        // Server ids of every row in adapter order. They are sent under "ticketsId" together with
        // the clicked "position".
        ArrayList<Integer> ticketsId = new ArrayList<>();
        for (TicketEntity ticketEntity2 : ticketsEntity) {
            ticketsId.add(ticketEntity2.getServerId());
        }

        // Routing: an intervention with maintenance access opens GMAOTicketActivity, and a generic
        // event with maintenance access opens GMAOEventActivity. Any other ticket with monitoring
        // access opens TicketDetailsActivity. With neither right, nothing opens.
        if (DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticket.getType()) && AppController.hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_ACCESS)) {
            Intent intent = new Intent(getActivity(), GMAOTicketActivity.class);
            intent.putExtra(TicketHelper.TICKET_OBJECT, ticket.getLocalId());
            intent.putExtra("position", position);
            intent.putIntegerArrayListExtra("ticketsId", ticketsId);
            getActivity().startActivity(intent);
        } else if (DaoConstant.TICKET_TYPE_GENERIC_EVENT.equals(ticket.getType()) && AppController.hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_ACCESS)) {
            Intent intent = new Intent(getActivity(), GMAOEventActivity.class);
            intent.putExtra(TicketHelper.TICKET_OBJECT, ticket.getLocalId());
            intent.putExtra("position", position);
            intent.putIntegerArrayListExtra("ticketsId", ticketsId);
            getActivity().startActivity(intent);
        } else if (AppController.hasRight(UserRightsHelper.USER_RIGHT_MONITORING_ACCESS)) {
            Intent intent = new Intent(getActivity(), TicketDetailsActivity.class);
            intent.putExtra(TicketHelper.TICKET_OBJECT, ticket.getLocalId());
            intent.putExtra("position", position);
            intent.putIntegerArrayListExtra("ticketsId", ticketsId);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Reads local tickets through the store, passing the user's monitoring and maintenance rights
     * as two flags. Called from worker threads by refresh and updateContent.
     */
    List<TicketEntity> getTickets() {
        boolean hasMonitoringAccess = AppController.hasRight(UserRightsHelper.USER_RIGHT_MONITORING_ACCESS);
        boolean hasMaintenanceAccess = AppController.hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_ACCESS);
        return TicketDLO.get().getTickets(hasMonitoringAccess, hasMaintenanceAccess);
    }

    /**
     * On an inbox update, stops the swipe spinner and rebuilds the list. It loads the next page
     * only if the adapter still reports more data and the last row is on screen.
     */
    BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("INBOX_UPDATE_NOTIFICATION".equals(intent.getAction())) {
                refreshLayout.setRefreshing(false);
                updateContent();
                if (getInboxAdapter().isHasMoreData() && (listView.getLastVisiblePosition() == getInboxAdapter().getCount() - 1))
                    loadMoreData(false);
            }
        }
    };

    @Override
    public void onPause() {
        // unregister the broadcast receiver
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(notificationReceiver);
        // Unregistering before super.onPause pairs with the registration in onResume, so no update
        // reaches the fragment while it is paused.
        super.onPause();
    }

    @Override
    public void onResume() {
        // register the broadcast receiver for inbox updates
        updateContent();
        getActivity().invalidateOptionsMenu();
        IntentFilter filter = new IntentFilter("INBOX_UPDATE_NOTIFICATION");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(notificationReceiver, filter);

        super.onResume();
    }

    /**
     * Criterion and hasMoreData are captured on the calling thread before the worker starts, so
     * the worker uses the values from the moment of the call. A missing adapter, meaning no view
     * yet, skips the whole pass.
     */
    private void updateContent() {

        final InboxAdapter adapter = getInboxAdapter();
        if (adapter != null) {

            final int criterion = AppController.get().getInboxCriterion();
            final boolean hasMoreData = getInboxAdapter().isHasMoreData();

            ExecutorService executor = Executors.newSingleThreadExecutor();
            final Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    final List<TicketEntity> tickets = getTickets();
                    // Example: an empty local store while hasMoreData is true goes to the else
                    // branch, which requests a page with alerts enabled and clears the list.
                    if ((tickets != null && tickets.size() != 0) || !hasMoreData) {
                        final List<TicketEntity> temp = new ArrayList<TicketEntity>();

                        // Keep open tickets whose type matches the selected criteria; closed ones are deleted
                        for (TicketEntity t : tickets) {

                            // Flag to type mapping: 32 defect, 128 event and generic event, 256
                            // message, 64 intervention. This matches the menu items and getStatus.
                            boolean needRead = (hasFlag(criterion, 32) && DaoConstant.TICKET_TYPE_DEFECT.equals(t.getType())) ||
                                    (hasFlag(criterion, 128) && (DaoConstant.TICKET_TYPE_EVENT.equals(t.getType()) || DaoConstant.TICKET_TYPE_GENERIC_EVENT.equals(t.getType()))) ||
                                    (hasFlag(criterion, 256) && DaoConstant.TICKET_TYPE_MESSAGE.equals(t.getType())) ||
                                    (hasFlag(criterion, 64) && DaoConstant.TICKET_TYPE_INTERVENTION.equals(t.getType()));
                            // Closed and canceled tickets are both hidden. Only closed ones are
                            // also deleted from the local store during this loop.
                            boolean toDisplay = !DaoConstant.TICKET_STATUS_CLOSED.equals(t.getStatus()) && !DaoConstant.TICKET_STATUS_CANCELED.equals(t.getStatus());
                            TicketDLO dlo = TicketDLO.get();
                            if (t.getStatus().equals(DaoConstant.TICKET_STATUS_CLOSED))
                                dlo.delete(t);
                            if (toDisplay && needRead) {
                                temp.add(t);
                            }
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                InboxAdapter adapter = getInboxAdapter();
                                if (adapter != null) {
                                    // hasMoreData is reset to false on each rebuild, so the
                                    // receiver loads another page only after a later full page
                                    // sets it back to true.
                                    adapter.setHasMoreData(false);
                                    adapter.clear();
                                    adapter.addAll(temp);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });


                    } else {
                        // Only this path passes sendAlert true to loadMoreData.
                        loadMoreData(true);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                InboxAdapter adapter = getInboxAdapter();
                                if (adapter != null) {
                                    adapter.clear();
                                }
                            }
                        });
                    }

                    // Posted after the list update, so the fallback count below reads the adapter
                    // only after its rows have been replaced.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }

                            long lastUpdated = AppController.get().getAppPreferences().get("lastUpdateInbox", NEVER_UPDATED);
                            elementsLastUpdate.setText(getString(R.string.last_update) + " " + DateHelper.getRelativeTimeLocalised(getActivity(), lastUpdated, AppController.get().getAppContext().getCurrentLocale()));

                            // An INBOX_COUNT of 0 means no server total is stored, so the
                            // adapter's row count is shown without being saved.
                            int nbInboxTot = AppController.get().getAppPreferences().get("INBOX_COUNT", 0);
                            if (nbInboxTot == 0) {
                                updateSelectedElements(adapter.getCount(), false);
                            } else {
                                updateSelectedElements(nbInboxTot);
                            }

                        }
                    });


                }
            });
            executor.shutdown();
        }
    }

    /**
     * Null before onCreateView has set listView; callers check for null before use.
     */
    private InboxAdapter getInboxAdapter() {
        return listView == null ? null : (InboxAdapter) listView.getAdapter();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Builds the four type-filter items with font-glyph icons. The item tied to flag 32 is
        // visible only when the session has the supervision right.
        inflater.inflate(R.menu.menu_main, menu);

        TextDrawable siteIcon = IconHelper.createIcon(getActivity(), getResources().getText(R.string.icon_bell));
        TextDrawable groupIcon = IconHelper.createIcon(getActivity(), getResources().getText(R.string.icon_wrench));
        TextDrawable alertIcon = IconHelper.createIcon(getActivity(), getResources().getText(R.string.icon_envelope));
        TextDrawable reportIcon = IconHelper.createIcon(getActivity(), getResources().getText(R.string.icon_calendar));

        MenuItem item = menu.findItem(R.id.view_alerts);
        item.setVisible(AppController.get().getAppContext().getSessionInfo().hasSupervisonRight());
        MenuItem item1 = menu.findItem(R.id.view_intervention);
        MenuItem item2 = menu.findItem(R.id.view_messages);
        MenuItem item3 = menu.findItem(R.id.view_events);

        item.setIcon(siteIcon);
        item1.setIcon(groupIcon);
        item2.setIcon(alertIcon);
        item3.setIcon(reportIcon);

        // Initialize the menu with the current criteria
        item.setChecked(hasCriterion(32));
        updateMenuItemIcon(item);
        item1.setChecked(hasCriterion(64));
        updateMenuItemIcon(item1);
        item2.setChecked(hasCriterion(256));
        updateMenuItemIcon(item2);
        item3.setChecked(hasCriterion(128));
        updateMenuItemIcon(item3);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The bitmask lives in AppController, so updateContent and the menu read the same value.
     */
    private int getCriterion() {
        return AppController.get().getInboxCriterion();
    }

    private void setCriterion(int criterion) {
        AppController.get().setInboxCriterion(criterion);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.view_alerts:
                // Menu ids map to the flags 32, 64, 128 and 256; any other item returns false.
                return onCriterionMenuSelected(item, 32);
            case R.id.view_intervention:
                return onCriterionMenuSelected(item, 64);
            case R.id.view_events:
                return onCriterionMenuSelected(item, 128);
            case R.id.view_messages:
                return onCriterionMenuSelected(item, 256);
            default:
                break;
        }

        return false;
    }

    private void addCriterion(int criterion) {
        // Example: criterion 32, adding 128, gives 160; removing 32 then gives 128.
        setCriterion(getCriterion() | criterion);
    }

    private void removeCriterion(int criterion) {
        setCriterion(getCriterion() & ~criterion);
    }

    private boolean onCriterionMenuSelected(MenuItem item, int criterion) {
        // The checked state before the toggle decides between removing and adding, and the item is
        // then re-checked from the stored bitmask.
        if (item.isChecked()) {
            removeCriterion(criterion);
        } else {
            addCriterion(criterion);
        }
        item.setChecked(hasCriterion(criterion));
        // After a change, the code requests a page, refreshes the server count and rebuilds the
        // list. Invalidating the menu makes onCreateOptionsMenu re-tint the icons.
        loadMoreData(false);
        getInboxCount();
        updateContent();
        getActivity().invalidateOptionsMenu();
        return true;
    }

    private void updateMenuItemIcon(MenuItem item) {
        int selectedColor = Color.parseColor(SELECTED_COLOR);
        int notSelectedColor = Color.parseColor(NOT_SELECTED_COLOR);
        int color = item.isChecked() ? selectedColor : notSelectedColor;
        // The tint list is cleared first so that only the SRC_IN colour filter colours the icon.
        item.getIcon().setTintList(null);
        item.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    private boolean hasCriterion(int criterion) {
        return hasFlag(getCriterion(), criterion);
    }

    private boolean hasFlag(int value, int flag) {
        // True only when every bit of flag is set in value. For example, value 160 with flag 32
        // gives true, and with flag 64 gives false.
        return (value & flag) == flag;
    }

}
