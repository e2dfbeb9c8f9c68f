/*
 * Shared state for every ad kind, and the way results get back to the game. Subclasses call
 * toLoad, toShow and toClose as they act, and call the ad* methods as SDK events arrive. Each
 * event updates _loadstate, _playstate and _waitplay and reports to the game through SysMgr.runJS,
 * with the function name built from _kind and _id. For example, kind "express", id "7" and "ok"
 * give hw_jsbridge_loadexpressback_7('ok'). _waitplay lets a show request made before loading
 * finished play when adLoadedAndReady fires.
 */
package demo.adchannel;

import android.util.Log;

import demo.sys.SysMgr;

/**
 * 广告基类:加载/播放状态,并把结果通过SysMgr.runJS告诉游戏
 * hw_jsbridge_load<kind>back_<id>('ok'|'fail'), hw_jsbridge_show<kind>back_<id>('start'|...)
 */
public abstract class BaseAd {
    protected String TAG;
    protected String _id;
    // 0 未加载, 1 加载中, 2 已加载
    protected int _loadstate = 0;
    // 0 未播放, 1 播放中
    protected int _playstate = 0;
    // 加载完成后是否立即播放
    protected boolean _waitplay = false;

    private final String _kind;

    protected BaseAd(String kind) {
        _kind = kind;
    }

    public String getId() {
        return _id;
    }

    protected abstract void _load();

    protected abstract void _show();

    protected void _initState() {
        _loadstate = 0;
        _playstate = 0;
        _waitplay = false;
    }

    protected void toLoad() {
        _loadstate = 1;
    }

    protected void toShow() {
        _playstate = 1;
    }

    protected void toClose() {
        _playstate = 0;
    }

    protected void adLoadedAndReady() {
        _loadstate = 2;
        _loadBack("ok");
        // Plays only if a show is pending and nothing is playing. _waitplay is cleared first, so a
        // repeated load event does not replay the ad.
        if (_waitplay && _playstate == 0) {
            _waitplay = false;
            _show();
        }
    }

    protected void adLoadFail(String code, String msg) {
        Log.e(TAG, "adLoadFail:" + code + "," + msg);
        // _waitplay is left set, so a later successful load still auto-plays.
        _loadstate = 0;
        _loadBack("fail");
    }

    protected void adShowFail(String code, String msg) {
        Log.e(TAG, "adShowFail:" + code + "," + msg);
        // All three states are reset, so the next request starts with a fresh load.
        _loadstate = 0;
        _playstate = 0;
        _waitplay = false;
        _showBack("error");
    }

    protected void adStart(String id) {
        _showBack("start");
    }

    protected void adReward(String id) {
        _showBack("reward");
    }

    protected void adEnd() {
        _showBack("end");
    }

    protected void adSkip() {
        _showBack("skip");
    }

    protected void adClick() {
        _showBack("click");
    }

    // 播放完的广告不能再用,下次重新加载
    protected void adClose() {
        _loadstate = 0;
        _playstate = 0;
        _waitplay = false;
        _showBack("close");
    }

    // 广告主包名
    protected void adPkgName(String pkgName) {
        // A null pkgName sends nothing to the game.
        if (pkgName != null) {
            SysMgr.getInst().runJS("hw_jsbridge_" + _kind + "pkgname_" + _id + "('" + pkgName + "')");
        }
    }

    private void _loadBack(String result) {
        // result is placed inside single quotes in the JavaScript call string.
        SysMgr.getInst().runJS("hw_jsbridge_load" + _kind + "back_" + _id + "('" + result + "')");
    }

    private void _showBack(String result) {
        SysMgr.getInst().runJS("hw_jsbridge_show" + _kind + "back_" + _id + "('" + result + "')");
    }
}
