/*
 * Hides the navigation bar in sticky immersive mode when Init is called, and sets the same flags
 * again each time the window regains focus.
 */
package demo.sys.setting;

import android.view.View;

import demo.MainActivity;

/**
 * 隐藏虚拟按键(沉浸式)
 */
public class VirtualMenuSetting {

    public void Init() {
        _hideMenu();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            _hideMenu();
        }
    }

    private void _hideMenu() {
        // LAYOUT_STABLE with LAYOUT_HIDE_NAVIGATION lays the content out as if the bar were
        // already hidden, so it does not shift when a swipe shows the bar for a moment.
        MainActivity.Inst.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
