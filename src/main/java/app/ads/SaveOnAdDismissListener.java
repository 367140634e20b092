package app.ads;

import android.content.Intent;
import android.net.Uri;

import com.tordetix.photo.maker.EditActivity;
import com.tordetix.photo.maker.SaveActivity;

public class SaveOnAdDismissListener implements InterstitialManager.AdDismissListener {

    // the save task whose activity is left
    public final EditActivity.SaveTask navigator;

    public SaveOnAdDismissListener(EditActivity.SaveTask saveTask) {
        this.navigator = saveTask;
    }

    @Override
    public void onDismissed() {
        // when the ad is closed, navigate to the save screen
        Intent intent = new Intent().setClass(navigator.editActivity, SaveActivity.class);
        // Also runs when no ad could be shown, since showAd calls it directly; savedPath must be
        // set by then.
        intent.setData(Uri.parse(navigator.editActivity.savedPath));
        navigator.editActivity.startActivity(intent);
    }
}
