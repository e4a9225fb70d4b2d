/* Stand-in for ShareSDK's QQ platform (cn.sharesdk, not served; a sign-in and sharing service): the platform's
 * name, by which the app tells the sign-in platforms apart. */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
