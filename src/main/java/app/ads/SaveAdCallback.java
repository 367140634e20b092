/*
 * Ad callback for the save screen; the constructor keeps nothing and a() does nothing.
 */
package app.ads;

import com.tordetix.photo.maker.SaveActivity;

public class SaveAdCallback extends c.c.b.b.a.r.a_2 {

    public SaveAdCallback(SaveActivity activity) {}

    @Override
    public void a() {
        // nothing to do here
    }
}
