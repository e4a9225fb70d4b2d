/*
 * Gives a digit-only, masked input whose text is capped at six characters and passed in full to a
 * listener when it reaches that length. The length filter and the text watcher share
 * PASSWORD_LENGTH, so the callback fires exactly when the field is full.
 */
package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A field for the six-digit pay password. It takes digits only, hides them, and tells its
 * listener once the sixth digit is typed.
 */
public class PayPwdEditText extends EditText {
    private static final int PASSWORD_LENGTH = 6;
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter drops typed or pasted characters beyond six, so the length check below can
        // only match at the full count.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on each change that leaves six characters, including the replacement of a
                // digit in a full field. Edits made while no listener is set are not reported
                // later.
                if (s.length() == PASSWORD_LENGTH && onTextFinishListener != null) {
                    onTextFinishListener.onTextFinish(s.toString());
                }
            }
        });
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        onTextFinishListener = listener;
    }

    public interface OnTextFinishListener {
        void onTextFinish(String pwd);
    }
}
