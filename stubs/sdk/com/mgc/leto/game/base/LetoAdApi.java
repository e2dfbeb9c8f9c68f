/**
 * Stand-in for the Leto ad API: a load succeeds on the main thread; a show plays through on the
 * main thread (show, close); a feed ad and a splash ad show a plain view. A destroyed ad calls
 * back no more.
 */
package com.mgc.leto.game.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class LetoAdApi {
    private final Context _context;

    public interface ILetoAdApiCallback {
        void onApiEvent(JSONObject jsonObject);
    }

    public LetoAdApi(Context context) {
        _context = context;
    }

    public RewardedVideo createRewardedVideoAd() {
        return new RewardedVideo();
    }

    public FullVideo createFullVideoAd() {
        return new FullVideo();
    }

    public InterstitialAd createInterstitialAd() {
        return new InterstitialAd();
    }

    public FeedAd createFeedAd(JSONObject params) {
        return new FeedAd(_context);
    }

    public SplashAd createSplashAd(ViewGroup container) {
        return new SplashAd(container);
    }

    public static class Ad {
        protected final Handler _handler = new Handler(Looper.getMainLooper());
        protected ILetoAdApiCallback _onLoad, _onError, _onClose, _onClick, _onShow;
        private boolean _destroyed = false;

        public void onLoad(ILetoAdApiCallback callback) {
            _onLoad = callback;
        }

        public void onError(ILetoAdApiCallback callback) {
            _onError = callback;
        }

        public void onClose(ILetoAdApiCallback callback) {
            _onClose = callback;
        }

        public void onClick(ILetoAdApiCallback callback) {
            _onClick = callback;
        }

        public void onShow(ILetoAdApiCallback callback) {
            _onShow = callback;
        }

        /**
         * Always succeeds and never calls onError, unlike a real ad load, which can fail.
         */
        public void load() {
            _post(_onLoad, 0);
        }

        public void destroy() {
            _destroyed = true;
        }

        protected void _post(final ILetoAdApiCallback callback, long delay) {
            _handler.postDelayed(() -> {
                if (callback != null && !_destroyed) {
                    callback.onApiEvent(new JSONObject());
                }
            }, delay);
        }

        /**
         * Shows nothing: onShow and then onClose are posted at once, so no reward view or close
         * button is involved.
         */
        protected void _play() {
            _post(_onShow, 0);
            _post(_onClose, 0);
        }
    }

    public static class RewardedVideo extends Ad {
        public void show() {
            _play();
        }
    }

    public static class FullVideo extends Ad {
        public void show() {
            _play();
        }
    }

    public static class InterstitialAd extends Ad {
        public void show() {
            _play();
        }
    }

    public static class FeedAd extends Ad {
        private final Context _context;
        private View _view;

        FeedAd(Context context) {
            _context = context;
        }

        /**
         * Ignores params; the view is always added as full-width content of the activity, and the
         * context must be an Activity or the cast throws.
         */
        public void show(JSONObject params) {
            hide();
            _view = new View(_context);
            _view.setBackgroundColor(Color.rgb(0x00, 0x99, 0x66));
            _view.setOnClickListener(v -> _post(_onClick, 0));
            ((Activity) _context).addContentView(_view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            _post(_onShow, 0);
        }

        public void hide() {
            if (_view != null && _view.getParent() != null) {
                ((ViewGroup) _view.getParent()).removeView(_view);
            }
        }
    }

    /** Shows for three seconds in the container it was given, then closes. */
    public static class SplashAd extends Ad {
        private final ViewGroup _container;

        SplashAd(ViewGroup container) {
            _container = container;
        }

        public void show() {
            View view = new View(_container.getContext());
            view.setBackgroundColor(Color.rgb(0x33, 0x66, 0xCC));
            view.setOnClickListener(v -> _post(_onClick, 0));
            _container.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            _post(_onShow, 0);
            _post(_onClose, 3000);
        }
    }
}
