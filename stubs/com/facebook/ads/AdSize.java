// Plain stand-in for the Facebook Audience Network class used by the app (no network).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
