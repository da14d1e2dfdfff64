/*
 * Shows the documents attached to the host activity's ticket as a grid and lets the user add
 * photos, videos, gallery media or any file to it. The grid ends with a placeholder tile whose
 * pseudo mime type "adapter" opens a chooser; populate fills the rest either from the ticket's own
 * documents or from the server's list merged with local documents that are not uploaded yet. New
 * media comes in through onActivityResult or the gallery picker callback and goes through
 * computeImage or computeImages, which annotate, store and hand each file to addFileLocal.
 * addFileLocal records the document, redraws the grid with the placeholder last, and either marks
 * the ticket for sync or registers an upload with the activity. The ticket is never copied here;
 * every method reads it from GMAOEventActivity through getTicket.
 */
package s4e.pvsoft.ui.fragments.gmaoEvent;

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
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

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
import s4e.pvsoft.model.converter.TicketConverter;
import s4e.pvsoft.model.entity.DocumentEntity;
import s4e.pvsoft.model.entity.FileDocumentEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.service.UploadWorker;
import s4e.pvsoft.tools.AsyncGetter;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.FileHelper;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.NumberTools;
import s4e.pvsoft.tools.PhotoHelper;
import s4e.pvsoft.tools.TextDrawable;
import s4e.pvsoft.tools.TicketHelper;
import s4e.pvsoft.tools.UserRightsHelper;
import s4e.pvsoft.tools.VideoHelper;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.activities.TicketDetailsActivity;
import s4e.pvsoft.ui.activities.gmaoEvent.GMAOEventActivity;
import s4e.pvsoft.ui.activities.gmaoEvent.GMAOFilesFragmentGallery;
import s4e.pvsoft.ui.adapters.GridGalleryAdapter;
import s4e.pvsoft.ui.fragments.GMAOFilesFragment;
import s4e.pvsoft.ui.fragments.GMAOFragmentUpdate;

public class GMAOFilesEventFragment extends Fragment implements GMAOFragmentUpdate, GMAOFilesFragmentGallery {

    public static String backgroundColor = "#337ab7";
    /**
     * Request code shared by the photo and video capture activities; onActivityResult tells the
     * two apart by inspecting the returned URI, not by this code.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int RESULT_LOAD_FILE = 4;
    /**
     * Bundle key under which onSaveInstanceState stores the adapter's documents and
     * onViewStateRestored reads them back.
     */
    private static final String LIST_DOCUMENTS = "listDocument";
    public static final int FILE_SELECT_CODE = 2;
    private TextView associatedTicketSpan;
    private LinearLayout associatedTicketLayout;
    private GridGalleryAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Degrees chosen in the single-upload dialog; written by its positive button and read by the
     * Runnable that runs right after, so it carries the user's choice from dialog to processing.
     */
    private int rotation;
    /**
     * Overlay switches and file name share the same hand-off as rotation: the dialogs' positive
     * buttons set them just before running the processing Runnable. The mass dialog sets only
     * timeStamp and gps, so nameFile and rotation keep their previous values there.
     */
    private boolean timeStamp;
    private boolean gps;
    private String nameFile;
    private GridView gridView;
    private SwipeRefreshLayout refreshLayout;
    private GMAOEventActivity gmaoTicketActivity;
    /**
     * Task tracked for endCurrentRequest, which cancels it if still running and reports it to the
     * host activity; null means nothing is tracked.
     */
    private AsyncTask<?, ?, ?> _currentTask = null;
    /**
     * True only for tickets known to the server that FileHelper allows files on; decides whether
     * the placeholder tile is kept in the grid and is handed to the adapter at creation.
     */
    private boolean _canAddFiles = false;
    /**
     * Raised on pause so the next resume redraws the grid cells, picking up status changes made to
     * the documents while the fragment was hidden.
     */
    private boolean _hasToRedreshGridView = false;
    private SharedPreferences _prefs;
    /**
     * The single placeholder tile instance; because the same object is removed and re-added around
     * each insertion, it stays the last item in the grid.
     */
    private FileDocumentEntity addingButton;

    /**
     * Factory that builds the fragment with the given value stored under the "val" argument key.
     */
    public static GMAOFilesEventFragment init(int val) {
        GMAOFilesEventFragment truitonList = new GMAOFilesEventFragment();

        // Supply val input as an argument.
        Bundle args = new Bundle();
        args.putInt("val", val);
        truitonList.setArguments(args);

        return truitonList;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flags the grid for a redraw on return, since upload broadcasts stop arriving once the
        // receiver is unregistered below.
        _hasToRedreshGridView = true;

        // Unregistering here pairs with the registration in onResume, so the receiver only runs
        // while the fragment is in the foreground.
        LocalBroadcastManager.getInstance(AppController.get().getApplication().getApplicationContext()).unregisterReceiver(mMessageReceiverUpload);
    }

    @Override
    public void onResume() {
        super.onResume();

        // invalidateViews redraws the existing cells from current item state without clearing or
        // refilling the adapter.
        if(_hasToRedreshGridView){
            _hasToRedreshGridView = false;
            gridView.invalidateViews();
        }

        // Subscribes to the two upload outcomes the receiver acts on; it is registered against the
        // application context through the local broadcast manager, matching the unregister call in
        // onPause.
        IntentFilter filter = new IntentFilter();
        filter.addAction("UploadWorkerPendingOff");
        filter.addAction("UploadWorkerFailed");
        LocalBroadcastManager.getInstance(AppController.get().getApplication().getApplicationContext()).registerReceiver(mMessageReceiverUpload, filter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Builds the view, wires the grid and chooser, and creates the placeholder tile; document
     * loading itself happens later, in onViewStateRestored.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gmao_files_event, container, false);

        // The result launcher is registered during view creation because the activity result API
        // requires registration before the fragment starts; the contract caps the selection at 20
        // items.
        ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia =
                registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(20), uris -> {
                    // A null or empty result means the user backed out and nothing happens. Two or
                    // more items go to the batch path with one shared dialog; exactly one goes to
                    // the single-image path, which also offers rotation and renaming.
                    int limit = uris == null ? 0 : uris.size();
                    if (limit > 1) {
                        computeImages(uris);
                    } else if (limit == 1) {
                        // One media selected
                        computeImage(uris.get(0));
                    }
                });

        // The cast ties this fragment to GMAOEventActivity as its host; every later ticket access
        // goes through this reference.
        gmaoTicketActivity = (GMAOEventActivity) getActivity();
        _prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        ((View)view.findViewById(R.id.newTicketCantAddFile)).setVisibility(gmaoTicketActivity.getTicket() == null || gmaoTicketActivity.getTicket().getServerId() == null ? View.VISIBLE : View.GONE);

        associatedTicketSpan = (TextView) view.findViewById(R.id.associatedTicketSpan);

        // Banner telling the user how many documents are still waiting for upload on this ticket.
        View pendingDocsLayout = (View) view.findViewById(R.id.pendingDocsLayout);
        TextView pendingDocs = (TextView) view.findViewById(R.id.pendingDocs);
        //On additionne les pendingDocs et newPendingDocs
        Integer pending = NumberTools.sum(gmaoTicketActivity.getTicket().getPendingAndroidDocs(),gmaoTicketActivity.getTicket().getNewPendingAndroidDocs(),0);

        // The banner is shown and filled only when the combined pending count is above zero;
        // otherwise it stays hidden and untouched.
        pendingDocsLayout.setVisibility(pending > 0 ? View.VISIBLE : View.GONE);
        if(pending > 0){
            pendingDocs.setText(getContext().getString(R.string.pending_docs, pending + ""));
        }

        // Label is "<prefix> <number> - <name>" of the associated ticket, underlined over its full
        // length so it reads as a link.
        SpannableString associatedTicket = new SpannableString(getString(R.string.associated_ticket) + " " + gmaoTicketActivity.getTicket().getAssociatedTicketNumber() + " - " + gmaoTicketActivity.getTicket().getAssociatedTicketName());
        associatedTicket.setSpan(new UnderlineSpan(), 0, associatedTicket.length(), 0);
        associatedTicketSpan.setText(associatedTicket);
        associatedTicketLayout = (LinearLayout) view.findViewById(R.id.associatedTicketLayout);
        associatedTicketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAssociatedTicket(gmaoTicketActivity.getTicket());
            }
        });
        // The row is hidden when there is no associated ticket id, so the click handler that looks
        // that id up is reachable only when one exists.
        if (gmaoTicketActivity.getTicket().getAssociatedTicketId() != null) {
            associatedTicketLayout.setVisibility(View.VISIBLE);
        } else {
            associatedTicketLayout.setVisibility(View.GONE);
        }

        gridView = (GridView) view.findViewById(R.id.gridView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshDocuments);

        // Adding files is enabled only when the ticket has a server id and FileHelper approves it;
        // it is computed before the adapter because the adapter receives the flag at construction.
        _canAddFiles = getTicket() != null && getTicket().getServerId() != null && FileHelper.canAddFiles(getTicket(), true) ? true : false;

        adapter = new GridGalleryAdapter(getActivity(), R.layout.document_gallery_item, this, _canAddFiles);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,
                                    View v, int position, long id) {
                // The placeholder tile is recognised solely by its pseudo mime type "adapter"; any
                // other tile opens its document.
                if ("adapter".equals((adapter.getItem(position)).getDocument().getMimeType())) {

                    TicketEntity ticket = getTicket();

                    // A ticket without a server id is first sent through the activity's upload
                    // instead of offering the chooser, because stored file names are prefixed with
                    // that id by localFileName.
                    if (ticket.getServerId() == null) {
                        gmaoTicketActivity.uploadTicket(ticket);
                    } else {
                        // Chooser offering camera, video, gallery and file sources; each entry
                        // starts its action and then dismisses the dialog.
                        final Dialog dialog = new Dialog((getActivity()));

                        dialog.setTitle(getString(R.string.adding_file));
                        dialog.setContentView(R.layout.dialog_gallery_camera);
                        ImageView imageCamera = (ImageView) dialog.findViewById(R.id.imageCamera);
                        // Each source gets a font icon tinted with the same theme color through
                        // SRC_IN, which keeps the glyph shape and replaces its color.
                        TextDrawable icon_camera = IconHelper.createIcon(getActivity(), getResources().getText(R.string.icon_camera));
                        icon_camera.setColorFilter(getResources().getColor(R.color.backgroundColor4), PorterDuff.Mode.SRC_IN);
                        imageCamera.setImageDrawable(icon_camera);
                        TextView nameCamera = (TextView) dialog.findViewById(R.id.nameCamera);
                        nameCamera.setText(R.string.take_photo);

                        ImageView imageVideo = (ImageView) dialog.findViewById(R.id.imageVideo);
                        TextDrawable icon_video = IconHelper.createIcon(getActivity(), getResources().getText(R.string.icon_video));
                        icon_video.setColorFilter(getResources().getColor(R.color.backgroundColor4), PorterDuff.Mode.SRC_IN);
                        imageVideo.setImageDrawable(icon_video);
                        TextView nameVideo = (TextView) dialog.findViewById(R.id.nameVideo);
                        nameVideo.setText(R.string.take_video);

                        ImageView imageGallery = (ImageView) dialog.findViewById(R.id.imageGallery);
                        TextDrawable icon_gallery = IconHelper.createIcon(getActivity(), getResources().getText(R.string.icon_gallery));
                        icon_gallery.setColorFilter(getResources().getColor(R.color.backgroundColor4), PorterDuff.Mode.SRC_IN);
                        imageGallery.setImageDrawable(icon_gallery);
                        TextView nameGallery = (TextView) dialog.findViewById(R.id.nameGallery);
                        nameGallery.setText(R.string.browse_gallery);

                        ImageView imageFile = (ImageView) dialog.findViewById(R.id.imageFile);
                        TextDrawable icon_file = IconHelper.createIcon(getActivity(), getResources().getText(R.string.icon_file));
                        icon_file.setColorFilter(getResources().getColor(R.color.backgroundColor4), PorterDuff.Mode.SRC_IN);
                        imageFile.setImageDrawable(icon_file);
                        TextView nameFile = (TextView) dialog.findViewById(R.id.nameFile);
                        nameFile.setText(R.string.browse_file);

                        LinearLayout camera = (LinearLayout) dialog.findViewById(R.id.camera);
                        LinearLayout gallery = (LinearLayout) dialog.findViewById(R.id.gallery);
                        LinearLayout video = (LinearLayout) dialog.findViewById(R.id.video);
                        LinearLayout file = (LinearLayout) dialog.findViewById(R.id.file);

                        camera.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                takePhoto();
                                dialog.dismiss();
                            }
                        });
                        gallery.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // Gallery picks go through the launcher registered above, so their
                                // results arrive in that callback and never reach
                                // onActivityResult.
                                pickMultipleMedia.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE).build());
                                dialog.dismiss();
                            }
                        });

                        file.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                getFile();
                                dialog.dismiss();
                            }
                        });
                        video.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                takeVideo();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else {

                    openDocument(adapter.getItem(position));

                }
            }
        });

        // Placeholder tile built with the "adapter" mime type that the click handler checks;
        // populate and the add methods insert it into the grid.
        this.addingButton = new FileDocumentEntity();
        DocumentEntity document = new DocumentEntity();
        document.setMimeType("adapter");
        this.addingButton.setDocument(document);

        // Pull-to-refresh reloads the whole list through refresh.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        return view;
    }

    /**
     * Starts the VideoHelper activity with the ticket's ids, the current grid count and a base
     * name "<siteName>-<ticketNumber>", e.g. "Plant A-120"; the result returns under
     * RESULT_LOAD_IMAGE.
     */
    private void takeVideo() {
        TicketEntity ticket = getTicket();
        String filename = ticket.getSiteName() + "-" + ticket.getTicketNumber();

        Intent intent = new Intent(getActivity(), VideoHelper.class);

        intent.putExtra("ticketId", getTicket().getServerId());
        intent.putExtra("ticketNumber", getTicket().getTicketNumber());
        intent.putExtra("adapterCount", getAdapter().getCount());
        intent.putExtra("upload", false);
        intent.putExtra("siteId", getTicket().getSiteId());
        intent.putExtra("fileName", filename);

        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }

    /**
     * Opens the associated ticket behind a non-cancelable spinner. A downloaded ticket looks its
     * associate up in the local store; otherwise it is fetched from the server, falling back to
     * the stored copy when the request fails.
     */
    private void showAssociatedTicket(final TicketEntity ticket) {
        final TicketDLO ticketRequestor = TicketDLO.get();

        progressDialog = new ProgressDialog(getActivity(), R.style.LoadingSpinner);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();
        if (ticket.isDownloaded()) {
            TicketEntity coms = ticketRequestor.getTicket(ticket.getAssociatedTicketId());

            progressDialog.dismiss();
            showDetails(coms);
        } else {

            TicketingService service = new TicketingService(getActivity());
            service.getTicket(ticket.getAssociatedTicketId(), new GsonRequestListener<TicketDTO>() {
                @Override
                public void onServerError(AppServiceException exception) {
                    TicketEntity coms = null;
                    // On a server error the stored copy is used only when it already has complete
                    // details; otherwise the user sees a data error and no screen opens.
                    if (ticketRequestor.getTicket(ticket.getAssociatedTicketId()).hasCompleteDetails()) {
                        coms = ticketRequestor.getTicket(ticket.getAssociatedTicketId());
                        progressDialog.dismiss();
                        showDetails(coms);
                    } else {
                        progressDialog.dismiss();
                        Alerts.error(getActivity(), getString(R.string.get_sites_data_error));
                    }
                }

                @Override
                public void onServerResponse(TicketDTO dto) {
                    // The fetched ticket is persisted before navigation, since the opened activity
                    // receives only the ticket's local id through the intent.
                    ticketRequestor.store(dto, true);
                    TicketEntity ticketEntity = TicketConverter.toTicketEntity(dto);
                    progressDialog.dismiss();
                    showDetails(ticketEntity);
                }
            });
        }
    }

    /**
     * Opens the detail screen that matches the ticket type, but only with the needed right:
     * intervention and generic event tickets need maintenance access, defect tickets need
     * monitoring access. For example a defect ticket viewed by a user with only maintenance access
     * opens nothing, silently.
     */
    private void showDetails(TicketEntity ticketEntity) {
        if (((DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticketEntity.getType()) || DaoConstant.TICKET_TYPE_GENERIC_EVENT.equals(ticketEntity.getType())) && AppController.hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_ACCESS))
                || (DaoConstant.TICKET_TYPE_DEFECT.equals(ticketEntity.getType()) && AppController.hasRight(UserRightsHelper.USER_RIGHT_MONITORING_ACCESS))) {
            if (DaoConstant.TICKET_TYPE_DEFECT.equals(ticketEntity.getType())) {
                Intent intent = new Intent(getActivity(), TicketDetailsActivity.class);
                intent.putExtra(TicketHelper.TICKET_OBJECT, ticketEntity.getLocalId());
                getActivity().startActivity(intent);
            } else if (DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticketEntity.getType())) {
                Intent intent = new Intent(getActivity(), GMAOTicketActivity.class);
                intent.putExtra(TicketHelper.TICKET_OBJECT, ticketEntity.getLocalId());
                getActivity().startActivity(intent);
            } else if (DaoConstant.TICKET_TYPE_GENERIC_EVENT.equals(ticketEntity.getType())) {
                Intent intent = new Intent(getActivity(), GMAOEventActivity.class);
                intent.putExtra(TicketHelper.TICKET_OBJECT, ticketEntity.getLocalId());
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Clears every grid item, placeholder included, and lets populate rebuild them; the refresh
     * spinner is stopped right away even while a server load started by populate is still in
     * flight.
     */
    @Override
    public void refresh() {
        adapter.clear();
        populate();
        refreshLayout.setRefreshing(false);
    }

    /**
     * On first creation the documents are loaded with populate; after recreation the saved list is
     * reinserted in its original order instead of reloading, with a waiting indicator shown around
     * either path.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Alerts.showWaiting(getActivity());

        if (savedInstanceState == null) {
            populate();
        } else {
            // Reinsertion happens only when the adapter exists and the saved list is not empty; an
            // empty saved list leaves the grid as it is.
            if (adapter != null && ((ArrayList<FileDocumentEntity>) savedInstanceState.getSerializable(LIST_DOCUMENTS)).size() > 0) {
                for (int i = 0; i < ((ArrayList<FileDocumentEntity>) savedInstanceState.getSerializable(LIST_DOCUMENTS)).size(); i++) {
                    adapter.insert((FileDocumentEntity) ((ArrayList<FileDocumentEntity>) savedInstanceState.getSerializable(LIST_DOCUMENTS)).get(i), i);
                }
            }
        }
        Alerts.hideWaiting();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the adapter's current documents through putSerializable, so their entity type must
        // be serializable for the state to be written.
        if (adapter != null) {
            outState.putSerializable(LIST_DOCUMENTS, adapter.getDocuments());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Files live in the app directory under the ticket-prefixed name from localFileName; an
     * existing copy opens at once, otherwise the document is downloaded by its server id, copied
     * under that name and attached to the entity so later taps open it locally.
     */
    private void openDocument(final FileDocumentEntity fileDocument) {
        File file = new File(AppContext.getFileDir(getActivity()), localFileName(fileDocument.getDocument().getFileName()));
        if (file.exists()) {

            FileHelper.openFile(GMAOFilesEventFragment.this.getActivity(), "file://" + file.getAbsolutePath(), fileDocument.getDocument().getFileName(), fileDocument.getDocument().getMimeType());
        } else {

            FileService service = new FileService(AppController.get().getApplication());
            service.getDocument(fileDocument.getDocument().getServerId(), new AsyncGetter<File>() {
                @Override
                public void onGet(File bean) {
                    // A null result means the download failed; this is only logged and nothing is
                    // shown to the user.
                    if (bean == null) {
                        AppLog.e("openDocument", "error while downloading attachments");

                    } else {
                        try {
                            File fileRes = new File(AppContext.getFileDir(GMAOFilesEventFragment.this.getActivity()), localFileName(fileDocument.getDocument().getFileName()));
                            FileHelper.copyFile(bean, fileRes);
                            fileDocument.setFile(fileRes);

                            FileHelper.openFile(GMAOFilesEventFragment.this.getActivity(), "file://" + fileRes.getAbsolutePath(), fileDocument.getDocument().getFileName(), fileDocument.getDocument().getMimeType());
                        } catch (Throwable error) {
                            Alerts.error(GMAOFilesEventFragment.this.getActivity(), error.getMessage());
                        }
                    }

                }
            });
        }
    }

    /**
     * Opens the system content picker for any type; CATEGORY_OPENABLE limits the choice to items
     * that can be opened as streams, which onActivityResult relies on with openInputStream.
     */
    public void getFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, RESULT_LOAD_FILE);
    }

    /**
     * Starts the PhotoHelper activity with the ticket's server id, number, site id, current grid
     * count and base name "<siteName>-<ticketNumber>"; the photo comes back under
     * RESULT_LOAD_IMAGE.
     */
    public void takePhoto() {
        TicketEntity ticket = getTicket();
        String filename = ticket.getSiteName() + "-" + ticket.getTicketNumber();

        Intent intent = new Intent(getActivity(), PhotoHelper.class);

        intent.putExtra("ticketId", ticket.getServerId());
        intent.putExtra("ticketNumber", ticket.getTicketNumber());
        intent.putExtra("adapterCount", getAdapter().getCount());
        intent.putExtra("upload", false);
        intent.putExtra("siteId", ticket.getSiteId());
        intent.putExtra("fileName", filename);


        startActivityForResult(intent, RESULT_LOAD_IMAGE);

    }

    /**
     * Resolves a content URI to a file path through the media store DATA column, reading the first
     * row.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContext().getContentResolver().query(contentUri, proj, null, null, null);

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String res = cursor.getString(column_index);
        cursor.close();
        return res;
    }

    /**
     * Handles results from the photo, video and file activities; results with no intent data are
     * ignored entirely.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imgDecodableString = "";
        super.onActivityResult(requestCode, resultCode, data);

        if(data != null){
            // When a photo or a video was taken
            if (Activity.RESULT_OK == resultCode && requestCode == RESULT_LOAD_IMAGE && data != null) {

                Uri uri = data.getData();
                File file ;
                Context ctx = gmaoTicketActivity.getApplicationContext();
                File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

                // Content URIs are resolved to a file path through the media store DATA column;
                // other URIs, such as file URIs, use their own path directly.
                if(uri.toString().startsWith("content")){
                    String[] proj = { MediaStore.Images.Media.DATA};

                    Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
                    if (cursor != null && cursor.getCount() != 0) {
                        cursor.moveToFirst();
                    }

                    String path = cursor.getString(cursor.getColumnIndex(proj[0]));
                    imgDecodableString = path;
                    cursor.close();
                }else {
                    String path = uri.getPath();
                    imgDecodableString = path;
                }

                if (!uri.toString().contains(".mp4") && !uri.toString().contains("video")){
                    computeImage(imgDecodableString);
                }else{
                    file = new File(FileHelper.getPath(getActivity(), uri));
                    try{
                        String mimeType = FileHelper.getMimeType(file);
                        // A downloaded ticket records the file with sync status, which marks it
                        // pending and saves the ticket; otherwise the file is registered for
                        // upload with the activity.
                        if (getTicket().isDownloaded()) {
                            addFileLocal(file, file.getName(), mimeType, imgDecodableString);
                        } else {
                            addFileLocal(file, file.getName(), mimeType, imgDecodableString, false);
                        }
                    }catch (Throwable error){
                        AppLog.e(GMAOFilesFragment.class.getName(), "Upload video", error);
                        Alerts.error(getActivity(), getString(R.string.error_memory));
                    }
                }

            }else if (Activity.RESULT_OK == resultCode && requestCode == RESULT_LOAD_FILE) {
                // A picked file is copied into app storage under the ticket-prefixed name before
                // being recorded; URIs that are not content URIs are ignored in this branch.
                Uri uri = data.getData();
                InputStream inputStream = null;
                if (uri.toString().startsWith("content")) {
                    try {
                        inputStream = getActivity().getContentResolver().openInputStream(uri);

                    } catch (Exception e) {
                        Alerts.error(getActivity(), e.getMessage());
                    }
                    if (inputStream != null) {
                        String fileName = getFileName(uri);
                        File file = storeFile(inputStream, fileName);
                        // storeFile returns null when the copy failed, in which case nothing is
                        // added to the ticket or the grid.
                        if (file == null) {
                            return;
                        }
                        String mimeType = FileHelper.getMimeType(file);
                        if (getTicket().isDownloaded()) {
                            addFileLocal(file, fileName, mimeType, file.getPath());
                        } else {
                            addFileLocal(file, fileName, mimeType, file.getPath(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Prefers the provider's display name and falls back to the last path segment; for example a
     * path "/docs/report.pdf" gives "report.pdf", and a path without any slash is returned whole.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // getColumnIndex gives -1 when the provider has no display name column,
                    // leaving result null so the path fallback below applies.
                    if(index > -1)
                        result = cursor.getString(index);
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
     * Copies the stream into app storage under the ticket-prefixed name and always closes the
     * input. When copying fails, the partial file is deleted and null is returned.
     */
    private File storeFile(InputStream inputStream, String fileName) {
        File file = new File(AppContext.getFileDir(getActivity()), localFileName(fileName));
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int bytesRead;
            // Copies in 1 KB chunks; the loop ends when read returns -1 at end of stream, or 0.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            file = null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                // The input stream is closed on both success and failure, so the caller must not
                // reuse it.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Copies an existing file into app storage under the ticket-prefixed name; failures are only
     * logged and the caller is not told.
     */
    private void storeFile(File f, String fileName) {
        File fileRes = new File(AppContext.getFileDir(getActivity()), localFileName(fileName));
        try {
            FileHelper.copyFile(f, fileRes);
        } catch (FileNotFoundException e) {
            AppLog.e("error creating file", "File not found: " + e.getMessage());
        } catch (IOException e) {
            AppLog.e("error creating file", "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Keeps only the part after the last slash and prefixes the ticket's server id:
     * "/storage/DCIM/IMG_1.jpg" with server id 57 gives "57_IMG_1.jpg". A null name gives
     * "57_null". Every store and lookup in this class uses this scheme, which is how populate and
     * openDocument find existing local copies.
     */
    private String localFileName(String fileName) {
        String name = fileName == null ? null : fileName.substring(fileName.lastIndexOf('/') + 1);
        return getTicket().getServerId() + "_" + name;
    }

    /**
     * Batch path for several picked items: one dialog sets overlays for all of them, with no
     * rotation or renaming, and each image keeps its original file name.
     */
    private void computeImages(final List<Uri> uris) {
        if(uris != null){
            createMassUploadDialog(getActivity(), R.string.upload_documents, getString(R.string.sure_uploads), new Runnable() {
                @Override
                public void run() {

                    // Overlay lines are built once and drawn on every image; DecimalFormat with at
                    // least three fraction digits and its default maximum of three prints 48.8566
                    // as "48.857" in an English locale.
                    List<String> text = new ArrayList<>();
                    if (gps && AppContext.getLocation() != null) {
                        DecimalFormat df = new DecimalFormat();
                        df.setMinimumFractionDigits(3);
                        text.add("Lat : " + df.format((AppContext.getLocation().getLatitude())) + "   Lon : " + df.format((AppContext.getLocation().getLongitude())));
                    }
                    if (timeStamp) {
                        Long currentTime = DateHelper.getCurrentTimeLong();
                        Date date = new Date(currentTime);
                        text.add(DateHelper.formatDateHourMinuteLocalised(date, AppController.get().getAppContext().getCurrentLocale()));
                    }

                    // For tickets that are not downloaded, images are counted and reported in a
                    // single addPendingFile call below, instead of one pending update per image.
                    int count = 0;

                    for (Uri uri : uris) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
                        cursor.moveToFirst();
                        String path = cursor.getString(cursor.getColumnIndex(proj[0]));
                        cursor.close();

                        // A full-size decode; a null bitmap, e.g. for a video or an undecodable
                        // file, only alerts for that item and the loop continues with the rest.
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        String filename = path.substring(path.lastIndexOf("/") + 1);

                        if (bitmap != null && text.size() > 0) {
                            PhotoHelper pi = new PhotoHelper();
                            bitmap = pi.drawTextToBitmap(getActivity(), bitmap, text);
                        }
                        if (bitmap != null) {

                            // The image is re-encoded as JPEG under the ticket-prefixed name, and
                            // the media scanner is told about the new file.
                            String storedPath = storeImage(bitmap, filename);
                            Intent intent_broadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            File file = new File(storedPath);
                            Uri contentUri = Uri.fromFile(file);
                            intent_broadcast.setData(contentUri);
                            getActivity().sendBroadcast(intent_broadcast);
                            endCurrentRequest();
                            try {
                                // EXIF data is copied from the source because re-encoding through
                                // Bitmap.compress writes none; a failure here is logged and the
                                // file is still added.
                                FileHelper.copyExif(path, storedPath);
                            } catch (Exception e) {
                                AppLog.e("copyExif", "Can't copy metadata");
                            }
                            String mimeType = FileHelper.getMimeType(file);
                            if (getTicket().isDownloaded()) {
                                addFileLocal(file, filename, mimeType, storedPath);
                            } else {
                                count++;
                                addFileLocal(file, filename, mimeType, storedPath, false, false);
                            }

                        } else {
                            AppLog.e(GMAOFilesFragment.class.getName(), "Uploading picture");
                            Alerts.error(getActivity(), getString(R.string.error_memory));
                        }
                    }

                    // One callback for the whole batch, so the upload worker is enqueued once
                    // however many images were counted.
                    if (count > 0) {
                        gmaoTicketActivity.addPendingFile(Integer.valueOf(count), new Runnable() {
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

    /**
     * Resolves a single picked URI to a path; when no path can be read the string stays empty,
     * decodeFile then returns null and the user gets the memory error alert.
     */
    private void computeImage(Uri uri) {
        String imgDecodableString = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(proj[0]);
            if (cursor.moveToFirst() && columnIndex >= 0) {
                imgDecodableString = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        computeImage(imgDecodableString);
    }

    /**
     * Single-image path: decodes the file, shows the upload dialog with a preview, and only after
     * confirmation rotates, annotates and stores the image under the name typed by the user.
     */
    private void computeImage(final String imgDecodableString) {
        try {

            final Bitmap bitmap = BitmapFactory.decodeFile(imgDecodableString);

            final String path = imgDecodableString;
            if (bitmap != null) {
                // The dialog's default name is the last path segment of the source file.
                String name = path.substring(path.lastIndexOf("/") + 1);
                createUploadDialog(getActivity(), R.string.upload_document, getString(R.string.sure_upload), name, new Runnable() {

                    @Override
                    public void run() {
                        // The rotation comes from the preview in 90 degree steps and can be
                        // negative or exceed a full turn, e.g. two left taps give -180.
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);

                        Bitmap scaledBitmap = rotateBitmap(matrix, bitmap);

                        if (scaledBitmap != null) {
                            List<String> text = new ArrayList<>();
                            if (gps && AppContext.getLocation() != null) {
                                DecimalFormat df = new DecimalFormat();
                                df.setMinimumFractionDigits(3);
                                text.add("Lat : " + df.format((AppContext.getLocation().getLatitude())) + "   Lon : " + df.format((AppContext.getLocation().getLongitude())));
                            }
                            if (timeStamp) {
                                Long currentTime = DateHelper.getCurrentTimeLong();
                                Date date = new Date(currentTime);
                                text.add(DateHelper.formatDateHourMinuteLocalised(date, AppController.get().getAppContext().getCurrentLocale()));
                            }
                            if (text.size() > 0) {
                                PhotoHelper pi = new PhotoHelper();
                                scaledBitmap = pi.drawTextToBitmap(getActivity(), scaledBitmap, text);
                            }

                        }

                        if (scaledBitmap != null) {

                            // The stored file, its grid entry and the document's name all use the
                            // name typed in the dialog, not the original file name.
                            String storedPath = storeImage(scaledBitmap, nameFile);

                            Intent intent_broadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            File file = new File(storedPath);
                            Uri contentUri = Uri.fromFile(file);
                            intent_broadcast.setData(contentUri);
                            getActivity().sendBroadcast(intent_broadcast);
                            endCurrentRequest();
                            try {
                                FileHelper.copyExif(imgDecodableString, storedPath);
                            } catch (Exception e) {
                                AppLog.e("copyExif", "Can't copy metadata");
                            }

                            String mimeType = FileHelper.getMimeType(file);
                            if (getTicket().isDownloaded()) {
                                addFileLocal(file, nameFile, mimeType, storedPath);
                            } else {
                                addFileLocal(file, nameFile, mimeType, storedPath, false);
                            }
                        } else {
                            AppLog.e(GMAOFilesFragment.class.getName(), "Uploading picture");
                            Alerts.error(getActivity(), getString(R.string.error_memory));
                        }
                    }
                }, bitmap);

            } else {
                AppLog.e(GMAOFilesFragment.class.getName(), "Uploading picture");
                Alerts.error(getActivity(), getString(R.string.error_memory));
            }
        } catch (OutOfMemoryError error) {
            Alerts.error(getActivity(), getString(R.string.error_memory));
        }
    }

    /**
     * Returns null when the rotated copy cannot be created, e.g. out of memory; the caller treats
     * null as a memory error.
     */
    private Bitmap rotateBitmap(Matrix matrix, Bitmap bitmap) {
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Throwable error) {
            AppLog.e("DrawingBitmap", "error while rotating picture", error);
        }
        return rotatedBitmap;
    }

    /**
     * Downloads a document by server id and then copies it locally through storePictures; on
     * failure it only logs, and asyncGetter is never called.
     */
    public void getPictures(final FileDocumentEntity fd, final AsyncGetter<File> asyncGetter) {
        FileService service = new FileService(AppController.get().getApplication());
        service.getDocument(fd.getDocument().getServerId(), new AsyncGetter<File>() {
            @Override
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
     * Copies the downloaded file on a background thread; asyncGetter is then called on that thread
     * with the downloaded file, not with the copy. onPostExecute redraws the grid on the main
     * thread whether or not the copy worked.
     */
    public void storePictures(final FileDocumentEntity fd, final File result, final AsyncGetter<File> asyncGetter) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    File fileRes = new File(AppContext.getFileDir(getActivity()), localFileName(fd.getDocument().getFileName()));
                    FileHelper.copyFile(result, fileRes);
                } catch (Throwable error) {
                    try {
                        // The alert is attempted from the worker thread; any exception it raises
                        // there is logged instead of propagating.
                        Alerts.error(getActivity(), error.getMessage());
                    } catch (Throwable e) {
                        AppLog.e("Storing Pictures", "unexpected error while storing pictures", e);
                    }
                    return null;
                }
                if (asyncGetter != null) {
                    asyncGetter.onGet(result);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                getAdapter().notifyDataSetChanged();
            }

        }.execute((Void) null);
    }

    /**
     * The GPS switch starts from the stored preference only when a location is known; otherwise it
     * starts off and touching it shows a toast instead of toggling. The timestamp switch defaults
     * to on.
     */
    private void createUploadDialog(Context context, int title, String message, final String name, final Runnable ok, final Bitmap toDraw) {

        boolean enableGPS = false;
        Location location = AppContext.getLocation();
        if (location != null)
            enableGPS = true;
        boolean ts = true;
        boolean gpsChecked = false;
        if (_prefs != null) {
            ts = _prefs.getBoolean("photo.prefs.timestamp", true);
            boolean gpstmp = _prefs.getBoolean("photo.prefs.gps", true);
            if (enableGPS)
                gpsChecked = gpstmp;
        }
        final boolean gpsEnable = enableGPS;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogLayout = inflater.inflate(R.layout.dialog_send_picture, null);
        final ImageView image = (ImageView) dialogLayout.findViewById(R.id.displayImage);
        Switch timestamp = (Switch) dialogLayout.findViewById(R.id.timestamp);
        Switch gpsSwitch = (Switch) dialogLayout.findViewById(R.id.gps);
        final EditText imageName = (EditText) dialogLayout.findViewById(R.id.editTextName);
        gpsSwitch.setChecked(gpsChecked);
        timestamp.setChecked(ts);
        timestamp.setTextOff(getString(R.string.no));
        timestamp.setTextOn(getString(R.string.yes));
        gpsSwitch.setTextOff(getString(R.string.no));
        gpsSwitch.setTextOn(getString(R.string.yes));
        imageName.setText(name);
        final TextView rotateLeft = (TextView) dialogLayout.findViewById(R.id.rotateLeftIcon);
        final TextView rotateRight = (TextView) dialogLayout.findViewById(R.id.rotateRightIcon);
        rotateLeft.setTypeface(FontAwesomeManager.getTypeface(context, "fontawesome-webfont.ttf"));
        rotateRight.setTypeface(FontAwesomeManager.getTypeface(context, "fontawesome-webfont.ttf"));
        rotateLeft.setText(R.string.icon_rotate_left);
        rotateRight.setText(R.string.icon_rotate_right);

        // The preview's longest side is half the screen's longest side; a 1080x2340 screen gives a
        // 1170 pixel preview.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        if (width < height)
            width = height;

        Bitmap b = createThumbnail(toDraw, (width / 2));

        image.setImageBitmap(b);

        // The rotate buttons turn only the preview view; the accumulated angle is read on
        // confirmation and applied to the full bitmap.
        rotateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float angle = image.getRotation();
                image.setRotation(angle + 90);
            }
        });

        rotateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float angle = image.getRotation();
                image.setRotation(angle - 90);
            }
        });

        if (title > 0)
            builder.setTitle(title);

        builder.setNegativeButton(R.string.no_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Rounds the preview's float rotation to whole degrees for the matrix used later.
                rotation = Math.round(image.getRotation());
                timeStamp = timestamp.isChecked();
                gps = gpsSwitch.isChecked();
                nameFile = imageName.getText().toString();
                // The chosen switches are saved as defaults for the next upload dialog.
                if (_prefs != null) {
                    SharedPreferences.Editor editor = _prefs.edit();
                    editor.putBoolean("photo.prefs.timestamp", timeStamp);
                    editor.putBoolean("photo.prefs.gps", gps);
                    editor.apply();
                }
                dialog.cancel();
                // The dialog is closed before the work runs; the Runnable runs synchronously on
                // the main thread inside this click.
                ok.run();
            }
        });

        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setView(dialogLayout);
        builder.show();
        // Returning true consumes the touch so the switch cannot be turned on when no location was
        // available when the dialog opened.
        gpsSwitch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gpsEnable == false) {
                    Toast.makeText(getContext(), R.string.gpsDisable, Toast.LENGTH_LONG).show();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Batch variant of the upload dialog: same switch defaults and GPS guard, but no preview,
     * rotation or renaming.
     */
    private void createMassUploadDialog(Context context, int title, String message, final Runnable ok) {

        boolean enableGPS = false;
        Location location = AppContext.getLocation();
        if (location != null)
            enableGPS = true;
        boolean ts = true;
        boolean gpsChecked = false;
        if (_prefs != null) {
            ts = _prefs.getBoolean("photo.prefs.timestamp", true);
            boolean gpstmp = _prefs.getBoolean("photo.prefs.gps", true);
            if (enableGPS)
                gpsChecked = gpstmp;
        }
        final boolean gpsEnable = enableGPS;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogLayout = inflater.inflate(R.layout.dialog_send_mass_picture, null);

        Switch timestamp = (Switch) dialogLayout.findViewById(R.id.timestamp);
        Switch gpsSwitch = (Switch) dialogLayout.findViewById(R.id.gps);

        gpsSwitch.setChecked(gpsChecked);
        timestamp.setChecked(ts);
        timestamp.setTextOff(getString(R.string.no));
        timestamp.setTextOn(getString(R.string.yes));
        gpsSwitch.setTextOff(getString(R.string.no));
        gpsSwitch.setTextOn(getString(R.string.yes));

        if (title > 0)
            builder.setTitle(title);

        builder.setNegativeButton(R.string.no_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                timeStamp = timestamp.isChecked();
                gps = gpsSwitch.isChecked();
                if (_prefs != null) {
                    SharedPreferences.Editor editor = _prefs.edit();
                    editor.putBoolean("photo.prefs.timestamp", timeStamp);
                    editor.putBoolean("photo.prefs.gps", gps);
                    editor.apply();
                }
                dialog.cancel();
                ok.run();
            }
        });

        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setView(dialogLayout);
        builder.show();
        gpsSwitch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gpsEnable == false) {
                    Toast.makeText(getContext(), R.string.gpsDisable, Toast.LENGTH_LONG).show();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Scales the longest side to size while keeping the aspect ratio; a 4000x3000 image with size
     * 1170 gives ratio about 3.42 and height 877. Square images become size by size, and smaller
     * images are scaled up.
     */
    private Bitmap createThumbnail(Bitmap bitmap, int size) {
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();

        int newWidth = size;
        int newHeight = size;

        Float ratio;

        if (imgWidth > imgHeight) {
            ratio = (float) imgWidth / (float) size;
            newHeight = (int) (imgHeight / ratio);
        } else if (imgHeight > imgWidth) {
            ratio = (float) imgHeight / (float) size;
            newWidth = (int) (imgWidth / ratio);
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        return scaledBitmap;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 under the ticket-prefixed name; errors are only
     * logged and the path is returned in either case.
     */
    private String storeImage(Bitmap image, String filename) {
        File pictureFile = new File(AppContext.getFileDir(getActivity()), localFileName(filename));
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            AppLog.e("error creating bitmap", "File not found: " + e.getMessage());
        } catch (IOException e) {
            AppLog.e("error creating bitmap", "Error accessing file: " + e.getMessage());
        }
        return pictureFile.getAbsolutePath();
    }

    /**
     * Defaults to sync status: the document is marked pending and the ticket saved through the
     * activity.
     */
    private void addFileLocal(File f, String path, String mimeType, String imgDecodableString) {
        addFileLocal(f, path, mimeType, imgDecodableString, true);
    }

    /**
     * Defaults hasToPendingStatus to true, so a single non-sync file adds one pending entry and
     * its own upload callback.
     */
    private void addFileLocal(File f, String path, String mimeType, String imgDecodableString, boolean syncStatus) {
        addFileLocal(f, path, mimeType, imgDecodableString, syncStatus, true);
    }

    /**
     * Builds an unuploaded document (name, mime type, source path stored as folder), persists it
     * and appends it to the ticket's list. With syncStatus the activity marks the ticket pending
     * and saves it; without it the document is registered for upload, plus one pending entry with
     * an upload callback unless hasToPendingStatus is false.
     */
    private void addFileLocal(File f, String path, String mimeType, String imgDecodableString, boolean syncStatus, final boolean hasToPendingStatus) {
        final FileDocumentEntity fileDocument = new FileDocumentEntity();

        DocumentEntity document = new DocumentEntity();
        document.setFileName(path);
        document.setMimeType(mimeType);
        document.setFolder(imgDecodableString);
        document.setUploaded(false);

        fileDocument.setDocument(document);
        fileDocument.setFile(f);

        DocumentDLO.get().store(document);

        final TicketEntity ticket = getTicket();
        // The ticket's list is created on first use so appending never meets a null list.
        if (ticket.getDocuments() == null) {
            ticket.setDocuments(new ArrayList<>());
        }
        ticket.getDocuments().add(document);


        if (syncStatus) {
            gmaoTicketActivity.addPendingFile();
            gmaoTicketActivity.saveTicket(ticket);
        }

        // Removing the placeholder, adding the new file and re-adding the placeholder keeps the
        // add tile last in the grid.
        if (_canAddFiles) {
            getAdapter().remove(addingButton);
        }
        getAdapter().notifyDataSetChanged();
        getAdapter().add(fileDocument);
        if (_canAddFiles) {
            getAdapter().add(addingButton);
        }
        getAdapter().notifyDataSetChanged();
        if(!syncStatus){
            // Non-sync files are handed to the activity's upload list; the pending entry and
            // worker enqueue follow only when hasToPendingStatus is set.
            gmaoTicketActivity.addUploadFiles(getTicket(), fileDocument.getDocument());
            if(hasToPendingStatus){
                gmaoTicketActivity.addPendingFile(Integer.valueOf(1),new Runnable() {
                    @Override public void run() {
                        UploadWorker.enqueueWork(AppController.get().getApplication());
                    }
                });
            }
        }
    }

    /**
     * Records a document already returned by the server: stores it, inserts it before the
     * placeholder, appends it to the ticket's list and ends the tracked request.
     */
    private void addFileUploaded(DocumentDTO document, File localfile) {
        FileDocumentEntity fileDocument = new FileDocumentEntity();

        DocumentEntity documentEntity = DocumentConverter.toDocumentEntity(document);

        fileDocument.setDocument(documentEntity);
        fileDocument.setFile(localfile);

        DocumentDLO.get().store(document);

        if (_canAddFiles) {
            getAdapter().remove(addingButton);
        }
        getAdapter().notifyDataSetChanged();
        getAdapter().add(fileDocument);
        if (_canAddFiles) {
            getAdapter().add(addingButton);
        }
        getAdapter().notifyDataSetChanged();
        if (getTicket().getDocuments() != null) {
            getTicket().getDocuments().add(documentEntity);
        } else {
            getTicket().setDocuments(new ArrayList<>());
            getTicket().getDocuments().add(documentEntity);
        }

        endCurrentRequest();
    }

    /**
     * Synchronized so concurrent callers cancel and report the same task at most once; clearing
     * the field makes a second call do nothing.
     */
    public synchronized void endCurrentRequest() {
        if (_currentTask != null) {
            if (_currentTask.getStatus() == AsyncTask.Status.RUNNING)
                _currentTask.cancel(true);
            this.gmaoTicketActivity.onUploadRequestEnd(_currentTask);
            _currentTask = null;
        }
    }

    @Override
    public TicketEntity getTicket() {
        return this.gmaoTicketActivity.getTicket();
    }

    /**
     * Fills the grid either from the ticket's stored documents (downloaded tickets) or from the
     * server, behind a loading spinner.
     */
    private void populate() {
        if (_canAddFiles) {
            getAdapter().add(addingButton);
        }

        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.LoadingSpinner);
        progressDialog.show();

        final TicketEntity ticket = getTicket();

        // For downloaded tickets, documents with DELETED status are skipped and each remaining one
        // gets its local file attached when it exists.
        if (ticket.isDownloaded()) {
            if (ticket.getDocuments() != null) {

                List<FileDocumentEntity> documentsLists = new ArrayList<>();
                for (int i = 0; i < ticket.getDocuments().size(); i++) {
                    final FileDocumentEntity fileDocument = new FileDocumentEntity();
                    if (!DaoConstant.DOCUMENT_STATUS_DELETED.equals(ticket.getDocuments().get(i).getStatus())) {
                        fileDocument.setDocument(ticket.getDocuments().get(i));

                        File fileRes = new File(AppContext.getFileDir(getActivity()), localFileName(fileDocument.getDocument().getFileName()));

                        if (fileRes.exists()) {
                            fileDocument.setFile(fileRes);
                        }
                        documentsLists.add(fileDocument);
                    }
                }


                adapter.addAll(documentsLists);
                if (_canAddFiles) {
                    adapter.add(addingButton);
                }
                adapter.notifyDataSetChanged();
            }
            progressDialog.dismiss();


        } else {

            // Tickets that are not downloaded are loaded from the server by server id; on error
            // the ticket's own documents are shown instead, without the deleted-status filter.
            TicketingService service = new TicketingService(getActivity());
            service.getTicket(getTicket().getServerId(), new GsonRequestListener<TicketDTO>() {

                @Override
                public void onServerError(AppServiceException exception) {
                    // The fallback only runs while the fragment still has an activity, since file
                    // paths are built from its file directory.
                    if (ticket.getDocuments() != null && GMAOFilesEventFragment.this.getActivity() != null) {
                        List<FileDocumentEntity> documentsLists = new ArrayList<>();
                        for (int i = 0; i < ticket.getDocuments().size(); i++) {
                            final FileDocumentEntity fileDocument = new FileDocumentEntity();
                            fileDocument.setDocument(ticket.getDocuments().get(i));

                            File fileRes = new File(AppContext.getFileDir(GMAOFilesEventFragment.this.getActivity()), localFileName(fileDocument.getDocument().getFileName()));
                            if (fileRes.exists()) {
                                fileDocument.setFile(fileRes);
                            }
                            documentsLists.add(fileDocument);
                        }


                        adapter.addAll(documentsLists);
                        if (_canAddFiles) {
                            adapter.add(addingButton);
                        }
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onServerResponse(TicketDTO dto) {
                    List<DocumentDTO> documentsDTO = new ArrayList<DocumentDTO>();
                    // Copied into a new list so sorting does not reorder the DTO's own list.
                    for (DocumentDTO documentDTO : dto.getDocuments()) {
                        documentsDTO.add(documentDTO);
                    }
                    // Sorted newest first by creation date; a pair where either date is missing
                    // compares as equal.
                    Collections.sort(documentsDTO, new Comparator<DocumentDTO>() {
                        @Override
                        public int compare(DocumentDTO note1, DocumentDTO note2) {
                            if (note1.getCreated() != null && note2.getCreated() != null)
                                return -note1.getCreated().compareTo(note2.getCreated());
                            else return 0;
                        }
                    });
                    List<FileDocumentEntity> documentsLists = new ArrayList<FileDocumentEntity>();
                    List<File> files = new ArrayList<>();
                    for (int i = 0; i < documentsDTO.size(); i++) {
                        final FileDocumentEntity fileDocument = new FileDocumentEntity();

                        DocumentEntity documentEntity = DocumentConverter.toDocumentEntity(documentsDTO.get(i));
                        fileDocument.setDocument(documentEntity);

                        File fileRes = new File(AppContext.getFileDir(GMAOFilesEventFragment.this.getActivity()), localFileName(fileDocument.getDocument().getFileName()));
                        // Missing local files are downloaded in the background; the entity's file
                        // is set in the callback, and storePictures then redraws the grid.
                        if (fileRes.exists()) {
                            fileDocument.setFile(fileRes);
                        } else {
                            getPictures(fileDocument, new AsyncGetter<File>() {
                                @Override
                                public void onGet(File bean) {
                                    try {
                                        File fileRes = new File(AppContext.getFileDir(GMAOFilesEventFragment.this.getActivity()), localFileName(fileDocument.getDocument().getFileName()));
                                        fileDocument.setFile(fileRes);
                                    } catch (Throwable error) {
                                        AppLog.e("unexpected error", error.getMessage());
                                    }
                                }
                            });
                        }
                        documentsLists.add(fileDocument);
                    }

                    // Local documents not yet uploaded are merged in when their file exists here,
                    // unless a server entry already points to the same local file name; e.g.
                    // "57_IMG_1.jpg" attached to a server document is not listed twice. Unuploaded
                    // documents without a local file are left out.
                    if (ticket.getDocuments() != null) {
                        for (DocumentEntity documentEntity : ticket.getDocuments()) {
                            // That document is not uploaded yet
                            if (!documentEntity.isUploaded()) {
                                final FileDocumentEntity fileDocument = new FileDocumentEntity();

                                fileDocument.setDocument(documentEntity);

                                File fileRes = new File(AppContext.getFileDir(GMAOFilesEventFragment.this.getActivity()), localFileName(documentEntity.getFileName()));
                                if (fileRes.exists()) {
                                    fileDocument.setFile(fileRes);
                                } else {
                                    continue;
                                }

                                FileDocumentEntity found = null;

                                for (FileDocumentEntity pending : documentsLists) {
                                    if (pending.getFile() != null && pending.getFile().getName().equals(fileDocument.getFile().getName())) {
                                        found = pending;
                                        break;
                                    }
                                }

                                if (found == null) {
                                    documentsLists.add(fileDocument);
                                }
                            }
                        }
                    }

                    // The placeholder is appended after the documents so it shows last.
                    adapter.addAll(documentsLists);
                    if (_canAddFiles) {
                        adapter.add(addingButton);
                    }
                    adapter.notifyDataSetChanged();
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Recomputes the associated-ticket and add-files flags from the activity's ticket rather than
     * the argument; the grid is not rebuilt, so a changed add flag only affects later insertions
     * and reloads.
     */
    @Override
    public void updateWithTicket(TicketEntity ticket) {
        boolean asAssociatedTicket = gmaoTicketActivity != null && getTicket() != null && getTicket().getAssociatedTicketId() != null ? true : false;

        _canAddFiles = getTicket() != null && getTicket().getServerId() != null && FileHelper.canAddFiles(getTicket(), true) ? true : false;

        associatedTicketLayout.setVisibility(asAssociatedTicket == true ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns a new empty list on each call; fillTicket below leaves the ticket unchanged.
     */
    @Override
    public List<FileDocumentEntity> getCurrentDocs() {
        return new ArrayList<>();
    }

    @Override
    public void fillTicket(TicketEntity ticket) {
    }

    /**
     * Exposes the grid adapter; it is null until onCreateView has run.
     */
    public GridGalleryAdapter getAdapter() {
        return adapter;
    }

    /**
     * Reacts to upload broadcasts for one document, identified by the "localIdKey" extra; a
     * broadcast whose id parses to null is ignored. A pending-off action marks matching documents
     * uploaded and clears their status; a failed action only redraws the grid.
     */
    private BroadcastReceiver mMessageReceiverUpload = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!"UploadWorker".equals(intent.getAction())){
                Integer localId = NumberTools.parseInteger(intent.getStringExtra("localIdKey"));
                if(localId != null){
                    // Skips the broadcast when the grid has no adapter or document list yet.
                    if(GMAOFilesEventFragment.this.getAdapter() == null || GMAOFilesEventFragment.this.getAdapter().getDocuments() == null){
                        return;
                    }
                    if("UploadWorkerPendingOff".equals(intent.getAction())){
                        for(final FileDocumentEntity fileDocument : GMAOFilesEventFragment.this.getAdapter().getDocuments()){
                            // Several grid entries sharing the same local id are all updated,
                            // since the loop does not stop at the first match.
                            if(fileDocument.getDocument() != null && localId.equals(fileDocument.getDocument().getLocalId())){
                                fileDocument.getDocument().setStatus(null);
                                fileDocument.getDocument().setUploaded(true);
                            }
                        }
                    }
                    GMAOFilesEventFragment.this.getAdapter().notifyDataSetChanged();
                }
            }
        }
    };
}
