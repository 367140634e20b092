// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.e;

public class b_2<T> {

    public final T a;

    public b_2(T wrapped) {
        a = wrapped;
    }
}
