package garteto.ai;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The download cache on external storage: paths are relative to its root.
 */
public class FileStore {
    /**
     * Writes the stream to dir/name, creating the folders, and closes it. A failed write leaves no
     * partial file.
     */
    public static File save(String dir, String name, InputStream in) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory() + dir);
        folder.mkdirs();
        File file = new File(folder, name);
        File part = new File(folder, name + ".part");
        FileOutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            out.close();
            part.delete();
            throw e;
        } finally {
            in.close();
        }
        out.close();
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("Cannot write " + file);
        }
        return file;
    }

    /** Deletes the file or, with recursive set, the folder and all it holds. */
    public static void remove(String path, boolean recursive) {
        delete(new File(Environment.getExternalStorageDirectory() + path), recursive);
    }

    private static void delete(File file, boolean recursive) {
        if (recursive && file.isDirectory()) {
            for (File child : file.listFiles()) {
                delete(child, true);
            }
        }
        file.delete();
    }
}
