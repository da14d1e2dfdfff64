/*
 * Uploads and downloads files tied to tickets and checklists. The asynchronous methods build an
 * HttpFile (HttpSendFile for uploads, HttpGetFile for downloads) and run it in an AsyncFileTask,
 * which reports the result through AsyncGetter callbacks. The methods ending in Sync run the same
 * kind of upload on a new thread and block the caller until it ends. They then pass the resulting
 * DocumentDTO, or null on failure, to the listener. addPendingDoc instead goes through the Volley
 * queue via push. Every request is built with withAuthentication.
 */
package s4e.pvsoft.client.service;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Request;

import java.io.File;

import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.DocumentDTO;
import s4e.pvsoft.client.net.binary.AsyncFileTask;
import s4e.pvsoft.client.net.binary.HttpFile;
import s4e.pvsoft.client.net.binary.HttpGetFile;
import s4e.pvsoft.client.net.binary.HttpSendFile;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.net.json.GsonRequestBuilder;
import s4e.pvsoft.client.service.result.BooleanResult;
import s4e.pvsoft.tools.AsyncGetter;

/**
 * Files services
 * 
 */
public class FileService extends AbstractService {

	/**
	 * Default constructor
	 * 
	 * @param context
	 */
	public FileService(Context context) {
		super(context);
	}

/**
		 * Upload Document to a ticket
		 * 
		 * @param siteId
		 *            Site identifier
		 * @param ticketId
		 *            Ticket identifier
		 * @param documentName
		 *            Document name
		 * @param file
		 *            File to upload
		 * @param mimeType
		 *            Document mime type (ie. application/pdf )
		 * @param listener
		 *            Callback
		 * @param progressListener
		 *            Progress listener call back
		 * @param finishListener
		 *            Finish listener call back
		 */
	public AsyncTask<?, ?, ?> uploadFileDocument(Integer siteId, Integer ticketId, String documentName, File file,
			String mimeType,
			AsyncGetter<DocumentDTO> listener,
			AsyncGetter<Integer> progressListener,
			AsyncGetter<Void> finishListener) {
		// Integer ids are converted with toString, so a null siteId or ticketId throws
		// NullPointerException before any network work starts.
		HttpFile request = (new HttpSendFile<DocumentDTO>("/file/ticket/upload", new DocumentDTO(),
				progressListener)
				.withAuthentication())
				.addParameter("siteid", siteId.toString())
				.addParameter("id", ticketId.toString())
				.addParameter("name", documentName)
				.addParameter("mime", mimeType)
				.withFile(file);
		// The method returns as soon as the task starts. The document comes back through listener
		// and the end of the task through finishListener.
		return (new AsyncFileTask<DocumentDTO>(listener, finishListener)).execute(request);
	}

	/**
	 * Upload given file as a Document to a ticket synchronously 
	 * 
	 * @param id
	 *            -- siteId
	 * @param fId
	 *            -- ticket Id
	 * @param documentName
	 * @param file
	 * @param mimeType
	 * @param listener
	 * @param progressListener
	 * @param finishListener
	 */
	public void uploadFileDocumentSync(Integer id, Integer fId, String documentName, File file,
			String mimeType, AsyncGetter<DocumentDTO> listener, AsyncGetter<Integer> progressListener,
			AsyncGetter<Void> finishListener) {

		// Builds the same request as uploadFileDocument, but sends it on a dedicated thread
		// instead of an AsyncFileTask.
		HttpFile httpFile = new HttpSendFile<DocumentDTO>("/file/ticket/upload", new DocumentDTO(),
				progressListener)
				.withAuthentication()
				.addParameter("siteid", id.toString())
				.addParameter("id", fId.toString())
				.addParameter("name", documentName)
				.addParameter("mime", mimeType);
		httpFile.withFile(file);

		// An anonymous class can only capture a final or effectively final local variable.
		final HttpFile finalFile = httpFile;

		// DocumentRunnable carries the result out of the worker thread. Reading it after join is
		// guaranteed to see the value written in run.
		DocumentRunnable dr = new DocumentRunnable() {
			@Override
			public void run() {
				DocumentDTO dto = null;
				try {
					// Any exception is logged and dto stays null, so the listener receives null
					// instead of an exception.
					dto = (DocumentDTO) finalFile.sendOrGet(null);
				} catch (Exception e) {
					AppLog.e("uploadFileDocumentSync", e.getMessage(), e);
				}
				this.setDocument(dto);
			}
		};
		Thread t = new Thread(dr);
		// The network call runs off the calling thread, but join makes the caller wait for it
		// anyway. The method therefore returns only after listener.onGet has run.
		t.start();

		try {
			t.join();
		} catch (Exception e) {
			// If join is interrupted, execution carries on at once and the listener may receive
			// null because the upload has not finished yet.
			AppLog.e("uploadFileDocumentSync join ", e.getMessage(), e);
		}
		// Called on the caller's thread, never on the worker thread.
		listener.onGet(dr.getDocument());
	}



	/**
	 *
	 * UPLOAD CheckList document synchronously
	 * @param id
	 * @param idToken
	 * @param documentName
	 * @param file
	 * @param mimeType
	 * @param listener
	 * @param progressListener
	 * @param finishListener
	 */
	public void uploadCheckListDocumentSync(Integer id, String idToken, String documentName, File file,
			String mimeType, AsyncGetter<DocumentDTO> listener, AsyncGetter<Integer> progressListener,
			AsyncGetter<Void> finishListener) {

		// Same thread-and-join flow as uploadFileDocumentSync, except that idToken is sent as the
		// fId parameter to the checklist endpoint.
		HttpFile httpFile = new HttpSendFile<DocumentDTO>("/file/checklist/newupload", new DocumentDTO(),
				progressListener)
				.withAuthentication()
				.addParameter("id", id.toString())
				.addParameter("fId", idToken)
				.addParameter("name", documentName)
				.addParameter("mime", mimeType);
		httpFile.withFile(file);

		final HttpFile finalFile = httpFile;

		DocumentRunnable dr = new DocumentRunnable() {
			@Override
			public void run() {
				DocumentDTO dto = null;
				try {
					dto = (DocumentDTO) finalFile.sendOrGet(null);
				} catch (Exception e) {
					AppLog.e("uploadCheckListDocumentSync", e.getMessage(), e);
				}
				this.setDocument(dto);
			}
		};
		Thread t = new Thread(dr);
		t.start();

		try {
			t.join();
		} catch (Exception e) {
			AppLog.e("uploadCheckListDocumentSync join ", e.getMessage(), e);
		}
		listener.onGet(dr.getDocument());
	}

	/**
	 * Upload Signature document to a ticket
	 *
	 * @param ticketId
	 *
	 * @param file
	 *
	 * @param mimeType
	 *
	 */
	public void uploadSignatureSync(Integer ticketId, File file, String firstName, String lastName,
			String mimeType, String signatureType,
			AsyncGetter<DocumentDTO> listener,
			AsyncGetter<Integer> progressListener,
			AsyncGetter<Void> finishListener) {

		// Signature upload: the signer's names and the signature type travel as form parameters
		// next to the file. The thread-and-join flow is the same as in the other Sync methods.
		HttpFile httpFile = new HttpSendFile<DocumentDTO>("/file/ticket/signature/upload", new DocumentDTO(),
				progressListener)
				.withAuthentication()
				.addParameter("ticketId", ticketId.toString())
				.addParameter("firstName", firstName)
				.addParameter("lastName", lastName)
				.addParameter("mime", mimeType)
				.addParameter("type", signatureType);
		httpFile.withFile(file);

		final HttpFile finalFile = httpFile;

		DocumentRunnable dr = new DocumentRunnable() {
			@Override
			public void run() {
				DocumentDTO dto = null;
				try {
					dto = (DocumentDTO) finalFile.sendOrGet(null);
				} catch (Exception e) {
					AppLog.e("uploadCheckListDocumentSync", e.getMessage(), e);
				}
				this.setDocument(dto);
			}
		};
		Thread t = new Thread(dr);
		t.start();

		try {
			t.join();
		} catch (Exception e) {
			AppLog.e("uploadCheckListDocumentSync join ", e.getMessage(), e);
		}
		listener.onGet(dr.getDocument());
	}

	/**
	 * Get document
	 * 
	 * @param id
	 * @param listener
	 */
	public AsyncTask<?, ?, ?> getDocument(Integer id, AsyncGetter<File> listener) {
		// Download counterpart: AsyncFileTask delivers the fetched File to the listener, and this
		// constructor takes no finish callback.
		HttpFile request = (new HttpGetFile("/file/document/get")).withAuthentication().addParameter("id",
				id.toString());
		return (new AsyncFileTask<File>(listener)).execute(request);
	}
	
	
	
	public Request addPendingDoc(Integer ticketId, Integer nbFiles, GsonRequestArrayListener<BooleanResult> listener)
	{
		// Values are concatenated with an empty string, so nbFiles 3 becomes "3" and a null
		// becomes "null". The response is parsed as a JSON array of BooleanResult.
		return push(new GsonRequestBuilder<BooleanResult>("/file/addPendingDoc").withAuthentication()
				.addParameter("ticketId", "" + ticketId)
				.addParameter("nbFiles", "" + nbFiles)
				.withArrayListener(listener).build());
	}
	
}
