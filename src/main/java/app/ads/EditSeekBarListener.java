/*
 * Drives the edit screen's adjustment slider. Drags by the user update the shown value live. On
 * release, the value is stored in the field chosen by adjustMode and the frame is reapplied.
 */
package app.ads;

import android.widget.SeekBar;

import com.tordetix.photo.maker.EditActivity;

public class EditSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    // keep track of the activity
    public final EditActivity activity;

    public EditSeekBarListener(EditActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is skipped, so setting the slider programmatically does not feed
        // back into setSliderValue.
        if (fromUser) {
            activity.setSliderValue(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // adjustMode 1 to 7 picks exposure, contrast, sharpen, highlight, shadow, temperature and
        // vignette in turn; any other mode stores nothing but still runs the two calls below.
        if (activity.adjustMode == 1)
            activity.exposureValue = seekBar.getProgress();
        else if (activity.adjustMode == 2)
            activity.contrastValue = seekBar.getProgress();
        else if (activity.adjustMode == 3)
            activity.sharpenValue = seekBar.getProgress();
        else if (activity.adjustMode == 4)
            activity.highlightValue = seekBar.getProgress();
        else if (activity.adjustMode == 5)
            activity.shadowValue = seekBar.getProgress();
        else if (activity.adjustMode == 6)
            activity.temperatureValue = seekBar.getProgress();
        else if (activity.adjustMode == 7)
            activity.vignetteValue = seekBar.getProgress();

        activity.setSliderValue(seekBar.getProgress());
        // applyFrame runs only here, on release, not in onProgressChanged.
        activity.applyFrame("");


    }
}
