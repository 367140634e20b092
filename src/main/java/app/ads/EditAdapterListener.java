/*
 * Font-click listener for FontAdapter that only keeps the edit screen it was built with.
 */
package app.ads;

import app.ads.adapters.FontAdapter;

import com.tordetix.photo.maker.EditActivity;

public class EditAdapterListener implements FontAdapter.OnFontClickListener {

    // keep track of the activity
    public final EditActivity activity;

    public EditAdapterListener(EditActivity activity) {
        this.activity = activity;
    }

}
