/*
 * Custom banner view that presents a game promotion and reports its lifecycle through a
 * QMNativeExpressADListener. loadAD parses the game JSON with Gson into an OutGameBean and loads
 * its banner image with Glide, while render simply reports render success and exposure. A click
 * either launches the game if its package is installed or starts an HTTPS download. While
 * isDownloading is set, further clicks do not start another download, and download start, end and
 * failure are reported through MpsdkMgr.
 */
package demo.adchannel.qm.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.tesuto.dgdww.R;

import demo.adchannel.qm.interfaces.QMNativeExpressADListener;
import demo.bean.OutGameBean;
import demo.mpsdk.MpsdkMgr;
import demo.mpsdk.ReportDef;
import demo.utils.DownloadMgr;

import org.json.JSONObject;

public class QMExpressADView extends ConstraintLayout {


    private QMNativeExpressADListener listener;
    private ConstraintLayout clAd;
    private ImageView ivAd;
    private Context mContext;
    private String adid;
    private OutGameBean mGameData;
    /**
     * Shared between the click handler and the download callbacks; it is true while progress below
     * 1 is being reported.
     */
    private boolean isDownloading = false;
    public QMExpressADView(Context context, String adid, QMNativeExpressADListener listener) {
        super(context);


        this.listener = listener;
        this.adid = adid;
        this.mContext=context;
        initView(context);
    }

    /**
     * A null payload ends in onNoAD. Otherwise onADLoaded fires right after the Glide request is
     * queued, and because Glide loads the image asynchronously, the banner may still be arriving.
     */
    public void loadAD(JSONObject gameData) {
        if (gameData == null) {
            listener.onNoAD();
        } else {
            _setAdData(gameData);
            listener.onADLoaded();
        }

    }

    public void _setAdData(JSONObject gameData) {
        Gson gson = new Gson();
         mGameData = gson.fromJson(gameData.toString(), OutGameBean.class);
        Glide.with(mContext).load(mGameData.getBanner()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivAd);

    }

    /**
     * No drawing is done here; success and exposure are reported at once, in that order.
     */
    public void render() {
        listener.onRenderSuccess();
        listener.onADExposure();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_my_ad, this, true);
        ivAd = findViewById(R.id.iv_ad);
        clAd = findViewById(R.id.cl_ad);
        clAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before loadAD has supplied data do nothing and are not reported.
                if (mGameData == null) return;
                PackageInfo packageInfo = null;
                try {
                    // getPackageInfo throws when the app id is not installed; the exception leaves
                    // packageInfo null and sends control to the download branch.
                    packageInfo = mContext.getPackageManager()
                            .getPackageInfo(mGameData.getAppid(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // 本地是否安装apk，已经安装则启动应用
                if (packageInfo != null) {
                    Intent intent = mContext.getPackageManager()
                            .getLaunchIntentForPackage(mGameData.getAppid());
                    if (intent != null)
                        mContext.startActivity(intent);
                } else {
                    // A repeat click during a download shows a toast and returns before
                    // onADClicked, so it is not counted as a click.
                    if(isDownloading){
                        Toast.makeText(mContext, "正在下载中哦~", Toast.LENGTH_SHORT).show();
                        return;
                    }
                  Toast.makeText(mContext, "开始下载~", Toast.LENGTH_SHORT).show();
                    // 统计开始下载
                    MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_DOWNLOAD_START, "express", mGameData.getAppid());
                    DownloadMgr.getInstance().downloadByHttps(mContext,
                            mGameData.getDownload_url().trim(), mGameData.getAppid(),
                            mGameData.getTitle(), new DownloadMgr.OnProgressListener() {
                        @Override
                        public void onProgress(float rate) {
                            // For example, a rate of 0.4 keeps the flag set, while exactly 1
                            // reports the end and clears it so a later click can download again.
                            if (rate != 1f){
                                isDownloading = true;
                            }else{
                                // 统计结束下载
                                MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_DOWNLOAD_END, "express", mGameData.getAppid());
                                isDownloading = false;
                            }
                        }

                        @Override
                        public void onFail() {
                            // 统计失败下载
                            MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_DOWNLOAD_FAIL, "express", mGameData.getAppid());
                            isDownloading = false;
                        }
                    });
                }
                // Reached on both the launch path and the new-download path.
                listener.onADClicked();

            }
        });

    }
}
