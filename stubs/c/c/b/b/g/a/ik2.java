// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.g.a;

import android.os.RemoteException;

public class ik2 {

    public boolean t() throws RemoteException {
        return false;
    }
}
