/* Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk, not served; a sign-in and sharing service): the platform's
 * name, by which the app tells the sign-in platforms apart. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
