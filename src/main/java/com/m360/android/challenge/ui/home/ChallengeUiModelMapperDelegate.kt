/*
 * Builds the expiry text for the shared mapper: a span relative to now, with minutes as its
 * smallest unit, wrapped in the expiry string resource when a context is available. When
 * getContext returns null, the bare relative text is returned.
 */
package com.m360.android.challenge.ui.home

import android.content.Context
import android.text.format.DateUtils
import com.m360.android.challenge.R
import com.m360.mobile.challenge.ui.presenter.ChallengeUiModelMapper
import com.m360.mobile.util.Timestamp

/**
 * Formats challenge dates with the context given by [getContext] at the time of mapping.
 */
class ChallengeUiModelMapperDelegate(
    private val getContext: () -> Context?,
) : ChallengeUiModelMapper.PlatformDelegate {

    override fun formatExpiryDate(expiryDate: Timestamp): String {
        val relative = DateUtils.getRelativeTimeSpanString(
            expiryDate.milliseconds,
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS,
        ).toString()
        return getContext()?.getString(R.string.challenge_expiryDate, relative) ?: relative
    }
}
