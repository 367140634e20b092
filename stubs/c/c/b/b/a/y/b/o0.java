// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.a.y.b;

public class o0 {

    public static <T> T k(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
