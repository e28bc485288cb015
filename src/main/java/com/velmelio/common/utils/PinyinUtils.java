package com.velmelio.common.utils;

import java.nio.charset.Charset;

/**
 * Pinyin letters of Chinese names, as far as the address books need them: they sort by the first
 * letter. Each common Chinese character (GB2312 level 1, which is ordered by pinyin) gives the
 * first letter of its pinyin; letters and digits are kept (lower case); any other character is
 * kept as it is, so a name starting with one sorts under "#".
 */
public class PinyinUtils {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /** First GB2312 area/position code of each initial, and the end of level 1. */
    private static final int[] STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] INITIALS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    /**
     * E.g. "张三" gives "zs", "Tom" gives "tom".
     */
    public static String getPingYin(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (char c : text.toCharArray()) {
            if (c < 128) {
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(initial(c));
            }
        }
        return sb.toString();
    }

    private static char initial(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return c;
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < INITIALS.length; i++) {
            if (code >= STARTS[i] && code < STARTS[i + 1]) {
                return INITIALS[i];
            }
        }
        return c;
    }
}
