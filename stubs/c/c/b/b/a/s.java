// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.a;

public class s {

    public static class a_2 {

        public s a() {
            return new s();
        }
    }
}
