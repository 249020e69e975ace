/*
 * Builds the app's Compose theme: M360Theme resolves every design color token for the chosen light
 * or dark mode through a ColorCustomizer. It bundles that palette with a fixed typography and
 * layout sizes, publishes them through static composition locals, and then wraps the content in a
 * MaterialTheme fed from the same inputs. The M360Theme object reads those locals back, so its
 * getters only return themed values inside a composition under the theme function. Outside it they
 * fall back to defaults. Dark mode follows the system only in previews; elsewhere the light
 * palette is used unless a caller passes isDarkTheme.
 */
package com.m360.android.design.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.m360.mobile.design.ColorCustomizer
import com.m360.mobile.design.Colors
import com.m360.mobile.design.M360Color
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.ui.ContextStringProvider
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings
import androidx.compose.material.Colors as MaterialColors

object M360Theme {
    val colors: M360Colors
        @Composable
        get() = LocalM360Colors.current

    val typography: M360Typography
        @Composable
        get() = LocalM360Typography.current

    val colorCustomizer: ColorCustomizer
        @Composable
        get() = LocalColorCustomizer.current
}

/**
 * These defaults equal the values M360Theme provides, so reading them outside the theme still
 * gives the 480.dp width cap and the 24.dp margin.
 */
val LocalMaxElementWidth = staticCompositionLocalOf { 480.dp }
val LocalElementMargin = staticCompositionLocalOf { 24.dp }
/**
 * With no M360Theme above, this falls back to the default customizer, and toCompose then uses that
 * customizer too.
 */
internal val LocalColorCustomizer = staticCompositionLocalOf { ColorCustomizer.default }
/**
 * A static local invalidates its whole subtree when the provided value changes, which suits a
 * palette set once near the root. With no provider, this default reports an IllegalStateException
 * through Logger instead of crashing and returns the light palette built with the default
 * customizer.
 */
internal val LocalM360Colors = staticCompositionLocalOf<M360Colors> {
    Logger.report(IllegalStateException("M360Colors should be set. Did you wrap your compose code with M360Theme ?"))
    getM360Colors(isDarkTheme = false, ColorCustomizer.default)
}
/**
 * Typography needs no error report, because commonTypography is both the default and the provided
 * value.
 */
internal val LocalM360Typography = staticCompositionLocalOf { commonTypography }

/**
 * One shared scale: sizes step down 28, 24, 20, 18, 16, 14, 12 sp, with line heights about 1.4 to
 * 1.6 times the size (the 28 sp headline gets 40 sp, the 12 sp caption gets 18 sp). W600 marks the
 * bold styles and W400 the regular ones, and label and bodyBold carry identical values.
 */
val commonTypography =
    M360Typography(
        headline = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.W600, lineHeight = 40.sp),
        largeTitle = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.W600, lineHeight = 36.sp),
        mediumTitle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.W600, lineHeight = 32.sp),
        smallTitle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.W600, lineHeight = 28.sp),
        label = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.W600, lineHeight = 24.sp),
        bodyBold = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 24.sp
        ),
        bodyRegular = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            lineHeight = 24.sp
        ),
        mediumCaptionBold = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W600, lineHeight = 20.sp),
        mediumCaptionRegular = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W400, lineHeight = 20.sp),
        smallCaption = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.W600, lineHeight = 18.sp),
    )

/**
 * Call this near the root of each Compose tree. isDarkTheme and colorCustomizer decide the whole
 * palette, since every token passes through the customizer before its light or dark value is
 * picked. The content sees both the M360 locals and Material's own theme, so Material and M360
 * components get matching colors.
 */
@Composable
fun M360Theme(
    isDarkTheme: Boolean = isSystemInDarkTheme(),
    colorCustomizer: ColorCustomizer = ColorCustomizer.default,
    content: @Composable () -> Unit,
) {
    // Previews run without the app's startup code, so the drawable and string lookups are pointed
    // at the preview's own context here. In the running app this block never runs and those
    // holders keep what ResourcesContextCallback set.
    if (LocalInspectionMode.current) {
        Drawables.context = LocalContext.current
        Strings.stringProvider = ContextStringProvider(LocalContext.current)
    }
    // The palette is rebuilt from the two parameters on each call. getMaterialColors builds a
    // second palette from the same inputs, so the M360 colors and the Material colors agree.
    CompositionLocalProvider(
        LocalColorCustomizer provides colorCustomizer,
        LocalM360Colors provides getM360Colors(isDarkTheme, colorCustomizer),
        LocalM360Typography provides commonTypography,
        LocalMaxElementWidth provides 480.dp,
        LocalElementMargin provides 24.dp,
    ) {
        MaterialTheme(
            colors = getMaterialColors(isDarkTheme, colorCustomizer),
            content = content,
        )
    }
}

/**
 * Converts a single token inside a composition. It takes the customizer from the nearest M360Theme
 * but not that theme's dark mode: isDarkTheme defaults to the system setting in previews and to
 * light elsewhere. So a caller under M360Theme(isDarkTheme = true) must pass true itself to match
 * the palette.
 */
@Composable
fun M360Color.toCompose(isDarkTheme: Boolean = isSystemInDarkTheme()) =
    toCompose(isDarkTheme, M360Theme.colorCustomizer)

/**
 * Supplies the default mode for M360Theme and for the public toCompose.
 */
@Composable
private fun isSystemInDarkTheme() = if (LocalInspectionMode.current)
    androidx.compose.foundation.isSystemInDarkTheme()
else // Outside of previews the light theme is always used
    false

/**
 * The customizer is applied before the variant is chosen, so overrides reach both modes. For
 * example, with isDarkTheme = true the customized token's dark value is wrapped in a Compose Color
 * and its light value is ignored.
 */
private fun M360Color.toCompose(isDarkTheme: Boolean, colorCustomizer: ColorCustomizer): Color {
    val color = colorCustomizer.customize(this)
    return Color(if (isDarkTheme) color.dark else color.light)
}

/**
 * Pure function with no composition reads, which lets the LocalM360Colors fallback and
 * getMaterialColors call it. with(Colors) makes each bare token name resolve to the shared Colors
 * catalog. Each field converts its own token the same way, except that some roles borrow another
 * token, such as onHighlight taking onButtonPrimary.
 */
internal fun getM360Colors(isDarkTheme: Boolean, colorCustomizer: ColorCustomizer) = with(Colors) {
    M360Colors(
        backgroundApp = backgroundApp.toCompose(isDarkTheme, colorCustomizer),
        backgroundWhite = backgroundWhite.toCompose(isDarkTheme, colorCustomizer),
        backgroundAlabaster = backgroundAlabaster.toCompose(isDarkTheme, colorCustomizer),
        backgroundGallery = backgroundGallery.toCompose(isDarkTheme, colorCustomizer),
        backgroundCriticalSubtle = backgroundCriticalSubtle.toCompose(isDarkTheme, colorCustomizer),
        backgroundSuccessSubtle = backgroundSuccessSubtle.toCompose(isDarkTheme, colorCustomizer),
        backgroundSurfaceSubtle = backgroundSurfaceSubtle.toCompose(isDarkTheme, colorCustomizer),
        onBackgroundNight = onBackgroundNight.toCompose(isDarkTheme, colorCustomizer),
        onBackgroundDove = onBackgroundDove.toCompose(isDarkTheme, colorCustomizer),
        onBackgroundStar = onBackgroundStar.toCompose(isDarkTheme, colorCustomizer),
        onBackgroundSilver = onBackgroundSilver.toCompose(isDarkTheme, colorCustomizer),
        onBackgroundBairro = onBackgroundBairro.toCompose(isDarkTheme, colorCustomizer),
        onBackgroundAlto = onBackgroundAlto.toCompose(isDarkTheme, colorCustomizer),
        onGreyedImage = onGreyedImage.toCompose(isDarkTheme, colorCustomizer),
        buttonPrimary = buttonPrimary.toCompose(isDarkTheme, colorCustomizer),
        buttonPrimaryDisabled = buttonPrimaryDisabled.toCompose(isDarkTheme, colorCustomizer),
        onButtonPrimary = onButtonPrimary.toCompose(isDarkTheme, colorCustomizer),
        buttonSecondary = buttonSecondary.toCompose(isDarkTheme, colorCustomizer),
        onButtonSecondary = onButtonSecondary.toCompose(isDarkTheme, colorCustomizer),
        buttonTertiary = buttonTertiary.toCompose(isDarkTheme, colorCustomizer),
        onButtonTertiary = onButtonTertiary.toCompose(isDarkTheme, colorCustomizer),
        bannerDefault = bannerDefault.toCompose(isDarkTheme, colorCustomizer),
        onBannerDefault = onBannerDefault.toCompose(isDarkTheme, colorCustomizer),
        onBannerDefaultAction = onBannerDefaultAction.toCompose(isDarkTheme, colorCustomizer),
        bannerInformal = bannerInformal.toCompose(isDarkTheme, colorCustomizer),
        onBannerInformal = onBannerInformal.toCompose(isDarkTheme, colorCustomizer),
        onBannerInformalAction = onBannerInformalAction.toCompose(isDarkTheme, colorCustomizer),
        bannerError = bannerError.toCompose(isDarkTheme, colorCustomizer),
        onBannerError = onBannerError.toCompose(isDarkTheme, colorCustomizer),
        onBannerErrorAction = onBannerErrorAction.toCompose(isDarkTheme, colorCustomizer),
        foregroundNeutralBold = foregroundNeutralBold.toCompose(isDarkTheme, colorCustomizer),
        foregroundNeutralDisabled = foregroundNeutralDisabled.toCompose(isDarkTheme, colorCustomizer),
        foregroundNeutralRegular = foregroundNeutralRegular.toCompose(isDarkTheme, colorCustomizer),
        foregroundNeutralSubtle = foregroundNeutralSubtle.toCompose(isDarkTheme, colorCustomizer),
        foregroundReverse = foregroundReverse.toCompose(isDarkTheme, colorCustomizer),
        popupGradientStart = popupGradientStart.toCompose(isDarkTheme, colorCustomizer),
        popupGradientEnd = popupGradientEnd.toCompose(isDarkTheme, colorCustomizer),
        onPopupGradient = onPopupGradient.toCompose(isDarkTheme, colorCustomizer),
        progress = progress.toCompose(isDarkTheme, colorCustomizer),
        progressBackground = progressBackground.toCompose(isDarkTheme, colorCustomizer),
        borderRegular = borderRegular.toCompose(isDarkTheme, colorCustomizer),
        divider = divider.toCompose(isDarkTheme, colorCustomizer),
        informal = informal.toCompose(isDarkTheme, colorCustomizer),
        success = success.toCompose(isDarkTheme, colorCustomizer),
        warning = warning.toCompose(isDarkTheme, colorCustomizer),
        error = error.toCompose(isDarkTheme, colorCustomizer),
        onError = onError.toCompose(isDarkTheme, colorCustomizer),
        badge = badge.toCompose(isDarkTheme, colorCustomizer),
        onBadge = onBadge.toCompose(isDarkTheme, colorCustomizer),
        loading = loading.toCompose(isDarkTheme, colorCustomizer),

        highlight = highlight.toCompose(isDarkTheme, colorCustomizer),
        onHighlight = onButtonPrimary.toCompose(isDarkTheme, colorCustomizer),
        userProgress = userProgress.toCompose(isDarkTheme, colorCustomizer),

        userAnswer = userAnswer.toCompose(isDarkTheme, colorCustomizer),
        correctAnswer = correctAnswer.toCompose(isDarkTheme, colorCustomizer),
        waitingAnswer = waitingAnswer.toCompose(isDarkTheme, colorCustomizer),
        wrongAnswer = wrongAnswer.toCompose(isDarkTheme, colorCustomizer),
        classroom = classroom.toCompose(isDarkTheme, colorCustomizer),
        sessionProgress = sessionProgress.toCompose(isDarkTheme, colorCustomizer),
        sessionScore = sessionScore.toCompose(isDarkTheme, colorCustomizer),
        tabBarUnselected = tabBarUnselected.toCompose(isDarkTheme, colorCustomizer),
        tabBarSelected = tabBarSelected.toCompose(isDarkTheme, colorCustomizer),
        // Roles with no token of their own reuse the closest one: icons take the bold foreground
        // (or night), the base surfaces take white, app, success-subtle and critical-subtle.
        icon = foregroundNeutralBold.toCompose(isDarkTheme, colorCustomizer),
        iconNight = onBackgroundNight.toCompose(isDarkTheme, colorCustomizer),
        backgroundNeutralBase = backgroundWhite.toCompose(isDarkTheme, colorCustomizer),
        backgroundNeutralSecondary = backgroundApp.toCompose(isDarkTheme, colorCustomizer),
        backgroundPositiveBase = backgroundSuccessSubtle.toCompose(isDarkTheme, colorCustomizer),
        backgroundNegativeBase = backgroundCriticalSubtle.toCompose(isDarkTheme, colorCustomizer),
    )
}

/**
 * Maps the palette onto Material's fixed slots: all four primary and secondary slots take
 * highlight, with onHighlight as their content color, while background and surface take
 * backgroundApp and backgroundWhite. isLight is the inverse of the mode, so isDarkTheme = false
 * gives isLight = true.
 */
private fun getMaterialColors(isDarkTheme: Boolean, colorCustomizer: ColorCustomizer): MaterialColors {
    val m360Colors = getM360Colors(isDarkTheme, colorCustomizer)
    return MaterialColors(
        primary = m360Colors.highlight,
        primaryVariant = m360Colors.highlight,
        secondary = m360Colors.highlight,
        secondaryVariant = m360Colors.highlight,
        background = m360Colors.backgroundApp,
        surface = m360Colors.backgroundWhite,
        error = m360Colors.error,
        onPrimary = m360Colors.onHighlight,
        onSecondary = m360Colors.onHighlight,
        onBackground = m360Colors.onBackgroundNight,
        onSurface = m360Colors.onBackgroundDove,
        onError = m360Colors.onError,
        isLight = !isDarkTheme,
    )
}
