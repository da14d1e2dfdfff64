/*
 * Shows a ticket's documents as a grid gallery and lets the user add photos, videos, picked media
 * or arbitrary files to it, followed by a trailing add tile. populate gathers the documents on a
 * background executor from one of three sources: saved instance state, the locally downloaded
 * ticket, or a server fetch merged with local documents not yet uploaded. refreshUi then posts
 * that list to the main thread and loads it into the adapter. Every new file, whether it arrives
 * through onActivityResult, computeImage, computeImages or uploadFile, ends in addFileLocal, which
 * records it and either saves the ticket or queues it for upload through the host activity. Fields
 * such as rotation, timeStamp, gps and nameFile are written by a dialog's OK button just before
 * the runnable that reads them runs. A local broadcast receiver, registered in onResume and
 * unregistered in onPause, marks documents as uploaded and refreshes signature rows.
 */
package s4e.pvsoft.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.DocumentDTO;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.FileService;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.DocumentDLO;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.converter.DocumentConverter;
import s4e.pvsoft.model.entity.DocumentEntity;
import s4e.pvsoft.model.entity.FileDocumentEntity;
import s4e.pvsoft.model.entity.SignatureEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.service.UploadWorker;
import s4e.pvsoft.tools.AsyncGetter;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.FileHelper;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.NumberTools;
import s4e.pvsoft.tools.PhotoHelper;
import s4e.pvsoft.tools.RealPathUtil;
import s4e.pvsoft.tools.TextDrawable;
import s4e.pvsoft.tools.TicketHelper;
import s4e.pvsoft.tools.UserRightsHelper;
import s4e.pvsoft.tools.VideoHelper;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.activities.TicketDetailsActivity;
import s4e.pvsoft.ui.activities.gmaoEvent.GMAOEventActivity;
import s4e.pvsoft.ui.activities.gmaoEvent.GMAOFilesFragmentGallery;
import s4e.pvsoft.ui.adapters.GridGalleryAdapter;

/**
 * Serves both as a page of the ticket activity and as the gallery callback object, since
 * onCreateView hands 'this' to the GridGalleryAdapter.
 */
public class GMAOFilesFragment extends GMAOFragment implements GMAOFragmentUpdate, GMAOFilesFragmentGallery {

    public static String backgroundColor = "#337ab7";

    /**
     * Documents restored from the saved instance state, with the add tile already stripped.
     * populate consumes them once and sets the field back to null, so later refreshes go back to
     * the ticket or the server.
     */
    private ArrayList<FileDocumentEntity> savedDocs;

    /**
     * Request code shared by the photo helper and the video helper; onActivityResult tells their
     * results apart by looking at the returned URI text.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int RESULT_LOAD_FILE = 4;

    /**
     * Choices the upload dialogs store on OK, read afterwards by the runnable they launch.
     * rotation is in degrees and nameFile is the name typed by the user; the mass dialog sets only
     * timeStamp and gps.
     */
    private int rotation;
    private boolean timeStamp;
    private boolean gps;

    private String nameFile;

    public static final int FILE_SELECT_CODE = 2;

    /**
     * Bundle key under which onSaveInstanceState stores the adapter's documents and onCreateView
     * reads them back.
     */
    private static final String LIST_DOCUMENTS = "listDocument";

    private GridView gridView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The same tile object is removed and re-added by addFileLocal and by refreshUi to keep it
     * last in the grid, so adapter removal relies on it being this exact instance.
     */
    private FileDocumentEntity addingButton;

    private GridGalleryAdapter adapter;

    private SharedPreferences _prefs;

    /**
     * Task that endCurrentRequest cancels and reports to the activity; null means there is nothing
     * to end.
     */
    private AsyncTask<?, ?, ?> _currentTask = null;

    private TextView associatedTicketSpan;
    private LinearLayout associatedTicketLayout;

    private TextView _maintainerSignatureSpan;
    private LinearLayout _maintainerSignatureLayout;
    private TextView _ownerSignatureSpan;
    private LinearLayout _ownerSignatureLayout;

    /**
     * Spinner shown while an associated ticket is loaded. populate uses its own local dialog under
     * the same name, so dismissing one does not affect the other.
     */
    private ProgressDialog progressDialog;

    /**
     * Working list of gallery documents. populate replaces it with a synchronized list because
     * background work and network callbacks add to it; refreshUi copies it into the adapter, and
     * addFileLocal appends to it.
     */
    private List<FileDocumentEntity> currDocs;

    /**
     * Computed once in onCreateView. When false, the add tile is never placed in the grid, and the
     * adapter receives the same flag.
     */
    private boolean _canAddFiles = false;

    /**
     * Factory that stores 'val' in the arguments bundle, so the value survives the fragment being
     * re-created by the system.
     */
    public static GMAOFilesFragment init(int val) {
        GMAOFilesFragment gmaoFragment = new GMAOFilesFragment();

        Bundle args = new Bundle();
        args.putInt("val", val);
        gmaoFragment.setArguments(args);

        return gmaoFragment;
    }

    /**
     * Set on pause so that the next resume forces the grid to rebuild its visible item views.
     */
    private boolean _hasToRedreshGridView = false;

    @Override
    public void onPause() {
        // Unregisters from the same application-context LocalBroadcastManager that onResume
        // registers on, so each pause/resume pair leaves a single registration.
        super.onPause();

        _hasToRedreshGridView = true;
        LocalBroadcastManager.getInstance(AppController.get().getApplication().getApplicationContext()).unregisterReceiver(mMessageReceiverUpload);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (_hasToRedreshGridView) {
            _hasToRedreshGridView = false;
            // invalidateViews redraws the existing items without reloading them; the reload comes
            // from refreshUi just below.
            this.gridView.invalidateViews();
        }

        // Reposts currDocs into the adapter. There is no progress dialog to dismiss here, so null
        // is passed.
        refreshUi(null);

        // Only these three actions reach the receiver: two upload-worker states and a completed
        // signature upload.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UploadWorkerPendingOff");
        intentFilter.addAction("UploadWorkerFailed");
        intentFilter.addAction("SignatureUploaded");

        LocalBroadcastManager.getInstance(AppController.get().getApplication().getApplicationContext()).registerReceiver(mMessageReceiverUpload, intentFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Setup order matters here. The media picker must be registered, the signature views
        // bound, and the adapter and add tile created before refresh runs at the end.
        View v = inflater.inflate(R.layout.gmao_files, container, false);

        // The launcher is registered during view creation, as the activity-result API requires
        // before the fragment starts, and it accepts up to 20 items. Several URIs go to the mass
        // upload dialog, exactly one goes to the single-image dialog, and a null or empty list
        // (picker cancelled) does nothing.
        ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(20), uris -> {
            if (uris != null && uris.size() > 1) {
                computeImages(uris);
            }
            else if (uris != null && uris.size() == 1){
                computeImage(uris.get(0));
            }
        });

        this._prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        View cantAddFile = v.findViewById(R.id.newTicketCantAddFile);
        // The condition reduces to: hide the notice only when the ticket exists and has a server
        // id; otherwise show it.
        cantAddFile.setVisibility(getTicket() != null && (getTicket().getServerId() != null || getTicket() == null) ? View.GONE : View.VISIBLE);

        associatedTicketSpan = v.findViewById(R.id.associatedTicketSpan);

        View pendingDocsLayout = v.findViewById(R.id.pendingDocsLayout);
        TextView pendingDocs = v.findViewById(R.id.pendingDocs);
        // Adds both pending-document counters (plus 0) through NumberTools.sum. The banner appears
        // only for a positive total, and the total is inserted into the pending_docs text.
        Integer nbPendingDocs = NumberTools.sum(getTicket().getPendingAndroidDocs(), getTicket().getNewPendingAndroidDocs(), 0);
        pendingDocsLayout.setVisibility(nbPendingDocs > 0 ? View.VISIBLE : View.GONE);
        if (nbPendingDocs > 0) {
            pendingDocs.setText(getContext().getString(R.string.pending_docs, nbPendingDocs + ""));
        }

        SpannableString ss = new SpannableString(getString(R.string.associated_ticket) + " " + getTicket().getAssociatedTicketNumber() + " - " + getTicketActivity().getTicket().getAssociatedTicketName());
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
        associatedTicketSpan.setText(ss);

        associatedTicketLayout = v.findViewById(R.id.associatedTicketLayout);
        associatedTicketLayout.setVisibility(getTicket().getAssociatedTicketId() != null ? View.VISIBLE : View.GONE);

        associatedTicketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAssociatedTicket(getTicket());
            }
        });

        _maintainerSignatureLayout = v.findViewById(R.id.maintainerSignatureLayout);
        _maintainerSignatureSpan = v.findViewById(R.id.maintainerSignatureSpan);
        _ownerSignatureLayout = v.findViewById(R.id.ownerSignatureLayout);
        _ownerSignatureSpan = v.findViewById(R.id.ownerSignatureSpan);
        // Both calls depend on the four signature views bound just above, because
        // initSignatureLayout does nothing while _maintainerSignatureLayout is null.
        initSignatureLayout(DaoConstant.MAINTAINER_SIGNATURE);
        initSignatureLayout(DaoConstant.OWNER_SIGNATURE);

        gridView = v.findViewById(R.id.gridView);
        refreshLayout = v.findViewById(R.id.refreshDocuments);

        // Adding files requires a ticket with both a server id and a ticket number, plus
        // FileHelper's verdict for this ticket and the activity's workflow mode.
        _canAddFiles = getTicket() != null && getTicket().getServerId() != null && getTicket().getTicketNumber() != null && FileHelper.canAddFiles(getTicket(), getTicketActivity().isWithWorkFlow());

        adapter = new GridGalleryAdapter(getActivity(), R.layout.document_gallery_item, this, _canAddFiles);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The MIME type "adapter" marks the add tile; any other item is a real document.
                if ("adapter".equals(adapter.getItem(position).getDocument().getMimeType())) {

                    TicketEntity ticket = getTicket();
                    // A ticket without a server id is handed to the activity's uploadTicket
                    // instead, since every stored file path here starts with the ticket's server
                    // id.
                    if (ticket.getServerId() == null) {
                        getTicketActivity().uploadTicket(ticket);
                    }
                    else {
                        // Offers four sources: camera, video, gallery and file. Each click starts
                        // its source first and then dismisses the dialog.
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.setTitle(getString(R.string.adding_file));
                        dialog.setContentView(R.layout.dialog_gallery_camera);

                        ImageView imgCam = dialog.findViewById(R.id.imageCamera);
                        TextDrawable cameraIcon = IconHelper.createIcon(getActivity(), getResources().getText(R.string.icon_camera));
                        cameraIcon.setColorFilter(getResources().getColor(R.color.backgroundColor4), PorterDuff.Mode.SRC_IN);
                        imgCam.setImageDrawable(cameraIcon);

                        TextView camera = dialog.findViewById(R.id.nameCamera);
                        camera.setText(R.string.take_photo);

                        ImageView imgVideo = dialog.findViewById(R.id.imageVideo);
                        TextDrawable videoIcon = IconHelper.createIcon(getActivity(), getResources().getText(R.string.icon_video));
                        videoIcon.setColorFilter(getResources().getColor(R.color.backgroundColor4), PorterDuff.Mode.SRC_IN);
                        imgVideo.setImageDrawable(videoIcon);

                        TextView video = dialog.findViewById(R.id.nameVideo);
                        video.setText(R.string.take_video);

                        ImageView imgGallery = dialog.findViewById(R.id.imageGallery);
                        TextDrawable galleryIcon = IconHelper.createIcon(getActivity(), getResources().getText(R.string.icon_gallery));
                        galleryIcon.setColorFilter(getResources().getColor(R.color.backgroundColor4), PorterDuff.Mode.SRC_IN);
                        imgGallery.setImageDrawable(galleryIcon);

                        TextView gallery = dialog.findViewById(R.id.nameGallery);
                        gallery.setText(R.string.browse_gallery);

                        ImageView imgFile = dialog.findViewById(R.id.imageFile);
                        TextDrawable fileIcon = IconHelper.createIcon(getActivity(), getResources().getText(R.string.icon_file));
                        fileIcon.setColorFilter(getResources().getColor(R.color.backgroundColor4), PorterDuff.Mode.SRC_IN);
                        imgFile.setImageDrawable(fileIcon);

                        TextView file = dialog.findViewById(R.id.nameFile);
                        file.setText(R.string.browse_file);
                        final LinearLayout genCameraLayout = dialog.findViewById(R.id.camera);
                        final LinearLayout genGalleryLayout = dialog.findViewById(R.id.gallery);
                        final LinearLayout genVideoLayout = dialog.findViewById(R.id.video);
                        final LinearLayout genFileLayout = dialog.findViewById(R.id.file);
                        genCameraLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                takePhoto();
                                dialog.dismiss();
                            }
                        });
                        genGalleryLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the system media picker for both images and videos;
                                // results come back through the launcher registered at the top of
                                // onCreateView.
                                pickMultipleMedia.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE).build());
                                dialog.dismiss();
                            }
                        });
                        genFileLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getFile();
                                dialog.dismiss();
                            }
                        });
                        genVideoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                takeVideo();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
                else {
                    // Opens the tapped document, from the local cache or after downloading it.
                    openDocument(adapter.getItem(position));
                }
            }
        });


        // Placeholder item of the grid that opens the add-file dialog
        addingButton = new FileDocumentEntity();
        DocumentEntity document = new DocumentEntity();
        // This marker MIME type is what the click listener and the saved-state filtering below use
        // to recognise the add tile.
        document.setMimeType("adapter");
        addingButton.setDocument(document);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        if (savedInstanceState != null) {
            // The list was written as a Serializable by onSaveInstanceState, so it is cast back to
            // the same ArrayList type here.
            savedDocs = (ArrayList<FileDocumentEntity>) savedInstanceState.getSerializable(LIST_DOCUMENTS);
            // The saved grid holds the add-file tile too; refreshUi adds a fresh one.
            if (savedDocs != null) {
                savedDocs.removeIf(d -> "adapter".equals(d.getDocument().getMimeType()));
                // An empty restored list becomes null so that populate reloads from the ticket or
                // server instead of showing an empty grid.
                if (savedDocs.isEmpty()) {
                    savedDocs = null;
                }
            }
        }

        // Clears the adapter and starts populate; the grid fills in later, once the background
        // load finishes.
        refresh();

        return v;
    }

    /**
     * Shows the signature row for the given type in two cases: a signature upload is pending for
     * this ticket, or a signature entity exists and the activity enables that kind of signature. A
     * pending row shows the pending text and ignores clicks. Otherwise the underlined name and
     * date text opens the signature document. With neither case, the row is hidden.
     */
    public void initSignatureLayout(final String type) {
        if (this._maintainerSignatureLayout != null) {

            // The pending state is looked up by the ticket's server id together with the signature
            // type.
            final boolean pendingSignature = this.getTicketActivity().pendingSignature(getTicket().getServerId(), type);

            final SignatureEntity signatureEntity;
            if (DaoConstant.MAINTAINER_SIGNATURE.equals(type)) {
                signatureEntity = getTicket().getMaintainerSignatureEntity();
            } else {
                signatureEntity = getTicket().getOwnerSignatureEntity();
            }

            boolean canShowBtnSignature = DaoConstant.MAINTAINER_SIGNATURE.equals(type) ? this.getTicketActivity().isWithMaintainerSignature() : this.getTicketActivity().isWithOwnerSignature();
            // Pending wins over the activity setting. For example, a pending owner signature is
            // shown even when owner signatures are disabled, while an existing one needs both the
            // entity and the setting.
            canShowBtnSignature = pendingSignature || (signatureEntity != null && canShowBtnSignature);

            LinearLayout signatureLayout;
            if (DaoConstant.MAINTAINER_SIGNATURE.equals(type)) {
                signatureLayout = this._maintainerSignatureLayout;
            } else {
                signatureLayout = this._ownerSignatureLayout;
            }

            TextView signatureSpan;
            if (DaoConstant.MAINTAINER_SIGNATURE.equals(type)) {
                signatureSpan = this._maintainerSignatureSpan;
            } else {
                signatureSpan = this._ownerSignatureSpan;
            }

            signatureLayout.setVisibility(canShowBtnSignature ? View.VISIBLE : View.GONE);

            // The listener captures the values computed on this call. Calling this method again
            // after a new signature arrives installs a fresh listener with the new entity.
            signatureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!pendingSignature) {
                        showSignature(signatureEntity);
                    }
                }
            });

            if (pendingSignature) {
                signatureSpan.setText(this.getString(R.string.pendingSignature));
            }
            else if (signatureEntity != null) {
                String text = this.getSignatureText(signatureEntity);

                SpannableString ss = new SpannableString(text);
                ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);

                signatureSpan.setText(ss);
            }
        }
    }

    /**
     * Builds the display text from optional parts. First name F with last name L gives "F L", only
     * L gives "L", and only F gives "F". The date is formatted with the date pattern and the hour
     * pattern, joined by the localised "at" string. Parts that are absent are passed to
     * signatureText as null.
     */
    private String getSignatureText(SignatureEntity signatureEntity) {
        String name = null;
        if (signatureEntity.getFirstName() != null) {
            name = signatureEntity.getFirstName();
        }

        if (signatureEntity.getLastName() != null) {
            name = name != null ? name + " " : "";
            name += signatureEntity.getLastName();
        }

        String dateFormat = null;
        if (signatureEntity.getDate() != null) {
            SimpleDateFormat sdfDate = new SimpleDateFormat(this.getString(R.string.signatureDateFormat));

            SimpleDateFormat sdfHour = new SimpleDateFormat(this.getString(R.string.signatureDateFormatHour));
            dateFormat = sdfDate.format(signatureEntity.getDate());
            dateFormat += " " + this.getString(R.string.signatureDateFormatAt) + " " + sdfHour.format(signatureEntity.getDate());
        }

        return this.getString(R.string.signatureText, dateFormat, name);
    }

    /**
     * Wraps the signature's document in a FileDocumentEntity so it follows the same
     * cache-or-download path as gallery items.
     */
    private void showSignature(SignatureEntity signatureEntity) {
        final FileDocumentEntity file = new FileDocumentEntity();
        file.setDocument(signatureEntity.getSignatureDocument());

        openDocument(file);
    }

    private void takeVideo() {
        TicketEntity ticket = getTicket();
        // Base file name for the capture, made from the site name and ticket number joined by a
        // dash.
        String fileName = ticket.getSiteName() + "-" + ticket.getTicketNumber();

        Intent intent = new Intent(getActivity(), VideoHelper.class);
        intent.putExtra("ticketId", ticket.getServerId());
        intent.putExtra("ticketNumber", ticket.getTicketNumber());
        // adapterCount includes the add tile whenever it is shown. With "upload" false, the helper
        // returns its result through onActivityResult under RESULT_LOAD_IMAGE.
        intent.putExtra("adapterCount", getAdapter().getCount());
        intent.putExtra("upload", false);
        intent.putExtra("siteId", ticket.getSiteId());
        intent.putExtra("fileName", fileName);

        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }

    /**
     * Opens the associated ticket behind a non-cancellable spinner. A downloaded ticket reads it
     * from local storage; otherwise it is fetched from the server and stored. On a server error,
     * the local copy is used only if it has complete details; otherwise an error alert is shown.
     */
    private void showAssociatedTicket(final TicketEntity ticket) {
        final TicketDLO ticketRequestor = TicketDLO.get();

        progressDialog = new ProgressDialog(getActivity(), R.style.LoadingSpinner);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();

        if (ticket.isDownloaded()) {
            TicketEntity associatedTicket = ticketRequestor.getTicket(ticket.getAssociatedTicketId());

            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }

            showDetails(associatedTicket);

        } else {
            TicketingService ticketingService = new TicketingService(getActivity());
            ticketingService.getTicket(ticket.getAssociatedTicketId(),
                    new GsonRequestListener<TicketDTO>() {
                        @Override
                        public void onServerError(AppServiceException exception) {
                            if (ticketRequestor.getTicket(ticket.getAssociatedTicketId()).hasCompleteDetails()) {
                                TicketEntity associatedTicket = ticketRequestor.getTicket(ticket.getAssociatedTicketId());

                                progressDialog.dismiss();

                                showDetails(associatedTicket);
                            } else {
                                progressDialog.dismiss();
                                Alerts.error(getActivity(), getString(R.string.get_sites_data_error));
                            }
                        }

                        @Override
                        public void onServerResponse(TicketDTO response) {
                            // Persists the fetched ticket first, so the activity opened next can
                            // load it by its local id.
                            TicketEntity associatedTicket = ticketRequestor.store(response, true);

                            progressDialog.dismiss();

                            showDetails(associatedTicket);
                        }
                    });
        }
    }

    /**
     * Opens the ticket in the screen matching its type, subject to rights. Defects need monitoring
     * access and open TicketDetailsActivity. Interventions and generic events need maintenance
     * access and open GMAOTicketActivity or GMAOEventActivity. Any other combination does nothing.
     * Only the local id is passed, so the ticket must already be stored.
     */
    private void showDetails(TicketEntity associatedTicket) {
        if (((DaoConstant.TICKET_TYPE_INTERVENTION.equals(associatedTicket.getType()) || DaoConstant.TICKET_TYPE_GENERIC_EVENT.equals(associatedTicket.getType())) && AppController.hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_ACCESS))
            || (DaoConstant.TICKET_TYPE_DEFECT.equals(associatedTicket.getType()) && AppController.hasRight(UserRightsHelper.USER_RIGHT_MONITORING_ACCESS))) {
            // Start TicketDetailsActivity
            if (DaoConstant.TICKET_TYPE_DEFECT.equals(associatedTicket.getType())) {
                Intent intent = new Intent(getActivity(), TicketDetailsActivity.class);
                intent.putExtra(TicketHelper.TICKET_OBJECT, associatedTicket.getLocalId());
                getActivity().startActivity(intent);
            }
            // Start GMAOEventActivity or GMAOTicketActivity
            else if (DaoConstant.TICKET_TYPE_INTERVENTION.equals(associatedTicket.getType())) {
                Intent intent = new Intent(getActivity(), GMAOTicketActivity.class);
                intent.putExtra(TicketHelper.TICKET_OBJECT, associatedTicket.getLocalId());
                getActivity().startActivity(intent);
            } else if (DaoConstant.TICKET_TYPE_GENERIC_EVENT.equals(associatedTicket.getType())) {
                Intent intent = new Intent(getActivity(), GMAOEventActivity.class);
                intent.putExtra(TicketHelper.TICKET_OBJECT, associatedTicket.getLocalId());
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void refresh() {
        // The pull-to-refresh spinner stops right after populate starts; populate shows its own
        // progress dialog until the background load posts its result.
        this.adapter.clear();

        populate();

        refreshLayout.setRefreshing(false);
    }

    @Override
    public List<FileDocumentEntity> getCurrentDocs() {
        if (currDocs == null) {
            currDocs = new ArrayList<>();
        }
        return currDocs;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // The waiting indicator is shown and hidden immediately, with no work in between.
        super.onViewStateRestored(savedInstanceState);

        Alerts.showWaiting(getActivity());

        Alerts.hideWaiting();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (adapter != null) {
            // The saved list includes the add tile; onCreateView removes it on restore because
            // refreshUi adds its own tile.
            outState.putSerializable(LIST_DOCUMENTS, adapter.getDocuments());
        }

        super.onSaveInstanceState(outState);
    }

    private void openDocument(FileDocumentEntity file) {

        final File existingFile = new File(AppContext.getFileDir(getActivity()), getTicket().getServerId() + "_" + file.getDocument().getFileName());

        if (existingFile.exists()) {
            FileHelper.openFile(getActivity(), "file://" + existingFile.getAbsolutePath(), file.getDocument().getFileName(), file.getDocument().getMimeType());
        } else {
            FileService fileServiceWrapper = new FileService(AppController.get().getApplication());

            fileServiceWrapper.getDocument(file.getDocument().getServerId(), new AsyncGetter<File>() {
                public void onGet(File result) {
                    if (result == null) {
                        AppLog.e("openDocument", "error while downloading attachments");
                    } else {
                        try {
                            // The cache path is rebuilt inside the callback from the current
                            // ticket, using the same naming rule as above.
                            final File existingFile = new File(AppContext.getFileDir(getActivity()), getTicket().getServerId() + "_" + file.getDocument().getFileName());

                            FileHelper.copyFile(result, existingFile);
                            file.setFile(existingFile);

                            FileHelper.openFile(getActivity(), "file://" + existingFile.getAbsolutePath(), file.getDocument().getFileName(), file.getDocument().getMimeType());

                        } catch (Throwable error) {
                            Alerts.error(getActivity(), error.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks for any openable content, allowing several files at once; the results arrive in
     * onActivityResult under RESULT_LOAD_FILE.
     */
    public void getFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
        startActivityForResult(intent, RESULT_LOAD_FILE);
    }

    /**
     * Same launch as takeVideo, but through PhotoHelper. The result comes back under the shared
     * RESULT_LOAD_IMAGE code.
     */
    public void takePhoto() {
        TicketEntity ticket = this.getTicket();
        String fileName = ticket.getSiteName() + "-" + ticket.getTicketNumber();

        Intent intent = new Intent(getActivity(), PhotoHelper.class);
        intent.putExtra("ticketId", ticket.getServerId());
        intent.putExtra("ticketNumber", ticket.getTicketNumber());
        intent.putExtra("adapterCount", getAdapter().getCount());
        intent.putExtra("upload", false);
        intent.putExtra("siteId", ticket.getSiteId());
        intent.putExtra("fileName", fileName);

        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }

    /**
     * Reads the first row's DATA column for the given URI and returns it as a filesystem path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContext().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String imgpath = cursor.getString(column_index);
        cursor.close();
        return imgpath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent, as returned when the user cancels, is ignored for both request codes.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK && requestCode == RESULT_LOAD_IMAGE) {
                Uri selectedImage = data.getData();

                getTicketActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

                String realPath;
                // Content URIs are resolved to a filesystem path through the media DATA column;
                // any other URI uses its own path directly.
                if (selectedImage.toString().startsWith("content")) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);

                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                    }

                    realPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));

                    cursor.close();

                } else {
                    realPath = selectedImage.getPath();
                }

                // The result is treated as a video when the URI text contains ".mp4" or "video". A
                // video is added as is: it is saved into the ticket when the ticket is downloaded,
                // and queued for upload otherwise. Anything else goes through the image dialog.
                if (selectedImage.toString().contains(".mp4") || selectedImage.toString().contains("video")) {
                    String path = FileHelper.getPath(getActivity(), selectedImage);
                    File file = new File(path);

                    try {
                        String mimeType = FileHelper.getMimeType(file);
                        if (this.getTicket().isDownloaded()) {
                            addFileLocal(file, file.getName(), mimeType, realPath);
                        } else {
                            addFileLocal(file, file.getName(), mimeType, realPath, false);
                        }
                    } catch (Throwable error) {
                        AppLog.e(GMAOFilesFragment.class.getName(), "Upload video", error);
                        Alerts.error(getActivity(), getString(R.string.error_memory));
                    }
                }
                else {
                    computeImage(realPath);
                }
            }
            else if (Activity.RESULT_OK == resultCode && requestCode == RESULT_LOAD_FILE && data != null) {
                // A multi-selection arrives as ClipData, and each item is uploaded in turn; a
                // single pick arrives through getData instead.
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        uploadFile(data.getClipData().getItemAt(i).getUri());
                    }
                }
                else {
                    uploadFile(data.getData());
                }
            }
        }
    }

    /**
     * Handles only content URIs; any other scheme is ignored. The stream is copied into the app
     * file directory under the server-id-prefixed name, then added the same way videos are.
     */
    private void uploadFile(Uri uri) {
        InputStream inputStream = null;
        if (uri.toString().startsWith("content")) {
            try {
                inputStream = getActivity().getContentResolver().openInputStream(uri);
            }
            catch (Exception e) {
                // The stream stays null and nothing is uploaded
                Alerts.error(getActivity(), e.getMessage());
            }
            if (inputStream != null) {
                // Wrapping the display name in a File and taking getName keeps only the final
                // segment if the name contains slashes.
                String filename = new File(getFileName(uri)).getName();
                final File file = storeFile(inputStream, filename);
                if (file == null) {
                    return;
                }
                String mimeType = FileHelper.getMimeType(file);
                if (this.getTicket().isDownloaded()) {
                    addFileLocal(file, filename, mimeType, file.getPath());
                }
                else {
                    addFileLocal(file, filename, mimeType, file.getPath(), false);
                }
            }
        }
    }

    /**
     * Prefers the provider's DISPLAY_NAME. When that is unavailable, it falls back to the last
     * segment of the URI path, so "/x/y/report.pdf" yields "report.pdf" and a path without a slash
     * is returned whole.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (columnIndex > -1) {
                        result = cursor.getString(columnIndex);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Copies the stream in 1 KB chunks to "<serverId>_<outname>". On any failure, the partial file
     * is deleted and null is returned. Both streams are closed here, including the input stream
     * passed in by the caller.
     */
    private File storeFile(InputStream is, String outname) {
        FileOutputStream fos = null;
        File file = new File(AppContext.getFileDir(getActivity()), getTicket().getServerId() + "_" + outname);
        try {
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            // read returns -1 at the end of the stream, so the "> 0" test stops the loop there.
            while ((bytesRead = is.read(buffer)) > 0) {
                fos.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            file = null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Copies an existing file into the cache under the server-id-prefixed name; any failure is
     * only logged.
     */
    private void storeFile(File file, String outname) {
        File destFile = new File(AppContext.getFileDir(getActivity()), getTicket().getServerId() + "_" + outname);

        try {
            FileHelper.copyFile(file, destFile);
        } catch (FileNotFoundException e) {
            AppLog.e("error creating file", "File not found: " + e.getMessage());
        } catch (IOException e) {
            AppLog.e("error creating file", "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Runs after the mass upload dialog's OK. The overlay texts are computed once for the whole
     * batch. Each URI's file is decoded, stamped, saved as a JPEG, announced to the media scanner,
     * given the original EXIF data and added to the gallery. For tickets that are not downloaded,
     * each file is added without starting the worker, and a single addPendingFile call covers the
     * whole batch.
     */
    private void computeImages(List<Uri> uris) {
        if (uris != null) {
            String message = getString(R.string.sure_uploads);

            createMassUploadDialog(getActivity(), R.string.upload_documents, message, new Runnable() {
                @Override
                public void run() {
                    Bitmap photoBitmap;

                    int nbFilesToSync = 0;
                    List<String> texts = new ArrayList<String>();
                    if (gps && AppContext.getLocation() != null) {
                        DecimalFormat df = new DecimalFormat();
                        df.setMinimumFractionDigits(3);
                        // Shows coordinates with at least three fraction digits, for example "Lat
                        // : 48.857   Lon : 2.352".
                        texts.add("Lat : " + df.format(AppContext.getLocation().getLatitude()) + "   Lon : " + df.format(AppContext.getLocation().getLongitude()));
                    }
                    if (timeStamp) {
                        Long timestamp = DateHelper.getCurrentTimeLong();
                        Date date = new Date(timestamp);
                        texts.add(DateHelper.formatDateHourMinuteLocalised(date, AppController.get().getAppContext().getCurrentLocale()));
                    }

                    for (Uri uri : uris) {
                        // Keeps read access to the picked URI beyond this call.
                        getActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
                        cursor.moveToFirst();

                        String path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));

                        cursor.close();

                        photoBitmap = BitmapFactory.decodeFile(path);

                        // The original file name, taken from the last path segment, is reused as
                        // the stored name, unlike the single-image flow.
                        String name = path.substring(path.lastIndexOf("/") + 1);

                        if (photoBitmap != null && texts.size() > 0) {
                            photoBitmap = new PhotoHelper().drawTextToBitmap(getActivity(), photoBitmap, texts);
                        }

                        if (photoBitmap != null) {
                            String filePath = storeImage(photoBitmap, name);
                            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            final File finalImage = new File(filePath);
                            final Uri contentUri = Uri.fromFile(finalImage);
                            intent.setData(contentUri);
                            getActivity().sendBroadcast(intent);


                            endCurrentRequest();

                            try {
                                FileHelper.copyExif(path, filePath);
                            } catch (Exception exception) {
                                AppLog.e("copyExif", "Can't copy metadata");
                            }

                            String mimeType = FileHelper.getMimeType(finalImage);
                            if (getTicket().isDownloaded()) {
                                addFileLocal(finalImage, name, mimeType, filePath);
                            } else {
                                // Counts each file queued without an upload start; for example,
                                // three pictures lead to a single addPendingFile call with 3.
                                nbFilesToSync++;
                                addFileLocal(finalImage, name, mimeType, filePath, false, false);
                            }
                        }
                        else {
                            AppLog.e(GMAOFilesFragment.class.getName(), "Uploading picture");
                            Alerts.error(getActivity(), getString(R.string.error_memory));
                        }
                    }

                    if (nbFilesToSync > 0) {
                        getTicketActivity().addPendingFile(nbFilesToSync, new Runnable() {
                            @Override
                            public void run() {
                                UploadWorker.enqueueWork(AppController.get().getApplication());
                            }
                        });
                    }
                }
            });
        }
    }

    private void computeImage(Uri selectedImage) {
        // Resolves the picker URI to a filesystem path, so the same decoding path is used as for
        // camera results.
        String realPath = RealPathUtil.getRealPath(getContext(), selectedImage);
        computeImage(realPath);
    }

    private void computeImage(String realPath) {
        try {
            // The full-size bitmap serves both as the dialog preview and as the source for
            // rotation. OutOfMemoryError while decoding is caught at the end of this method.
            final Bitmap photoBitmap = BitmapFactory.decodeFile(realPath);

            if (photoBitmap != null) {
                final String path = realPath;
                final String name = realPath.substring(realPath.lastIndexOf("/") + 1);

                String message = getString(R.string.sure_upload);

                createUploadDialog(getActivity(), R.string.upload_document, message, name, new Runnable() {
                    @Override
                    public void run() {
                        Bitmap picToSend;
                        Matrix matrix = new Matrix();
                        // Uses the angle picked in the dialog; for example, two taps on
                        // rotate-right give 180.
                        matrix.postRotate(rotation);

                        picToSend = rotateBitmap(matrix, photoBitmap);

                        if (picToSend != null) {
                            List<String> texts = new ArrayList<String>();
                            if (gps && AppContext.getLocation() != null) {
                                DecimalFormat df = new DecimalFormat();
                                df.setMinimumFractionDigits(3);
                                texts.add("Lat : " + df.format(AppContext.getLocation().getLatitude()) + "   Lon : " + df.format(AppContext.getLocation().getLongitude()));
                            }
                            if (timeStamp) {
                                Long timestamp = DateHelper.getCurrentTimeLong();
                                Date date = new Date(timestamp);
                                texts.add(DateHelper.formatDateHourMinuteLocalised(date, AppController.get().getAppContext().getCurrentLocale()));
                            }

                            if (texts.size() > 0) {
                                picToSend = new PhotoHelper().drawTextToBitmap(getActivity(), picToSend, texts);
                            }
                        }

                        if (picToSend != null) {
                            // Stores the picture under the name typed in the dialog, while the
                            // EXIF data below is copied from the original path.
                            String filePath = storeImage(picToSend, nameFile);
                            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            final File finalImage = new File(filePath);
                            final Uri contentUri = Uri.fromFile(finalImage);
                            intent.setData(contentUri);
                            getActivity().sendBroadcast(intent);

                            endCurrentRequest();

                            try {
                                FileHelper.copyExif(path, filePath);
                            } catch (Exception exception) {
                                AppLog.e("copyExif", "Can't copy metadata");
                            }

                            String mimeType = FileHelper.getMimeType(finalImage);
                            if (getTicket().isDownloaded()) {
                                addFileLocal(finalImage, nameFile, mimeType, filePath);
                            } else {
                                addFileLocal(finalImage, nameFile, mimeType, filePath, false);
                            }
                        } else {
                            AppLog.e(GMAOFilesFragment.class.getName(), "Uploading picture");
                            Alerts.error(getActivity(), getString(R.string.error_memory));
                        }
                    }
                    }
                    , photoBitmap);
            }
            else {
                AppLog.e(GMAOFilesFragment.class.getName(), "Uploading picture");
                Alerts.error(getActivity(), getString(R.string.error_memory));
            }
        } catch (OutOfMemoryError e) {
            Alerts.error(getActivity(), getString(R.string.error_memory));
        }
    }

    /**
     * Returns null on any Throwable, including running out of memory, and callers report null as a
     * memory error.
     */
    private Bitmap rotateBitmap(Matrix matrix, Bitmap photoBitmap) {
        Bitmap returnValue = null;

        try {
            returnValue = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
        } catch (Throwable e) {
            AppLog.e("DrawingBitmap", "error while rotating picture", e);
        }

        return returnValue;
    }

    /**
     * Downloads the document by its server id and hands the file to storePictures. A null download
     * is only logged, and asyncGetter is then never called.
     */
    public void getPictures(final FileDocumentEntity fd, final AsyncGetter<File> asyncGetter) {
        FileService fileServiceWrapper = new FileService(AppController.get().getApplication());

        fileServiceWrapper.getDocument(fd.getDocument().getServerId(), new AsyncGetter<File>() {
            public void onGet(File result) {
                if (result == null) {
                    AppLog.e("getPictures", "error while downloading attachments");
                } else {
                    storePictures(fd, result, asyncGetter);
                }
            }
        });
    }

    /**
     * Copies the downloaded file into the cache on a one-off worker thread. If the copy fails, the
     * error is reported and the method returns without calling asyncGetter. Otherwise the callback
     * runs on the worker thread, and the adapter refresh is posted to the main thread.
     */
    public void storePictures(final FileDocumentEntity fd, final File result, final AsyncGetter<File> asyncGetter) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    File destFile = new File(AppContext.getFileDir(getActivity()), getTicket().getServerId() + "_" + fd.getDocument().getFileName());
                    FileHelper.copyFile(result, destFile);

                } catch (Throwable error) {
                    try {
                        Alerts.error(getActivity(), error.getMessage());
                    } catch (Throwable error2) {
                        try {
                            AppLog.e("Storing Pictures", "unexpected error while storing pictures", error2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }

                try {
                    if (asyncGetter != null) {
                        // The callback runs on the executor thread, not the main thread, so it
                        // must not touch views directly.
                        asyncGetter.onGet(result);
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getAdapter().notifyDataSetChanged();
                        }

                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
        // shutdown still lets the already submitted task finish, and then the thread exits.
        executor.shutdown();
    }

    /**
     * Builds the single-picture confirmation dialog. Both preferences default to true when stored,
     * but the GPS switch starts on only if a location is known. The preview is scaled to half the
     * screen's longer side. On OK, the dialog stores rotation, switches and name into fields,
     * saves the switch states as preferences, closes itself and only then runs onOk.
     */
    private void createUploadDialog(Context context, int title, String message, String name, final Runnable onOk, Bitmap pic) {
        boolean localisation;
        Location location = AppContext.getLocation();
        localisation = location != null;
        boolean timestampPref = true;
        boolean gpsPref = false;

        if (_prefs != null) {
            gpsPref = _prefs.getBoolean("photo.prefs.gps", true);
            timestampPref = _prefs.getBoolean("photo.prefs.timestamp", true);
        }
        gpsPref = localisation && gpsPref;

        AlertDialog.Builder alert = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout;
        layout = li.inflate(R.layout.dialog_send_picture, null);

        final ImageView display = layout.findViewById(R.id.displayImage);

        final Switch timeStampSwitch = layout.findViewById(R.id.timestamp);
        final Switch gpsSwitch = layout.findViewById(R.id.gps);
        final EditText nameFile = layout.findViewById(R.id.editTextName);

        gpsSwitch.setChecked(gpsPref);
        timeStampSwitch.setChecked(timestampPref);
        timeStampSwitch.setTextOff(getString(R.string.no));
        timeStampSwitch.setTextOn(getString(R.string.yes));

        gpsSwitch.setTextOff(getString(R.string.no));
        gpsSwitch.setTextOn(getString(R.string.yes));

        nameFile.setText(name);

        final TextView rotateLeft = layout.findViewById(R.id.rotateLeftIcon);
        final TextView rotateRight = layout.findViewById(R.id.rotateRightIcon);

        rotateLeft.setTypeface(FontAwesomeManager.getTypeface(context, "fontawesome-webfont.ttf"));
        rotateRight.setTypeface(FontAwesomeManager.getTypeface(context, "fontawesome-webfont.ttf"));

        rotateLeft.setText(R.string.icon_rotate_left);
        rotateRight.setText(R.string.icon_rotate_right);

        Display dis = getActivity().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        dis.getSize(outSize);

        // Uses half the longer screen side; for example, a 1080x2340 screen gives 1170.
        int height = outSize.x < outSize.y ? outSize.y / 2 : outSize.x / 2;

        Bitmap rvr = createThumbnail(pic, height);

        display.setImageBitmap(rvr);

        rotateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates only the preview view, by 90 degrees per tap; the bitmap itself is
                // rotated later, from the angle stored on OK.
                float cur = display.getRotation();
                display.setRotation(cur + 90);
            }
        });
        rotateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float cur = display.getRotation();
                display.setRotation(cur - 90);
            }
        });


        if (title > 0) {
            alert.setTitle(title);
        }

        alert.setNegativeButton(R.string.no_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The view's accumulated rotation is rounded to whole degrees; for example, one
                // left tap gives -90 and three right taps give 270.
                rotation = Math.round(display.getRotation());
                timeStamp = timeStampSwitch.isChecked();
                gps = gpsSwitch.isChecked();
                GMAOFilesFragment.this.nameFile = nameFile.getText().toString();
                if (_prefs != null) {
                    SharedPreferences.Editor edit = _prefs.edit();
                    edit.putBoolean("photo.prefs.timestamp", timeStamp);
                    edit.putBoolean("photo.prefs.gps", gps);
                    edit.apply();
                }
                dialog.cancel();
                onOk.run();
            }
        });

        alert.setMessage(message);
        alert.setCancelable(true);
        alert.setView(layout);

        alert.show();

        final boolean finalGps = localisation;
        // When no location was known at build time, touches on the GPS switch are consumed (true)
        // and a toast explains why, so the switch cannot be turned on.
        gpsSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!finalGps) {
                    Toast.makeText(getContext(), R.string.gpsDisable, Toast.LENGTH_LONG).show();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Same as createUploadDialog, but with no preview, name field or rotation, since it applies to
     * a whole batch; only the two switches are stored.
     */
    private void createMassUploadDialog(Context context, int title, String message, final Runnable onOk) {
        boolean localisation;
        Location location = AppContext.getLocation();
        localisation = location != null;
        boolean timestampPref = true;
        boolean gpsPref = false;

        if (_prefs != null) {
            gpsPref = _prefs.getBoolean("photo.prefs.gps", true);
            timestampPref = _prefs.getBoolean("photo.prefs.timestamp", true);
        }
        gpsPref = localisation && gpsPref;

        AlertDialog.Builder alert = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout;
        layout = li.inflate(R.layout.dialog_send_mass_picture, null);

        final Switch timeStampSwitch = layout.findViewById(R.id.timestamp);
        final Switch gpsSwitch = layout.findViewById(R.id.gps);

        gpsSwitch.setChecked(gpsPref);
        timeStampSwitch.setChecked(timestampPref);
        timeStampSwitch.setTextOff(getString(R.string.no));
        timeStampSwitch.setTextOn(getString(R.string.yes));

        gpsSwitch.setTextOff(getString(R.string.no));
        gpsSwitch.setTextOn(getString(R.string.yes));

        if (title > 0) {
            alert.setTitle(title);
        }

        alert.setNegativeButton(R.string.no_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                timeStamp = timeStampSwitch.isChecked();
                gps = gpsSwitch.isChecked();
                if (_prefs != null) {
                    SharedPreferences.Editor edit = _prefs.edit();
                    edit.putBoolean("photo.prefs.timestamp", timeStamp);
                    edit.putBoolean("photo.prefs.gps", gps);
                    edit.apply();
                }
                dialog.cancel();
                onOk.run();
            }
        });

        alert.setMessage(message);
        alert.setCancelable(true);
        alert.setView(layout);

        alert.show();

        final boolean finalGps = localisation;
        gpsSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!finalGps) {
                    Toast.makeText(getContext(), R.string.gpsDisable, Toast.LENGTH_LONG).show();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Scales so the longer side equals maxDimension while keeping the aspect ratio. For example,
     * 4000x3000 with 1170 gives a ratio of about 3.419 and a size of 1170x877; a square image
     * becomes 1170x1170. Smaller images are scaled up the same way.
     */
    private Bitmap createThumbnail(Bitmap bitmap, int maxDimension) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width > height) {
            float ratio = (float) width / (float) maxDimension;
            height = (int) ((float) height / ratio);
            width = maxDimension;
        }
        else if (height > width) {
            float ratio = (float) height / (float) maxDimension;
            width = (int) ((float) width / ratio);
            height = maxDimension;
        }
        else {
            width = maxDimension;
            height = maxDimension;
        }

        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private String storeImage(Bitmap bitmap, String name) {
        FileOutputStream out = null;
        // Writes the bitmap as a JPEG at quality 100 under the same "<serverId>_<name>" rule used
        // for cached documents.
        File file = new File(AppContext.getFileDir(getActivity()), getTicket().getServerId() + "_" + name);
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            AppLog.e("error creating bitmap", "File not found: " + e.getMessage());
        } catch (IOException e) {
            AppLog.e("error creating bitmap", "Error accessing file: " + e.getMessage());
        }

        return file.getAbsolutePath();
    }

    private void addFileLocal(File file, String fileName, String mimeType, String folder) {
        // Defaults saveInTicket to true.
        addFileLocal(file, fileName, mimeType, folder, true);
    }

    private void addFileLocal(File file, String fileName, String mimeType, String folder, boolean saveInTicket) {
        // Defaults startUpload to true.
        addFileLocal(file, fileName, mimeType, folder, saveInTicket, true);
    }

    /**
     * Adds a new document to the ticket and to the gallery. When it is not kept in the
     * downloaded ticket, the document is queued for upload.
     */
    private void addFileLocal(File file, String fileName, String mimeType, String folder, boolean saveInTicket, boolean startUpload) {
        FileDocumentEntity fileDocument = new FileDocumentEntity();
        DocumentEntity document = new DocumentEntity();
        document.setFileName(fileName);
        document.setMimeType(mimeType);
        document.setFolder(folder);
        document.setUploaded(false);
        fileDocument.setDocument(document);
        fileDocument.setFile(file);

        // The entity is stored before it is attached to the ticket, so the ticket save or the
        // upload list below sees the stored document.
        DocumentDLO.get().store(document);

        TicketEntity ticket = getTicket();
        // A ticket with no document list gets an empty one first, so the add cannot fail on null.
        if (ticket.getDocuments() == null) {
            ticket.setDocuments(new ArrayList<>());
        }
        ticket.getDocuments().add(document);

        if (saveInTicket) {
            // Downloaded-ticket path: the activity's pending counter is raised and the whole
            // ticket is saved with the new document.
            getTicketActivity().addPendingFile();
            getTicketActivity().saveTicket(ticket);
        }

        getCurrentDocs().add(fileDocument);

        // Keep the add button as the last item of the grid
        if (_canAddFiles) {
            getAdapter().remove(addingButton);
        }
        getAdapter().add(fileDocument);
        if (_canAddFiles) {
            getAdapter().add(addingButton);
        }
        getAdapter().notifyDataSetChanged();

        if (!saveInTicket) {
            // Upload path: the document is registered with the activity for upload. When
            // startUpload is false (batch mode in computeImages), the caller enqueues the worker
            // once for all files.
            getTicketActivity().addUploadFiles(getTicket(), fileDocument.getDocument());
            if (startUpload) {
                getTicketActivity().addPendingFile(1, new Runnable() {
                    @Override
                    public void run() {
                        UploadWorker.enqueueWork(AppController.get().getApplication());
                    }
                });
            }
        }
    }

    /**
     * For "SignatureUploaded" aimed at this ticket's server id, the receiver rebuilds the document
     * from the DTO, attaches it to the signature, sets it on the ticket and refreshes that row.
     * For the worker actions, it parses "localIdKey". On "UploadWorkerPendingOff" it marks
     * documents with that local id as uploaded and clears their status. "UploadWorkerFailed" only
     * redraws the grid.
     */
    private BroadcastReceiver mMessageReceiverUpload = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.i("onReceive", "" + intent.getAction());
            if ("SignatureUploaded".equals(intent.getAction())) {
                int ticketId = intent.getIntExtra("ticketId", -1);
                // Ignores broadcasts without a positive id or meant for another ticket; -1 is the
                // default when the extra is absent.
                if (getTicket() != null && ticketId > 0 && getTicket().getServerId() != null && getTicket().getServerId() == ticketId) {
                    SignatureEntity signatureEntity = (SignatureEntity) intent.getSerializableExtra("signatureEntity");
                    DocumentDTO docDto = (DocumentDTO) intent.getSerializableExtra("docDTO");

                    DocumentEntity document = new DocumentEntity();
                    document.setFolder(docDto.getFolder());
                    document.setFileName(docDto.getFileName());
                    document.setServerId(docDto.getId());

                    signatureEntity.setSignatureDocument(document);

                    if (DaoConstant.MAINTAINER_SIGNATURE.equals(signatureEntity.getType())) {
                        getTicket().setMaintainerSignatureEntity(signatureEntity);
                    } else {
                        getTicket().setOwnerSignatureEntity(signatureEntity);
                    }

                    // The signature row is rebuilt only if the matching signature views exist,
                    // which means onCreateView has already run.
                    if ((DaoConstant.MAINTAINER_SIGNATURE.equals(signatureEntity.getType()) && _maintainerSignatureLayout != null)
                            || (DaoConstant.OWNER_SIGNATURE.equals(signatureEntity.getType()) && _ownerSignatureLayout != null)
                    ) {
                        GMAOFilesFragment.this.initSignatureLayout(signatureEntity.getType());
                    }
                }
            }
            else if ("UploadWorker".equals(intent.getAction())) {
                // Nothing to do for this action
            }
            else {
                String ticketLocalIdSTR = intent.getStringExtra("localIdKey");
                Integer ticketLocalId = NumberTools.parseInteger(ticketLocalIdSTR);

                // Does nothing when the id does not parse or when the adapter or its list is
                // missing.
                if (ticketLocalId != null && getAdapter() != null && getAdapter().getDocuments() != null) {
                    if ("UploadWorkerPendingOff".equals(intent.getAction())) {
                        for (FileDocumentEntity fileDocumentEntity : getAdapter().getDocuments()) {
                            if (fileDocumentEntity.getDocument() != null && ticketLocalId.equals(fileDocumentEntity.getDocument().getLocalId())) {
                                fileDocumentEntity.getDocument().setStatus(null);
                                fileDocumentEntity.getDocument().setUploaded(true);
                            }
                        }
                    }
                    getAdapter().notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Synchronized so that concurrent callers cannot both end the same task. A running task is
     * cancelled with interruption, the activity is told it has ended, and the field is cleared.
     */
    public synchronized void endCurrentRequest() {
        if (this._currentTask != null) {
            if (_currentTask.getStatus() == AsyncTask.Status.RUNNING) {
                this._currentTask.cancel(true);
            }
            getTicketActivity().onUploadRequestEnd(this._currentTask);
            _currentTask = null;
        }
    }

    @Override
    public TicketEntity getTicket() {
        // Always reads the host activity's current ticket, so every method works on live ticket
        // state rather than a copy.
        return getTicketActivity().getTicket();
    }

    private void populate() {
        this.adapter.clear();

        // The add tile is shown right away, while the documents load in the background.
        if (this._canAddFiles) {
            getAdapter().add(addingButton);
        }

        final TicketEntity ticket = getTicket();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        // A fresh synchronized list replaces the old one on each populate, because the executor
        // thread and the network callbacks both append to it.
        currDocs = Collections.synchronizedList(new ArrayList<>());
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.LoadingSpinner);
        progressDialog.show();

        executor.execute(() -> {

            // Restored documents take priority and are used only once; the next refresh loads from
            // the ticket or the server.
            if (savedDocs != null) {
                currDocs.addAll(savedDocs);
                savedDocs = null;
                refreshUi(progressDialog);
            }
            else {
                if ((ticket.isDownloaded())) {
                    // Documents
                    if (ticket.getDocuments() != null) {
                        // Set all files we can get from storage
                        for (int i = 0; i < ticket.getDocuments().size(); i++) {
                            FileDocumentEntity file = new FileDocumentEntity();
                            // Documents with the deleted status are skipped when the list comes
                            // from the downloaded ticket.
                            if (!DaoConstant.DOCUMENT_STATUS_DELETED.equals(ticket.getDocuments().get(i).getStatus())) {
                                file.setDocument(ticket.getDocuments().get(i));

                                File existingFile = new File(AppContext.getFileDir(getActivity()), getTicket().getServerId() + "_" + file.getDocument().getFileName());
                                if (existingFile.exists()) {
                                    file.setFile(existingFile);
                                }

                                currDocs.add(file);
                            }
                        }
                    }
                    refreshUi(progressDialog);
                } else {
                    TicketingService ticketingService = new TicketingService(getActivity());
                    ticketingService.getTicket(getTicket().getServerId(),
                            new GsonRequestListener<TicketDTO>() {
                                @Override
                                public void onServerError(AppServiceException exception) {
                                    // On a server error, the ticket's locally held documents are
                                    // listed, with cached files attached where present. The
                                    // getActivity check skips this when the fragment is detached.
                                    if (ticket.getDocuments() != null && getActivity() != null) {
                                        // Set all files we can get from storage
                                        List<FileDocumentEntity> files = new ArrayList<FileDocumentEntity>();
                                        for (int i = 0; i < ticket.getDocuments().size(); i++) {
                                            FileDocumentEntity file = new FileDocumentEntity();
                                            file.setDocument(ticket.getDocuments().get(i));

                                            File existingFile = new File(AppContext.getFileDir(getActivity()), getTicketActivity().getTicket().getServerId() + "_" + file.getDocument().getFileName());
                                            if (existingFile.exists()) {
                                                file.setFile(existingFile);
                                            }

                                            files.add(file);
                                        }

                                        currDocs.addAll(files);
                                    }
                                    if (getActivity() != null) {
                                        refreshUi(progressDialog);
                                    }
                                }

                                @Override
                                public void onServerResponse(TicketDTO response) {
                                    List<DocumentDTO> documentsDto = new ArrayList<>();
                                    for (DocumentDTO docDto : response.getDocuments()) {
                                        documentsDto.add(docDto);
                                    }

                                    // Sorts newest first; for example, a document created at 10:00
                                    // comes before one created at 09:00. If either date is null,
                                    // the pair compares as equal.
                                    Collections.sort(documentsDto, new Comparator<DocumentDTO>() {
                                        public int compare(DocumentDTO d1, DocumentDTO d2) {
                                            // newest first
                                            if (d1.getCreated() != null && d2.getCreated() != null) {
                                                return -d1.getCreated().compareTo(d2.getCreated());
                                            } else
                                                return 0;
                                        }
                                    });
                                    final List<FileDocumentEntity> files = new ArrayList<FileDocumentEntity>();

                                    final List<FileDocumentEntity> interventionsClones = new ArrayList<>();

                                    for (int i = 0; i < documentsDto.size(); i++) {
                                        final FileDocumentEntity file = new FileDocumentEntity();
                                        file.setDocument(DocumentConverter.toDocumentEntity(documentsDto.get(i)));

                                        File existingFile = new File(AppContext.getFileDir(getActivity()), getTicket().getServerId() + "_" + file.getDocument().getFileName());
                                        if (existingFile.exists()) {
                                            file.setFile(existingFile);
                                        } else {
                                            // When a document is not cached, it is downloaded in
                                            // the background. Its file is set only after the copy,
                                            // and storePictures then redraws the grid.
                                            getPictures(file, new AsyncGetter<File>() {
                                                public void onGet(File document) {
                                                    try {
                                                        File destFile = new File(AppContext.getFileDir(getActivity()), getTicket().getServerId() + "_" + file.getDocument().getFileName());
                                                        file.setFile(destFile);
                                                    } catch (Throwable error) {
                                                        AppLog.e("unexpected error", error.getMessage());
                                                    }
                                                }
                                            });
                                        }

                                        files.add(file);
                                    }
                                    // Appends local documents that are not yet uploaded and have a
                                    // cached file, unless a server document already has a file of
                                    // the same name. For example, two "42_a.jpg" files collapse
                                    // into one entry. Local documents without a cached file are
                                    // left out.
                                    if (ticket.getDocuments() != null) {
                                        for (DocumentEntity document : ticket.getDocuments()) {
                                            if (!document.isUploaded()) {
                                                FileDocumentEntity file = new FileDocumentEntity();

                                                file.setDocument(document);

                                                File existingFile = new File(AppContext.getFileDir(getActivity()), getTicket().getServerId() + "_" + document.getFileName());
                                                if (existingFile.exists()) {
                                                    file.setFile(existingFile);
                                                } else {
                                                    file = null;
                                                }

                                                boolean newFileElement = true;
                                                if (file != null) {
                                                    for (FileDocumentEntity file2 : files) {
                                                        if (file2.getFile() != null && file2.getFile().getName().equals(file.getFile().getName())) {
                                                            newFileElement = false;
                                                            break;
                                                        }
                                                    }
                                                }

                                                if (newFileElement && file != null) {
                                                    files.add(file);
                                                }
                                            }
                                        }
                                    }

                                    currDocs.addAll(files);
                                    refreshUi(progressDialog);

                                }
                            });
                }
            }
        });
        // The submitted load still runs to completion, and the executor thread ends after it.
        executor.shutdown();
    }

    private void refreshUi(ProgressDialog progressDialog) {
        // Runs on the main thread because the adapter may only change there. A snapshot copy of
        // currDocs is added, so later appends do not touch the adapter's data, and the add tile is
        // placed last.
        new Handler(Looper.getMainLooper()).post(() -> {
            getAdapter().clear();
            getAdapter().addAll(new ArrayList<>(currDocs));

            if (this._canAddFiles) {
                getAdapter().add(addingButton);
            }

            this.adapter.notifyDataSetChanged();

            // Dismisses the spinner that populate opened; resume calls pass null and have nothing
            // to dismiss.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void updateWithTicket(TicketEntity currentTicket) {
        if (associatedTicketLayout != null) {
            // Also requires the activity's associated-ticket option, which is stricter than the
            // id-only check made in onCreateView.
            boolean canShowAssociatedTicket = getTicketActivity() != null && getTicket() != null && getTicket().getAssociatedTicketId() != null && getTicketActivity().isWithAssociatedTicket();

            associatedTicketLayout.setVisibility(canShowAssociatedTicket ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void fillTicket(TicketEntity currentTicket) {

    }

    /**
     * Returns null until onCreateView creates the adapter; the receiver checks for this case.
     */
    public GridGalleryAdapter getAdapter() { return adapter; }
}
