/*
 * Runs the device camera on behalf of a caller, stores the shot in a folder named after the
 * ticket, and returns its file URI as the activity result. onCreate reads the intent extras and,
 * unless the activity is being recreated, calls takePicture or takePictureAndUpload. Both go
 * through dispatchTakePictureIntent, which builds the target file via setUpPhotoFile,
 * createImageFile, getFileName and getDir, then launches the capture with a FileProvider URI. The
 * mCurrentPhotoPath and ticketId fields carry state from launch to onActivityResult, and
 * onSaveInstanceState keeps them across recreation. onActivityResult re-encodes the photo,
 * optionally uploads it, sets the result and finishes.
 */
package s4e.pvsoft.tools;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppLog;

public class PhotoHelper extends FragmentActivity {

	/**
	 * Request codes that choose the branch in onActivityResult: a plain capture, or a capture
	 * followed by an upload.
	 */
	private static final int ACTION_TAKE_PHOTO_B = 1;
	private static final int ACTION_TAKE_PHOTO_UPLOAD = 2;
	
    /**
     * Intent extra keys read in onCreate; TICKET_ID is also the key used for the saved instance
     * state.
     */
    public static final String FILE_NAME = "fileName";
    public static final String SITEID = "siteId";
    public static final String TICKET_ID = "ticketId";
    public static final String TICKET_NUMBER = "ticketNumber";
    public static final String ADAPTER_COUNT = "adapterCount";
    public static final String UPLOAD = "upload";
    private static final String SIZEW = "sizeW";
    private static final String SIZEH = "sizeH";
    /**
     * Static bounds shared by every instance in the process; cropImage overwrites one of them on
     * each call, so their values drift from these defaults over time.
     */
    public static int maxWidth = 1500;
    public static int maxHeight = 844;
	
	/**
	 * Set by takePictureAndUpload, saved and restored with the instance state, and cleared after
	 * an upload; null means no upload is pending.
	 */
	private Integer ticketId;
    
	private Integer siteId;

	/**
	 * Absolute path of the file the camera writes to; non-null from launch until onActivityResult
	 * clears it, and a null here turns the result into RESULT_CANCELED.
	 */
	String mCurrentPhotoPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		//set the site id
		this.siteId = getIntent().getIntExtra(SITEID, -1);
		
		if (savedInstanceState != null) {
			// The camera is already open for this request; restore its state instead of starting it again.
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
			if (savedInstanceState.containsKey(TICKET_ID)) {
				this.ticketId = savedInstanceState.getInt(TICKET_ID);
			}
			return;
		}
		
		
		// May be null, in which case getFileName falls back to the "Photo_" prefix.
		String fileName = getIntent().getStringExtra(FILE_NAME);
				
		//check if we need to upload
		boolean upload = getIntent().getBooleanExtra(UPLOAD, false);
		
		
		if (upload) {		
			// A missing TICKET_ID gives -1, which makes takePictureAndUpload launch nothing; a
			// missing ADAPTER_COUNT gives 0 and so the suffix "000".
			takePictureAndUpload(fileName,getIntent().getIntExtra(TICKET_ID, -1), getIntent().getStringExtra(TICKET_NUMBER), getIntent().getIntExtra(ADAPTER_COUNT, 0));
		} else {			
			takePicture(fileName, getIntent().getStringExtra(TICKET_NUMBER), getIntent().getIntExtra(ADAPTER_COUNT, 0));
			
			
		}
		

	}	
	
	public void takePicture(String fileName, String ticketNumber, int adapterCount){		
		dispatchTakePictureIntent(fileName, ticketNumber,adapterCount,ACTION_TAKE_PHOTO_B);		
	}
	
	/**
	 * Stores the id before the check so that onSaveInstanceState and the upload handler can see
	 * it, then starts the camera only for an id other than -1.
	 */
	public void takePictureAndUpload(String fileName, Integer ticketId, String ticketNumber, int adapterCount){
		this.ticketId = ticketId;
		if (ticketId != -1 && this.ticketId != null) {			
			dispatchTakePictureIntent(fileName,ticketNumber,adapterCount,ACTION_TAKE_PHOTO_UPLOAD);
		}
	}

	/**
	 * Both request codes build the same output target; the code only decides which handler runs on
	 * the result. If the file cannot be set up, the intent is still started, but without
	 * EXTRA_OUTPUT and with the path cleared.
	 */
	private void dispatchTakePictureIntent(String fileName, String ticketNumber, int adapterCount, int actionCode) {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		switch(actionCode) {		
		case ACTION_TAKE_PHOTO_B:
			File f;
			try {
				f = setUpPhotoFile(fileName, ticketNumber, adapterCount);
				mCurrentPhotoPath = f.getAbsolutePath();
				
				// The authority string must match the FileProvider declared for the app; the grant
				// flags let the camera app write to this content URI.
				Uri photoURI = FileProvider.getUriForFile(this, "s4e.pvsoft.fileprovider", f);
				AppLog.i("Bitmap Location",mCurrentPhotoPath);				
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				
			} catch (IOException e) {
				e.printStackTrace();
				// A cleared path makes the result handlers skip processing, and the result is
				// RESULT_CANCELED with no data.
				mCurrentPhotoPath = null;
			}		
			break;
		case ACTION_TAKE_PHOTO_UPLOAD:
			try {
				f = setUpPhotoFile(fileName, ticketNumber, adapterCount);
				mCurrentPhotoPath = f.getAbsolutePath();
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "s4e.pvsoft.fileprovider", f));
				takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			} catch (IOException e) {
				e.printStackTrace();
				mCurrentPhotoPath = null;
			}		
			break;

		default:
			break;			
		} // switch

		startActivityForResult(takePictureIntent, actionCode);
	}

	/**
	 * Only computes the path and records it; nothing is created on disk here, because the camera
	 * app writes the file.
	 */
	private File setUpPhotoFile(String fileName, String ticketNumber, int adapterCount) throws IOException {

		File f = createImageFile(fileName, ticketNumber, adapterCount);
		mCurrentPhotoPath = f.getAbsolutePath();
		return f;
	}


	/**
	 * The folder is the ticket number, so all photos of a ticket share one directory, and
	 * photoNumber tells them apart.
	 */
	private File createImageFile(String fileName, String folder, int photoNumber) throws IOException {
		File photoDir = getDir(folder);		
		if (photoDir == null) {
			throw new IOException("Cannot create directory " + folder);
		}
		String imageFileName = getFileName(fileName, photoNumber);		
		File image = new File(photoDir,imageFileName+".jpg");
		return image;
	}

	/**
	 * For example, fileName "pump" with photoNumber 7 gives "pump-007", and a null fileName gives
	 * "Photo_007"; numbers above 999 just widen the suffix.
	 */
	private String getFileName(String fileName, int photoNumber) {
		if(fileName == null) {
			return "Photo_"+String.format("%03d", photoNumber);
		}else {
			return fileName+"-"+String.format("%03d", photoNumber);
		}
	}
	
	/**
	 * Resolves the folder under AppContext.getFileDir, creating any missing parents; if mkdirs
	 * fails it logs and returns null, which createImageFile turns into an IOException.
	 */
	public File getDir(String folder) {
		File dir = new File(AppContext.getFileDir(this), folder);
		if (!dir.exists()) {
            if (!dir.mkdirs()) {
            	dir = null;
            }
        }
		if (dir == null) {
			AppLog.e(getString(R.string.app_name),getString(R.string.directory_creation_error));
		}
		return dir;
		
	}

	/**
	 * Keeps the path and ticket id while the camera is in front and this activity may be
	 * destroyed; onCreate restores them from the same keys.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
		if (this.ticketId != null) {
			outState.putInt(TICKET_ID, this.ticketId);
		}
	}

	/**
	 * The handlers run only on RESULT_OK. Afterwards, whatever the request code, the caller's own
	 * intent is reused as the result data with the file URI. A cancelled capture keeps the
	 * camera's result code but still carries the path; only a null path forces RESULT_CANCELED.
	 * The activity then finishes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ACTION_TAKE_PHOTO_B: {
			if (resultCode == RESULT_OK) {
				handleBigCameraPhoto();
			}
			break;
		} // ACTION_TAKE_PHOTO_B	
	
		case ACTION_TAKE_PHOTO_UPLOAD: {
			if (resultCode == RESULT_OK) {
				handleBigCameraPhotoAndUpload();
			}
			break;
		} // ACTION_TAKE_PHOTO_UPLOAD
		
		} // switch
		
		Intent intent = getIntent();
		if (mCurrentPhotoPath != null) {
			Uri uri = Uri.fromFile(new File(mCurrentPhotoPath));
			intent.setDataAndType(uri, getContentResolver().getType(uri));
			// Cleared so that a later result cannot reuse a stale path.
			mCurrentPhotoPath = null;
		} else {
			resultCode = RESULT_CANCELED;
		}
		setResult(resultCode,intent);
		super.onActivityResult(requestCode,resultCode,intent);
		this.finish();
	
	}


	/**
	 * Decodes the file the camera wrote and rewrites it in place as a compressed JPEG.
	 */
	private void handleBigCameraPhoto() {
		if (mCurrentPhotoPath != null) {
			
			try {
				saveAndOptimize(mCurrentPhotoPath, BitmapFactory.decodeFile(mCurrentPhotoPath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}
	}
	
	private void handleBigCameraPhotoAndUpload() {
		if (mCurrentPhotoPath != null) {
			try {
				saveAndOptimize(mCurrentPhotoPath, BitmapFactory.decodeFile(mCurrentPhotoPath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
						
			//launch the upload
			if (this.ticketId !=null) {
				FileHelper.uploadFile(this, mCurrentPhotoPath, this.ticketId, this.siteId);
				
			}
			this.ticketId = null;
		}
	}

	
	/**
	 * Draws each string in white with a black shadow at 35 dp, scaled by screen density. The first
	 * string goes at the bottom right, and each following one stacks above it. The input bitmap is
	 * recycled, so the caller must use only the returned copy.
	 */
	public Bitmap drawTextToBitmap(Context gContext,  Bitmap bitmap,List<String> textToDraw) {
		Resources resources = gContext.getResources();
		float scale = resources.getDisplayMetrics().density;
		Bitmap.Config bitmapConfig =   bitmap.getConfig();
		
	    if(bitmapConfig == null) {
	    	bitmapConfig = Bitmap.Config.ARGB_8888;
	    }
		Bitmap mutableBitmap = null;
		try{
			
			// Canvas needs a mutable bitmap, so a mutable copy is made in the original config, or
			// ARGB_8888 when the config is unknown.
			mutableBitmap = bitmap.copy(bitmapConfig, true);
			bitmap.recycle();
			 Canvas canvas = new Canvas(mutableBitmap);
			 int offset = 0;
			 for (String s : textToDraw) {
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		        // text color
		        paint.setColor(Color.WHITE);
		        // text size in pixels
		        paint.setTextSize((int) (35 * scale));
		        // text shadow
		        paint.setShadowLayer(1f, 0f, 1f, Color.BLACK);

		        // draw text lines upwards from the bottom right corner of the Canvas
		        Rect bounds = new Rect();
		        paint.getTextBounds(s, 0, s.length(), bounds);
		        // With density 2 the text size is 70 px; if a line measures 200×50, margin is 25,
		        // so it is drawn at x = W−225 and y = H−75, and offset becomes 75 for the next
		        // line up.
		        int margin = bounds.height()/2;
		        int x = mutableBitmap.getWidth() - (bounds.width() + margin);
		        int y = mutableBitmap.getHeight() - (bounds.height() + margin) - offset;
		        offset += bounds.height() + margin;
		        canvas.drawText(s, x, y, paint);
			} 
			
			
		}catch (Throwable e) {
			AppLog.e("DrawingBitmap", "error while adding timestamp",e);
		}
		return mutableBitmap;
	}
	
	/**
	 * Overwrites the camera's file as JPEG at quality 80. Any failure, including a null bitmap
	 * from a failed decode, is logged and shown as an alert instead of being thrown; errors on
	 * close are ignored.
	 */
	private void saveAndOptimize(String filePath, Bitmap loadedImage) throws FileNotFoundException{
	    OutputStream out = null;
	    try {
	    	
	        Bitmap optimizeBitmap = cropImage(loadedImage);
	        out = new FileOutputStream(filePath);
	        optimizeBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
	    }catch(Throwable e) {
	    	e.printStackTrace();
	    	AppLog.e("saveAndOptimize",e.getMessage());
	    	Alerts.error(this, R.string.cannot_decode_file);
	    }finally {
	    	if(out!=null) {
	    		try{
		        out.close();
		        }catch(Throwable e){
		        	
		        }
	    	}
	       
	    } 
	}
	
	/**
	 * Returns the same bitmap unchanged and only rescales one static bound to the image's aspect
	 * ratio: for 4000×3000 with maxHeight 844, maxWidth becomes (4000/3000)·844 = 1125. Portrait
	 * images update maxHeight from maxWidth instead.
	 */
	private Bitmap cropImage(Bitmap bitmap) {
		int heigth = bitmap.getHeight();
		int width = bitmap.getWidth();
		if(width > heigth) {
			maxWidth = (int) (((double)width / (double)heigth)  * ((double)maxHeight));			
		}
		else {
			maxHeight = (int) (((double)heigth / (double)width)  * ((double)maxWidth));
		}
		
		return (bitmap);
	}
}
