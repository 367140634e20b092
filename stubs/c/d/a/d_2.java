// Stands in for RateThisApp's cancel listener: a cancelled dialog counts as "later".
package c.d.a;

import android.content.Context;
import android.content.DialogInterface;

public class d_2 implements DialogInterface.OnCancelListener {
    private final Context context;

    public d_2(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        f_2.askLater(context);
    }
}
