/*
 * Checks that ad-content readers for several channels return the advertiser package and log the
 * ad's details to the backend's adContentCensus path, and that the native renderer reuses one
 * view. Each reader call is matched to its report by the current openid and the main id passed in.
 * The stub ad classes are built from the given strings, so each expected value can be traced back
 * to its input.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.tesuto.dgdww.R;

import demo.adchannel.topon.weight.NativeRender;
import demo.adchannel.utils.ADInfoGetUtils;
import demo.mpsdk.ReportUtil;

import java.util.Map;

import org.junit.Test;

public class AdInfoTest extends AppTestBase {

    /**
     * Polls until a report with this user and main id arrives, then returns the first matching
     * one, so repeated main ids would return the earliest.
     */
    private Map<String, String> reported(String mainid) throws InterruptedException {
        String userid = ReportUtil.getOpenid();
        String path = "/MiniGameLog/log/adContentCensus.action";
        waitFor(() -> backend.requests(path).stream().anyMatch(q -> userid.equals(q.get("userid")) && mainid.equals(q.get("mainid"))));
        return backend.requests(path).stream().filter(q -> userid.equals(q.get("userid")) && mainid.equals(q.get("mainid"))).findFirst().get();
    }

    @Test
    public void csjGdtAndTopOnAdsAreReadAndReported() throws Exception {
        // From the assertions, the four arguments come out as appname, packagename, desc and
        // companyname.
        TTRewardVideoAd csj = new TTRewardVideoAd("CSJ App", "com.csj.app", "csj desc", "CSJ Co");
        assertEquals("com.csj.app", ADInfoGetUtils.GetAdInfo_CSJ(csj, "m1", "s1"));
        Map<String, String> q = reported("m1");
        assertEquals("csj", q.get("platform"));
        assertEquals("CSJ App", q.get("appname"));
        assertEquals("CSJ Co", q.get("companyname"));
        // The game id comes from the app's configuration, not from the ad.
        assertEquals("10086", q.get("gameid"));

        // through TopOn: the network ad is unwrapped and its placement is the sub id
        RewardVideoAD gdt = new RewardVideoAD("{\"desc\":\"d\",\"txt\":\"GDT App\",\"endcard_info\":{\"appname\":\"\",\"desc\":\"\"},"
                + "\"ext\":{\"appname\":\"\",\"packagename\":\"com.gdt.app\",\"pkg_name\":\"\"}}");
        // A TopOn wrapper with id 8 around an ad of the "gdt" type is unwrapped: its package comes
        // back, and "p8" is logged as subid.
        assertEquals("com.gdt.app", ADInfoGetUtils.GetAdInfo_TOPON(new ATAdInfo(8, "p8", gdt), "m2"));
        assertEquals("p8", reported("m2").get("subid"));
        assertEquals("gdt", reported("m2").get("platform"));
        // Id 15 with an ad of the "csj" type is read through that type's reader.
        assertEquals("com.csj.app", ADInfoGetUtils.GetAdInfo_TOPON(new ATAdInfo(15, "p15", csj), "m3"));
        // An id the reader does not map gives null, whatever ad it wraps.
        assertNull(ADInfoGetUtils.GetAdInfo_TOPON(new ATAdInfo(99, "p99", csj), "m4"));
    }

    @Test
    public void gdtInfoTakesExtOverEndCardOverTopLevel() throws Exception {
        String top = "\"desc\":\"d0\",\"txt\":\"a0\"";
        // ext gives appname a2; ext has no desc, so d1 comes from endcard_info; the empty
        // packagename falls back to pkg_name, "com.pkg".
        ADInfoGetUtils.GetAdInfo_GDT(new RewardVideoAD("{" + top + ",\"endcard_info\":{\"appname\":\"a1\",\"desc\":\"d1\"},"
                + "\"ext\":{\"appname\":\"a2\",\"packagename\":\"\",\"pkg_name\":\"com.pkg\"}}"), "g1", "s");
        assertEquals("a2", reported("g1").get("appname"));
        assertEquals("d1", reported("g1").get("desc"));
        assertEquals("com.pkg", reported("g1").get("packagename"));

        // With every ext and endcard_info value empty except packagename, appname and desc fall
        // back to the top-level txt "a0" and desc "d0".
        ADInfoGetUtils.GetAdInfo_GDT(new RewardVideoAD("{" + top + ",\"endcard_info\":{\"appname\":\"\",\"desc\":\"\"},"
                + "\"ext\":{\"appname\":\"\",\"packagename\":\"com.ext\",\"pkg_name\":\"\"}}"), "g2", "s");
        assertEquals("a0", reported("g2").get("appname"));
        assertEquals("d0", reported("g2").get("desc"));
        assertEquals("com.ext", reported("g2").get("packagename"));

        // the blocks and their keys are optional; a missing top-level key is a parse error
        assertEquals("", ADInfoGetUtils.GetAdInfo_GDT(new RewardVideoAD("{" + top + ",\"ext\":{\"pkg_name\":\"\"}}"), "g3", "s"));
        assertEquals("a0", reported("g3").get("appname"));
        // Without the top-level txt the JSON read fails and the reader returns null.
        assertNull(ADInfoGetUtils.GetAdInfo_GDT(new RewardVideoAD("{\"desc\":\"d0\"}"), "g4", "s"));
    }

    @Test
    public void nativeRenderReusesOneViewAndPrefersTheMediaView() throws Exception {
        // Creating the view again gives the same object and takes it out of its parent, so it can
        // be added again.
        NativeRender render = new NativeRender(activity);
        View view = render.createView(activity, 8);
        new FrameLayout(activity).addView(view);
        assertSame(view, render.createView(activity, 15));
        assertNull(view.getParent());

        FrameLayout area = view.findViewById(R.id.native_ad_content_image_area);
        View media = new View(activity);
        // An ad that supplies a media view has that view placed first in the image area.
        render.renderAdView(view, new CustomNativeAd() {
            @Override
            public View getAdMediaView(Object... object) {
                return media;
            }
        });
        assertSame(media, area.getChildAt(0));

        // An ad with no media view but a main image URL gets an ImageView that loads the image
        // from the backend.
        CustomNativeAd plain = new CustomNativeAd();
        plain.setMainImageUrl(backend.base() + "/files/main.png");
        activity.setContentView(view);
        render.renderAdView(view, plain);
        // One child, not two: the earlier media view is replaced, not kept beside the image.
        assertEquals(1, area.getChildCount());
        ImageView image = (ImageView) area.getChildAt(0);
        waitFor(() -> image.getDrawable() != null);
        // This render registers no click views.
        assertTrue(render.getClickView().isEmpty());
    }
}
