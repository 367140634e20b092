// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.a;

public class f_2 {

    public static final f_2 f = new f_2();
}
