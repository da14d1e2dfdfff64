/*
 * Downloads everything needed to work on one ticket offline: its attachments, its associated
 * ticket with that ticket's attachments, the site details with power-station info, the site
 * documents, and the site's recent tickets with their checklist pictures. Each part starts its own
 * asynchronous server request from onHandleIntent, and the callbacks store results through the DLO
 * singletons and copy downloaded files into the app file directory. Progress is shared through
 * five boolean fields and three per-category counters. Each change is sent as a local broadcast on
 * ACTION carrying all five flags. Server failures are broadcast under "serverError" and file-copy
 * failures under "localError".
 */
package s4e.pvsoft.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.CheckListDTO;
import s4e.pvsoft.client.dto.DocumentDTO;
import s4e.pvsoft.client.dto.SiteDetailsDTO;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.dto.hardware.PowerStationInformationsDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.FileService;
import s4e.pvsoft.client.service.ReferenceService;
import s4e.pvsoft.client.service.SiteService;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.CheckListDLO;
import s4e.pvsoft.model.DocumentDLO;
import s4e.pvsoft.model.SiteDLO;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.converter.DocumentConverter;
import s4e.pvsoft.model.converter.TicketConverter;
import s4e.pvsoft.model.entity.CheckListEntity;
import s4e.pvsoft.model.entity.DocumentEntity;
import s4e.pvsoft.model.entity.FileDocumentEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.tools.AsyncGetter;
import s4e.pvsoft.tools.FileHelper;

public class DownloadTicketService extends IntentService {
	public static final String ACTION = "downloadTicketService";
	/**
	 * Category codes passed to downloadAttachments and broadCastDocumentsBooleans, which use them
	 * to pick which counter and flag a finished file counts toward: 0 for ticket, 1 for associated
	 * ticket, 2 for site documents.
	 */
	private static int isAssociatedDocuments = 1;
	private static int isSiteDocuments = 2;
	private static int isTicketDocuments = 0;
	/**
	 * Number of files per category that are either already present or have been copied. A category
	 * is complete when its count equals its list size.
	 */
	private int countDocumentsTicketFinished;
	private int countDocumentsSiteFinished;
	private int countDocumentsAssociatedFinished;
	/**
	 * Completion flags; broadCastBooleans sends all five of them together in every progress
	 * broadcast.
	 */
	private boolean documentsTicketDownloaded = false;
	private boolean documentsAssociatedDownloaded = false;
	private boolean siteDownloaded = false;
	private boolean documentsSiteDownloaded = false;
	private boolean monthHistoryDownloaded = false;

	/**
	 * The name passed to the superclass names the IntentService worker thread.
	 */
	public DownloadTicketService() {
		super(ACTION);
	}
	public DownloadTicketService(String name) {
		super(name);
	}
	public static void start(Context context) {
		Intent intent = new Intent(context, DownloadTicketService.class);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		// The caller must put the ticket to download in the "ticketEntity" serializable extra.
		final TicketEntity ticketEntity = (TicketEntity) intent.getSerializableExtra("ticketEntity");

		//Ticket documents and pictures
		if(ticketEntity.getDocuments().size()!=0){
			downloadAttachments(ticketEntity.getServerId(), ticketEntity.getDocuments(), isTicketDocuments);
		}else{
			documentsTicketDownloaded = true;
			broadCastBooleans();
		}
		//Associated ticket and documents and pictures
		if(ticketEntity.getAssociatedTicketId()!=null){

			new TicketingService(this).getTicket(ticketEntity.getAssociatedTicketId(), new GsonRequestListener<TicketDTO>() {

				@Override
				public void onServerResponse(TicketDTO result) {
					// A null result leaves documentsAssociatedDownloaded false and sends no
					// broadcast.
					if(result!=null){
						TicketEntity associateTicketEntity = TicketConverter.toTicketEntity(result);
						TicketDLO.get().store(result, false);
						if(associateTicketEntity.getDocuments().size()!=0){
							downloadAttachments(associateTicketEntity.getServerId(), associateTicketEntity.getDocuments(), isAssociatedDocuments);
						}else{
							documentsAssociatedDownloaded = true;
							broadCastBooleans();
						}
					}					
				}

				@Override
				public void onServerError(AppServiceException appException) {
					AppLog.e("downloadTicket", "error while downloading associatedTicket", appException);
					broadCastServerError(appException);
				}
			});		
		}else{
			documentsAssociatedDownloaded = true;
			broadCastBooleans();
		}

		//Site 
		new SiteService(this).getSiteDetails(ticketEntity.getSiteId(), new GsonRequestListener<SiteDetailsDTO>() {

			@Override
			public void onServerResponse(final SiteDetailsDTO result) {
				// Power-station info is fetched only after the site details arrive, because
				// storeSiteDetails needs both. siteDownloaded is therefore set only when both
				// calls succeed.
				new SiteService(DownloadTicketService.this.getApplicationContext()).getPowerStationInfo(
						result.getId(), new GsonRequestListener<PowerStationInformationsDTO>() {

							@Override
							public void onServerResponse(PowerStationInformationsDTO info) {
								SiteDLO.get().storeSiteDetails(result, info);
								siteDownloaded = true;
								broadCastBooleans();
							}

							@Override
							public void onServerError(AppServiceException appException) {
								AppLog.e("HTTP", "Cannot get powerstation", appException);
								broadCastServerError(appException);
							}
						});
			}

			@Override
			public void onServerError(AppServiceException appException) {
				AppLog.e("downloadTicket", "error while downloading site", appException);
				broadCastServerError(appException);
			}

			
		});
		
		//Site documents and pictures
		new SiteService(this).getDocumentsOfSite(ticketEntity.getSiteId(), new GsonRequestArrayListener<DocumentDTO>() {	
			@Override
			public void onServerResponse(List<DocumentDTO> document) {
				// Site documents are converted to entities and saved with the site id as their
				// file-name prefix, so their names differ from ticket files that use the ticket
				// id.
				if(document!=null && document.size()!=0){	
					List<DocumentEntity> documentEntity = new ArrayList<DocumentEntity>();
					for(DocumentDTO documentresult : document){
						documentEntity.add(DocumentConverter.toDocumentEntity(documentresult));
					}
					downloadAttachments(ticketEntity.getSiteId(), documentEntity, isSiteDocuments );
				}else{
					documentsSiteDownloaded = true;
					broadCastBooleans();
				}
			}

			@Override
			public void onServerError(AppServiceException appException) {
				AppLog.e("downloadTicket", "error while downloading siteDocuments", appException);
				broadCastServerError(appException);
				
			}
		});

		//Month history and month history pictures 
		new TicketingService(this).getLastTickets(ticketEntity.getSiteId(), new GsonRequestArrayListener<TicketDTO>() {

			@Override
			public void onServerResponse(List<TicketDTO> tickets) {
				// The ticket being opened is stored, and its checklists requested, before
				// monthHistoryDownloaded is broadcast. The other tickets of the site are handled
				// afterwards.
				TicketDLO d = TicketDLO.get();
				for(TicketDTO ticket : tickets){
					if(ticket.getId().equals(ticketEntity.getServerId())){
						d.store(ticket, false);
						if(ticket.getCheckList()!=null && !ticket.getCheckList().isEmpty()){
							getCheckListDocuments(ticket);
						}
					}
				}
				monthHistoryDownloaded = true;
				broadCastBooleans();
				// Second pass over the same list; it skips the already-stored current ticket and
				// stores the rest.
				for(TicketDTO ticket : tickets){
					if(ticket.getId().equals(ticketEntity.getServerId())){

					}else{
						d.store(ticket, false);
						if(ticket.getCheckList()!=null && !ticket.getCheckList().isEmpty()){
							getCheckListDocuments(ticket);
						}
					}
				}
			}


			@Override
			public void onServerError(AppServiceException appException) {
				AppLog.e("downloadTicket", "error while downloading month history", appException);
				broadCastServerError(appException);
				
			}
		});
	}

	/**
	 * For each checklist on the ticket, fetches the full checklist. For every field key, it
	 * downloads each non-null document listed under the same key in getDocs. Server errors on
	 * these requests are ignored, and no flag tracks them.
	 */
	private void getCheckListDocuments(TicketDTO ticket) {
		for(CheckListDTO checkDto : ticket.getCheckList()){
			new ReferenceService(this).getCheckList(checkDto.getId(), new GsonRequestListener<CheckListDTO>() {

				@Override
				public void onServerResponse(CheckListDTO checkListDTO) {
					for(String key : checkListDTO.getFields().keySet()){
						// getDocs values are cast without a type check, so each element is assumed
						// to be a DocumentDTO.
						List<DocumentDTO> downloadDoc = (List) checkListDTO.getDocs().get(key);
						if(downloadDoc!=null && downloadDoc.size()>0){
							for(DocumentDTO doc : downloadDoc){	
								if(doc!=null){
									FileDocumentEntity fde = new FileDocumentEntity();
									fde.setDocument(DocumentConverter.toDocumentEntity(doc));
									getPictures(fde, key, checkListDTO);
								}
							}
						}
					}
				}

				@Override
				public void onServerError(AppServiceException appException) {

				}
			});
		}
	}

	/**
	 * Runs the copy on a new single-thread executor for each call. shutdown still lets the
	 * submitted task finish. The downloaded temporary file is copied to "<id>_<key>_<fileName>" in
	 * the file directory and then deleted. A failure is shown as an alert, and a failing alert
	 * falls back to the log.
	 */
	public void storePictures(FileDocumentEntity fd, String key, File result, Integer id) {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {

			public void run() {
				try {
					// fileInDir throws if the key or file name would place the file outside the
					// file directory.
					File f = fileInDir(AppContext.getFileDir(getApplicationContext()),String.valueOf(id) + "_" +key+"_"+fd.getDocument().getFileName());
					FileHelper.copyFile(result, f);
					result.delete();
				} catch (Throwable err) {
					try {
						Alerts.error(DownloadTicketService.this.getApplicationContext(), err.getMessage());
					} catch (Throwable e) {
						try {
							AppLog.e("Storing Pictures", "unexpected error while storing pictures", e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		});
		executor.shutdown();
	}

	/**
	 * Downloads one checklist document and names it by checklist id, field key and file name. The
	 * id is the stored checklist's local id, or the DTO id once that checklist has a server id.
	 * For example, local id 7 with a server id and DTO id 42, key "photo" and "a.jpg" give
	 * "42_photo_a.jpg". With no stored checklist it becomes "null_photo_a.jpg".
	 */
	public void getPictures(final FileDocumentEntity fd, final String key, final CheckListDTO checkListDTO) {
		FileService service = new FileService(AppController.get().getApplication());
		service.getDocument(fd.getDocument().getServerId(),new AsyncGetter<File>() {

			@Override
			public void onGet(File result) {
				// The DocumentEntity is stored before storePictures writes the file, because the
				// copy runs later on its own thread.
				if (result != null) {
					CheckListEntity checkList = CheckListDLO.get().getCheckList(checkListDTO.getId());
					Integer id = checkList!=null?checkList.getLocalId():null;
					if(checkList!=null && checkList.getServerId()!=null){
						id = checkListDTO.getId();
					}
					// Registers an unuploaded DocumentEntity for the file that storePictures writes,
					// "<id>_<key>_<fileName>", in the file directory.
					String localName = String.valueOf(id) + "_" + key + "_" + fd.getDocument().getFileName();
					File fLocal = new File(AppContext.getFileDir(getApplicationContext()),localName);
					String mimeType = FileHelper.getMimeType(fLocal);
					addFileLocal(fLocal,localName, mimeType, AppContext.getFileDir(getApplicationContext()).getPath());
					storePictures(fd, key, result, id);
				} else {
					AppLog.e("getPictures", "error while downloading attachments");
				}
			}

		});
	}

	/**
	 * Resolves name inside dir and rejects any name whose canonical path leaves dir, such as
	 * "../x". The separator is appended first so that dir "/files" does not accept "/files2/x".
	 */
	private static File fileInDir(File dir, String name) throws IOException {
		File f = new File(dir, name);
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		if (!f.getCanonicalPath().startsWith(base)) {
			throw new IOException("Invalid file name: " + name);
		}
		return f;
	}

	/**
	 * Builds and stores a DocumentEntity marked as not uploaded, pointing at the file's folder,
	 * name and MIME type. It returns the entity wrapped with the file.
	 */
	private FileDocumentEntity addFileLocal(File f, String fileName, String mimeType, String path) {
		FileDocumentEntity fde  = new FileDocumentEntity();
		DocumentEntity de = new DocumentEntity();
		de.setFileName(fileName);
		de.setMimeType(mimeType);
		de.setFolder(path);
		de.setUploaded(false);
		fde.setDocument(de);
		fde.setFile(f);
		DocumentDLO.get().store(de);
		return fde;
	}

	/**
	 * Every broadcast carries the full snapshot of flags, so a receiver only needs the latest
	 * intent to know which parts are done.
	 */
	private void broadCastBooleans() {
		Intent intent = new Intent(ACTION);
		intent.putExtra("documentsTicketDownloaded", documentsTicketDownloaded);
		intent.putExtra("documentsAssociatedDownloaded", documentsAssociatedDownloaded);
		intent.putExtra("siteDownloaded", siteDownloaded);
		intent.putExtra("documentsSiteDownloaded", documentsSiteDownloaded);
		intent.putExtra("monthHistoryDownloaded", monthHistoryDownloaded);
		LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(
				intent);
	}
	/**
	 * The exception is sent as an extra, so receivers tell errors apart from progress by checking
	 * for "serverError".
	 */
	private void broadCastServerError(AppServiceException error) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("serverError", error);
		LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(
				intent);
	}
	private void broadCastLocalError(Throwable error) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("localError", error);
		LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(
				intent);
	}
	
	/**
	 * Saves each file as "<id>_<fileName>" in the file directory. A file that already exists
	 * counts as finished without downloading. A null download result is only logged and is not
	 * counted, so that category's flag stays false. The parameter shadows the static field of the
	 * same name and holds the category code.
	 */
	private void downloadAttachments(final Integer id, final List<DocumentEntity> listDocs, final int isAssociatedDocuments) {
		for(final DocumentEntity documentEntity : listDocs){
			File fileAlreadyChecked = new File(AppContext.getFileDir(getApplicationContext()),id + "_" +documentEntity.getFileName());

			if(fileAlreadyChecked.exists() == false){
				FileService service = new FileService(AppController.get().getApplication());
				service.getDocument(documentEntity.getServerId(),new AsyncGetter<File>() {

					@Override
					public void onGet(File result) {
						if (result != null) {
							try {
								File f = fileInDir(AppContext.getFileDir(getApplicationContext()),String.valueOf(id) + "_" +documentEntity.getFileName());
								FileHelper.copyFile(result, f);
								result.delete();
								broadCastDocumentsBooleans(isAssociatedDocuments, listDocs.size());
							} catch (Exception e) {
								AppLog.e("downloadTicket", "copy error", e);
								broadCastLocalError(e);
								
							}
						} else {
							AppLog.e("downloadTicket", "error while downloading attachments");

						}
					}
				}
				);
			}else{
				broadCastDocumentsBooleans(isAssociatedDocuments, listDocs.size());
			}
		}
	}

	/**
	 * Counts one finished file for the given category, then sets that category's flag when the
	 * count reaches the list size. For example, with 3 site documents of which 1 already exists,
	 * the count reaches 1 at once and 3 after the two copies, which triggers the broadcast.
	 * Counters are compared by equality, so the flag is set only once per list.
	 */
	private void broadCastDocumentsBooleans(int isAssociatedDocuments, int sizelistDocs){

		//All docs into a ticket are dl one by one 
		if(isAssociatedDocuments == this.isAssociatedDocuments){
			countDocumentsAssociatedFinished++;
		}else if(isAssociatedDocuments == this.isSiteDocuments){
			countDocumentsSiteFinished++;
		}else{
			countDocumentsTicketFinished++;
		}
		if(isAssociatedDocuments == this.isAssociatedDocuments){
			if(sizelistDocs == countDocumentsAssociatedFinished){
				documentsAssociatedDownloaded = true;
				broadCastBooleans();
			}
		}else if(isAssociatedDocuments == this.isSiteDocuments){
			if(sizelistDocs == countDocumentsSiteFinished){
				documentsSiteDownloaded = true;
				broadCastBooleans();
			}
		}else{
			if(sizelistDocs == countDocumentsTicketFinished){
				documentsTicketDownloaded = true;
				broadCastBooleans();

			}
		}
	}
}
