/*
 * Shows a paged list of tickets for one site, filtered by the ticket type passed in the intent and
 * by a status criterion kept in AppController. onStart and swipe-to-refresh call updateContent,
 * which empties the adapter, resets the offset to 0 and calls populate; scrolling to the bottom
 * calls loadMoreData, which asks for the next page from the current offset. populate requests
 * PAGE_SIZE tickets from TicketingService and, on a server error for a downloaded site, shows
 * locally stored tickets instead. A requestGeneration counter makes sure only the most recent
 * request's callback changes the adapter. Tapping a row may open a details screen chosen by ticket
 * type and user rights, and the menu switches criteria or creates interventions and events.
 */
package s4e.pvsoft.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.InterventionDelayDTO;
import s4e.pvsoft.client.dto.ServiceContractDTO;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.SiteService;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.converter.TicketConverter;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.TextDrawable;
import s4e.pvsoft.tools.TicketHelper;
import s4e.pvsoft.tools.UserRightsHelper;
import s4e.pvsoft.ui.activities.gmaoEvent.GMAOEventActivity;
import s4e.pvsoft.ui.adapters.AlertsAdapter;

public class AlertsActivity extends Activity {

	private ListView listView;
	private SwipeRefreshLayout refreshLayout;
	private SiteLightDTO site;
	private TextView elementsSelected;
	/**
	 * Offset of the next page to request. populate advances it by the number of rows the server
	 * returned, and updateContent resets it to 0.
	 */
	int start = 0;
	/**
	 * Statuses sent to the server for the opened criterion, and used offline to keep only matching
	 * stored tickets. It includes the validated and terminated states, so opened here means not
	 * closed or canceled.
	 */
	private Integer[]	TICKET_STATUS_OPENED = new Integer[]{
			DaoConstant.TICKET_STATUS_OPEN,
			DaoConstant.TICKET_STATUS_ACCEPTED,
			DaoConstant.TICKET_STATUS_ASSIGNED,
			DaoConstant.TICKET_STATUS_ASSIGN_REFUSED,
			DaoConstant.TICKET_STATUS_VALIDATED,
			DaoConstant.TICKET_STATUS_TERMINATED,
			DaoConstant.TICKET_STATUS_WORK_REFUSED
	};

	private Integer[]	TICKET_STATUS_VALIDATED = new Integer[]{
			DaoConstant.TICKET_STATUS_VALIDATED
	};
	private Integer[]	TICKET_STATUS_MAINTAINER = new Integer[]{
			DaoConstant.TICKET_STATUS_ASSIGNED,
			DaoConstant.TICKET_STATUS_VALIDATED
	};
	private Integer[] TICKET_STATUS_CLOSED = new Integer[]{
			DaoConstant.TICKET_STATUS_CLOSED,
			DaoConstant.TICKET_STATUS_CANCELED
	};

	/**
	 * Replaced in onCreate by the intent extra. It chooses the menu resource, the count labels,
	 * the local query used offline and the type list sent to the server.
	 */
	private Integer			ticketType = DaoConstant.TICKET_TYPE_INTERVENTION;

    /**
     * A page shorter than this tells populate that the server has no more rows.
     */
    private static final Integer PAGE_SIZE = 50;

    private AlertsAdapter adapter;
	/**
	 * Read from the intent. When true, server errors fall back to tickets stored on the device,
	 * and the flag is passed on to a newly created intervention.
	 */
	private boolean isDownloaded = false;
	private ProgressDialog progressDialog;
	/**
	 * Set while a page request is outstanding, so loadMoreData does not start a second one at the
	 * same offset.
	 */
	private boolean isLoading = false;
	/**
	 * Bumped by each populate call. Each callback compares the value it captured against the
	 * current one; for example, if a refresh (2) starts while page request 1 is pending, the late
	 * answer to 1 is dropped instead of being appended to the new list.
	 */
	private int requestGeneration = 0;


	/**
	 * Reads the site, ticket type and download flag from the intent, wires the list, its scroll
	 * and click listeners and swipe-to-refresh, and for non-intervention lists rewrites an
	 * unsupported stored criterion. Loading itself happens later in onStart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alerts);
		elementsSelected = (TextView)findViewById(R.id.elementsSelected);
		elementsSelected.setText("");

		// The site extra must be present, because its name is read on the next line and its id is
		// used by every request.
		site = (SiteLightDTO) getIntent().getSerializableExtra(getString(R.string.serializable_site));
		getActionBar().setTitle(site.getFullName());

		ticketType =  getIntent().getIntExtra("ticketType", DaoConstant.TICKET_TYPE_INTERVENTION);

		isDownloaded = getIntent().getBooleanExtra("isDownloaded", false);

		listView = (ListView)findViewById(R.id.alertslist);
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh);

		adapter = new AlertsAdapter(this, R.layout.alerts_list_item, this);

		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Asks for more only when the last adapter position is on screen and the bottom of
				// its view fits inside the list, so a partly hidden last row does not trigger a
				// load.
				if (view.getLastVisiblePosition() == view.getAdapter().getCount() - 1
						&& view.getChildAt(view.getChildCount() - 1) != null
						&& view.getChildAt(view.getChildCount() - 1).getBottom() <= view.getHeight()) {
					loadMoreData();
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
				// Swipe-to-refresh is enabled only when the list shows its first row with that
				// row's top not scrolled above the edge; an empty list counts as being at the top.
				int topRowVerticalPosition = (absListView == null || absListView.getChildCount() == 0) ?
						0 : absListView.getChildAt(0).getTop();
				refreshLayout.setEnabled(0 == firstVisibleItem && topRowVerticalPosition >= 0);
			}
		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				refresh();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
				final TicketEntity item = adapter.getItem(position);
				// A null item, for example a position the adapter does not back with a ticket, is
				// ignored.
				if(item == null){
					return;
				}
				// A downloaded ticket already has its full data in the local store. Any other
				// ticket is fetched from the server first.
				if(item.isDownloaded()){
					TicketEntity ticket = TicketDLO.get().getTicket(item.getServerId());
					showTicketDetails(ticket, position);
				}else {
					AppController.get().showWaiting(getParent());
					TicketingService ticketingService = new TicketingService(getParent());
					ticketingService.getTicket(item.getServerId(), new GsonRequestListener<TicketDTO>() {
						@Override
						public void onServerError(AppServiceException pError) {
							AppController.get().hideWaiting();
							// When the fetch fails, the row's own entity is shown only if it
							// already holds complete details; otherwise the error is only logged
							// and no screen opens.
							if (item.hasCompleteDetails()) {
								showTicketDetails(item, position);
							} else {
								AppLog.e("show ticket", "error while downloading ticket", pError);
							}
						}

						@Override
						public void onServerResponse(TicketDTO pResult) {
							AppController.get().hideWaiting();
							// The fetched ticket is stored locally, which gives it the local id
							// that the details screen reads, and it is marked read-only before
							// being shown.
							TicketEntity ticket = TicketDLO.get().store(pResult, true);
							ticket.setReadOnly(true);
							showTicketDetails(ticket, position);
						}
					});
				}
			}
		});

		// The defect and event menus have no maintainer or validated filter, so those stored criteria become
		// opened. The change is written back to AppController and is seen by later screens.
		if (!DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticketType)) {
			int currentFilter = AppController.get().getAlertCriterion();
			if (currentFilter == DaoConstant.TICKET_CRITERION_STATUS_MAINTAINER
					|| currentFilter == DaoConstant.TICKET_CRITERION_STATUS_VALIDATED) {
				currentFilter = DaoConstant.TICKET_CRITERION_STATUS_OPENED;
			}
			setCriterion(currentFilter);
		}
	}

	/**
	 * Skips the call while a page is in flight, so repeated scroll events add each page only once.
	 */
	private void loadMoreData() {
		if (isLoading) {
			return;
		}
		populate(AppController.get().getAlertCriterion(), getStart());
	}

	/**
	 * The spinner is stopped as soon as the request is issued, not when its answer arrives.
	 */
	private void refresh(){
		updateContent();
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Reloads from offset 0 every time the screen becomes visible, including on return from a
	 * details or creation screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		refresh();
	}

	/**
	 * Passes the server ids of every loaded row, in adapter order, so the details screen gets the
	 * whole list together with the tapped position.
	 */
	private void showTicketDetails(TicketEntity ticket, int position) {
		List<TicketEntity> ticketsList = getAdapter().getTickets();
		ArrayList<Integer> ticketsId = new ArrayList<>();
		for (TicketEntity entity : ticketsList) {
			ticketsId.add(entity.getServerId());
		}
		showTicketDetails(this, site, ticket, position, ticketsId);
	}

	public static void showTicketDetails(Activity activity, SiteLightDTO site, TicketEntity ticket, int position, ArrayList<Integer> ticketsId) {
		showTicketDetails(activity, site, ticket, position, ticketsId, false);
	}

	/**
	 * Interventions open GMAOTicketActivity and generic events open GMAOEventActivity when the
	 * user has maintenance access; otherwise TicketDetailsActivity opens with monitoring access.
	 * With neither right nothing starts. The ticket is passed by local id, so it must already be
	 * in the local store.
	 */
	public static void showTicketDetails(Activity activity, SiteLightDTO site, TicketEntity ticket, int position, ArrayList<Integer> ticketsId, boolean fromMainActivity) {
		if (DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticket.getType()) && AppController.hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_ACCESS)) {
			Intent intent = new Intent(activity, GMAOTicketActivity.class);
			intent.putExtra(TicketHelper.TICKET_OBJECT, ticket.getLocalId());
			intent.putExtra("position", position);
			intent.putExtra("site", site);
			intent.putIntegerArrayListExtra("ticketsId", ticketsId);
			intent.putExtra("fromMainActivity", fromMainActivity);
			activity.startActivity(intent);
		} else if (DaoConstant.TICKET_TYPE_GENERIC_EVENT.equals(ticket.getType()) && AppController.hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_ACCESS)) {
			Intent intent = new Intent(activity, GMAOEventActivity.class);
			intent.putExtra(TicketHelper.TICKET_OBJECT, ticket.getLocalId());
			intent.putExtra("site", site);
			intent.putExtra("position", position);
			intent.putIntegerArrayListExtra("ticketsId", ticketsId);
			intent.putExtra("fromMainActivity", fromMainActivity);
			activity.startActivity(intent);
		} else if (AppController.hasRight(UserRightsHelper.USER_RIGHT_MONITORING_ACCESS)) {
			Intent intent = new Intent(activity, TicketDetailsActivity.class);
			intent.putExtra(TicketHelper.TICKET_OBJECT, ticket.getLocalId());
			intent.putExtra("position", position);
			intent.putExtra("site", site);
			intent.putIntegerArrayListExtra("ticketsId", ticketsId);
			intent.putExtra("fromMainActivity", fromMainActivity);
			activity.startActivity(intent);
		}
	}

	public void populate(final Integer criterion, Integer start) {

	    final List<Integer> type = getType();
        final List<Integer> status = getStatus(criterion);
        final boolean hasSupervisionRight = AppController.get().getAppContext().getSessionInfo().hasSupervisonRight();
        final boolean isDefects = DaoConstant.TICKET_TYPE_DEFECT.equals(ticketType);
        // Claiming a new generation here makes every earlier pending callback stale.
        final int generation = ++requestGeneration;
        // Cleared first, so that when no request is sent below, loadMoreData is not left blocked.
        isLoading = false;
        // Defect lists are requested only with the supervision right, and other types always are.
        // Without the right nothing is requested and the list stays as it is.
        if((hasSupervisionRight && isDefects) || !isDefects){
            isLoading = true;
            TicketingService service = new TicketingService(AlertsActivity.this);
            service.getSiteTickets(site.getId(), type, status, null, start, PAGE_SIZE, new GsonRequestArrayListener<TicketDTO>() {
                @Override
                public void onServerError(AppServiceException pError) {
                    // A stale error is dropped without touching the list or the loading flag.
                    if (generation != requestGeneration) {
                        return;
                    }
                    isLoading = false;
                    if(isDownloaded) {
                        TicketDLO ticketDLO = TicketDLO.get();
                        List<TicketEntity> tickets;
                        // The local query returns every stored ticket of the type for the site, so
                        // it is filtered by criterion below.
                        if (DaoConstant.TICKET_TYPE_DEFECT.equals(ticketType)) {
                            tickets = ticketDLO.getAlarmsOfSite(site.getId());
                        } else if (DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticketType)) {
                            tickets = ticketDLO.getInterventionsOfSite(site.getId());
                        } else {
                            tickets = ticketDLO.getEventsOfSite(site.getId());
                        }

                        // Doomed tickets are collected first and removed in a second loop, because
                        // removing while iterating the same list would throw. The all criterion
                        // matches no branch, so it keeps every ticket.
                        List<TicketEntity> tobeRemoved = new ArrayList<>();
                        for (TicketEntity tEntity : tickets) {
                            if (criterion == DaoConstant.TICKET_CRITERION_STATUS_OPENED) {
                                if (removeTicketFromList(tEntity.getStatus(), TICKET_STATUS_OPENED))
                                    tobeRemoved.add(tEntity);
                            } else if (criterion == DaoConstant.TICKET_CRITERION_STATUS_MAINTAINER) {
                                if (removeTicketFromList(tEntity.getStatus(), TICKET_STATUS_MAINTAINER))
                                    tobeRemoved.add(tEntity);
                            } else if (criterion == DaoConstant.TICKET_CRITERION_STATUS_VALIDATED) {
                                if (removeTicketFromList(tEntity.getStatus(), TICKET_STATUS_VALIDATED))
                                    tobeRemoved.add(tEntity);
                            } else if (criterion == DaoConstant.TICKET_CRITERION_STATUS_CLOSED) {
                                if (removeTicketFromList(tEntity.getStatus(), TICKET_STATUS_CLOSED))
                                    tobeRemoved.add(tEntity);
                            }
                        }
                        for (TicketEntity ticketEntity : tobeRemoved) {
                            tickets.remove(ticketEntity);
                        }
                        // The local result is the complete set, so it replaces the list instead of
                        // being appended, and paging is turned off.
                        adapter.clear();
                        adapter.addTickets(tickets);
                        adapter.setHasMoreData(false);
                        adapter.notifyDataSetChanged();
                        setCountElements(criterion);
                    }else{
                        Alerts.error(AlertsActivity.this, pError);
                    }

                }

                @Override
                public void onServerResponse(List<TicketDTO> result) {
                    // A stale page is dropped, so it cannot be appended to a list that a newer
                    // refresh has reset.
                    if (generation != requestGeneration) {
                        return;
                    }
                    isLoading = false;
                    AppLog.e("isDownload", "" + isDownloaded);
                    // For example, 12 rows against a page size of 50 means this was the last page.
                    if (result.size() < PAGE_SIZE) {
                        adapter.setHasMoreData(false);
                    }

                    ArrayList<TicketEntity> ticketEntities = new ArrayList<>();
                    for (TicketDTO dto : result) {
                        // Defects are left out of the list for users without the supervision
                        // right.
                        if (DaoConstant.TICKET_TYPE_DEFECT.equals(dto.getType()) && !hasSupervisionRight) {
                            continue;
                        }
                        TicketDLO dlo = TicketDLO.get();

                        // A local copy that has been downloaded is preferred for its full data;
                        // otherwise a light entity is built from the DTO.
                        TicketEntity entity = dlo.getTicket(dto.getId());
                        if (entity != null && entity.isDownloaded()) {
                            ticketEntities.add(entity);
                        } else {
                            ticketEntities.add(TicketConverter.toTicketEntity(dto));
                        }
                    }

                    adapter.addTickets(ticketEntities);

                    // Advanced by the number of rows the server returned, not by the number added,
                    // so skipped rows are not fetched again. Starting at 50 with 50 returned and 3
                    // skipped, the next request starts at 100.
                    setStart(getStart() + result.size());

                    adapter.notifyDataSetChanged();
                    setCountElements(criterion);
                }

            } );
        }
	}

	// true when the status is not part of the given list
	private boolean removeTicketFromList(Integer status, Integer[] statusList) {
		// Scans the whole array with no early exit. A null status matches nothing, so it counts as
		// not in the list.
		boolean remove = true;
		for (Integer s : statusList) {
			if(s.equals(status))
				remove = false;
		}
		return remove;
	}

	/**
	 * Formats the adapter's row count in the default locale, 1234 giving "1,234" in English, and
	 * adds a label for the criterion. Intervention lists have five labels and other lists three; a
	 * criterion with no branch leaves the previous text.
	 */
	private void setCountElements(Integer criterion) {
		Integer count = adapter.getTickets().size();
		String sizeFormatted = NumberFormat.getInstance().format(count);
		if(DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticketType)){
			if(DaoConstant.TICKET_CRITERION_STATUS_ALL.equals(criterion)){
				elementsSelected.setText(sizeFormatted + " " + getString(R.string.elements));
			}
			else if(DaoConstant.TICKET_CRITERION_STATUS_OPENED.equals(criterion)){
				elementsSelected.setText(sizeFormatted + " " + getString(R.string.on_going_element));
			}
			else if(DaoConstant.TICKET_CRITERION_STATUS_VALIDATED.equals(criterion)){
				elementsSelected.setText(sizeFormatted + " " + getString(R.string.validated_element));
			}
			else if(DaoConstant.TICKET_CRITERION_STATUS_MAINTAINER.equals(criterion)){
				elementsSelected.setText(sizeFormatted + " " + getString(R.string.on_intervention_element));
			}
			else if(DaoConstant.TICKET_CRITERION_STATUS_CLOSED.equals(criterion)){
				elementsSelected.setText(sizeFormatted + " " + getString(R.string.closed_element));
			}
		} else {
			if(DaoConstant.TICKET_CRITERION_STATUS_ALL.equals(criterion)){
				elementsSelected.setText(sizeFormatted + " " + getString(R.string.elements));
			}
			else if(DaoConstant.TICKET_CRITERION_STATUS_OPENED.equals(criterion)){
				elementsSelected.setText(sizeFormatted + " " + getString(R.string.opened_elements));
			}
			else if(DaoConstant.TICKET_CRITERION_STATUS_CLOSED.equals(criterion)){
				elementsSelected.setText(sizeFormatted + " " + getString(R.string.closed_elements));
			}
		}
	}

	/**
	 * Inflates one menu per ticket type, checks the current filter entry, then adds a create
	 * action for interventions or events when the user can create tickets. Defect lists never get
	 * one.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (DaoConstant.TICKET_TYPE_DEFECT.equals(ticketType)){
			getMenuInflater().inflate(R.menu.menu_alerts, menu);
		} else if(DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticketType)){
			getMenuInflater().inflate(R.menu.menu_srequest, menu);
		} else {
			getMenuInflater().inflate(R.menu.menu_events, menu);
		}

		getActionBar().setDisplayHomeAsUpEnabled(true);
		selectFilterItem(menu);
		if (!DaoConstant.TICKET_TYPE_DEFECT.equals(ticketType) && AppController.get().canCreateTicket()) {
			if (DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticketType)) {
				// The icon is tinted white with SRC_IN, so it takes that color whatever the
				// drawable's own color.
				TextDrawable iconPlus = IconHelper.createIcon(getApplicationContext(), getResources().getText(R.string.icon_expand_plus));
				iconPlus.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

				menu.add(Menu.NONE, R.id.create_ticket, 100, R.string.create_intervention).setIcon(iconPlus)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			} else {
				final TextDrawable iconPlus = IconHelper.createIcon(getApplicationContext(), getResources().getText(R.string.icon_expand_plus));
				iconPlus.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

				menu.add(Menu.NONE, R.id.create_event, 100, R.string.create_event).setIcon(iconPlus)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Maps the stored criterion to a position in the inflated menu. This requires the filter
	 * entries to come first in each menu resource, in the order listed below.
	 */
	private void selectFilterItem(Menu menu) {
		int currentFilter = AppController.get().getAlertCriterion();
		// Outside the intervention list, maintainer and validated are checked as the opened entry.
		if (!DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticketType)
				&& (currentFilter == DaoConstant.TICKET_CRITERION_STATUS_MAINTAINER
				|| currentFilter == DaoConstant.TICKET_CRITERION_STATUS_VALIDATED)) {
			currentFilter = DaoConstant.TICKET_CRITERION_STATUS_OPENED;
		}
		int selectedIndex = 0;
		if (DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticketType)) {
			if (DaoConstant.TICKET_CRITERION_STATUS_OPENED.equals(currentFilter)) {
				selectedIndex = 0;
			} else if (DaoConstant.TICKET_CRITERION_STATUS_MAINTAINER.equals(currentFilter)) {
				selectedIndex = 1;
			} else if (DaoConstant.TICKET_CRITERION_STATUS_VALIDATED.equals(currentFilter)) {
				selectedIndex = 2;
			} else if (DaoConstant.TICKET_CRITERION_STATUS_CLOSED.equals(currentFilter)) {
				selectedIndex = 3;
			} else if (DaoConstant.TICKET_CRITERION_STATUS_ALL.equals(currentFilter)) {
				selectedIndex = 4;
			}
		} else {
			if (DaoConstant.TICKET_CRITERION_STATUS_OPENED.equals(currentFilter)) {
				selectedIndex = 0;
			} else if (DaoConstant.TICKET_CRITERION_STATUS_CLOSED.equals(currentFilter)) {
				selectedIndex = 1;
			} else if (DaoConstant.TICKET_CRITERION_STATUS_ALL.equals(currentFilter)) {
				selectedIndex = 2;
			}
		}
		MenuItem filters;
		// An index past the end of the menu falls back to the first entry, for example index 4 in
		// a three-entry menu.
		if (selectedIndex < menu.size()) {
			filters = menu.getItem(selectedIndex);
		} else {
			filters = menu.getItem(0);
		}
		if (filters != null) {
			filters.setChecked(true);
		}
	}

    /**
     * The criterion lives in AppController, so it is shared with other screens and read back by
     * populate and selectFilterItem.
     */
    private void setCriterion(int criterion){
        AppController.get().setAlertCriterion(criterion);
    }

	/**
	 * The adapter is cleared and the offset reset before the request, so the first page replaces
	 * the old list.
	 */
	private void updateContent() {
		adapter.clear();
		setStart(0);
		populate(AppController.get().getAlertCriterion(), getStart());
	}

	/**
	 * The menu is rebuilt first so the check mark follows the new criterion. Filter entries store
	 * their criterion and fall through to the reload at the end. Home and the create actions
	 * return early without reloading, while ids not listed here still reload.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		invalidateOptionsMenu();
		if (DaoConstant.TICKET_TYPE_DEFECT.equals(ticketType)) {
			switch (item.getItemId()) {
				case android.R.id.home:
					onBackPressed();
					return true;
				case R.id.view_all:
					setCriterion(DaoConstant.TICKET_CRITERION_STATUS_ALL);
					break;
				case R.id.view_opened:
					setCriterion(DaoConstant.TICKET_CRITERION_STATUS_OPENED);
					break;
				case R.id.view_closed:
					setCriterion(DaoConstant.TICKET_CRITERION_STATUS_CLOSED);
					break;
			}
		} else if (DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticketType)) {
			switch (item.getItemId()) {
				case android.R.id.home:
					onBackPressed();
					return true;
				case R.id.view_ongoing:
					setCriterion(DaoConstant.TICKET_CRITERION_STATUS_OPENED);
					break;
				case R.id.view_maintainer:
					setCriterion(DaoConstant.TICKET_CRITERION_STATUS_MAINTAINER);
					break;
				case R.id.view_validated:
					setCriterion(DaoConstant.TICKET_CRITERION_STATUS_VALIDATED);
					break;
				case R.id.view_closed:
					setCriterion(DaoConstant.TICKET_CRITERION_STATUS_CLOSED);
					break;
				case R.id.view_all:
					setCriterion(DaoConstant.TICKET_CRITERION_STATUS_ALL);
					break;
				case R.id.create_ticket:
					// The non-cancelable dialog blocks the screen until the service contract
					// answer dismisses it.
					progressDialog = new ProgressDialog(this, R.style.LoadingSpinner);
					progressDialog.setCancelable(false);
					progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
					progressDialog.show();
					SiteService service = new SiteService(this);
					// The contract supplies the new intervention's reference and its intervention
					// deadline.
					service.getServiceContract(site.getId(), new GsonRequestListener<ServiceContractDTO>() {
						@Override
						public void onServerError(AppServiceException pError) {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							Alerts.error(AlertsActivity.this, pError);
						}

						@Override
						public void onServerResponse(ServiceContractDTO pResult) {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							createNewIntervention(pResult);
						}
					});
					return true;
			}
		} else {
			switch (item.getItemId()) {
				case android.R.id.home:
					onBackPressed();
					return true;
				case R.id.view_opened:
					setCriterion(DaoConstant.TICKET_CRITERION_STATUS_OPENED);
					break;
				case R.id.view_closed:
					setCriterion(DaoConstant.TICKET_CRITERION_STATUS_CLOSED);
					break;
				case R.id.view_all:
					setCriterion(DaoConstant.TICKET_CRITERION_STATUS_ALL);
					break;
				case R.id.create_event:
					createNewEvent(this, site);
					return true;
			}
		}
		updateContent();
		item.setChecked(true);
		return true;
	}

	/**
	 * Rebuilds the menu on return, since another screen may have changed the shared criterion.
	 */
	@Override
	public void onResume() {
		super.onResume();
		this.invalidateOptionsMenu();
	}

	/**
	 * Builds a new open generic event for the site with empty collections, stores it locally and
	 * opens the event editor by its local id.
	 */
	public static void createNewEvent(Context context, SiteLightDTO site) {
		TicketEntity ticket = new TicketEntity();
		ticket.setSiteId(site.getId());
		ticket.setSiteName(site.getName());
		ticket.setSiteReference(site.getReference());
		ticket.setSiteCategory(site.getSiteCategory());
		ticket.setSiteTypeId(site.getSiteCategory());
		ticket.setStatus(DaoConstant.TICKET_STATUS_OPEN);
		ticket.setType(DaoConstant.TICKET_TYPE_GENERIC_EVENT);
		ticket.setComments(new ArrayList<>());
		ticket.setTasks(new ArrayList<>());
		ticket.setStock(new ArrayList<>());
		ticket.setMaintenanceTagIds(new ArrayList<>());
		ticket.setTagIds(new ArrayList<>());
		ticket.setDocuments(new ArrayList<>());
		ticket.setAssociatedTickets(new ArrayList<>());
		// Storing comes before building the intent, because the local id put into the extras is
		// read after the store.
		TicketDLO.get().store(ticket);
		Intent intent = new Intent(context, GMAOEventActivity.class);
		intent.putExtra(TicketHelper.TICKET_OBJECT, ticket.getLocalId());
		intent.putExtra("fromMainActivity", false);
		intent.putExtra("site", site);
		context.startActivity(intent);
	}

	/**
	 * A one-element list, so each request covers only this screen's ticket type.
	 */
	private List<Integer> getType(){
		List<Integer> type = new ArrayList<Integer>();
		type.add(this.ticketType);
		return type;
	}

	/**
	 * The all criterion concatenates all four arrays, so the validated status appears three times
	 * and assigned twice. An unknown criterion yields an empty list.
	 */
	private List<Integer> getStatus(Integer criterion){
		List<Integer> status = new ArrayList<Integer>();
		if(DaoConstant.TICKET_CRITERION_STATUS_ALL.equals(criterion)){
			status.addAll(Arrays.asList(this.TICKET_STATUS_MAINTAINER));
			status.addAll(Arrays.asList(this.TICKET_STATUS_OPENED));
			status.addAll(Arrays.asList(this.TICKET_STATUS_VALIDATED));
			status.addAll(Arrays.asList(this.TICKET_STATUS_CLOSED));
		}else if(DaoConstant.TICKET_CRITERION_STATUS_MAINTAINER.equals(criterion)) {
			status.addAll(Arrays.asList(this.TICKET_STATUS_MAINTAINER));
		}else if(DaoConstant.TICKET_CRITERION_STATUS_OPENED.equals(criterion)) {
			status.addAll(Arrays.asList(this.TICKET_STATUS_OPENED));
		}else if(DaoConstant.TICKET_CRITERION_STATUS_VALIDATED.equals(criterion)) {
			status.addAll(Arrays.asList(this.TICKET_STATUS_VALIDATED));
		}else if(DaoConstant.TICKET_CRITERION_STATUS_CLOSED.equals(criterion)) {
			status.addAll(Arrays.asList(this.TICKET_STATUS_CLOSED));
		}
		return status;
	}

	/**
	 * Builds a new intervention for the site, owned by the session's organization and user, stores
	 * it locally and opens it in GMAOTicketActivity. A null contract leaves the reference and the
	 * work term date unset.
	 */
	private void createNewIntervention(ServiceContractDTO contract) {
		TicketEntity ticket = new TicketEntity();
		ticket.setSiteId(site.getId());
		ticket.setSiteTypeId(site.getSiteCategory());
		ticket.setSiteName(site.getName());
		ticket.setSiteReference(site.getReference());
		ticket.setSiteCategory(site.getSiteCategory());
		ticket.setOriginOrganization(AppController.get().getAppContext().getSessionInfo().getOrgId());
		ticket.setCreatedBy(AppController.get().getAppContext().getSessionInfo().getLoggedUser());
		ticket.setType(DaoConstant.TICKET_TYPE_INTERVENTION);
		ticket.setComments(new ArrayList<>());
		ticket.setTasks(new ArrayList<>());
		ticket.setStock(new ArrayList<>());
		ticket.setMaintenanceTagIds(new ArrayList<>());
		ticket.setTagIds(new ArrayList<>());
		ticket.setDocuments(new ArrayList<>());
		ticket.setAssociatedTickets(new ArrayList<>());
		if (contract != null) {
			ticket.setReference(contract.getReference());

			InterventionDelayDTO interventionDelayDTO = new InterventionDelayDTO();
			// The deadline defaults to now when the contract type or its delay list is missing.
			Long timeLimit = DateHelper.getCurrentTimeLong();
			if (contract.getContractType() != null && contract.getContractType().getInterventionDelays() != null) {
				// The delay whose severity equals the ticket's is used; with no break, the last
				// matching entry wins. With no match the empty default remains.
				for (InterventionDelayDTO dto : contract.getContractType().getInterventionDelays()) {
					if (dto.getSeverity() != null && dto.getSeverity().equals(ticket.getSeverity())) {
						interventionDelayDTO = dto;
					}
				}

				// Hours become milliseconds, for example 4 h gives 4 × 60 × 60 × 1000 = 14,400,000
				// ms added to now; the 60L keeps the product in long arithmetic. With no maxHours
				// the deadline stays at now.
				if (interventionDelayDTO.getMaxHours() != null) {
					timeLimit = DateHelper.getCurrentTimeLong() + interventionDelayDTO.getMaxHours().intValue() * 60L * 60 * 1000;
				}
			}
			ticket.setWorkTermDate(timeLimit);
		}
		TicketDLO.get().store(ticket);
		// The site goes under the serializable_site key used by this screen, and the download flag
		// is passed on with it.
		Intent intent = new Intent(AlertsActivity.this, GMAOTicketActivity.class);
		intent.putExtra("refreshList", true);
		intent.putExtra(TicketHelper.TICKET_OBJECT, ticket.getLocalId());
		intent.putExtra(getString(R.string.serializable_site), site);
		intent.putExtra("isDownloaded", isDownloaded);
		startActivity(intent);
	}

    /**
     * Read and written by populate, loadMoreData and updateContent for paging.
     */
    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public void setDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public AlertsAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(AlertsAdapter adapter) {
		this.adapter = adapter;
	}
}
