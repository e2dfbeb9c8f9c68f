/*
 * Builds WeChat share requests from a ShareInfoBean and sends them through the IWXAPI object
 * passed in. A link share to a chat loads a 100x100 thumbnail on a background thread before
 * sending. The timeline share sends a link with no thumbnail straight away. The QR share decodes a
 * base64 image and scales it, then on a worker thread draws it with the user's avatar, nickname
 * and an invite code onto a bundled background. The result goes back through a Handler that sends
 * it as an image message. The QR path needs LoginByMob.userInfo to have been filled by a login.
 */
package demo.mob;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.Base64;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tesuto.dgdww.R;

import demo.MainActivity;
import demo.bean.ShareInfoBean;
import demo.mpsdk.ReportUtil;
import demo.utils.Utils;

import java.util.concurrent.ExecutionException;

/**
 * @Description: 分享
 */
public class ShareByMob {
    private static String TAG = "ShareByMob";
    private IWXAPI _api;

    public ShareByMob(IWXAPI api) {
        _api = api;
    }

    public void shareQQ(ShareInfoBean shareInfo) {
        Log.d(TAG, "shareQQ:功能暂未实现");
    }

    public void shareQZone(ShareInfoBean shareInfo) {
        Log.d(TAG, "shareQZone:功能暂未实现");
    }

    public void shareWX(ShareInfoBean shareInfo, String openid) {
        Log.d(TAG, "shareWX:" + shareInfo.toString());
        // Glide's submit().get() blocks, so the load and the send run off the calling thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The image is requested at 100x100, and its bytes from Utils.getBitmapByte
                    // become the link's thumbnail.
                    Bitmap thumb = Glide.with(MainActivity.Inst).asBitmap().load(shareInfo.getImageUrl()).submit(100, 100).get();

                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareInfo.getUrl();
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareInfo.getTitle();
                    msg.description = shareInfo.getText();
                    msg.thumbData = Utils.getBitmapByte(thumb);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "TYPE_SHARE";
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    req.userOpenId = openid;
                    _api.sendReq(req);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();
    }

    public void shareWXWithQR(final ShareInfoBean shareInfo, final String openid) {
        Log.d(TAG, "shareWX:" + shareInfo.toString());
        // Expects a "header,base64data" string and decodes the second comma-separated part; a
        // value with no comma throws here, on the calling thread.
        String[] imageUrl = shareInfo.getQrcodeUrl().split(",");
        final byte[] decode = Base64.decode(imageUrl[1], Base64.DEFAULT);
        Bitmap bmp = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        // A 1.5 scale turns a 200x200 code into 300x300, which drawBitmap later shrinks by 0.4 to
        // 120x120.
        Bitmap resizebmp = bitmapScale(bmp, 1.5f);

        // A Handler made with no Looper binds to the calling thread's looper, so this method must
        // run on a thread that has one; handleMessage then runs there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Bitmap image = (Bitmap) msg.obj;

                    WXImageObject imgObj = new WXImageObject(image);
                    WXMediaMessage imageMsg = new WXMediaMessage();
                    imageMsg.mediaObject = imgObj;

                    // Both bitmaps are recycled once the image object has been built, so neither
                    // may be used after this.
                    resizebmp.recycle();
                    image.recycle();

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "TYPE_IMAGE";
                    req.message = imageMsg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    req.userOpenId = openid;
                    _api.sendReq(req);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                drawBitmap(resizebmp, handler);
                super.run();
            }
        }.start();
    }


    /**
     * Scales both axes with filtering, so a factor of 0.5 turns 400x300 into 200x150.
     */
    public static Bitmap bitmapScale(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public void shareWXPYQ(ShareInfoBean shareInfo, String openid) {
        Log.d(TAG, "shareWXPYQ:" + shareInfo.toString());

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareInfo.getTitle();
        msg.description = shareInfo.getText();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "TYPE_SHARE";
        req.message = msg;
        // The timeline scene is chosen only when the client reports an API version at least this
        // constant; older clients get a chat share.
        if (_api.getWXAppSupportAPI() >= 0x21020001) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        req.userOpenId = openid;
        _api.sendReq(req);

    }

    /**
     * Runs on the worker thread. If the avatar fails to load, it is
     * skipped. LoginByMob.userInfo must be non-null, because its nickname is always drawn.
     */
    private void drawBitmap(Bitmap bitmap, Handler handler) {
        Bitmap avatar = null;
        try {

            avatar = Glide.with(MainActivity.Inst).asBitmap().load(LoginByMob.userInfo.getHeadimgurl()).submit().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // A sample size of 2 decodes the background at half width and height, so 1080x1920 becomes
        // 540x960. The positions below are fractions of that size, but the QR margins and the text
        // size are fixed pixels.
        bitmapOptions.inSampleSize = 2;

        //复制背景图作为输出图片
        Bitmap output = BitmapFactory.decodeResource(MainActivity.Inst.getResources(),
                R.drawable.share_12, bitmapOptions).copy(Bitmap.Config.RGB_565, true);
        //新建一张画布
        Canvas canvas = new Canvas(output);

        //drawBitmap的画笔
        Paint bmpPaint = new Paint();
        bmpPaint.setDither(true);
        bmpPaint.setFilterBitmap(true);

        //在画布上画头像
        if (avatar != null) {
            // The avatar is loaded at full size and centred at 14% of width and 90% of height. On
            // a 540x960 canvas, a 100x100 avatar gets its top-left corner at (25, 814).
            canvas.drawBitmap(avatar, (int) (canvas.getWidth() * 0.14 - avatar.getWidth() / 2), (int) (canvas
                    .getHeight() * 0.9 - avatar.getHeight() / 2), bmpPaint);
        }


        Matrix matrix = new Matrix();
        matrix.postScale(0.4f, 0.4f);

        // Shrinks the code to 0.4 without filtering, so 300x300 becomes 120x120. It is placed 65
        // px from the right and 10 px from the bottom, which is (355, 830) on 540x960.
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, false);

        canvas.drawBitmap(resizeBitmap, canvas.getWidth() - resizeBitmap.getWidth() - 65, canvas.getHeight() - resizeBitmap.getHeight() - 10, bmpPaint);

        TextPaint myTextPaint = myTextPaint();
        // The nickname is centred at 14% of width with its baseline at 97.5% of height; the invite
        // code below is centred at 49% with its baseline at 95%.
        canvas.drawText(LoginByMob.userInfo.getNickname(), (int) (canvas.getWidth() * 0.14 - myTextPaint.measureText(LoginByMob.userInfo.getNickname()) / 2),
                (int) (canvas
                        .getHeight() * 0.975), myTextPaint);

        canvas.drawText(getInviteCode(),  (int) (canvas.getWidth() * 0.49 - myTextPaint.measureText(getInviteCode()) / 2), (int) (canvas
                .getHeight() * 0.95), myTextPaint);

        Message message = new Message();
        // handleMessage acts only on what 1.
        message.what = 1;
        message.obj = output;
        handler.sendMessage(message);
    }

    /**
     * Typeface.DEFAULT replaces the bold typeface set just before it, so the bold look comes from
     * fake bold; the colour is opaque RGB B0,7D,74.
     */
    public static TextPaint myTextPaint() {
        TextPaint mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG
                | TextPaint.DEV_KERN_TEXT_FLAG);
        mTextPaint.setTextSize(60);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setColor(Color.argb(0XFF, 0XB0, 0X7D, 0X74));
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setFakeBoldText(true);
        return mTextPaint;
    }

    /**
     * Joins characters 11–14 and 24–27 of the open id into 8 characters. The id must be at least
     * 28 characters long or substring throws. For example, "abcdefghijklmnopqrstuvwxyz0123" gives
     * "lmno" + "yz01" = "lmnoyz01".
     */
    public String getInviteCode() {
        String openid = ReportUtil.getOpenid();
        return openid.substring(11, 15) + openid.substring(24, 28);

    }

}
