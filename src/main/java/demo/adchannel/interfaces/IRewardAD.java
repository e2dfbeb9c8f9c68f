package demo.adchannel.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contract for a reward video: its id, load, and show with the game's info ("wait").
 */
public interface IRewardAD {
    public String getId();
    public void loadAd();
    public void showAd(JSONObject info) throws JSONException;
}
