/**
 * Stand-in for a Kuaishou feed ad: gives a plain view, reports its showing once a listener is
 * set, and a click on the view.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class KsFeedAd {
    private AdInteractionListener _listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    public View getFeedView(Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(0xFF, 0x6A, 0x00));
        view.setOnClickListener(v -> _listener.onAdClicked());
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        _listener = listener;
        new Handler(Looper.getMainLooper()).post(listener::onAdShow);
    }
}
