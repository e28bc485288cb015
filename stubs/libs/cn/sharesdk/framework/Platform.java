// Stand-in for ShareSDK (cn.sharesdk.framework): the platform a share went to; here always the
// system share sheet.
package cn.sharesdk.framework;

public class Platform {

    public static final int ACTION_SHARE = 9;
}
