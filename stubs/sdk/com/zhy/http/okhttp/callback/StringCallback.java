/**
 * Replacement for okhttputils' string callback (not served by a registry): called on the main
 * thread with the body, or with the error.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
