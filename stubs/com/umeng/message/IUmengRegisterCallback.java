/* Stand-in for Umeng push (com.umeng.message; the served com.umeng.umsdk:push:6.0.1 fails JVM bytecode verification
 * and needs the unserved Umeng common SDK and native libraries; a push service): told how the device's registration
 * with the push service went. */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
