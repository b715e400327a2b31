/*
 * Single-line password field. Each constructor runs init after the attributes have been applied.
 * If a password input type is already set, init keeps it; otherwise it switches to a text
 * password. In either case it then masks the text.
 */
package com.velnerel.wochu.view;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password input: the text is masked (unless the caller sets another transformation method) and
 * kept to one line.
 */
public class PasswordET extends EditText {

    public PasswordET(Context context) {
        super(context);
        init();
    }

    public PasswordET(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordET(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Only the variation bits are compared, so whether the class is text or number does not
        // decide anything here.
        int variation = getInputType() & InputType.TYPE_MASK_VARIATION;
        if (variation != InputType.TYPE_TEXT_VARIATION_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                && variation != InputType.TYPE_NUMBER_VARIATION_PASSWORD) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        setSingleLine(true);
        // This must come after setSingleLine, because setSingleLine installs its own single-line
        // transformation. In the other order the masking would be replaced.
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /** True when nothing has been entered. */
    public boolean isEmpty() {
        return getText() == null || getText().length() == 0;
    }
}
