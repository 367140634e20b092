// Plain stand-in for the Facebook Audience Network load config (buildLoadAdConfig().withAdListener(..).build()); no network.
package com.facebook.ads;

/** The listener an ad's load reports to; the builder is the config itself. */
public class LoadAdConfig<L> {

    L listener;

    public LoadAdConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }
}
