// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.a.u;

public class j_2 {
}
