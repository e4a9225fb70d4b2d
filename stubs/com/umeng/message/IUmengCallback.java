/* Stand-in for Umeng push (com.umeng.message; the served com.umeng.umsdk:push:6.0.1 fails JVM bytecode verification
 * and needs the unserved Umeng common SDK and native libraries; a push service): told whether switching the pushes on or
 * off worked. */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
