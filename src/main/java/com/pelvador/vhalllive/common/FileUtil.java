package com.pelvador.vhalllive.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files the live engine writes: captured pictures and raw media under the app's folder on external
 * storage.
 */
public class FileUtil {

    /**
     * getOutputMediaFile names any unknown type as an image.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final int MEDIA_TYPE_AUDIO = 3;
    public static final int MEDIA_TYPE_FIRST_FRAME = 4;

    /** The app's label, used as the folder name; the package name if it has no label. */
    public static String getApplicationName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            // An empty label also falls back to the package name.
            if (label != null && label.length() > 0) {
                return label.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The package name is returned instead.
            e.printStackTrace();
        }
        return context.getPackageName();
    }

    /**
     * A new file named by type and time in the folder dirName on external storage (the folder is
     * made when missing); null when the folder cannot be made.
     */
    public static File getOutputMediaFile(int type, String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        // The folder cannot be made when external storage is not writable; null is returned then.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The stamp is to the second, so two files of one type in the same second get the same
        // name. The File is only named, not created. Locale.US keeps the digits ASCII.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String name;
        switch (type) {
            case MEDIA_TYPE_VIDEO:
                name = "VID_" + stamp + ".mp4";
                break;
            case MEDIA_TYPE_AUDIO:
                name = "AUD_" + stamp + ".pcm";
                break;
            case MEDIA_TYPE_FIRST_FRAME:
                name = "FIRST_" + stamp + ".jpg";
                break;
            case MEDIA_TYPE_IMAGE:
            default:
                name = "IMG_" + stamp + ".jpg";
                break;
        }
        return new File(dir, name);
    }
}
