// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.a;

public abstract class c_2 {

    public void F() {
    }

    public void u(int errorCode) {
    }

    public void k() {
    }
}
