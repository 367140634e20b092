// Stands in for RateThisApp's "later" button listener: asks again later, counting launches from 0.
package c.d.a;

import android.content.Context;
import android.content.DialogInterface;

public class b_2 implements DialogInterface.OnClickListener {
    private final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        f_2.askLater(context);
    }
}
