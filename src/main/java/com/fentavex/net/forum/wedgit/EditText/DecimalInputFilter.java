package com.fentavex.net.forum.wedgit.EditText;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a field hold an amount of money only: digits with at most one point, at most two digits
 * after it, and no more characters in all than the given length.
 */
public class DecimalInputFilter implements InputFilter {
    private final int maxLength;

    public DecimalInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.length() > maxLength || !result.matches("\\d*(\\.\\d{0,2})?")) {
            return "";
        }
        return null;
    }
}
