package com.velmelio.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits a field to max - 1 characters: callers pass one more than the count they allow
 * (MaxTextLengthFilter(12) for "at most 11").
 */
public class MaxTextLengthFilter implements InputFilter {

    private final int maxLength;

    public MaxTextLengthFilter(int max) {
        this.maxLength = max - 1;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null;
        } else {
            return source.subSequence(start, start + keep);
        }
    }
}
