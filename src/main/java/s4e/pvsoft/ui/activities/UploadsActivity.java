/*
 * Lists the tickets and documents still waiting for upload and shows whether the upload worker is
 * active. updateContent reloads both pending lists from their DLO singletons into the
 * UploadsAdapter and toggles the empty view. A local broadcast receiver, registered in onResume
 * and unregistered in onPause, refreshes the list on upload events. A one-second Timer polls
 * WorkManager for the unique work "UploadWorker" and, when the state changes, stores the flag and
 * rebuilds the options menu, which then offers either a restart action or a running indicator.
 */
package s4e.pvsoft.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.model.UnUploadDocumentDLO;
import s4e.pvsoft.model.UnUploadTicketDLO;
import s4e.pvsoft.model.entity.UnUploadDocumentEntity;
import s4e.pvsoft.model.entity.UnUploadTicketEntity;
import s4e.pvsoft.service.UploadWorker;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.NumberTools;
import s4e.pvsoft.tools.TextDrawable;
import s4e.pvsoft.ui.adapters.UploadsAdapter;

public class UploadsActivity extends FragmentActivity {

    /**
     * Refreshes the list for every registered action except UploadWorkerPendingOff, which is
     * ignored when NumberTools.parseInteger returns null for its localIdKey extra.
     */
    private BroadcastReceiver mMessageReceiverUpload = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("UploadWorkerPendingOff".equals(intent.getAction())
                    && NumberTools.parseInteger(intent.getStringExtra("localIdKey")) == null) {
                return;
            }

            updateContent();
        }
    };

    private View noUploadElements;
    private ListView listView;
    /**
     * Last state seen by the polling timer; onCreateOptionsMenu reads it to pick which menu items
     * to show.
     */
    private boolean uploadServiceRunning = false;
    private Timer aliveTimer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uploads_fragment);

        listView = findViewById(R.id.uploadList);
        noUploadElements = findViewById(R.id.noUploadElements);
        UploadsAdapter uploadAdapter = new UploadsAdapter(this, R.layout.inbox_list_item);
        listView.setAdapter(uploadAdapter);
        updateContent();

        // Also started again in onResume; initAliveTimer cancels any earlier timer first, so only
        // one polls at a time.
        initAliveTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    /**
     * Clears the adapter, then adds pending tickets followed by pending documents, so tickets
     * always come first.
     */
    private void updateContent() {
        UploadsAdapter uploadAdapter = getDownloadsAdapter();
        if (uploadAdapter != null) {
            uploadAdapter.clear();

            List<UnUploadTicketEntity> uploadClientFile = getUnUploadTickets();
            List<UnUploadDocumentEntity> uploadedCsFiles = getUnUploadDocuments();

            for (UnUploadTicketEntity un: uploadClientFile) {
                uploadAdapter.add(new UploadsAdapter.UploadItem(un));
            }

            for (UnUploadDocumentEntity un: uploadedCsFiles) {
                uploadAdapter.add(new UploadsAdapter.UploadItem(un));
            }

            // The empty-state view is shown only when both lists are empty.
            noUploadElements.setVisibility((uploadedCsFiles.size() == 0 && uploadClientFile.size() == 0) ? View.VISIBLE : View.GONE);

            uploadAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_uploads_states, menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        TextDrawable uploadIcon = IconHelper.createIcon(this, getResources().getText(R.string.icon_upload));
        uploadIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        MenuItem restartWorker = menu.findItem(R.id.restartservice);
        restartWorker.setIcon(uploadIcon);
        // The restart action appears only when the worker is idle and at least one pending item is
        // listed.
        restartWorker.setVisible(!uploadServiceRunning && listView.getAdapter().getCount() > 0);

        MenuItem uploadStart = menu.findItem(R.id.serviceRunning);
        uploadStart.setTitle(R.string.upload_service_running);
        uploadStart.setIcon(null);
        uploadStart.setVisible(uploadServiceRunning);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.restartservice:
                // Asks UploadWorker to enqueue its work again; the polling timer then picks up the
                // new state.
                UploadWorker.forceEnqueueWork(AppController.get().getApplication());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private List<UnUploadTicketEntity> getUnUploadTickets() {
        return UnUploadTicketDLO.get().getAll();
    }

    private List<UnUploadDocumentEntity> getUnUploadDocuments() {
        return UnUploadDocumentDLO.get().getAll();
    }

    private UploadsAdapter getDownloadsAdapter() {
        if (listView == null) return null;
        return (UploadsAdapter) listView.getAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        LocalBroadcastManager.getInstance(AppController.get().getApplication().getApplicationContext()).unregisterReceiver(mMessageReceiverUpload);
    }

    /**
     * Nulls the field after cancelling, so repeated calls from onPause and initAliveTimer do
     * nothing.
     */
    private void cancelTimer() {
        if (aliveTimer != null) {
            aliveTimer.cancel();
            aliveTimer.purge();
            aliveTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initAliveTimer();
        updateContent();
        IntentFilter filter = new IntentFilter();
        filter.addAction("UploadWorker");
        filter.addAction("UploadWorkerFailed");
        filter.addAction("UploadWorkerPendingOff");
        filter.addAction("UploadClFile");

        LocalBroadcastManager.getInstance(AppController.get().getApplication().getApplicationContext()).registerReceiver(mMessageReceiverUpload, filter);
    }

    private void initAliveTimer() {
        cancelTimer();

        aliveTimer = new Timer();
        aliveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Starts empty so a failed WorkManager query is treated as "not running".
                List<WorkInfo> workInfos = Collections.emptyList();
                try {
                    workInfos = WorkManager.getInstance(AppController.get().getApplication()).getWorkInfosForUniqueWork("UploadWorker").get();
                } catch (Exception e) {
                    // Nothing to do
                }
                boolean isRunning = false;
                for (WorkInfo workInfo : workInfos) {
                    WorkInfo.State state = workInfo.getState();
                    // Both RUNNING and ENQUEUED count as active; the loop stops at the first
                    // match.
                    isRunning |= state == WorkInfo.State.RUNNING | state == WorkInfo.State.ENQUEUED;
                    if (isRunning) break;
                }
                final boolean threadEnd = isRunning;
                // Runs on the UI thread, and the menu is rebuilt only when the state changes
                // rather than on every tick.
                runOnUiThread(() -> {
                    if (getLastUploadServiceRunning() != threadEnd) {
                        setUploadServiceRunning(threadEnd);
                        invalidateOptionsMenu();
                    }
                });
            }
        }, 0, 1000);
    }

    public boolean getLastUploadServiceRunning() {
        return uploadServiceRunning;
    }

    public void setUploadServiceRunning(boolean uploadServiceRunning) {
        this.uploadServiceRunning = uploadServiceRunning;
    }
}
