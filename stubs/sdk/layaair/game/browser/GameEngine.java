/**
 * Stand-in for the LayaAir engine: keeps the game URL, gives a plain view in place of the game's
 * surface, and logs each lifecycle call it is handed.
 */
package layaair.game.browser;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class GameEngine {
    private static final String TAG = "GameEngine";
    private final Context _context;
    private String _gameUrl;
    private View _view;

    public GameEngine(Context context) {
        _context = context;
    }

    public void setGameUrl(String url) {
        _gameUrl = url;
    }

    public void start() {
        Log.i(TAG, "start:" + _gameUrl);
        _view = new View(_context);
        _view.setBackgroundColor(Color.rgb(0x20, 0x30, 0x40));
    }

    public View getView() {
        return _view;
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
