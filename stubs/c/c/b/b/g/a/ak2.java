// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.g.a;

import android.os.RemoteException;

public class ak2 {

    public i5 loadedCallback;
    public q2 nativeOptions;
    public pi2 adListener;

    public void F1(i5 callback) throws RemoteException {
        loadedCallback = callback;
    }

    public void S2(q2 options) throws RemoteException {
        nativeOptions = options;
    }

    public void C1(pi2 listener) throws RemoteException {
        adListener = listener;
    }

    public ak2 J2() throws RemoteException {
        return this;
    }
}
