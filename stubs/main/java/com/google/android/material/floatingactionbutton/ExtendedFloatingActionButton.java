// Stand-in for Material's ExtendedFloatingActionButton: a Button.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Plain Button; Material's adds extend() and shrink().
 */
public class ExtendedFloatingActionButton extends Button {
    public ExtendedFloatingActionButton(Context context) { super(context); }

    public ExtendedFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
