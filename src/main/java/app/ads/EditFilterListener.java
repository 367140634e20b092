/*
 * Filter-item listener for FilterAdapter that only keeps the edit screen it was built with.
 */
package app.ads;

import app.ads.adapters.FilterAdapter;

import com.tordetix.photo.maker.EditActivity;

public class EditFilterListener implements FilterAdapter.FilterItemListener {

    // keep track of the activity
    public final EditActivity activity;

    public EditFilterListener(EditActivity activity) {
        this.activity = activity;
    }

}
