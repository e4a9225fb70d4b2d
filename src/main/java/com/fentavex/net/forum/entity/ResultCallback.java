package com.fentavex.net.forum.entity;

import com.squareup.okhttp.Request;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of a request. mType is the type the answer is parsed into: the type argument the
 * subclass gives, or, for a raw subclass whose onSuccess(Object) casts and hands the answer on,
 * the answer type (a BaseResultEntity) of the one-argument method it hands it to. It stays null
 * for a raw callback without one, such as a download that receives the file path.
 */
public abstract class ResultCallback<T> {

    public Type mType;

    public ResultCallback() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            return;
        }
        for (Method method : getClass().getDeclaredMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length == 1 && BaseResultEntity.class.isAssignableFrom(parameters[0])) {
                mType = parameters[0];
                return;
            }
        }
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract void onError(Request request, Exception e, int id);

    public abstract void onSuccess(T response);
}
