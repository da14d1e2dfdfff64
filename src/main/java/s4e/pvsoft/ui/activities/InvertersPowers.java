/*
 * Lists the latest power reading of each inverter on a site and reloads it on every start or
 * swipe-down. onCreate reads the site, report id and date range from the launching intent and
 * wires the list and refresh gesture. refresh clears the adapter and calls populate, whose
 * response listener turns the first returned series into InverterEntity rows, classifies them
 * against the newest reading date, sorts them and hands them to setListItems. Tapping a row opens
 * GraphiqueInverterActivity for that inverter. A static helper stores a new generic event ticket
 * for a site and opens GMAOEventActivity on it.
 */
package s4e.pvsoft.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.MonitoringService;
import s4e.pvsoft.client.service.result.serie.Device;
import s4e.pvsoft.client.service.result.serie.DeviceDateDoubleSerieItem;
import s4e.pvsoft.client.service.result.serie.DeviceDoubleSerieResponse;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.entity.InverterEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.TicketHelper;
import s4e.pvsoft.ui.activities.gmaoEvent.GMAOEventActivity;
import s4e.pvsoft.ui.adapters.InvertersAdapter;

public class InvertersPowers extends Activity {


    /**
     * Status codes stored on each InverterEntity by populate: 0 means a positive power at the
     * newest date, 1 means a null or non-positive power at that date, 2 means the reading is not
     * at that date.
     */
    public static int hasData = 0;
    public static int hasNullData = 1;
    public static int hasNoData = 2;

    private static final Integer PAGE_SIZE = 50;

    private InvertersAdapter adapter;


    private ListView listView;

    private SwipeRefreshLayout refreshLayout;

    private TextView elementsSelected;

    // Contexte ================================================================

    private SiteLightDTO site;
    /**
     * reportId, start and end are passed unchanged to getDeviceSerie on each populate call.
     */
    String reportId;
    Date start;
    Date end;

    private ProgressDialog progressDialog;

    // Lifecycle ===============================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inverters_power);
        elementsSelected = findViewById(R.id.elementsSelected);
        elementsSelected.setText("");

        // Récupération du site ================================================

        site = (SiteLightDTO) getIntent().getSerializableExtra(getString(R.string.serializable_site));
        getActionBar().setTitle(site.getFullName());
        reportId = getIntent().getStringExtra("reportId");
        // Both bounds go through DateHelper.dateAt0h00, and the end bound is read from the
        // serializable_date extra.
        start = DateHelper.dateAt0h00((Date) getIntent().getSerializableExtra(getString(R.string.serializable_start)));
        end = DateHelper.dateAt0h00((Date) getIntent().getSerializableExtra(getString(R.string.serializable_date)));
        listView = findViewById(R.id.invertersList);
        refreshLayout = findViewById(R.id.refresh);

        adapter = new InvertersAdapter(this, R.layout.inverter_power_list_item, this);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });


        // Rows whose entity or id is null are ignored. Otherwise the graph screen opens in day
        // mode on the current date, not on the listed range.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        InverterEntity inverterEntity = adapter.getItem(position);
                        if (inverterEntity == null || inverterEntity.getId() == null) {
                            return;
                        }

                        Intent intent = new Intent(getApplicationContext(), GraphiqueInverterActivity.class);
                        intent.putExtra(getString(R.string.serializable_type), getString(R.string.type_day));
                        intent.putExtra(getString(R.string.serializable_site), site);
                        intent.putExtra(getString(R.string.serializable_date), new Date());
                        intent.putExtra("inverterId", inverterEntity.getId().toString());
                        intent.putExtra("inverterName", inverterEntity.getName());
                        startActivity(intent);
                    }
                }
        );
    }


    /**
     * Stops the swipe indicator as soon as populate returns, whether or not its response has been
     * handled yet.
     */
    private void refresh() {
        updateContent();
        refreshLayout.setRefreshing(false);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Running refresh here instead of in onCreate reloads the list each time the screen
        // becomes visible again, for example on return from the graph screen.
        refresh();
    }


    public void populate() {
        MonitoringService service = new MonitoringService(this);
        // The first argument is passed as null. Only the first series of the response is read
        // below.
        service.getDeviceSerie(null, site.getId(), reportId, start, end, new GsonRequestListener<DeviceDoubleSerieResponse>() {
            @Override
            public void onServerError(AppServiceException e) {
                // On a server error the adapter keeps the empty state left by updateContent and
                // the summary text is not changed.
                Alerts.error(getApplicationContext(), R.string.get_sites_data_error);
            }

            @Override
            public void onServerResponse(DeviceDoubleSerieResponse result) {

                // A missing or empty series or item list still goes through setListItems, so the
                // list and summary are reset to zero elements.
                if (result.getSeries() == null || result.getSeries().isEmpty() || result.getSeries().get(0).getItems() == null || result.getSeries().get(0).getItems().isEmpty()) {
                    setNullListItems();
                    return;
                }

                List<DeviceDateDoubleSerieItem> deviceDateDoubleSerieItems = result.getSeries().get(0).getItems();

                if (deviceDateDoubleSerieItems == null) {
                    setNullListItems();
                    return;
                }

                List<Device> inverters = result.getSeries().get(0).getDevices();
                List<InverterEntity> inverterEntities = new ArrayList<>();
                Date lastDate = null;
                // One entity per item. The name is taken from the device with the same id, or
                // stays "-" when the id is null or matches no device.
                for (int i = 0; i < deviceDateDoubleSerieItems.size(); i++) {
                    InverterEntity inverterEntity = new InverterEntity();
                    Integer id = deviceDateDoubleSerieItems.get(i).getDeviceId();
                    inverterEntity.setId(id);
                    String name = "-";
                    for (int j = 0; j < inverters.size(); j++) {
                        if (id != null && id.equals(inverters.get(j).getId())) {
                            name = inverters.get(j).getName();
                            break;
                        }
                    }

                    inverterEntity.setName(name);
                    inverterEntity.setLastPower(deviceDateDoubleSerieItems.get(i).getDoubleElementAt(0) != null ? deviceDateDoubleSerieItems.get(i).getDoubleElementAt(0) : null);
                    Date date = deviceDateDoubleSerieItems.get(i).getDate();
                    // lastDate ends as the latest non-null item date; a null date never replaces a
                    // set value, and a later non-null date replaces a null one.
                    if (lastDate == null || (date != null && date.after(lastDate))) {
                        lastDate = date;
                    }
                    inverterEntity.setDateLastPower(date);
                    inverterEntities.add(inverterEntity);
                }
                // Example: items at 10:00 with 5.2, at 10:00 with 0 and at 09:50 with 3 give
                // lastDate 10:00 and codes 0, 1 and 2 in that order.
                for (InverterEntity inverterEntity : inverterEntities) {
                    if (inverterEntity.getDateLastPower() != null && inverterEntity.getDateLastPower().equals(lastDate)) {
                        Double power = inverterEntity.getLastPower();
                        if (power != null && power > 0) {
                            inverterEntity.setHasData(hasData);
                        } else {
                            inverterEntity.setHasData(hasNullData);
                        }
                    } else {
                        inverterEntity.setHasData(hasNoData);
                    }
                }

                // Reversing the integer order puts the highest code first, so code 2 rows come
                // before 1 and then 0. Ties are ordered by name. The example above lists the 09:50
                // row first and the 5.2 row last.
                Comparator<InverterEntity> dataFirst = Comparator.comparingInt(InverterEntity::getHasData).reversed();
                inverterEntities.sort(dataFirst.thenComparing(InverterEntity::getName));

                setListItems(deviceDateDoubleSerieItems, lastDate, inverterEntities);
            }
        });
    }

    private void setListItems(List<DeviceDateDoubleSerieItem> deviceDateDoubleSerieItems, Date lastDate, List<InverterEntity> inverterEntities) {
        adapter.clear();
        adapter.addInverters(inverterEntities);
        adapter.setHasMoreData(false);
        adapter.notifyDataSetChanged();
        // The count is the number of raw items, which equals the number of rows built. The date
        // part is empty when lastDate is null, as on the empty path.
        elementsSelected.setText(deviceDateDoubleSerieItems.size() + " " + getString(R.string.elements) + " - " + getString(R.string.inverter_last_statement_title) + " : " + (lastDate != null ? DateHelper.formatDateHourMinuteLocalised(lastDate, AppController.get().getAppContext().getCurrentLocale()) : ""));
    }

    private void setNullListItems() {
        setListItems(new ArrayList<>(), null, new ArrayList<>());
    }

    /**
     * Returns false when ticketId equals any entry of the array and true otherwise, including for
     * an empty array.
     */
    private boolean removeTicketFromList(Integer ticketId, Integer[] ticketIdList) {
        boolean result = true;
        for (Integer id : ticketIdList) {
            if (id.equals(ticketId)) {
                result = false;
            }
        }

        return result;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Every menu selection is reported as handled, not only the home item.
        return true;
    }

    // Tools ===================================================================

    private void setCriterion(int criterion) {
        // Writes the criterion to the shared AppController state, not to this screen.
        AppController.get().setAlertCriterion(criterion);
    }

    private void updateContent() {
        adapter.clear();
        populate();
    }

    /**
     * The ticket is filled from the site, with status open, a generic event type and empty lists
     * for its collections. It is stored through TicketDLO before the intent is built. The event
     * screen receives only its local id, plus the site and a false fromMainActivity flag.
     */
    public static void createNewEvent(Context context, SiteLightDTO site) {
        TicketEntity ticket = new TicketEntity();

        ticket.setSiteId(site.getId());
        ticket.setSiteName(site.getName());
        ticket.setSiteReference(site.getReference());
        ticket.setSiteCategory(site.getSiteCategory());
        // The site type id is filled from the site category, the same value as the line above.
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
        TicketDLO.get().store(ticket);

        Intent intent = new Intent(context, GMAOEventActivity.class);
        intent.putExtra(TicketHelper.TICKET_OBJECT, ticket.getLocalId());
        intent.putExtra("fromMainActivity", false);
        intent.putExtra("site", site);
        context.startActivity(intent);

    }

    public InvertersAdapter getAdapter() {
        return adapter;
    }

    public Date getEnd() {
        return end;
    }

    public Date getStart() {
        return start;
    }

    public void setAdapter(InvertersAdapter adapter) {
        this.adapter = adapter;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public void setStart(Date start) {
        this.start = start;
    }
}
