package com.fentavex.net.forum.entity;

import com.squareup.okhttp.Request;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;

/**
 * Callback of a request. mType is the type the answer is parsed into: the type argument the
 * subclass gives, or, for a raw subclass whose onSuccess(Object) casts and hands the answer on,
 * the answer type (a BaseResultEntity) of the one-argument method it hands it to. It stays null
 * for a raw callback without one, such as a download that receives the file path. A type argument
 * that is a type variable of the enclosing class (a callback made inside a generic screen) is
 * looked up in the class of the enclosing instance.
 */
public abstract class ResultCallback<T> {

    public Type mType;

    public ResultCallback() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            if (mType instanceof TypeVariable) {
                mType = resolveInOuter((TypeVariable<?>) mType);
            }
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

    private Type resolveInOuter(TypeVariable<?> variable) {
        if (!(variable.getGenericDeclaration() instanceof Class)) {
            return variable;
        }
        Class<?> owner = (Class<?>) variable.getGenericDeclaration();
        int index = Arrays.asList(owner.getTypeParameters()).indexOf(variable);
        try {
            Field outerField = getClass().getDeclaredField("this$0");
            outerField.setAccessible(true);
            for (Class<?> type = outerField.get(this).getClass(); type != null; type = type.getSuperclass()) {
                Type generic = type.getGenericSuperclass();
                if (generic instanceof ParameterizedType && ((ParameterizedType) generic).getRawType() == owner) {
                    return ((ParameterizedType) generic).getActualTypeArguments()[index];
                }
            }
        } catch (ReflectiveOperationException e) {
            // not an inner class: no enclosing instance to look in
        }
        return variable;
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract void onError(Request request, Exception e, int id);

    public abstract void onSuccess(T response);
}
