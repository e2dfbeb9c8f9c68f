/**
 * Stand-in for the LayaAir runtime's JNI bridge: RunJS logs each script, which is what the game
 * would have received.
 */
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    private static final String TAG = "ConchJNI";

    public static void RunJS(String js) {
        Log.i(TAG, js);
    }
}
