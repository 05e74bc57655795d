// Stand-in for the obfuscated card class the app's CircularRevealCardView extends: material's own MaterialCardView.
package com.google.android.material.card;

import android.content.Context;
import android.util.AttributeSet;

public class B8ZH extends MaterialCardView {
    public B8ZH(Context context) {
        super(context);
    }

    public B8ZH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
