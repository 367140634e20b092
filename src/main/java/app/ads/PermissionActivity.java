/*
 * Base activity that requests a runtime permission, showing an explanation dialog first when the
 * system says one is due. The dialog's OK button then makes the request, and Cancel only closes
 * it. The dialog is kept in rationaleDialog so onStop can dismiss it.
 */
package app.ads;

import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.tordetix.photo.maker.R;

public class PermissionActivity extends AppCompatActivity {
    public AlertDialog rationaleDialog;

    // Shows a rationale dialog first when the system asks for one, else requests right away
    public void requestPermissionWithRationale(final String permission, final String rationale, final int requestCode) {
        // Captured so the anonymous click listener can pass this activity to requestPermissions.
        final PermissionActivity thisActivity = this;

        // the rationale check exists from API 23 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(permission)) {
            String title = getString(R.string.permission_title_rationale);

            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(thisActivity, new String[]{permission}, requestCode);
                }
            };

            String positiveLabel = getString(R.string.label_ok);
            String negativeLabel = getString(R.string.label_cancel);

               AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
               builder.setTitle(title);
               builder.setMessage(rationale);
               builder.setPositiveButton(positiveLabel, onClickListener);
               // A null listener makes Cancel only close the dialog, so no request is made and no
               // permission result arrives.
               builder.setNegativeButton(negativeLabel, null);

            rationaleDialog = builder.show();
        } else {
            // Below API 23, or when no rationale is due, the system prompt opens at once.
            ActivityCompat.requestPermissions(thisActivity, new String[] { permission }, requestCode);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Dismissed on stop so the dialog is not left attached to a window that is no longer
        // visible.
        if (rationaleDialog != null && rationaleDialog.isShowing())
            rationaleDialog.dismiss();
    }
}
