/*
 * Builds its two children in code: an EditText that takes the remaining width and reads hint and
 * inputType from the layout's attributes, and a clear TextView that is hidden until there is text.
 * A TextWatcher on the field toggles the clear view after each change and then calls the listener.
 * Because a tap on clear empties the field through setText, the same watcher hides the button and
 * notifies the listener. getEdittext gives callers direct access to the field.
 */
package com.velmelio.common.view.cleanedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.R;

/**
 * An input field with a clear button at its end: the button shows while there is text and
 * empties the field. android:hint and android:inputType set in the layout go to the field.
 */
public class CommonEditText extends LinearLayout {

    /** Sorted by attribute id, as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private EditText edittext;
    private TextView clearView;
    private onAfterInputListener listener;

    public CommonEditText(Context context) {
        this(context, null);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        edittext = new EditText(context);
        edittext.setSingleLine(true);
        // Removes the EditText's own background so that the container's background shows through.
        edittext.setBackground(null);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence hint = a.getText(0);
        // When the layout does not set inputType, the field falls back to plain text; a missing
        // hint comes back as null.
        int inputType = a.getInt(1, InputType.TYPE_CLASS_TEXT);
        // The TypedArray is released right after its values are read.
        a.recycle();
        edittext.setHint(hint);
        edittext.setInputType(inputType);
        // A width of 0 with weight 1 makes the field fill the width left after the clear view.
        addView(edittext, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        clearView = new TextView(context);
        clearView.setText(R.string.common_edit_clear);
        clearView.setTextSize(18);
        clearView.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        clearView.setPadding(pad, 0, pad, 0);
        // Starts hidden because the field starts empty; afterTextChanged shows it.
        clearView.setVisibility(View.GONE);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edittext.setText("");
            }
        });
        addView(clearView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs when text is set from code, including the clear click, so the
                // button hides itself after clearing.
                clearView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                if (listener != null) {
                    listener.after();
                }
            }
        });
    }

    public EditText getEdittext() {
        return edittext;
    }

    /**
     * Text colour of the field and of its clear button.
     */
    public void setTextcolor(int color) {
        edittext.setTextColor(color);
        // The clear button takes the same colour as the text.
        clearView.setTextColor(color);
    }

    /**
     * @param listener told after every change of the text
     */
    public void setListener(onAfterInputListener listener) {
        this.listener = listener;
    }

    public interface onAfterInputListener {
        void after();
    }
}
