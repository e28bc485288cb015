package com.velmelio.common.utils;

import java.util.regex.Pattern;

/**
 * Checks of typed-in numbers.
 */
public class RegularUtils {

    /** A mainland mobile number: 11 digits starting 13..19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** A landline: optional area code (0 and 2-3 digits, then an optional '-') and 7-8 digits. */
    private static final Pattern LANDLINE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");

    public static boolean isMobile(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    /**
     * A mobile or a landline number.
     */
    public static boolean isPhoneNumber(String number) {
        return number != null && (MOBILE.matcher(number).matches() || LANDLINE.matcher(number).matches());
    }
}
