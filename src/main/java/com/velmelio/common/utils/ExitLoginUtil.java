/*
 * Logs the user out by calling SPUtil.put to write an empty string to each stored account, token,
 * school and profile key and -1 to the role key, then calling NimUIKit.logout().
 */
package com.velmelio.common.utils;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

public class ExitLoginUtil
{
	public static void exitLogin(Context context)
	{
		SPUtil.put(context, "account", "");
		SPUtil.put(context, "name", "");
		SPUtil.put(context, "token1", "");
		SPUtil.put(context, "token2", "");
		SPUtil.put(context, "schoolid", "");
		SPUtil.put(context, "schoolname", "");
		SPUtil.put(context, "disablegroup", "");
		SPUtil.put(context, "roletype", -1);
		SPUtil.put(context, "servicepettype", "");
		
		SPUtil.put(context, "headimg", "");
		SPUtil.put(context, "petname", "");
		SPUtil.put(context, "icon", "");

		NimUIKit.logout();
	}
}
