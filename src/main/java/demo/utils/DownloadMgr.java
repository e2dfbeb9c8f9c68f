/*
 * Downloads a file over HTTP into the app's private files directory as "<appid>.apk", reports
 * progress and failure to a listener on the main thread, and then starts the system package
 * installer on the file. A single shared instance posts every listener call through one
 * main-looper Handler. The OkHttp callback streams the body to disk, and only a fully written file
 * reaches _install.
 */
package demo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载apk到应用目录(<appid>.apk),完成后交给系统安装
 */
public class DownloadMgr {
    private static final String TAG = "DownloadMgr";
    /**
     * Created lazily by getInstance; the tests set it back to null by reflection so each test
     * starts with a new instance.
     */
    private static DownloadMgr _inst;
    /**
     * OkHttp runs callbacks on its own worker threads, so each listener call and the install are
     * posted here to reach the UI thread.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());

    public interface OnProgressListener {
        // 0..1, 1为下载完成
        void onProgress(float rate);

        void onFail();
    }

    public static DownloadMgr getInstance() {
        if (_inst == null) {
            _inst = new DownloadMgr();
        }
        return _inst;
    }

    public void downloadByHttps(final Context context, String url, String appid, String title, final OnProgressListener listener) {
        Log.i(TAG, "download " + title + ":" + url);
        // FileOutputStream truncates any earlier file of the same name, so a new download always
        // starts from zero bytes.
        final File file = new File(context.getFilesDir(), appid + ".apk");
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once; exactly one of onFailure or onResponse runs later.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download fail:" + e.getMessage());
                _handler.post(listener::onFail);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body, the input stream and the file on success, on
                // a bad status and on a read error alike.
                try (ResponseBody body = response.body(); InputStream in = body.byteStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    // A non-2xx status is turned into an IOException so it takes the same onFail
                    // path as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("http " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; then no intermediate
                    // progress is posted, only the final 1.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // Keeps intermediate rates strictly below 1, so 1 is sent only after the
                        // file is closed: with total 2000, a first read of 1000 posts 0.5, and the
                        // read that reaches 2000 posts nothing.
                        if (total > 0 && done < total) {
                            final float rate = (float) done / total;
                            _handler.post(() -> listener.onProgress(rate));
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "download fail:" + e.getMessage());
                    _handler.post(listener::onFail);
                    // Returning here skips the install, so a partial file is never handed to the
                    // installer.
                    return;
                }
                // Runs after the try block has closed the output, so the file is complete before
                // onProgress(1f) and the install.
                _handler.post(() -> {
                    listener.onProgress(1f);
                    _install(context, file);
                });
            }
        });
    }

    private void _install(Context context, File file) {
        // The authority must match a FileProvider declared in the manifest as
        // "<package>.fileprovider", or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK is needed whenever the
        // context is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
