package demo.adchannel.interfaces;

import org.json.JSONObject;

/**
 * Contract for an express (feed or banner) ad: its id, load, show at a position with the game's
 * info, close and destroy.
 */
public interface IExpressAD {
    public String getId();
    public void loadAd();
    public void showAd(int param, JSONObject info);
    public void closeAd();
    public void destroyAd();
}
