package app.ads;

import android.app.ProgressDialog;

import c.a.b.p.b_2;

import com.tordetix.photo.maker.MainActivity;

/**
 * Only keeps the activity and progress dialog it was built with.
 */
public class ProgressResponseListener implements b_2<String> {
    public final MainActivity activity;
    public final ProgressDialog dialog;

    public ProgressResponseListener(MainActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

}
