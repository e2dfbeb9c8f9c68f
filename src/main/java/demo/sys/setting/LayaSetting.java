/*
 * Wraps the game engine. Init builds it with MainActivity.Inst and the game URL. initEngine then
 * starts it and makes its view the activity's content. The lifecycle methods forward to it. Init
 * must run first, because every other engine method uses _engine.
 */
package demo.sys.setting;

import config.PackageConfig;

import demo.MainActivity;

import layaair.game.browser.GameEngine;

/**
 * Laya引擎
 */
public class LayaSetting {
    private GameEngine _engine;
    private boolean _gameReady = false;

    public void Init() {
        _engine = new GameEngine(MainActivity.Inst);
        _engine.setGameUrl(PackageConfig.gameUrl);
    }

    public void initEngine() {
        _engine.start();
        MainActivity.Inst.setContentView(_engine.getView());
    }

    public void onPause() {
        _engine.onPause();
    }

    public void onResume() {
        _engine.onResume();
    }

    public void onDestroy() {
        _engine.onDestroy();
    }

    public boolean getGameReady() {
        return _gameReady;
    }

    public void setGameReady(boolean gameReady) {
        _gameReady = gameReady;
    }
}
