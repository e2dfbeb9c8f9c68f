/*
 * Static helpers that set a view's top margin, detach a view from its parent, and encode a bitmap
 * as PNG bytes.
 */
package demo.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

public class Utils {

    /**
     * param: 距离顶部的像素
     */
    public static void setViewPosition(View view, int param) {
        // The cast requires the parent to use margin layout params, such as a FrameLayout; any
        // other kind throws ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = param;
        view.setLayoutParams(lp);
    }

    public static void removeSelf(View view) {
        // A view with no parent is left as it is, so calling this twice does nothing the second
        // time.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    //微信缩略图
    public static byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
