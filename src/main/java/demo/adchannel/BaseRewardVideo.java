/*
 * Base for reward videos: callback names use kind "rewardvideo". It holds the Activity and a field
 * for the game's show info.
 */
package demo.adchannel;

import android.app.Activity;

import demo.adchannel.interfaces.IRewardAD;

import org.json.JSONObject;

public abstract class BaseRewardVideo extends BaseAd implements IRewardAD {
    protected Activity _context;
    // 游戏传来的播放信息
    protected JSONObject _info;

    protected BaseRewardVideo() {
        super("rewardvideo");
    }
}
