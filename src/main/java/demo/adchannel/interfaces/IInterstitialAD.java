package demo.adchannel.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contract for an interstitial: its id, load, show with the game's info ("more"), close and
 * destroy.
 */
public interface IInterstitialAD {
    public String getId();
    public void loadAd();
    public void showAd(JSONObject info) throws JSONException;
    public void closeAd();
    public void destroyAd();
}
