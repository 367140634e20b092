// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.a.r;

public abstract class a_2 {

    public abstract void a();
}
