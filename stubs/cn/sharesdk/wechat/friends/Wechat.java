/* Stand-in for ShareSDK's Wechat platform (cn.sharesdk, not served; a sign-in and sharing service): the platform's
 * name, by which the app tells the sign-in platforms apart. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
