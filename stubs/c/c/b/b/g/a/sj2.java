// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.g.a;

public class sj2 {

    public static final sj2 j = new sj2();

    public final fj2 b = new fj2();
    public final Flags f = new Flags();

    public static class Flags {

        public Boolean a(Object key) {
            return Boolean.TRUE;
        }
    }
}
