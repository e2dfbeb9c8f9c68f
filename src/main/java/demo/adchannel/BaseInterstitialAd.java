/*
 * Base for interstitials: callback names use kind "interstitial". It holds the owning Activity.
 */
package demo.adchannel;

import android.app.Activity;

import demo.adchannel.interfaces.IInterstitialAD;

public abstract class BaseInterstitialAd extends BaseAd implements IInterstitialAD {
    protected Activity _context;

    protected BaseInterstitialAd() {
        super("interstitial");
    }
}
