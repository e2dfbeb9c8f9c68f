/**
 * Stand-in for TopOn's native ad: its main image, and no media view unless a network gives one.
 */
package com.anythink.nativead.unitgroup.api;

import android.view.View;

public class CustomNativeAd {
    private String mMainImageUrl;

    public String getMainImageUrl() {
        return mMainImageUrl;
    }

    public void setMainImageUrl(String url) {
        mMainImageUrl = url;
    }

    public View getAdMediaView(Object... object) {
        return null;
    }
}
