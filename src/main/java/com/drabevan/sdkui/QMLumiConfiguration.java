/*
 * Reads a screen's settings from the extras bundle under fixed keys: ids, colours, a background
 * image resource and labels looked up by key. Number getters return 0 for an absent key, as
 * Bundle.getInt does, and string getters return null.
 */
package com.drabevan.sdkui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * The configuration a host app puts in a screen's Intent extras.
 */
public class QMLumiConfiguration {

    private Bundle bundle;

    public QMLumiConfiguration(Bundle bundle) {
        this.bundle = bundle;
    }

    public int getProjectId() {
        return bundle.getInt("lumiProjectId");
    }

    public int getSessionId() {
        return bundle.getInt("lumiSessionId");
    }

    public String getSessionName() {
        return bundle.getString("lumiSessionName");
    }

    public int getBarTintColor() {
        return bundle.getInt("lumiBarTintColor");
    }

    public int getBackgroundColor() {
        return bundle.getInt("lumiBackgroundColor");
    }

    public int getPrimaryColor() {
        return bundle.getInt("lumiPrimaryColor");
    }

    /**
     * Label lookup for any key; the screens pass keys such as LABEL_LUMI_POLL_CLOSED.
     */
    public String getString(String key) {
        return bundle.getString(key);
    }

    /** Null when the bundle names no drawable. */
    public Drawable getBackgroundDrawable(Context context) {
        // getInt yields 0 for a missing key and 0 is not a valid resource id, so 0 means no image.
        int id = bundle.getInt("lumiBackgroundImage");
        return id == 0 ? null : context.getDrawable(id);
    }

    /**
     * Returns a new Bundle holding the same entries, so keys a caller adds stay out of this
     * configuration.
     */
    public Bundle getBundle() {
        return new Bundle(bundle);
    }
}
