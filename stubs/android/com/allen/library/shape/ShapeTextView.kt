// Stand-in for SuperTextView's ShapeTextView (library not served): a plain TextView.
package com.allen.library.shape

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

open class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs)
