/*
 * Reads the stored pet's type, server-side type, sex and name from SPUtil using the application
 * context; every getter returns text, and none takes a context of its own.
 */
package com.velmelio.student.util;

import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.utils.SPUtil;

public class PetUtils {
	public static String getPetType() {
		// The pet type is stored as an int and turned into decimal text by concatenation, so a
		// stored 3 comes back as "3".
		return SPUtil.getInt(BaseApplication.context, "pettype") + "";
	}

	public static String getServerPetType() {
		return SPUtil.getString(BaseApplication.context, "servicepettype");
	}

	public static String getPetSex() {
		return SPUtil.getString(BaseApplication.context, "petgendar");
	}

	public static String getPetName() {
		return SPUtil.getString(BaseApplication.context, "petname");
	}
}
