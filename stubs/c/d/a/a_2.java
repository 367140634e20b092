// Stands in for RateThisApp's "rate" button listener: opens the store page and opts out.
package c.d.a;

import android.content.Context;
import android.content.DialogInterface;

public class a_2 implements DialogInterface.OnClickListener {
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        f_2.openStore(context);
        f_2.optOut(context);
    }
}
