/*
 * An express ad drawn by QMExpressADView from game data that arrives in showAd's info. showAd
 * stores that info, marks a show as pending and starts a load. The view then reports through the
 * listener methods. onADLoaded leads, through adLoadedAndReady, to _show, which puts the view into
 * the shared express container at _param and renders it. Exposure is reported to the game as
 * "start" and a click as "click".
 */
package demo.adchannel.qm;

import android.content.Context;
import android.util.Log;

import demo.adchannel.BaseExpressAd;
import demo.adchannel.qm.interfaces.QMNativeExpressADListener;
import demo.adchannel.qm.view.QMExpressADView;
import demo.utils.Utils;
import demo.view.ViewMgr;

import org.json.JSONObject;

/**
 * 自家推广游戏的信息流广告:游戏数据由showAd的info传入
 */
public class QMExpressAd extends BaseExpressAd implements QMNativeExpressADListener {
    private QMExpressADView _adView = null;
    // 推广游戏数据
    private JSONObject _gameData = null;

    public static QMExpressAd creator(Context context, String id) {
        QMExpressAd ad = new QMExpressAd();
        ad.TAG = "QMExpressAd(" + id + "):";
        ad._context = context;
        ad._id = id;

        // Fields are set directly by the factory, then every state is reset to idle.
        ad._initState();

        return ad;
    }

    @Override
    public void destroyAd() {
        Log.d(TAG, "destroyAd");

        closeAd();
    }

    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");

        // Loads only when idle, so it does nothing while loading or after loading. Before any
        // showAd, the load uses null game data.
        if (_loadstate == 0) {
            _load();
        }
    }

    @Override
    protected void _load() {
        Log.d(TAG, "_load");

        toLoad();

        // 没有游戏数据时回调onNoAD
        _adView = new QMExpressADView(_context, _id, this);
        _adView.loadAD(_gameData);
    }

    @Override
    public void showAd(int param, JSONObject info) {
        Log.d(TAG, "showAd");
        _param = param;

        // A show during playback is rejected. Otherwise it always reloads with the new info, even
        // when already loaded.
        if (_playstate == 1) {
            Log.e(TAG, "showAd:广告正在播放中");
            return;
        }

        _gameData = info;
        _waitplay = true;
        _load();
    }

    @Override
    protected void _show() {
        Log.d(TAG, "_show");

        // The container, shared by all express ads through ViewMgr, is cleared so that it holds
        // only this view.
        ViewMgr.getInst().getExpressContainer().removeAllViews();
        ViewMgr.getInst().getExpressContainer().addView(_adView);
        Utils.setViewPosition(ViewMgr.getInst().getExpressContainer(), _param);

        // The play state is set before render, so a showAd that arrives during rendering is
        // rejected.
        toShow();

        _adView.render();
    }

    @Override
    public void closeAd() {
        Log.d(TAG, "closeAd");

        // _adView is null only before the first load. _loadstate is not reset here, so loadAd
        // after a close does not load again.
        if (_adView != null) {
            Utils.removeSelf(_adView);
        }

        toClose();
    }

    @Override
    public void onNoAD() {
        Log.i(TAG, "onNoAD");
        // With a show pending this counts as a show error, which resets state and sends "error".
        // Otherwise it counts as a load failure.
        if (_waitplay) {
            adShowFail("0", "no ad");
        } else {
            adLoadFail("0", "no ad");
        }
    }

    @Override
    public void onADLoaded() {
        Log.i(TAG, "onADLoaded");
        adLoadedAndReady();
    }

    @Override
    public void onRenderSuccess() {
        Log.i(TAG, "onRenderSuccess");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
        adStart(_id);
    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");
        adClick();
    }
}
