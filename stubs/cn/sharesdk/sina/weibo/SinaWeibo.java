/*
 * Stand-in for the ShareSDK platform class (a share service, not served by any registry): only
 * the platform name the app passes on to ShareHelper.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
