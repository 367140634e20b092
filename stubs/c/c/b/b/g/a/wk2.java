// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.g.a;

import android.os.RemoteException;

import c.c.b.b.e.b_2;

public class wk2 {

    public void t4(gb adapterCreator) throws RemoteException {
    }

    public void initialize() throws RemoteException {
    }

    public void r6(String appId, b_2<?> initListener) throws RemoteException {
    }
}
