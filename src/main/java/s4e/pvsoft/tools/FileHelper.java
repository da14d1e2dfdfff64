package s4e.pvsoft.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.service.FileService;
import s4e.pvsoft.client.service.result.BooleanResult;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.DocumentDLO;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.UnUploadDocumentDLO;
import s4e.pvsoft.model.entity.DocumentEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.service.UploadWorker;

/**
 * File helpers for ticket and checklist documents: copying, types, opening through the app's
 * FileProvider, and queueing a file for the upload worker.
 */
public class FileHelper {

    /**
     * Must match the FileProvider declared in the manifest.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "s4e.pvsoft.fileprovider";

    /**
     * Used when the extension gives no known type.
     */
    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    /**
     * Metadata copied by copyExif. Sizes are left out because the copy is a re-encoded image.
     */
    private static final String[] EXIF_TAGS = {
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_DATETIME_ORIGINAL,
            ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_FLASH,
            ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_ISO_SPEED_RATINGS,
            ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_PROCESSING_METHOD
    };

    /**
     * Whether files may be added to the ticket. The callers have already checked that the ticket
     * is known to the server. A closed or canceled ticket takes no file, as its other fields are
     * locked too (GMAODescriptionFragment). Under a workflow (withWorkFlow true) the files belong
     * to the work, so they are also refused once the work is reported terminated or validated,
     * the statuses from which a checklist opens read-only. Without a workflow any other status
     * accepts files.
     */
    public static boolean canAddFiles(TicketEntity ticket, boolean withWorkFlow) {
        if (ticket == null) {
            return false;
        }
        Integer status = ticket.getStatus();
        if (DaoConstant.TICKET_STATUS_CLOSED.equals(status) || DaoConstant.TICKET_STATUS_CANCELED.equals(status)) {
            return false;
        }
        if (withWorkFlow && (DaoConstant.TICKET_STATUS_TERMINATED.equals(status) || DaoConstant.TICKET_STATUS_VALIDATED.equals(status))) {
            return false;
        }
        return true;
    }

    /**
     * Copies the metadata listed in EXIF_TAGS from one JPEG to another and saves the target.
     */
    public static void copyExif(String fromPath, String toPath) throws IOException {
        ExifInterface from = new ExifInterface(fromPath);
        ExifInterface to = new ExifInterface(toPath);
        for (String tag : EXIF_TAGS) {
            String value = from.getAttribute(tag);
            if (value != null) {
                to.setAttribute(tag, value);
            }
        }
        to.saveAttributes();
    }

    /**
     * Copies src over dst, creating or truncating dst.
     */
    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            copy(in, dst);
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, File dst) throws IOException {
        OutputStream out = new FileOutputStream(dst);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
        }
    }

    /**
     * The type comes from the file name extension, for example "image/jpeg" for "a.JPG". An
     * unknown or missing extension gives application/octet-stream.
     */
    public static String getMimeType(File file) {
        String mimeType = null;
        String extension = getExtension(file.getName());
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType == null ? DEFAULT_MIME_TYPE : mimeType;
    }

    /**
     * Lower-case text after the last dot, or null when the name has none.
     */
    private static String getExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        return name.substring(dot + 1).toLowerCase();
    }

    /**
     * Returns a readable file path for a picked Uri. A file Uri gives its path; a content Uri gives
     * the path the media store records for it, or, when there is none (documents providers), the
     * path of a copy made in the app file folder under the document's display name.
     */
    public static String getPath(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = queryString(context, uri, MediaStore.MediaColumns.DATA);
            if (path != null && new File(path).canRead()) {
                return path;
            }
            return copyToFileDir(context, uri);
        }
        return uri.getPath();
    }

    private static String queryString(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index > -1) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // The provider does not know this column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToFileDir(Context context, Uri uri) {
        String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        File dst = new File(AppContext.getFileDir(context), new File(name).getName());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                copy(in, dst);
            } finally {
                in.close();
            }
            return dst.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isPdfFile(String mimeType, File file) {
        return "application/pdf".equals(mimeType) || hasExtension(file, "pdf");
    }

    public static boolean isWordFile(String mimeType, File file) {
        return "application/msword".equals(mimeType)
                || "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(mimeType)
                || hasExtension(file, "doc", "docx");
    }

    public static boolean isExcelFile(String mimeType, File file) {
        return "application/vnd.ms-excel".equals(mimeType)
                || "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(mimeType)
                || hasExtension(file, "xls", "xlsx");
    }

    public static boolean isPowerpointFile(String mimeType, File file) {
        return "application/vnd.ms-powerpoint".equals(mimeType)
                || "application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(mimeType)
                || hasExtension(file, "ppt", "pptx");
    }

    private static boolean hasExtension(File file, String... extensions) {
        String extension = file == null ? null : getExtension(file.getName());
        if (extension != null) {
            for (String e : extensions) {
                if (e.equals(extension)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows a local file ("file://" + path) in a viewer app. The file is shared through the app's
     * FileProvider with read permission; the chooser, titled with the file name, also covers the
     * case where no app can show this type.
     */
    public static void openFile(Activity activity, String url, String fileName, String mimeType) {
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, new File(path));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, fileName));
    }

    /**
     * Queues a picture taken for a ticket, as GMAOFilesFragment does for a ticket that is not
     * downloaded: a new not-uploaded document pointing at the file, an UnUploadDocumentDLO entry,
     * then the server is told a document is pending and the UploadWorker is started.
     */
    public static void uploadFile(Activity activity, String path, Integer ticketId, Integer siteId) {
        File file = new File(path);

        DocumentEntity document = new DocumentEntity();
        document.setFileName(file.getName());
        document.setMimeType(getMimeType(file));
        document.setFolder(path);
        document.setUploaded(false);
        DocumentDLO.get().store(document);

        // The worker sends the file under the ticket's server and site ids. The stored ticket is
        // used when there is one, so the upload list can show its number.
        TicketEntity ticket = TicketDLO.get().getTicket(ticketId);
        if (ticket == null) {
            ticket = new TicketEntity();
            ticket.setServerId(ticketId);
            ticket.setSiteId(siteId);
        }
        UnUploadDocumentDLO.get().addDocument(document, ticket);

        FileService service = new FileService(activity.getApplicationContext());
        service.addPendingDoc(ticketId, 1, new GsonRequestArrayListener<BooleanResult>() {

            @Override
            public void onServerError(AppServiceException e) {
                UploadWorker.enqueueWork(AppController.get().getApplication());
            }

            @Override
            public void onServerResponse(List<BooleanResult> responses) {
                UploadWorker.enqueueWork(AppController.get().getApplication());
            }
        });
    }

    /**
     * A video is queued the same way as a picture; its type comes from its name (video/mp4).
     */
    public static void uploadVideo(Activity activity, String path, Integer ticketId, Integer siteId) {
        uploadFile(activity, path, ticketId, siteId);
    }
}
