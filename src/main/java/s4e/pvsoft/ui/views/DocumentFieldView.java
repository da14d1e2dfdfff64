/*
 * A form field that shows a row of attached files as thumbnails, with an add button that opens a
 * camera or gallery chooser. The chooser starts an activity for result on the host Activity, after
 * the host has been told which field key and position asked for it. refreshDocument and
 * refreshDocumentAndAdd rebuild the row from currentFileEntity, the list that also backs
 * getFieldValue and getDocument. Tapping a thumbnail opens a cached local copy or downloads one.
 * The delete mark flags the document as deleted and then removes it locally or through the server.
 */
package s4e.pvsoft.ui.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.CheckListItemNodeCompanionDTO;
import s4e.pvsoft.client.dto.CheckListItemNodeLightDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.FileService;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.DocumentDLO;
import s4e.pvsoft.model.entity.DocumentEntity;
import s4e.pvsoft.model.entity.FileDocumentEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.tools.AsyncGetter;
import s4e.pvsoft.tools.FileHelper;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.PhotoHelper;
import s4e.pvsoft.tools.TextDrawable;
import s4e.pvsoft.ui.activities.CheckListActivity;

public class DocumentFieldView extends FieldView {

	private static final String DW_COLOR = "#000000";
	/**
	 * Tint for the add button icon, reapplied whenever the icons are refreshed.
	 */
	private static final String MAIN_COLOR = "#337ab7";
	/**
	 * The context given to the constructor must be an Activity, since it is cast at construction
	 * and used to start activities for result.
	 */
	private final Activity _activity;
	/**
	 * Every entity attached to the field, including ones whose document is marked deleted; those
	 * are kept here but not drawn.
	 */
	private ArrayList<FileDocumentEntity> currentFileEntity = new ArrayList<>();
	private ImageView btn;
	private boolean isPhoto;
	private LinearLayout layout ;
	/**
	 * Static thumbnail cache shared by every instance and keyed by absolute file path; only
	 * refreshDocument adds to it, so a path decoded once reuses its first thumbnail.
	 */
	private static final HashMap<String, Bitmap> _bitMaps = new HashMap<>();
	/**
	 * 33dp in device pixels, used both as the add button's side and as the longest side of
	 * thumbnails.
	 */
	private int pixels;

	public DocumentFieldView(Context context, ScreenFieldDesc fieldDesc, FieldViewAdapter adapter, Integer position,
			List<CheckListItemNodeCompanionDTO> checkListItemNodeCompanionList) {
		super(context, fieldDesc, adapter, position, checkListItemNodeCompanionList);
		this._activity = (Activity) context;
	}
	
	@Override
	public View initWidget(ScreenFieldDesc fieldDesc) {
		// isPhoto selects the camera option and the image picker over the generic file picker.
		if (getFieldDesc().getDto() instanceof CheckListItemNodeLightDTO) {
			CheckListItemNodeLightDTO dto = (CheckListItemNodeLightDTO) getFieldDesc().getDto();
			this.isPhoto = DaoConstant.CHECK_LIST_FIELD_TYPE_DOCUMENT_PHOTO.equals(dto.getType());
		}else {
			this.isPhoto = false;
		}
		layout  = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		// For example, at a display density of 2.0, 33dp becomes 66 pixels.
		this.pixels = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33.0f, getContext().getResources().getDisplayMetrics()));
		
		btn = new ImageView(getContext());
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pixels, pixels);
		layoutParams.rightMargin = 5;
		btn.setLayoutParams(layoutParams);
		setImageDrawable();

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CloseSoftKeyboard
				FieldViewFactory.hideSoftKeyboard((Activity) getContext(), v);
				final Dialog dialog = new Dialog(getContext());
				dialog.setTitle(getContext().getString(R.string.adding_file));
				dialog.setContentView(R.layout.dialog_gallery_camera);

				ImageView imageCamera  = (ImageView) dialog.findViewById(R.id.imageCamera);
				TextDrawable d = IconHelper.createIcon(getContext(), getResources().getText(R.string.icon_camera));
				d.setColorFilter(getResources().getColor(R.color.backgroundColor4), PorterDuff.Mode.SRC_IN);
				imageCamera.setImageDrawable(d);
				TextView nameCamera = ((TextView) dialog.findViewById(R.id.nameCamera));
				nameCamera.setText( R.string.take_photo);
				
				ImageView imageGallery  = (ImageView) dialog.findViewById(R.id.imageGallery);
				TextDrawable d2 = IconHelper.createIcon(getContext(), getResources().getText(R.string.icon_gallery));
				d2.setColorFilter(getResources().getColor(R.color.backgroundColor4), PorterDuff.Mode.SRC_IN);
				imageGallery.setImageDrawable(d2);
				TextView nameGallery = ((TextView) dialog.findViewById(R.id.nameGallery));
				// The gallery entry doubles as a generic file browser when the field is not a
				// photo field.
				nameGallery.setText(isPhoto ? R.string.browse_gallery : R.string.browse_file);
				
				LinearLayout galleryLayout = ((LinearLayout) dialog.findViewById(R.id.gallery));
				LinearLayout videoLayout = ((LinearLayout) dialog.findViewById(R.id.video));

				LinearLayout cameraLayout = ((LinearLayout) dialog.findViewById(R.id.camera));

				cameraLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						takePhoto();
						dialog.dismiss();
					}
				});

				galleryLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						getPhotoFromGallery();
						dialog.dismiss();
					}
				});

				// The camera entry shows only for photo fields; the video entry is always hidden.
				if (isPhoto) {
					cameraLayout.setVisibility(View.VISIBLE);
					imageCamera.setVisibility(View.VISIBLE);
				} else {
					cameraLayout.setVisibility(View.GONE);
					imageCamera.setVisibility(View.GONE);
				}
				videoLayout.setVisibility(View.GONE);
				dialog.show();
			}
		});

		// The button is added only when files may be added; refreshDocument repeats this check
		// because it clears the layout.
		if (getFieldDesc().getCanAddFiles()) {
			layout.addView(btn);
		}

		return layout;
	}

	private void setImageDrawable(){
		if (btn == null){
			return;
		}
		TextDrawable d = IconHelper.createIcon(getContext(), getContext().getResources().getText(R.string.icon_plus_square));
		d.setColorFilter(Color.parseColor(MAIN_COLOR), PorterDuff.Mode.SRC_IN);
		btn.setImageDrawable(d);
	}


	/**
	 * The cache file name is built as id_fieldKey_fileName, where id is the checklist's server id,
	 * or its local id when it has none. Outside a CheckListActivity the id is null and the prefix
	 * reads "null". A file already in the app file dir is opened directly. Otherwise, a document
	 * with a server id is downloaded, copied under that name, attached to the entity and opened.
	 * With neither, nothing happens.
	 */
	public void openDocument(final FileDocumentEntity fileDocumentEntity) {
		// On recupere le local_id du ticket
		final Integer localId;
		if (_activity instanceof CheckListActivity) {
			if (((CheckListActivity) _activity).getCheckListEntity().getServerId() == null) {
				localId = ((CheckListActivity) _activity).getCheckListEntity().getLocalId();
			} else {
				localId = ((CheckListActivity) _activity).getCheckListEntity().getServerId();
			}
		} else {
			localId = null;
		}
		// On construit le nom du pdf
		String fileName = localId+"_"+getFieldDesc().getFieldKey()+"_"+fileDocumentEntity.getDocument().getFileName();
		File file = new File(AppContext.getFileDir(getContext()), fileName);
		// On teste si le pdf existe
		if (file.exists()) {
			FileHelper.openFile(_activity, "file://" + file.getAbsolutePath(), fileDocumentEntity.getDocument()
					.getFileName(), fileDocumentEntity.getDocument().getMimeType());	
		} else if (fileDocumentEntity.getDocument().getServerId() != null) {
			final Integer finalId = localId;
			new FileService(AppController.get().getApplication()).getDocument(
					fileDocumentEntity.getDocument().getServerId(), new AsyncGetter<File>() {
						@Override
						public void onGet(File file) {
							if (file != null) {
								try {
									String nameFile = "";
									if (_activity instanceof CheckListActivity) {
										nameFile = String.valueOf(finalId) + "_"
												+ getFieldDesc().getFieldKey() + "_"
												+ fileDocumentEntity.getDocument().getFileName();
									}

									File fileFile = new File(AppContext.getFileDir(
											getContext()), nameFile);

									FileHelper.copyFile(file, fileFile);
									fileDocumentEntity.setFile(fileFile);

									FileHelper.openFile(_activity,
											"file://" + fileFile.getAbsolutePath(), fileDocumentEntity.getDocument()
													.getFileName(), fileDocumentEntity.getDocument().getMimeType());
								} catch (Throwable throwable) {
									Alerts.error(_activity, throwable.getMessage());
								}
							} else {
								AppLog.e("openDocument", "error while downloading attachments");
							}
						}
					});
		}
	}
	
	/**
	 * Request code 1 is for the image picker and 2 for any openable file; the camera also uses 1.
	 * The host is notified first so it can route the result to this field.
	 */
	public void getPhotoFromGallery() {		
		if (isPhoto){
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			notifyActivity();
			_activity.startActivityForResult(photoPickerIntent, 1);
		}else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			notifyActivity();
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			_activity.startActivityForResult(intent, 2);
		}
		
			
	}
	
	/**
	 * The photo file is named siteName-ticketNumber; a random UUID stands in when the ticket has
	 * no number. Without a ticket, file name and ticket number are two separate UUIDs.
	 */
	public void takePhoto() {
		Intent displayCamera = new Intent(_activity, PhotoHelper.class);
		String fileName;
		String ticketNumber;
		if (_activity instanceof CheckListActivity && ((CheckListActivity)_activity).getTicket() != null) {
			TicketEntity ticket = ((CheckListActivity)_activity).getTicket();
			if (ticket.getTicketNumber() != null) {
				ticketNumber = ticket.getTicketNumber();
			} else {
				ticketNumber = UUID.randomUUID().toString();
			}
			fileName = ticket.getSiteName()+"-"+ticketNumber;
		} else {
			fileName = UUID.randomUUID().toString();
			ticketNumber = UUID.randomUUID().toString();
		}
		
		displayCamera.putExtra("ticketNumber", ticketNumber);
		displayCamera.putExtra("fileName", fileName);
		notifyActivity();
		_activity.startActivityForResult(displayCamera, 1);
	}

	/**
	 * Records this field's key and list position on the host checklist activity; other activities
	 * are ignored.
	 */
	private void notifyActivity(){
		if (_activity instanceof CheckListActivity){
			((CheckListActivity)_activity).setCurrentImageFieldId(getFieldDesc().getFieldKey(), getPosition());
		}
	}

	/**
	 * Nothing is loaded here; files arrive through refreshDocument and refreshDocumentAndAdd.
	 */
	@Override
	public void setFieldValue(Object value) {
	
	}

	/**
	 * The count includes entities marked deleted, because refreshDocument only skips drawing them.
	 */
	@Override
	public Object getFieldValue() {
		return currentFileEntity.size();
	}

	@Override
	public void setFieldEnable(boolean isEnable) {
		// INVISIBLE rather than GONE keeps the button's space, so the thumbnails don't shift.
		btn.setEnabled(isEnable);
		if (isEnable){
			btn.setVisibility(View.VISIBLE);
		}else{
			btn.setVisibility(View.INVISIBLE);
		}
	}
	
	
	
	/* (non-Javadoc)
	 * @see s4e.pvsoft.ui.views.FieldView#updateFieldWithDescription()
	 */
	@Override
	public void updateFieldWithDescription() {
		// Recomputes isPhoto the same way as initWidget, so the chooser follows a changed field
		// type.
		if (getFieldDesc().getDto() instanceof CheckListItemNodeLightDTO) {
			CheckListItemNodeLightDTO dto = (CheckListItemNodeLightDTO) getFieldDesc().getDto();
			this.isPhoto = DaoConstant.CHECK_LIST_FIELD_TYPE_DOCUMENT_PHOTO.equals(dto.getType());
		}else {
			this.isPhoto = false;
		}
		
	}
	/**
	 * Copies the given list before use, so the caller may pass currentFileEntity itself, as
	 * onDeleting does. The row is then rebuilt from scratch as the optional add button followed by
	 * one item per entity not marked deleted.
	 */
	public void refreshDocument(ArrayList<FileDocumentEntity> files) {
		layout.removeAllViewsInLayout();			
			currentFileEntity = new ArrayList<FileDocumentEntity>(files);
			if (getFieldDesc().getCanAddFiles()) {
				layout.addView(btn);
			}
			  for (final FileDocumentEntity file : currentFileEntity) {
				try {
			            if(file.getDocument() != null && DaoConstant.DOCUMENT_STATUS_DELETED.equals(file.getDocument().getStatus())) {
			            	continue;
			            }

					LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
					View item = inflater.inflate(R.layout.document_gallery_item, layout, false);
					
					final Resources resources = getContext().getResources();
					// Each item is a 200dp square, while the thumbnail inside is scaled to pixels.
					int dpWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, resources.getDisplayMetrics()));
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpWidth, dpWidth);
					layoutParams.topMargin = 5;
					item.setLayoutParams(layoutParams);

					// PADDING
					int padding = (int) (5 * resources.getDisplayMetrics().density + 0.5f);
					item.setPadding(padding, padding, padding, padding);

					final TextView fileName = (TextView)item.findViewById(R.id.nameFileDocument);
					fileName.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
					fileName.setVisibility(View.INVISIBLE);
					final ImageView img = (ImageView)item.findViewById(R.id.imageFileDocument);
					img.setVisibility(View.INVISIBLE);
					img.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							openDocument(file);
						}
					});
					
					final ImageView imgCircle = (ImageView)item.findViewById(R.id.imageFileCircle);
					imgCircle.setVisibility(View.GONE);
					final ImageView imgX = (ImageView)item.findViewById(R.id.imageFileDocumentIcon);
					imgX.setVisibility(View.GONE);
					final ImageView imgPending = (ImageView)item.findViewById(R.id.documentPending);
					imgPending.setVisibility(View.GONE);
					// The delete mark appears only when the field allows adding files.
					if (getFieldDesc().getCanAddFiles()) {
						TextDrawable d = IconHelper.createIcon(getContext(), getContext().getResources().getText(R.string.icon_close));
						d.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
						imgX.setImageDrawable(d);
						imgCircle.setVisibility(View.VISIBLE);
						imgX.setVisibility(View.VISIBLE);
						imgCircle.setOnClickListener(v -> onDeleting(file));
					}
					// A missing mime type shows the generic document icon. Any exception for one
					// item skips only that item because of the catch below.
					if(file.getDocument().getMimeType() != null && file.getDocument().getMimeType().startsWith("image") && file.getFile()!=null ) {
						// on recupere d'img

						String filePath = file.getFile().getAbsolutePath();
						// Reuses a cached thumbnail so redrawing the row does not decode the full
						// image again.
						Bitmap bm = _bitMaps.get(filePath);
						if (bm == null ){
							// A file that can't be decoded keeps the generic document icon.
							Bitmap decoded = BitmapFactory.decodeFile(filePath);
							if (decoded != null) {
								bm = createThumbnail(decoded,pixels);
								_bitMaps.put(filePath, bm);
							}
						}
						if (bm != null) {
							img.setImageBitmap(bm);
						} else {
							img.setImageResource(R.drawable.ic_action_document_gray);
						}
						fileName.setText(file.getDocument().getFileName());
						img.setVisibility(View.VISIBLE);
						fileName.setVisibility(View.VISIBLE);
					} else {
						img.setImageResource(R.drawable.ic_action_document_gray);
						fileName.setText(file.getDocument().getFileName());
						img.setVisibility(View.VISIBLE);
						fileName.setVisibility(View.VISIBLE);
					}
					layout.addView(item);
					
					
				} catch (Exception e) {
					e.printStackTrace(); 
				}
			}
		
		
		
	}
	
	/**
	 * Asks for confirmation, then marks the document deleted and stores it; the host is cast to
	 * CheckListActivity without a check. A document with no server id is deleted from the store
	 * along with its file and dropped from the list. When the ticket is downloaded, the deleted
	 * record is kept and the host forgets its server id. Otherwise the server is asked to delete
	 * it, and only on success is the local record, file and list entry removed. In every case the
	 * row is redrawn.
	 */
	private void onDeleting(final FileDocumentEntity fileDocumentEntity) {
		new AlertDialog.Builder(getContext())
					 .setIcon(android.R.drawable.ic_dialog_alert)
					 .setTitle(R.string.delete_gmao_file)
					 .setMessage(getContext().getString(R.string.delete_gmao_file2,
							 fileDocumentEntity.getDocument().getFileName()))
					 .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int which) {
							 final DocumentDLO docDLO = DocumentDLO.get();
							 ((CheckListActivity) _activity).setDocsDirty();
							 fileDocumentEntity.getDocument().setStatus(DaoConstant.DOCUMENT_STATUS_DELETED);
							 docDLO.store(fileDocumentEntity.getDocument());
							 if (fileDocumentEntity.getDocument().getServerId() == null) {
								 //deleted document was not on backend
								 docDLO.delete(fileDocumentEntity.getDocument());
								 if (fileDocumentEntity.getFile() != null)
									 fileDocumentEntity.getFile().delete();
								 currentFileEntity.remove(fileDocumentEntity);
								 refreshDocument(currentFileEntity);
							 } else if (_activity instanceof CheckListActivity) {
								 if (((CheckListActivity) _activity).getTicket().isDownloaded()) {
									 fileDocumentEntity.getDocument().setStatus(DaoConstant.DOCUMENT_STATUS_DELETED);
									 docDLO.store(fileDocumentEntity.getDocument());
									 ((CheckListActivity) _activity).removeInitialDocs(fileDocumentEntity.getDocument().getServerId());
									 // The entity stays in the list but, now marked deleted, is no
									 // longer drawn.
									 refreshDocument(currentFileEntity);
								 } else {
									 TicketingService service = new TicketingService(getContext());
									 service.deleteCheckListFile(fileDocumentEntity.getDocument().getServerId(),
											 new GsonRequestListener<Void>() {
												 @Override
												 public void onServerResponse(Void response) {
													 docDLO.delete(fileDocumentEntity.getDocument());
													 if (fileDocumentEntity.getFile() != null)
														 fileDocumentEntity.getFile().delete();
													 currentFileEntity.remove(fileDocumentEntity);
													 refreshDocument(currentFileEntity);
												 }

												 // On a server error the document stays stored as
												 // deleted and remains in the list.
												 @Override
												 public void onServerError(AppServiceException error) {
												 }
											 });
								 }
							 }
					     }
					 })
					 .setNegativeButton(R.string.no, null)
					 .show();
	}
	
	/**
	 * Scales so the longer side equals layoutWidth and keeps the aspect ratio. For a 4000×3000
	 * image and a layoutWidth of 66, the ratio is about 60.6 and the height becomes 3000 / 60.6 ≈
	 * 49, giving 66×49. A very thin image can truncate to a side of 0, which createScaledBitmap
	 * rejects.
	 */
	private Bitmap createThumbnail(Bitmap bitmap, int layoutWidth) {
	    int w = bitmap.getWidth();
	    int h = bitmap.getHeight();

	    int newHeight = 0;
	    int newWidth = 0;
	    if(w > h) {
	        float ratioBitmap = (float) w / layoutWidth;
	        newHeight = (int) (h / ratioBitmap);
	        newWidth = layoutWidth;
	    } else if(h > w) {
	        float ratioBitmap = (float) h / layoutWidth;
	        newWidth = (int) (w / ratioBitmap);
	        newHeight = layoutWidth;
	    } else{
	        newHeight = layoutWidth;
	        newWidth = layoutWidth;
	    }

	    return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	/**
	 * Returns the documents of all held entities in list order, including those marked deleted.
	 */
	public  ArrayList<DocumentEntity> getDocument() {
		ArrayList<DocumentEntity> docEntity = new ArrayList<>();
		if (currentFileEntity != null) {
			for(FileDocumentEntity fileDoc : currentFileEntity){
				docEntity.add(fileDoc.getDocument());
			}
			return docEntity;
		}
		return null;
	}
	

	/**
	 * Appends the entity and redraws the whole row.
	 */
	public void refreshDocumentAndAdd(FileDocumentEntity fileEntity) {
		currentFileEntity.add(fileEntity);
		refreshDocument(currentFileEntity);
	}

	/**
	 * Empties the list without redrawing, so the old items stay on screen until the next
	 * refreshDocument.
	 */
	public void resetFiles(){
		this.currentFileEntity.clear();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}

	/**
	 * Reapplies the add button's tinted icon after the base class refreshes its own icons.
	 */
	@Override
	public void updateIcons(){
		super.updateIcons();
		setImageDrawable();
	}

}
