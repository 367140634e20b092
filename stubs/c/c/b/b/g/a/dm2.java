// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.g.a;

public class dm2 {

    public dm2(am2 settingManager) {
    }
}
