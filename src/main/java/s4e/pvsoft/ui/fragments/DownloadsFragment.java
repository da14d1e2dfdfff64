/*
 * Lists the downloaded tickets and lets the user open one or queue every terminated ticket for
 * upload. updateContent rebuilds the adapter from TicketDLO, and getTickets hides a ticket that is
 * flagged as uploading when it already has an entry in UnUploadTicketDLO. Tapping a row saves that
 * ticket and starts GMAOTicketActivity with its local id, its row position and the server ids of
 * all listed rows. Upload-all asks the server for each terminated ticket's history. With no
 * history the ticket is queued and UploadWorker is enqueued; otherwise a history dialog offers to
 * upload anyway, re-download the server copy or dismiss. The re-download spinner is kept in
 * progressDialog, which onPause and onResume also dismiss.
 */
package s4e.pvsoft.ui.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.SaveTicketResponse;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.UnUploadTicketDLO;
import s4e.pvsoft.model.converter.TicketConverter;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.model.entity.UnUploadTicketEntity;
import s4e.pvsoft.service.UploadWorker;
import s4e.pvsoft.tools.HistoryHelper;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.TextDrawable;
import s4e.pvsoft.tools.TicketHelper;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.adapters.DownloadsAdapter;

public class DownloadsFragment extends Fragment {

    private ListView listView;
    private View noDownloadElements;
    /**
     * Shared by the re-download callbacks and the lifecycle callbacks; it is created only when the
     * user chooses the re-download option, so it stays null until then.
     */
    private ProgressDialog progressDialog;

    /**
     * Snapshot of the terminated tickets for the current upload-all pass; ticketsSize and
     * ticketsCount are reset to zero at the start of each pass.
     */
    private List<TicketEntity> uploadList;
    private int ticketsSize = 0;
    private int ticketsCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.downloads_fragment, container, false);
        listView = (ListView) v.findViewById(R.id.downloadList);
        noDownloadElements = v.findViewById(R.id.noDownloadElements);
        // The adapter is held only by listView; getDownloadsAdapter reads it back from there
        // instead of keeping a field.
        DownloadsAdapter adapter = new DownloadsAdapter(getActivity(), R.layout.inbox_list_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view,
                                    int position,
                                    long l) {
                DownloadsAdapter.DownloadItem item = ((DownloadsAdapter) listView.getAdapter()).getItem(position);
                // Only rows whose content is a TicketEntity react to a tap.
                if (item.getContent() instanceof TicketEntity) {

                    TicketEntity ticketItem = (TicketEntity) item.getContent();
                    // The ticket is persisted before the activity starts, because the intent
                    // carries only its local id, not the object.
                    TicketDLO.get().save(ticketItem);

                    List<TicketEntity> tickets = getDownloadsAdapter().getTickets();
                    // Server ids are collected in adapter order, so element `position` of this
                    // list belongs to the tapped row. For example, tapping the third row sends
                    // position 2, and element 2 of ticketsId is that ticket's server id.
                    ArrayList<Integer> ticketListId = new ArrayList<>();
                    for (TicketEntity ticketEntity : tickets) {
                        ticketListId.add(ticketEntity.getServerId());
                    }

                    Intent ticketActivity = new Intent(getActivity(), GMAOTicketActivity.class);
                    ticketActivity.putExtra(TicketHelper.TICKET_OBJECT, ticketItem.getLocalId());
                    ticketActivity.putExtra("position", position);
                    ticketActivity.putIntegerArrayListExtra("ticketsId", ticketListId);
                    getActivity().startActivity(ticketActivity);

                }
            }
        });
        // The list is filled as soon as the view exists; onResume fills it again after every
        // return to the fragment.
        updateContent();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A ticket whose uploading flag is null or false is always kept. A ticket flagged as uploading
     * is kept only when no pending upload entry has its local id. A null result from the DLO gives
     * an empty list.
     */
    List<TicketEntity> getTickets() {
        List<TicketEntity> tickets = new ArrayList<>();

        List<TicketEntity> downloads = TicketDLO.get().getTicketsDownloaded();
        if (downloads != null) {
            for (TicketEntity ticket : downloads) {
                if (ticket.getUploading() == null || !ticket.getUploading()) {
                    tickets.add(ticket);
                } else if (ticket.getUploading() && !foundTicketInUnUpload(ticket.getLocalId())) {
                    tickets.add(ticket);
                }
            }
        }
        return tickets;
    }

    /**
     * Scans every pending upload entry linearly and compares local ids, skipping entries that have
     * no ticket. Returns false for a null or empty queue. ticketId must be non-null because equals
     * is called on it.
     */
    private boolean foundTicketInUnUpload(Integer ticketId) {
        boolean foundTicket = false;
        List<UnUploadTicketEntity> listUnUploadTicketEntity = UnUploadTicketDLO.get().getAll();
        if (listUnUploadTicketEntity != null && listUnUploadTicketEntity.size() > 0) {
            for (UnUploadTicketEntity unUploadTicketEntity : listUnUploadTicketEntity) {
                if (unUploadTicketEntity.getTicketEntity() != null && ticketId.equals(unUploadTicketEntity.getTicketEntity().getLocalId())) {
                    foundTicket = true;
                    break;
                }
            }

        }
        return foundTicket;
    }

    /**
     * Does nothing until onCreateView has set listView. It clears and refills the rows, shows the
     * empty placeholder only when there are zero tickets, and then notifies the list.
     */
    private void updateContent() {
        DownloadsAdapter adapter = getDownloadsAdapter();
        if (adapter != null) {

            adapter.clear();
            List<TicketEntity> tickets = getTickets();
            for (TicketEntity ticket : tickets) {
                adapter.add(new DownloadsAdapter.DownloadItem(ticket));
            }
            noDownloadElements.setVisibility(tickets.size() == 0
                    ? View.VISIBLE
                    : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    private DownloadsAdapter getDownloadsAdapter() {
        if (listView == null) {
            return null;
        }
        DownloadsAdapter adapter = (DownloadsAdapter) listView.getAdapter();
        return adapter;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_downloads, menu);

        // The menu icon is drawn from a text glyph, and the colour -1 (all ARGB bits set, which is
        // opaque white) is applied with SRC_IN so only the glyph is tinted.
        TextDrawable d = IconHelper.createIcon(getActivity(), getResources().getText(R.string.icon_upload));
        d.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        MenuItem item = menu.findItem(R.id.action_upload_all).setIcon(d);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_upload_all) {
            uploadAllTicket();
            return true;
        }
        // Returning false for other items leaves them to other handlers.
        return false;
    }

    List<TicketEntity> getTicketsDownloadedTerminated() {
        return TicketDLO.get().getTicketsDownloadedTerminated();
    }

    private void uploadAllTicket() {
        uploadList = getTicketsDownloadedTerminated();
        ticketsSize = uploadList.size();
        ticketsCount = 0;
        if (ticketsSize != 0) {
            // Sends one history check per ticket, all at once. Responses arrive independently, so
            // each ticket is queued or shows its own dialog. For example, three terminated tickets
            // give three requests and up to three dialogs.
            for(int t = 0; t < ticketsSize; t++){

                final TicketEntity entity = uploadList.get(t);
                TicketDTO dto = TicketConverter.toNewTicketDTO(entity);

                TicketingService ticketingService = new TicketingService(getActivity());
                ticketingService.checkTicketHistory(dto, new GsonRequestListener<SaveTicketResponse>() {
                    @Override
                    public void onServerResponse(SaveTicketResponse saveTicketResponse) {
                        // A null history sends the ticket straight to the upload queue; otherwise
                        // the choice is handed to the user through showHistory.
                        if (saveTicketResponse.getHistory() == null) {
                            uploadTicket(entity, true);
                        } else {
                            showHistory(saveTicketResponse, entity);
                        }
                    }

                    @Override
                    public void onServerError(AppServiceException e) {
                        // On an error only an alert is shown, and that ticket is not queued.
                        Alerts.error(getContext(), R.string.error_send_ticket);
                    }
                });

            }
        }
        else {
            ticketsSize = 0;
            ticketsCount = 0;
            // Reached when there are zero terminated tickets; a short toast says so and nothing is
            // sent.
            CharSequence text = getString(R.string.tickets_terminated_empty);
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(getActivity(), text, duration);
            toast.show();
        }
    }

    /**
     * The dialog gets three callbacks. The first queues the local ticket for upload anyway. The
     * second fetches the server copy by server id and stores it. The third only dismisses a
     * spinner if one exists.
     */
    private void showHistory(SaveTicketResponse saveTicketResponse, final TicketEntity oldTicket) {
        HistoryHelper.showHistoryWithOptions(getActivity(), saveTicketResponse,
                oldTicket.getTitle() + " - " + oldTicket.getTicketNumber(),
                new Runnable() {
                    @Override
                    public void run() {
                        addUploadTicket(oldTicket, true);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is not cancelable and goes into the shared field, so the
                        // request callbacks and onPause/onResume can dismiss it.
                        progressDialog = new ProgressDialog(getContext(), R.style.LoadingSpinner);
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                        progressDialog.show();

                        TicketingService ticketingService = new TicketingService(getContext());
                        ticketingService
                            .getTicket(oldTicket.getServerId(), new GsonRequestListener<TicketDTO>() {
                                @Override
                                public void onServerResponse(TicketDTO ticketDTO) {
                                    if(progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    // A null body is treated as an empty ticket and reported.
                                    // Otherwise the server copy is stored locally and the list is
                                    // rebuilt, so the row shows the new data.
                                    if (ticketDTO != null) {
                                        // Save New Ticket informations
                                        TicketDLO.get().store(ticketDTO, true);
                                        Toast.makeText(getContext(), R.string.ticket_downloaded, Toast.LENGTH_SHORT).show();
                                        updateContent();
                                    } else {
                                        Alerts.error(getContext(), R.string.error_empty_ticket);
                                    }
                                }

                                @Override
                                public void onServerError(AppServiceException e) {
                                    if(progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    Alerts.error(getContext(), e);
                                }
                            });
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if(progressDialog != null) {
                            progressDialog.dismiss();
                        }

                    }
                }
        );
    }

    private void uploadTicket(TicketEntity entity, boolean closeAtUpload) {
        addUploadTicket(entity, closeAtUpload);
    }

    /**
     * Marks the ticket in TicketDLO and records it in the upload queue. The list is refreshed only
     * after the queue entry exists, so getTickets can find that entry. Finally the background
     * upload is enqueued with the application object rather than the fragment's activity.
     */
    private void addUploadTicket(TicketEntity entity, boolean closeAtUpload) {

        TicketDLO.get().setUpdating(entity);

        UnUploadTicketDLO.get().addTicket(entity, closeAtUpload);

        UnUploadTicketDLO.get().addTicket(entity, closeAtUpload);
        updateContent();
        // Launch Upload Service
        UploadWorker.enqueueWork(AppController.get().getApplication());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed on pause so the spinner does not stay on screen after the fragment leaves it;
        // the field keeps the dialog, so a later dismiss still targets it.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(progressDialog != null) {
            progressDialog.dismiss();
        }

        // The rows are rebuilt on each resume, for example after returning from
        // GMAOTicketActivity, so queue and store changes show up.
        updateContent();
    }

}
