package com.m360.mobile.design

import com.m360.mobile.util.ui.Image

/**
 * A training card (course, program session or path).
 */
data class TrainingUiModel(
    val id: TrainingId,
    val image: Image?,
    val badge: Image? = null,
    val accent: M360Color,
    val authorImage: Image?,
    val author: String,
    val title: String,
    val duration: String?,
    val progress: TrainingProgress? = null,
    val options: Options? = null,
    val mobileFriendly: Boolean = true,
    val externalContent: String? = null,
    val hasCertificate: Boolean = false,
    val isOptional: Boolean = false,
    val isLocked: Boolean = false,
) {
    val trainingId: TrainingId get() = id

    val trainingImage: Image? get() = image

    /**
     * The conditions of a path step: the minimum score, the attempts left, and the time bounds as
     * texts.
     */
    data class Options(
        val score: Int?,
        val remainingAttempts: Int?,
        val minTime: String?,
        val maxTime: String?,
    )
}
