/*
 * Waits for the edit screen's selection list to be laid out, then builds a FilterAdapter sized to
 * the list's height, sets it on the list and gives it an EditFilterListener.
 */
package app.ads;

import android.view.ViewTreeObserver;

import app.ads.adapters.FilterAdapter;

import com.tordetix.photo.maker.EditActivity;

public class EditLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    // keep track of the activity
    public final EditActivity activity;

    public EditLayoutListener(EditActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onGlobalLayout() {
        // Removed first so the adapter is built only once; later layout passes would otherwise
        // replace it each time.
        activity.selectList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The height is read here because it is only known after layout; before that getHeight
        // returns 0.
        activity.listAdapter = new FilterAdapter(activity.assetNames, activity, activity.selectList.getHeight());
        activity.selectList.setAdapter(activity.listAdapter);
        activity.listAdapter.listener = new EditFilterListener(activity);

    }


}
