/*
 * Declares an ad that reports its id and can be shown on request.
 */
package demo.adchannel.interfaces;

public interface ISplashAD {
    public String getId();
    public void showAd();
}
