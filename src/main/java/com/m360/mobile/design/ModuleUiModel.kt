package com.m360.mobile.design

import com.m360.mobile.util.ui.Image

/**
 * A module screen's model.
 */
sealed class ModuleUiModel {

    /**
     * A course: its header ([courseUiModel]), the author's portrait, the description, the external
     * platform it comes from if any, its elements, stats and translations, what the learner may
     * do with it, and the ids given to analytics.
     */
    data class Course(
        val courseUiModel: Module,
        val image: Image?,
        val courseDescription: String?,
        val externalPlatformLabelRes: String?,
        val externalLinkUrl: String?,
        val companyName: String?,
        val courseElements: List<CourseElementUiModel>,
        val statsUiModel: Stats?,
        val isDownloadable: Boolean,
        val isRusticiCourse: Boolean,
        val isScorm: Boolean,
        val areElementsClickable: Boolean,
        val currentLanguage: String,
        val shouldShowTranslations: Boolean,
        val translations: List<Pair<String, String>>,
        val analyticsId: String,
        val analyticsAttemptId: String?,
        val analyticsProgramSessionId: String?,
    ) : ModuleUiModel() {

        /**
         * The header of a module: image, title, author and their avatars, option chips, whether
         * the description can be shown, and why it cannot be played if so.
         */
        data class Module(
            val image: Image?,
            val title: String,
            val author: String,
            val authorsAvatars: List<Image>,
            val options: List<OptionChipUiModel>,
            val hasDescription: Boolean,
            val unplayableMessage: UnplayableMessage?,
        ) {
            data class UnplayableMessage(
                val title: String,
                val subtitle: String,
            )
        }

        /** The median time to finish the course and its success rate, as texts. */
        data class Stats(
            val mediumTimeString: String?,
            val successText: String?,
        )
    }
}
