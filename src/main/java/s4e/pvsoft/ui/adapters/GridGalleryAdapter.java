/*
 * Shows a ticket's files as a grid of tiles: photos appear as scaled thumbnails, while videos and
 * other documents appear as icons, plus at most one add tile. getView picks the picture for each
 * FileDocumentEntity and marks documents still pending upload. It shows a delete button only when
 * a files fragment was given, adding files is allowed, and the tile is neither pending nor the add
 * tile. Deleting asks for confirmation, then marks the document deleted in the database, asks the
 * server to delete it, or removes it locally, and afterwards asks the fragment to refresh. The
 * overridden add lets only one add tile into the list.
 */
package s4e.pvsoft.ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.DocumentDLO;
import s4e.pvsoft.model.entity.DocumentEntity;
import s4e.pvsoft.model.entity.FileDocumentEntity;
import s4e.pvsoft.tools.FileHelper;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.ui.activities.gmaoEvent.GMAOFilesFragmentGallery;

public class GridGalleryAdapter extends ArrayAdapter<FileDocumentEntity> {
	private Context context;
	private int layoutResourceId;
	/**
	 * Hex color strings parsed with Color.parseColor to tint glyphs. Main is used for generic,
	 * video and add icons, pending for the upload marker and white for the delete cross. Red, blue
	 * and green are used for PDF and PowerPoint, Word, and Excel icons.
	 */
	private static String MAIN_COLOR = "#337ab7";
	private static String PENDING_COLOR = "#ffb366";
	private static String WHITE = "#ffffff";
	private static String RED = "#f65314";
	private static String BLUE = "#00a1f1";
	private static String GREEN = "#7cbb00";
	/**
	 * May be null, in which case no delete button is drawn; the delete handler reads the ticket
	 * and the current documents from it.
	 */
	private GMAOFilesFragmentGallery _filesFragment;
	private boolean _canAddFiles;

	public GridGalleryAdapter(Context context, int layoutResourceId, GMAOFilesFragmentGallery filesFragment, boolean canAddFiles) {
		super(context, layoutResourceId);

		this.layoutResourceId = layoutResourceId;
		this.context = context;
		_filesFragment = filesFragment;
		_canAddFiles = canAddFiles;
	}

	@Override
	public View getView(final int position, View currentView, ViewGroup parent) {
		// Inflates against the parent without attaching, so the tile gets the grid's layout
		// params; recycled views are reused as they are.
		View v = currentView;
		if (currentView == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(layoutResourceId, parent, false);
		}
		final FileDocumentEntity fileDocumentEntity = getItem(position);
		if (v != null) {
			
			TextView fileDocumentName = (TextView) v.findViewById(R.id.nameFileDocument);
			fileDocumentName.setText(cutFileName(fileDocumentEntity.getDocument().getFileName()));
			fileDocumentName.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
			
			ImageView imageView = (ImageView) v.findViewById(R.id.imageFileDocument);
			// Each slot is reset first because a recycled tile may still have the large image
			// hidden, the small add icon shown, or a pending marker visible.
			imageView.setVisibility(View.VISIBLE);
			
			ImageView imageViewSmall = (ImageView) v.findViewById(R.id.smallImageFileDocument);
			imageViewSmall.setVisibility(View.GONE);
			
			ImageView documentPending = (ImageView) v.findViewById(R.id.documentPending);
			documentPending.setVisibility(View.GONE);
			
			// Starts as "fragment present and adding allowed"; the branches below can only clear
			// it, never set it.
			boolean drawCircleIcon = _filesFragment != null && _canAddFiles;
			// 100 dp in pixels for this screen, used as the target length of the thumbnail's
			// longer side; at density 2.0 this is 200 px.
			int searchWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics()));
			if (fileDocumentEntity != null && fileDocumentEntity.getDocument() != null) {
				DocumentEntity doc = fileDocumentEntity.getDocument();
				// Image MIME types need a local file to decode; an image without a file falls
				// through to the later branches.
				if (doc != null && doc.getMimeType() != null && doc.getMimeType().startsWith("image") && fileDocumentEntity.getFile() != null) { // Is Photo?
					try {
						// Decodes the full image and then scales it. A null result shows the
						// associated icon.
						Bitmap bitmapTmp = BitmapFactory.decodeFile(fileDocumentEntity.getFile().getAbsolutePath());

						if (bitmapTmp != null) {
							imageView.setImageBitmap(createThumbnail(bitmapTmp, searchWidth));
						} else {
							imageView.setImageDrawable(getAssociatedIcon(fileDocumentEntity.getFile(), doc));
						}
					} catch (Exception e) {
						if (fileDocumentEntity.getFile() != null && doc != null) {
							imageView.setImageDrawable(getAssociatedIcon(fileDocumentEntity.getFile(), doc));
						} else {
							imageView.setImageDrawable(getDefaultIcon());
						}
					}
				// A photo that is pending or not yet uploaded shows the refresh marker and loses
				// its delete button.
				drawCircleIcon = drawCircleIcon && !drawPendingDocument(fileDocumentEntity, documentPending);
				} else if (doc!= null&&doc.getMimeType()!=null&&doc.getMimeType().contains("video")) {
					// Videos are not decoded; they get a tinted video glyph, and the same pending
					// rule then applies.
					Drawable drawable = IconHelper.createIcon(context, context.getResources().getText(R.string.icon_file_video));
					drawable.setColorFilter(Color.parseColor(MAIN_COLOR), PorterDuff.Mode.SRC_IN);
					imageView.setImageDrawable(drawable);
				drawCircleIcon = drawCircleIcon && !drawPendingDocument(fileDocumentEntity, documentPending);
				}else if (isAdd(doc)){
					Drawable drawable = IconHelper.createIcon(context, context.getResources().getText(R.string.icon_plus_square));
					drawable.setColorFilter(Color.parseColor(MAIN_COLOR), PorterDuff.Mode.SRC_IN);
					imageView.setVisibility(View.GONE);
					imageViewSmall.setVisibility(View.VISIBLE);
					imageViewSmall.setImageDrawable(drawable);
					drawCircleIcon = false;
				}else if (fileDocumentEntity.getFile() != null && doc != null) { // Is File?
					imageView.setImageDrawable(getAssociatedIcon(fileDocumentEntity.getFile(), doc));
				} else {
					imageView.setImageDrawable(getDefaultIcon());
				}
			} else {
				imageView.setImageDrawable(getDefaultIcon());
			}

			/**
			 * Add Listener to Delete Icon
			 */
			ImageView deleteIcon = (ImageView) v.findViewById(R.id.imageFileDocumentIcon);
			// The listener is set on every bind, so a recycled tile deletes the item now bound to
			// it, captured through the final fileDocumentEntity.
			deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					new AlertDialog.Builder(getContext())
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.delete_gmao_file)
					.setMessage(getContext().getString(R.string.delete_gmao_file2, fileDocumentEntity.getDocument().getFileName()))
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// Three cases depend on whether the document has a server id and
							// whether the ticket is downloaded. Documents without a server id are
							// only removed from the ticket, the database and storage, without
							// contacting the server.
							final DocumentDLO docDLO= DocumentDLO.get();
							/*
							 * Este es el archivo real sincronizado con el servidor.
							 * si existe hay que cambiarle el estado
							 */
							if (fileDocumentEntity.getDocument().getServerId() != null) {
								// For a downloaded ticket nothing is removed: the matching
								// document gets status DELETED and is stored, so the record and
								// the local file remain.
								if (_filesFragment.getTicket().isDownloaded()){
									DocumentEntity tmpDoc = fileDocumentEntity.getDocument();
									// Voy a buscar el documento de verdad dentro del ticket
									if (_filesFragment.getTicket().getDocuments() != null) {
										for (DocumentEntity currentDocument : _filesFragment.getTicket().getDocuments()) {
											// Matching is by server id because the tile's document
											// may be a different object from the one the ticket
											// holds. If several match, the last one wins; if none
											// match, the tile's own document is marked.
											if (currentDocument.getServerId() != null && currentDocument.getServerId().equals(tmpDoc.getServerId())) {
												tmpDoc = currentDocument;
											}
										}
									}
									tmpDoc.setStatus(DaoConstant.DOCUMENT_STATUS_DELETED);
									docDLO.store(tmpDoc);
									_filesFragment.refresh();
								} else {
									// When the ticket exists on the server, the file is deleted
									// there first; the lists, the database record and the file are
									// cleared only once the server responds successfully.
									if (_filesFragment.getTicket().getServerId() != null) {
										new TicketingService(getContext())
										.deleteFile(fileDocumentEntity.getDocument().getServerId(), _filesFragment.getTicket().getServerId(), new GsonRequestListener<Void>() {
											@Override
											public void onServerResponse(Void response) {
												_filesFragment.getTicket().getDocuments();
												// Delete GMAOFiles
												_filesFragment.getTicket().getDocuments().remove(fileDocumentEntity.getDocument());
												_filesFragment.getCurrentDocs().remove(fileDocumentEntity);

										        // Delete Document from DB
												docDLO.delete(fileDocumentEntity.getDocument());

										        // Delete File from File System
										        if (fileDocumentEntity.getFile() != null) fileDocumentEntity.getFile().delete();
										        _filesFragment.refresh();
											}

											@Override
											public void onServerError(AppServiceException exception) {	}
										});
									} else {
										// Delete GMAOFiles
										_filesFragment.getTicket().getDocuments().remove(fileDocumentEntity);

										// Delete Document from DB
										docDLO.delete(fileDocumentEntity.getDocument());

										// Delete File from File System
										if (fileDocumentEntity.getFile() != null) fileDocumentEntity.getFile().delete();
										_filesFragment.refresh();
									}
								}
							} else {
								// Delete GMAOFiles
								_filesFragment.getTicket().getDocuments().remove(fileDocumentEntity.getDocument());

								// Delete Document from DB
								docDLO.delete(fileDocumentEntity.getDocument());

								// Delete File from File System
								if (fileDocumentEntity.getFile() != null) fileDocumentEntity.getFile().delete();
								_filesFragment.refresh();
							}
						}
					}).setNegativeButton(R.string.no, null).show();

				}
			});

			ImageView imageFileCircle = (ImageView) v.findViewById(R.id.imageFileCircle);
			// The white cross is drawn over the circle image, and both are shown or hidden
			// together.
			if (drawCircleIcon) {
				Drawable drawable = IconHelper.createIcon(context, context.getResources().getText(R.string.icon_close));
				drawable.setColorFilter(Color.parseColor(WHITE), PorterDuff.Mode.SRC_IN);
				deleteIcon.setImageDrawable(drawable);
				deleteIcon.setVisibility(View.VISIBLE);
				imageFileCircle.setVisibility(View.VISIBLE);
			} else {
				deleteIcon.setVisibility(View.GONE);
				imageFileCircle.setVisibility(View.GONE);
			}

		}

		return v;
	}

	/**
	 * Keeps the first 10 characters and appends an ellipsis, so "annual_report.pdf" shows as
	 * "annual_rep...". Null or empty names give empty text, and names of 10 characters or fewer
	 * are unchanged.
	 */
	private String cutFileName(String fileName) {
		if (fileName == null || "".equals(fileName)) return "";
		if (fileName.length() > 10) {
			return fileName.substring(0, 10) + "...";
		}
		return fileName;
	}

	/**
	 * A pending status or a false uploaded flag both count as pending; the marker is shown and
	 * true is returned so the caller drops the delete button. When false is returned, the marker
	 * stays in the GONE state set at the start of getView.
	 */
	private boolean drawPendingDocument(FileDocumentEntity fileDocumentEntity, ImageView documentPending) {
		if (DaoConstant.DOCUMENT_STATUS_PENDING.equals(fileDocumentEntity.getDocument().getStatus()) || !fileDocumentEntity.getDocument().isUploaded()) {
			documentPending.setVisibility(View.VISIBLE);
			Drawable drawable = IconHelper.createIcon(context, context.getResources().getText(R.string.icon_refresh));
			drawable.setColorFilter(Color.parseColor(PENDING_COLOR), PorterDuff.Mode.SRC_IN);
			documentPending.setImageDrawable(drawable);
			return true;
		}
		return false;
	}

	/**
	 * Asks the package manager which activities can view this file with its MIME type and uses the
	 * first one's icon. Only when none can handle it does it fall back to tinted glyphs chosen
	 * through FileHelper for PDF, Word, Excel and PowerPoint, checked in that order. If none of
	 * those match, it returns the generic file icon.
	 */
	private Drawable getAssociatedIcon(File arch, DocumentEntity doc){
		Drawable icon = null;
		int candidateIndex = 0;

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(arch), doc.getMimeType());

	    PackageManager packageManager = AppController.get().getApplication().getPackageManager();
	    List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);

	    if (apps.isEmpty() == false){
	        ResolveInfo resolveInfo = apps.get(candidateIndex);
	        icon = resolveInfo.loadIcon(this.context.getPackageManager());
	    } else {
	    	if (FileHelper.isPdfFile(doc.getMimeType(), arch)){
	    		Drawable drawable = IconHelper.createIcon(context, context.getResources().getText(R.string.icon_pdf));
	    		drawable.setColorFilter(Color.parseColor(RED), PorterDuff.Mode.SRC_IN);
				return drawable;
	    	}else if (FileHelper.isWordFile(doc.getMimeType(), arch)){
	    		Drawable drawable = IconHelper.createIcon(context, context.getResources().getText(R.string.icon_word));
	    		drawable.setColorFilter(Color.parseColor(BLUE), PorterDuff.Mode.SRC_IN);
				return drawable;
	    	}else if (FileHelper.isExcelFile(doc.getMimeType(), arch)){
	    		Drawable drawable = IconHelper.createIcon(context, context.getResources().getText(R.string.icon_excel));
	    		drawable.setColorFilter(Color.parseColor(GREEN), PorterDuff.Mode.SRC_IN);
				return drawable;
	    	}else if (FileHelper.isPowerpointFile(doc.getMimeType(), arch)){
	    		Drawable drawable = IconHelper.createIcon(context, context.getResources().getText(R.string.icon_powerpoint));
	    		drawable.setColorFilter(Color.parseColor(RED), PorterDuff.Mode.SRC_IN);
				return drawable;
	    	}else {
	    		return getDefaultIcon();
	    	}
	    }
	    return icon;
	}

	/**
	 * Generic file glyph tinted with the main color, used when no document, no file or no better
	 * match is available.
	 */
	private Drawable getDefaultIcon() {
		Drawable drawable = IconHelper.createIcon(context, context.getResources().getText(R.string.icon_file));
		drawable.setColorFilter(Color.parseColor(MAIN_COLOR), PorterDuff.Mode.SRC_IN);
		return drawable;
	}

	@Override
	public FileDocumentEntity getItem(int position) {
		return super.getItem(position);
	}

	/**
	 * A new list holding the adapter's items in display order; changing it leaves the adapter
	 * untouched.
	 */
	public ArrayList<FileDocumentEntity> getDocuments() {
		ArrayList<FileDocumentEntity> docs= new ArrayList<FileDocumentEntity>();
		for (int pos = 0; pos < getCount(); pos++) {
			docs.add(pos, getItem(pos));
		}
		return docs;
	}

	/**
	 * Scales so that the longer side equals searchWidth and the other side keeps the aspect ratio,
	 * truncated to an int. With searchWidth 200, a 4000x3000 photo gives a ratio of 20 and so
	 * 200x150, a 3000x4000 photo gives 150x200, and a square gives 200x200. Smaller images are
	 * scaled up the same way.
	 */
	private Bitmap createThumbnail(Bitmap src, int searchWidth) {
		int width = src.getWidth();
	    int height = src.getHeight();
		int newWidth = searchWidth;
	    int newHeight = searchWidth;

	    if (width > height) {
	    	float ratio = (float) width / searchWidth;
	        newHeight = (int) (height / ratio);
	    } else if (height > width) {
	    	float ratio = (float) height / searchWidth;
	    	newWidth = (int) (width / ratio);
	    }

	    // The filter flag asks for bilinear filtering, giving smoother results when shrinking
	    // large photos.
	    Bitmap resizedBitmap = Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
	    return resizedBitmap;
	}

	@Override
	public void add(FileDocumentEntity item) {
		// Null items are never added.
		boolean canAdd = (item != null);

		// An add tile is dropped when one is already present, so the grid holds at most one;
		// ordinary items skip this scan.
		if (isAdd(item)) {
			for (FileDocumentEntity documents : getDocuments()) {
				if (isAdd(documents)) {
					canAdd = false;
					break;
				}
			}
		}

		if (canAdd)
			super.add(item);
	}

	private boolean isAdd(FileDocumentEntity item) {
		DocumentEntity doc = null;

		if (item != null) {
			doc = item.getDocument();
		}
		return isAdd(doc);
	}

	/**
	 * The add tile is recognised only by the MIME type "adapter"; a null document or null MIME
	 * type counts as an ordinary item.
	 */
	private boolean isAdd(DocumentEntity item) {
		return (item != null && item.getMimeType() != null && item.getMimeType().equals("adapter"));
	}
}
