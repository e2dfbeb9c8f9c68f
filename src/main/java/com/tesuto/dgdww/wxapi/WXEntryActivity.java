/*
 * Takes the results the WX API sends back after an auth request and passes them to ShareSDKMgr.
 * onCreate and onNewIntent both hand the intent that delivered the result to the IWXAPI, which
 * then calls onReq or onResp on this activity. Both of those call finish, so the activity lives
 * for one callback only.
 */
package com.tesuto.dgdww.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import config.PackageConfig;

import demo.mob.ShareSDKMgr;

/**
 * 微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private IWXAPI _api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // _api is set only here, so onNewIntent depends on onCreate having run first.
        _api = WXAPIFactory.createWXAPI(this, PackageConfig.wxAppId, true);
        _api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest delivery.
        setIntent(intent);
        _api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp type:" + resp.getType() + ", errCode:" + resp.errCode);
        // Only SENDAUTH responses are routed. ERR_OK passes the auth code on to be exchanged,
        // while cancel and denied each get their own call. Any other error code, and any other
        // response type, is only logged.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ShareSDKMgr.getInst().getAccessToken(((SendAuth.Resp) resp).code);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ShareSDKMgr.getInst().onCancel();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                ShareSDKMgr.getInst().onDenied();
            }
        }
        // Runs on every response, whichever branch was taken.
        finish();
    }
}
