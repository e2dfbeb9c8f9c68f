/*
 * Base for full-screen videos: callback names use kind "fullscreenvideo". It holds the Activity.
 */
package demo.adchannel;

import android.app.Activity;

import demo.adchannel.interfaces.IFullScreenAD;

public abstract class BaseFullVideo extends BaseAd implements IFullScreenAD {
    protected Activity _context;

    protected BaseFullVideo() {
        super("fullscreenvideo");
    }
}
