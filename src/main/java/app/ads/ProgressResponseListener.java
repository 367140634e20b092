package app.ads;

import android.app.ProgressDialog;

import com.android.volley.Response;

import com.tordetix.photo.maker.MainActivity;

/**
 * Keeps the activity and progress dialog for AdConfigRequest, which delivers the response itself.
 */
public class ProgressResponseListener implements Response.Listener<String> {
    public final MainActivity activity;
    public final ProgressDialog dialog;

    public ProgressResponseListener(MainActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response) {
        // AdConfigRequest.deliverResponse parses the response and closes the dialog.
    }

}
