/*
 * Hands MainActivity an a_2 that keeps no state and reacts to nothing, for use wherever an a_2 is
 * required.
 */
package app.ads;

import c.c.b.b.a.r.a_2;

import com.tordetix.photo.maker.MainActivity;

/**
 * Overrides a() with an empty body. The activity argument is not stored.
 */
public class NativeAdCallback extends a_2 {

    public NativeAdCallback(MainActivity activity) {
    }

    @Override
    public void a() {

    }
}
