/*
 * Stand-in for what the Audience Network SDK's full-screen ads share (see AudienceNetworkAds):
 * loading, and the loaded and invalidated states.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    final Handler handler = new Handler(Looper.getMainLooper());
    L listener;
    private boolean loaded;
    private boolean invalidated;

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    void load() {
        handler.post(() -> {
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    /**
     * A shown ad is used up; the callbacks of the show then follow on the main looper.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        handler.post(this::reportShow);
        return true;
    }

    abstract void reportShow();

    void invalidate() {
        loaded = false;
        invalidated = true;
    }
}
