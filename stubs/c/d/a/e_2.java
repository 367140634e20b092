// Stands in for RateThisApp's dismiss listener: forgets the shown dialog.
package c.d.a;

import android.content.DialogInterface;

public class e_2 implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        f_2.f = null;
    }
}
