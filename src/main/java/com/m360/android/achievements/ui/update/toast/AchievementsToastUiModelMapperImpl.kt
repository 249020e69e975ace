/*
 * Turns an Achievement into the toast UI model. The icon, title and subtitle resource ids come
 * from AchievementResourcesMapper, and the background comes from the achievement's meta type. The
 * subtitle is a format string filled with the score, wrapped in bold colored HTML, and the target
 * score, then parsed into a Spanned. The Context supplies the strings, the color and the current
 * locale.
 */
package com.m360.android.achievements.ui.update.toast

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.Spanned
import com.m360.android.achievements.R
import com.m360.android.achievements.ui.utils.AchievementResources
import com.m360.android.achievements.ui.utils.AchievementResourcesMapper
import com.m360.android.util.extensions.currentLocale
import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.ui.update.AchievementsUpdateUiModel
import com.m360.mobile.achievements.ui.update.toast.AchievementsToastUiModelMapper
import java.text.NumberFormat
import java.util.Locale

class AchievementsToastUiModelMapperImpl(
    private val context: Context
) : AchievementsToastUiModelMapper {

    private val resourcesMapper = AchievementResourcesMapper()

    override fun map(achievement: Achievement): AchievementsUpdateUiModel.ToastUiModel {
        val resources = resourcesMapper.map(achievement)
        return AchievementsUpdateUiModel.ToastUiModel(
            background = getBackground(achievement),
            icon = resources.icon,
            titleText = context.resources.getString(resources.title),
            subtitleText = formatSubtitle(resources, achievement)
        )
    }

    private fun formatSubtitle(
        resources: AchievementResources,
        achievement: Achievement
    ): Spanned {
        // Grouping follows the locale: a score of 1234 prints as "1,234" in a US locale and with a
        // space-like separator in French.
        val locale = context.resources.configuration.currentLocale
        val score = NumberFormat.getInstance(locale)
            .format(achievement.score)
        val color = context.resources.getColor(R.color.achievementProgress)
        // Locale.US keeps the hex digits ASCII. Alpha is dropped, so a color 0xFF1E88E5 becomes
        // "#1E88E5".
        val colorHexString = String.format(
            Locale.US,
            "#%02X%02X%02X",
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )

        val scoreFormatted = "<strong><font color='$colorHexString'>$score</font></strong>"

        // The HTML-wrapped score is the first format argument and the raw target score the second.
        // Only the score is locale-formatted, and the markup takes effect only through fromHtml
        // below.
        val subtitle = context.resources.getString(resources.subtitle, scoreFormatted, achievement.targetScore)
        // The one-argument fromHtml is the only form available before API 24;
        // FROM_HTML_MODE_LEGACY is the mode for the newer overload.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            @Suppress("DEPRECATION")
            Html.fromHtml(subtitle)
        } else {
            Html.fromHtml(subtitle, Html.FROM_HTML_MODE_LEGACY)
        }
    }

    private fun getBackground(achievement: Achievement): Int {
        // This when is an expression, so it must cover every meta type, and adding a new one fails
        // to compile until a background is chosen here.
        return when (achievement.type.metaType) {
            Achievement.MetaType.LEARNER -> R.drawable.bg_achievement_rounded_learner
            Achievement.MetaType.CHAMPION -> R.drawable.bg_achievement_rounded_champion
        }
    }
}
