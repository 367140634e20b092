// Stands in for EasyImage's EasyImage class: opens the gallery or camera and hands the results to a callback.
package c.g.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.tordetix.photo.maker.R;

import j.a.a.c_2;
import j.a.a.d_2;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class a_2 {
    static final String LAST_PHOTO = "pl.aprilapps.easyphotopicker.last_photo";
    static final String TYPE = "pl.aprilapps.easyphotopicker.type";

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK).setType("image/*");
    }

    /** True when some activity answers ACTION_PICK for images. */
    public static boolean a(Context context) {
        return !context.getPackageManager().queryIntentActivities(galleryIntent(), 0).isEmpty();
    }

    /** Opens the gallery (request 4972). */
    public static void n(Activity activity, int type) {
        r(activity, type);
        activity.startActivityForResult(galleryIntent(), 4972);
    }

    /** Opens the camera (request 9068) with a new cache/EasyImage file as its output, recorded under LAST_PHOTO. */
    public static void m(Activity activity, int type) {
        r(activity, type);
        try {
            File dir = new File(activity.getCacheDir(), "EasyImage");
            dir.mkdirs();
            File file = File.createTempFile("ei_" + System.currentTimeMillis(), ".jpg", dir);
            Uri uri = FileProvider.getUriForFile(activity, activity.getString(R.string.provider), file);
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(LAST_PHOTO, file.getPath()).apply();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, 9068);
        } catch (IOException | RuntimeException e) {
            Log.e("EasyImage", "Cannot open the camera", e);
        }
    }

    /** Stores the type the caller passed. */
    public static void r(Context context, int type) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(TYPE, type).apply();
    }

    /** Returns the stored type. */
    public static int q(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(TYPE, 0);
    }

    /** True when the result carries no picked data: a camera result. */
    public static boolean h(Intent data) {
        return data == null || (data.getData() == null && data.getClipData() == null);
    }

    /** Hands the last camera photo to the callback (a cancel when it is missing or empty). */
    public static void k(Activity activity, j.a.a.a_2 callback) {
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString(LAST_PHOTO, null);
        File file = path == null ? null : new File(path);
        if (file == null || file.length() == 0) {
            callback.a(c_2.CAMERA_IMAGE, q(activity));
            return;
        }
        List<File> files = d_2.c(file);
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pl.aprilapps.easyimage.copy_taken_photos", false)) {
            d_2.a(activity, files);
        }
        callback.b(files, c_2.CAMERA_IMAGE, q(activity));
    }

    /** Copies the picked document (the result's data uri) to a file and hands it to the callback. */
    public static void l(Intent data, Activity activity, j.a.a.a_2 callback) {
        File file;
        try {
            file = d_2.b(activity, data.getData());
        } catch (IOException | RuntimeException e) {
            Log.e("EasyImage", "Cannot read the picked document", e);
            return;
        }
        callback.b(d_2.c(file), c_2.DOCUMENTS, q(activity));
    }
}
