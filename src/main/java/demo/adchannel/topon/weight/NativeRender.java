/*
 * Renders a native ad into one inflated layout that this instance reuses for every ad. createView
 * inflates native_ad_item on its first call, detaches the view from any earlier parent and returns
 * it. renderAdView then fills the view's image area with the ad's media view or, if there is none,
 * with the ad's main image loaded by Glide. The click-view list is shared state exposed through
 * getClickView, and renderAdView empties it on every render.
 */
package demo.adchannel.topon.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.bumptech.glide.Glide;
import com.tesuto.dgdww.R;

import java.util.ArrayList;
import java.util.List;

public class NativeRender implements ATNativeAdRenderer<CustomNativeAd>{
    int mNetworkType;
    View mAdView;
    Context mContext;

    List<View> mClickView = new ArrayList<>();

    public NativeRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkType) {
        // Inflating only on the first call means all ads rendered by this instance share one view;
        // inflating with a null root gives a parentless view, so the detach below matters only on
        // reuse.
        if (mAdView == null) {
            mAdView = LayoutInflater.from(context).inflate(R.layout.native_ad_item,  null);
        }

        mNetworkType = networkType;
        // A reused view may still sit in an earlier ad's container, and Android throws when a view
        // that has a parent is added to another, so it is removed first.
        if (mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
        return mAdView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        FrameLayout imageViewGroup = view.findViewById(R.id.native_ad_content_image_area);
        // The media view is requested before the area is cleared and is sized to the area's
        // current width, which is 0 if the layout has not been measured yet.
        View mediaView = ad.getAdMediaView(imageViewGroup, imageViewGroup.getWidth());
        imageViewGroup.removeAllViews();
        // With no media view, a full-size ImageView is added and Glide fills it from the main
        // image URL.
        if (mediaView != null) {
            imageViewGroup.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            ImageView imageView = new ImageView(mContext);
            Glide.with(imageViewGroup).load(ad.getMainImageUrl()).into(imageView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageViewGroup.addView(imageView, layoutParams);
        }

        mClickView.clear();
    }

    public List<View> getClickView() {
        return mClickView;
    }

}
