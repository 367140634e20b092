package app.ads;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.tordetix.photo.maker.MainActivity;

import java.util.ArrayList;

/**
 * Closes the progress dialog when the ad config can't be fetched, and leaves no ad config.
 */
public class ProgressErrorListener implements Response.ErrorListener {
    public final MainActivity activity;
    public final ProgressDialog dialog;

    public ProgressErrorListener(MainActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dialog.cancel();
        MainActivity.mediaItems = new ArrayList<>();
    }

}
