/*
 * Reads the signed-in user's account, role, tokens and school details from preferences through
 * SPUtil, one stored key per getter; two getters combine or format these values.
 */
package com.velmelio.common.manager;

import android.content.Context;

import com.velmelio.common.utils.SPUtil;

public class AccountUtils {
    //测试的用户名
    public static String getTestAccount(Context context) {
        // Returns exactly what getAccount returns.
        return getAccount(context);
    }

    public static String getAccount(Context context) {
        return SPUtil.getString(context, "account");
    }

    public static String getName(Context context){return SPUtil.getString(context,"name");}

    public static String getToken(Context context) {
        // The login token is stored under "token1" and the IM token under "token2"; keep the two
        // keys apart.
        return SPUtil.getString(context, "token1");
    }

    public static String getRole(Context context) {
        // The role is stored as an int and turned into its decimal text, e.g. 2 becomes "2".
        return +SPUtil.getInt(context,"roletype")+"";
    }

    public static String getIcon(Context context) {
        // Concatenating with "" means a null stored value comes back as the text "null".
        return "" + SPUtil.getString(context,"icon");
    }

    public static String getSchoolId(Context context){
        return SPUtil.getString(context,"schoolid");
    }

    public static String getSchoolName(Context context){
        return SPUtil.getString(context,"schoolname");
    }

    public static String getImAccount(Context context) {
        // The IM account is the account followed directly by the role, e.g. "1001" and role 2 give
        // "10012".
        return getAccount(context) + getRole(context);
    }

    public static String getImToken(Context context) {
        return SPUtil.getString(context, "token2");
    }

    public static String getUserType(Context context){
        return SPUtil.getString(context,"usertype");
    }

    public static String getTestToken(Context context) {
        // Returns a fixed literal and ignores the context.
        return "WHBHWJDSAKDAKSDNSAJDAK";
    }

}
