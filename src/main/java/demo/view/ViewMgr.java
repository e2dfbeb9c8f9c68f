/*
 * Adds two FrameLayouts over the activity's content: an express container that spans the width
 * with wrap-content height, and a full-screen splash container. The one shared instance hands them
 * out to ad code. The getters return null until Init has run.
 */
package demo.view;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * 游戏视图之上的两层容器:信息流/banner广告容器,开屏广告容器(全屏,最上层)
 */
public class ViewMgr {
    /**
     * Created on the first getInst call; the tests reset it by reflection before each launch.
     */
    private static ViewMgr _inst;
    private FrameLayout _expressContainer;
    private FrameLayout _splashContainer;

    public static ViewMgr getInst() {
        if (_inst == null) {
            _inst = new ViewMgr();
        }
        return _inst;
    }

    /**
     * Must run after the game view is set as the content, so both containers lie over it.
     */
    public void Init(Activity activity) {
        // Its height wraps its content, so an ad placed in it takes only its own height, and a top
        // margin can move it down the screen.
        _expressContainer = new FrameLayout(activity);
        activity.addContentView(_expressContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Added after the express container, so it is drawn above it; StartTest expects the two at
        // content children 1 and 2.
        _splashContainer = new FrameLayout(activity);
        activity.addContentView(_splashContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getExpressContainer() {
        return _expressContainer;
    }

    public FrameLayout getSplashContainer() {
        return _splashContainer;
    }
}
