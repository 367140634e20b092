// Stands in for EasyImage's file helpers: copying picked images into files.
package j.a.a;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class d_2 {

    /** Copies the content at uri to a new file in cache/EasyImage and returns the file. */
    public static File b(Context context, Uri uri) throws IOException {
        boolean isFile = "file".equals(uri.getScheme());
        String extension = isFile ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File dir = new File(context.getCacheDir(), "EasyImage");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = File.createTempFile("ei_", "." + (extension == null ? "jpg" : extension), dir);
        try (InputStream in = isFile
                ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            copy(in, file);
        }
        return file;
    }

    /** Copies the files into Pictures/<folder> (folder from the "pl.aprilapps.folder_name" pref, else EasyImage). */
    public static void a(Context context, List<File> files) {
        String folder = PreferenceManager.getDefaultSharedPreferences(context).getString("pl.aprilapps.folder_name", "EasyImage");
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        dir.mkdirs();
        for (File file : files) {
            try (InputStream in = new FileInputStream(file)) {
                copy(in, new File(dir, file.getName()));
            } catch (IOException e) {
                Log.e("EasyImage", "Cannot copy " + file + " to " + dir, e);
            }
        }
    }

    public static List<File> c(File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        return files;
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
