package app.ads;

import android.app.ProgressDialog;

import c.a.b.p.a_2;

import com.tordetix.photo.maker.MainActivity;

/**
 * Only keeps the activity and progress dialog it was built with.
 */
public class ProgressErrorListener implements a_2 {
    public final MainActivity activity;
    public final ProgressDialog dialog;

    public ProgressErrorListener(MainActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

}
