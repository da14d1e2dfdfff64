package s4e.pvsoft.tools;

import android.content.Context;
import android.net.Uri;

/**
 * Resolves a picked Uri to a file path; the same job as FileHelper.getPath.
 */
public class RealPathUtil {

    public static String getRealPath(Context context, Uri uri) {
        return FileHelper.getPath(context, uri);
    }
}
