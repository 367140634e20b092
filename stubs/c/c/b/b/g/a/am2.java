// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.g.a;

import android.content.Context;
import android.os.RemoteException;

public class am2 {

    private static am2 instance;

    public final Object b = new Object();
    public boolean d;
    public boolean e;
    public wk2 c_4;
    public dm2 h;

    public static synchronized am2 c() {
        if (instance == null) {
            instance = new am2();
        }
        return instance;
    }

    public void b(Context context) throws RemoteException {
        if (c_4 == null) {
            c_4 = new wk2();
        }
    }

    public String a() {
        return "0.0.0";
    }
}
