/*
 * Gives empty onError and onSuccess bodies over ResultCallback, so subclasses override only the
 * hooks they need, while onBefore and onAfter still run the parent's code.
 */
package com.fentavex.net.forum.callback;

import com.fentavex.net.forum.entity.ResultCallback;
import com.squareup.okhttp.Request;

public abstract class ApiResultCallback<T> extends ResultCallback<T> {

    @Override
    public void onError(Request request, Exception e, int resId) {
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);

    }

    @Override
    public void onSuccess(T response) {

    }


    @Override
    public void onAfter() {
        super.onAfter();
    }
}
