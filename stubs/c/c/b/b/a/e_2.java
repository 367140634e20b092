// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.a;

import android.os.Bundle;

public class e_2 {

    public final Bundle a = new Bundle();

    public static class a_2 {

        public e_2 a() {
            return new e_2();
        }
    }
}
