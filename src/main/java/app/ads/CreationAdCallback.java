/*
 * Ad callback for the creation screen; the constructor keeps nothing and a() does nothing.
 */
package app.ads;

import com.tordetix.photo.maker.CreationActivity;

public class CreationAdCallback extends c.c.b.b.a.r.a_2 {

    public CreationAdCallback(CreationActivity activity) {}

    @Override
    public void a() {
        // nothing to do here
    }
}
