package app.ads;

import android.content.Intent;
import android.net.Uri;

import com.tordetix.photo.maker.EditActivity;
import com.tordetix.photo.maker.SaveActivity;

public class SaveOnAdClosedListener implements InterstitialAdManager.AdClosedListener {

    // the save task whose activity is left
    public final EditActivity.SaveTask navigator;

    public SaveOnAdClosedListener(EditActivity.SaveTask saveTask) {
        this.navigator = saveTask;
    }

    @Override
    public void onAdClosed() {
        // when the ad is closed, navigate to the save screen
        Intent intent = new Intent().setClass(navigator.editActivity, SaveActivity.class);
        // savedPath is read when the ad closes, not when the listener is made, so it must be set
        // by then.
        intent.setData(Uri.parse(navigator.editActivity.savedPath));
        navigator.editActivity.startActivity(intent);
    }
}
