/*
 * An activity with no layout of its own that launches the system video recorder, points it at an
 * .mp4 file in a per-ticket folder, and hands the file's URI back to its caller. onCreate reads
 * the intent extras and sends them down one of two paths: capture only, or capture and upload.
 * mCurrentVideoPath and ticketId carry state from the capture launch to onActivityResult, and
 * onSaveInstanceState keeps them across recreation. On a successful upload-mode capture,
 * FileHelper.uploadVideo gets the path, ticket id and site id. Once a result arrives, the activity
 * sets its own result and finishes.
 */
package s4e.pvsoft.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppLog;

public class VideoHelper extends FragmentActivity {

    public static final String FILE_NAME = "fileName";
    public static final String TICKET_ID = "ticketId";
    public static final String SITEID = "siteId";
    public static final String TICKET_NUMBER = "ticketNumber";
    public static final String ADAPTER_COUNT = "adapterCount";
    public static final String UPLOAD = "upload";

    private final static int ACTION_TAKE_VIDEO_B = 1;
    private final static int ACTION_TAKE_VIDEO_UPLOAD = 2;

    private String mCurrentVideoPath;

    private Integer ticketId, siteId;

  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every creation, including recreation, because the launching intent outlives the
        // saved state.
        siteId = getIntent().getIntExtra(SITEID,-1);
        // A non-null bundle means the recorder was already launched before recreation, so
        // returning here keeps a second capture from starting.
        if (savedInstanceState != null) {
            mCurrentVideoPath = savedInstanceState.getString("currentVideoPath");
            if (savedInstanceState.containsKey(TICKET_ID))
                ticketId = savedInstanceState.getInt(TICKET_ID);
            return;
        }
        String fileName = getIntent().getStringExtra(FILE_NAME);

        // The TICKET_NUMBER extra becomes the subdirectory name and ADAPTER_COUNT the file's
        // sequence number.
        if (getIntent().getBooleanExtra(UPLOAD,false))
            takePictureAndUpload(fileName, getIntent().getIntExtra(TICKET_ID,-1), getIntent().getStringExtra(TICKET_NUMBER), getIntent().getIntExtra(ADAPTER_COUNT,0));
        else
            takePicture(fileName, getIntent().getStringExtra(TICKET_NUMBER), getIntent().getIntExtra(ADAPTER_COUNT,0));

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentVideoPath", mCurrentVideoPath);
        if (ticketId != null) outState.putInt(TICKET_ID, ticketId);
    }

    public void takePicture(String filePrefix, String subDirectory, int adapterCount){
        dispatchTakePictureIntent(filePrefix, subDirectory, adapterCount, ACTION_TAKE_VIDEO_B);
    }

    public void takePictureAndUpload(String filePrefix, Integer ticketNumber, String subDirectory, int adapterCount){

        this.ticketId = ticketNumber;
        // The -1 default from onCreate means no ticket was supplied, so the recorder is never
        // launched.
        if (ticketId == -1 || ticketId==null) return;

        dispatchTakePictureIntent(filePrefix, subDirectory, adapterCount, ACTION_TAKE_VIDEO_UPLOAD);
    }

    private void dispatchTakePictureIntent(String filePrefix, String subDirectory, int adapterCount, int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        // Attach an output file for the known request codes
        if (ACTION_TAKE_VIDEO_B == requestCode || ACTION_TAKE_VIDEO_UPLOAD == requestCode) {
            File video;

            // If the file cannot be set up, the path is cleared and capture still starts without
            // EXTRA_OUTPUT. onActivityResult then finishes this activity with RESULT_CANCELED.
            try {
                // Also stores mCurrentVideoPath, so the catch below can clear a path that
                // setUpVideoFile set before getUriForFile failed.
                video = setUpVideoFile(filePrefix, subDirectory, adapterCount);
                AppLog.i("Video Location", mCurrentVideoPath );
                // The authority string must match a FileProvider declared by the app;
                // getUriForFile throws IllegalArgumentException for a file outside its configured
                // paths.
                Uri videoURI = FileProvider.getUriForFile(this,
                        "s4e.pvsoft.fileprovider",
                        video);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoURI);
                // Lets the recorder app write the video into the provider URI.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                mCurrentVideoPath = null;
            }
        }
        startActivityForResult(takePictureIntent, requestCode);
    }

    private File setUpVideoFile(String filePrefix, String subDirectory, int adapterCount) throws IOException {
        File videoFile = createVideoFile(filePrefix, subDirectory, adapterCount);
        // onActivityResult later depends on this absolute path; it is not otherwise recoverable
        // from the recorder's result.
        mCurrentVideoPath = videoFile.getAbsolutePath();
        return videoFile;
    }

    private File createVideoFile(String filePrefix, String subDirectory, int adapterCount) throws IOException {
        // getDir returns null if the folder can't be created; File(File, String) then treats the
        // name as a relative path.
        File appDir = getDir(subDirectory);

        return new File(appDir, getFileName(filePrefix, adapterCount) + ".mp4");
    }

    private String getFileName(String filePrefix, int adapterCount){
        // Examples: a null prefix with count 7 gives "Video_007", and prefix "IMG" with count 12
        // gives "IMG-012". %03d pads only, so 1234 stays "1234".
        if (filePrefix == null)
            return "Video_"+String.format("%03d", adapterCount);
        return filePrefix+"-"+String.format("%03d", adapterCount);
    }

    public File getDir(String dirName) {
        // Each subdirectory sits under the app file directory supplied by AppContext.getFileDir.
        File appDir = new File(AppContext.getFileDir(this), dirName);

        // mkdirs runs only when the folder is absent, and null is returned when it cannot be
        // created.
        if (!appDir.exists() && !appDir.mkdirs()) {
            appDir = null;
        }

        if (appDir == null)
            AppLog.e(getString(R.string.app_name), getString(R.string.directory_creation_error));


        return appDir;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Upload happens only for the upload request code, a RESULT_OK from the recorder, and a
        // path that was set up successfully.
        if (requestCode == ACTION_TAKE_VIDEO_UPLOAD && resultCode == RESULT_OK) {
            if (mCurrentVideoPath != null) {
                if (ticketId != null) {
                    FileHelper.uploadVideo(this, mCurrentVideoPath, ticketId, siteId);
                }
                // Cleared after the upload attempt so a later onSaveInstanceState doesn't persist
                // this ticket.
                ticketId = null;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

        // The launching intent is returned with a file URI of the video, and the recorder's
        // resultCode is passed through unchanged.
        if (mCurrentVideoPath != null) {
            Uri pathUri = Uri.fromFile(new File(mCurrentVideoPath));
            Intent intent = getIntent();
            intent.setDataAndType(pathUri, getContentResolver().getType(pathUri));
            mCurrentVideoPath = null;
            setResult(resultCode, intent);
        } else {
            // Without a recorded path, the caller sees RESULT_CANCELED whatever the recorder
            // returned.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
