/*
 * An AppCompatEditText that also holds its TextFragment. Its three constructors only pass through
 * to the parent, so the field can be built in code or inflated from XML, with or without a default
 * style attribute.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Editor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Fragments.TextFragment;

/**
 * The typing field of TextFragment; it knows the dialog that holds it.
 */
public class EditText extends AppCompatEditText {
    /**
     * This stays null until setTextFragment is called.
     */
    public TextFragment textFragment;

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextFragment(TextFragment textFragment) {
        this.textFragment = textFragment;
    }
}
