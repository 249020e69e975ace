package com.m360.android.design.training

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.m360.android.design.R

/**
 * The banner shown above the trainings when the app is offline, with a retry action.
 */
class OfflineModeHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val retryView: View

    init {
        inflate(context, R.layout.view_offline_mode_header, this)
        retryView = findViewById(R.id.offlineRetry)
    }

    fun setRetryClickListener(listener: () -> Unit) {
        retryView.setOnClickListener { listener() }
    }
}
