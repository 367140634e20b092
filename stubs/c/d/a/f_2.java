// Stands in for RateThisApp's RateThisApp class: its state, its config and the shared prefs logic.
package c.d.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

public class f_2 {
    /** Install date. */
    public static Date a = new Date();
    /** Launch times. */
    public static int b;
    /** Opted out: never ask again. */
    public static boolean c;
    /** Ask-later date. */
    public static Date d = new Date(0);
    /** Days and launches before the prompt. */
    public static a_2 e = new a_2(7, 10);
    /** The shown rate dialog. */
    public static WeakReference<AlertDialog> f;

    /** The config: a days, b launches until the prompt. */
    public static class a_2 {
        public int a;
        public int b;

        public a_2(int days, int launches) {
            a = days;
            b = launches;
        }
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("RateThisApp", 0);
    }

    static void optOut(Context context) {
        c = true;
        prefs(context).edit().putBoolean("rta_opt_out", true).apply();
    }

    static void askLater(Context context) {
        d = new Date();
        b = 0;
        prefs(context).edit().putLong("rta_ask_later_date", d.getTime()).putInt("rta_launch_times", 0).apply();
    }

    static void openStore(Context context) {
        String id = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
