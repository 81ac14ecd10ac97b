package garteto.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps to external storage.
 */
public class ImageUtil {
    /**
     * Writes the bitmap to dir/fileName, where a null dir is the image_dir folder of external
     * storage. With scan set, the media scanner is told of the new file. Returns null on failure.
     */
    public static File saveBitmap(String dir, String fileName, Bitmap bitmap, Context context, Bitmap.CompressFormat format, boolean scan) {
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory() + "/" + context.getString(ResourceUtil.getResourceId(context, "image_dir"));
        }
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(format, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        if (scan) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file;
    }
}
