package com.m360.android.design

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button that ignores a click coming less than [MIN_CLICK_INTERVAL_MS] after the previous one,
 * so a double tap does not run its action twice.
 */
class NoMultiClickButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle,
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var lastClickTime = 0L

    override fun setOnClickListener(listener: OnClickListener?) {
        if (listener == null) {
            super.setOnClickListener(null)
            return
        }
        super.setOnClickListener { view ->
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime >= MIN_CLICK_INTERVAL_MS) {
                lastClickTime = now
                listener.onClick(view)
            }
        }
    }

    private companion object {
        const val MIN_CLICK_INTERVAL_MS = 1000L
    }
}
