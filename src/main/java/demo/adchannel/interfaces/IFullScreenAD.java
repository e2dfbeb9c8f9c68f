package demo.adchannel.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contract for a full-screen video: its id, load, and show with the game's info ("wait").
 */
public interface IFullScreenAD {
    public String getId();
    public void loadAd();
    public void showAd(JSONObject info) throws JSONException;
}
