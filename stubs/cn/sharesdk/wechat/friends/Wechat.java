/*
 * Stand-in for the ShareSDK platform class (a share service, not served by any registry): only
 * the platform name the app passes on to ShareHelper.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
