/*
 * Holds the app's colour palette as ARGB values written as Long literals, in two layers:
 * deprecated fixed constants named after colours, and M360Color values that pair one colour for
 * light mode with one for dark mode under a string id. Most M360Color entries are built from the
 * fixed constants, so changing a constant changes every pairing that uses it, while the inline hex
 * literals stay independent. Several "on" colours swap the two modes of the surface they sit on.
 * Nothing here is mutable; every value is fixed once the object is initialized.
 */
package com.m360.mobile.design

/**
 * A singleton holding only constants and read-only vals. Const values are copied into each use
 * site at compile time, so code in other modules sees a changed value only after it is recompiled.
 */
object Colors {

    @Deprecated("Use M360Color instead of fixed color")
    const val TRANSPARENT = 0x00000000L

    @Deprecated("Use M360Color instead of fixed color")
    const val WHITE = 0xFFFFFFFFL // white
    @Deprecated("Use M360Color instead of fixed color")
    const val BRILLIANT_WHITE = 0xFFEEF3FEL
    @Deprecated("Use M360Color instead of fixed color")
    const val LAVANDER_LIGHT = 0xFFE8DCFAL
    @Deprecated("Use M360Color instead of fixed color")
    const val ALABASTER = 0xFFFAFAFDL
    @Deprecated("Use M360Color instead of fixed color")
    const val AMARANTH = 0xFFFB5FBBL
    @Deprecated("Use M360Color instead of fixed color")
    const val GALLERY = 0xFFF3F3F9L
    @Deprecated("Use M360Color instead of fixed color")
    const val BIRD_CHILD = 0xFFFFF3CFL
    @Deprecated("Use M360Color instead of fixed color")
    const val WHITE_ICE = 0xFFD7F0E5L

    /**
     * The suffix rises with lightness: red and green go from 0x21 here to 0x3D in GREY_16. These
     * greys serve as the dark-mode side of backgroundWhite, backgroundAlabaster,
     * backgroundGallery, onBackgroundAlto and divider.
     */
    @Deprecated("Use M360Color instead of fixed color")
    const val GREY_4 = 0xFF212226L // the darkest
    @Deprecated("Use M360Color instead of fixed color")
    const val GREY_6 = 0xFF26272BL
    @Deprecated("Use M360Color instead of fixed color")
    const val GREY_8 = 0xFF2A2B2FL
    @Deprecated("Use M360Color instead of fixed color")
    const val GREY_12 = 0xFF343538L
    @Deprecated("Use M360Color instead of fixed color")
    const val GREY_16 = 0xFF3D3E41L // the lightest

    /**
     * Holds the same value as NIGHT, but the two are separate constants, so editing one leaves the
     * other and its users unchanged.
     */
    @Deprecated("Use M360Color instead of fixed color")
    const val NEUTRAL_800 = 0xFF18191DL
    @Deprecated("Use M360Color instead of fixed color")
    const val PROGRAM = 0xFF194883L
    @Deprecated("Use M360Color instead of fixed color")
    const val STAR = 0xFF5F6577L
    @Deprecated("Use M360Color instead of fixed color")
    const val SILVER = 0xFF82889AL
    @Deprecated("Use M360Color instead of fixed color")
    const val PATH_BACKGROUND = 0xFFECE2FBL
    /**
     * Worked layout: 0xFF8E51E7 splits into alpha 0xFF (255), red 0x8E (142), green 0x51 (81) and
     * blue 0xE7 (231). The same value backs the path M360Color in both modes.
     */
    @Deprecated("Use M360Color instead of fixed color")
    const val PATH = 0xFF8E51E7L
    @Deprecated("Use M360Color instead of fixed color")
    const val BAIRRO = 0xFFC0C4CCL
    @Deprecated("Use M360Color instead of fixed color")
    const val DOVE = 0xFF484D59L
    @Deprecated("Use M360Color instead of fixed color")
    const val ALTO = 0xFFE6E9F0L
    @Deprecated("Use M360Color instead of fixed color")
    const val NEUTRAL_500 = 0xFF5C6070L
    @Deprecated("Use M360Color instead of fixed color")
    const val NEUTRAL_200 = 0xFFC7C9D1L
    @Deprecated("Use M360Color instead of fixed color")
    const val NEUTRAL_100 = 0xFFE3E4E8L
    @Deprecated("Use M360Color instead of fixed color")
    const val NEUTRAL_50 = 0xFFF1F2F3L

    //Course Blue
    @Deprecated("Use M360Color instead of fixed color")
    const val COURSE = 0xFF00A0FFL
    //sea green
    @Deprecated("Use M360Color instead of fixed color")
    const val SEA_GREEN = 0xFF267D58L
    //green
    @Deprecated("Use M360Color instead of fixed color")
    const val JUNGLE_GREEN = 0xFF36B37EL
    /**
     * Used for foregroundCritical in both modes, so critical text keeps this red whichever theme
     * is active.
     */
    @Deprecated("Use M360Color instead of fixed color")
    const val FIRE_ENGINE_RED = 0xFFBD1414L

    // BLue
    @Deprecated("Use M360Color instead of fixed color")
    const val BLUE_SKY = 0XFF2567F4L
    // Bright blue
    @Deprecated("Use M360Color instead of fixed color")
    const val GLOXYM = 0XFF96B6FAL

    // cute purplish
    @Deprecated("Use M360Color instead of fixed color")
    const val QUEER_PURPLE = 0XFFA574ECL

    /**
     * A const that refers to another const resolves to the same value at compile time, so
     * NEUTRAL_5 always equals ALABASTER. backgroundApp and backgroundMediaGray are built from it.
     */
    @Deprecated("Use M360Color instead of fixed color")
    const val NEUTRAL_5 = ALABASTER
    @Deprecated("Use M360Color instead of fixed color")
    const val BRIGHT_GRAY = 0xFF4C515FL
    @Deprecated("Use M360Color instead of fixed color")
    const val COOL_GRAY = 0xFF7B8296L
    @Deprecated("Use M360Color instead of fixed color")
    const val PLATINUM = 0XFFDEE0E5L

    @Deprecated("Use M360Color instead of fixed color")
    const val BLUE_STORM = 0xFF041947L
    @Deprecated("Use M360Color instead of fixed color")
    const val CLOUD_BURST = 0xFF393D47L
    /**
     * The dark counterpart of WHITE in most pairings below: it is the light-mode colour for
     * primary buttons, text and progress, and the dark-mode app background.
     */
    @Deprecated("Use M360Color instead of fixed color")
    const val NIGHT = 0xFF18191DL

    // Color Semantic (Info, Warning, Critical, Success) //

    //warning
    // apricot Orange
    @Deprecated("Use M360Color instead of fixed color")
    const val APRICOT_ORANGE = 0xFFCD6F40L
    // Dark Orange
    @Deprecated("Use M360Color instead of fixed color")
    const val TENNE = 0xFFCF4600L
    // Light Orange
    @Deprecated("Use M360Color instead of fixed color")
    const val LIGHT_PEACH = 0xFFFFE7D8L
    // Mustard
    @Deprecated("Use M360Color instead of fixed color")
    const val SUPERNOVA = 0xFFFFC10DL
    // Yellow
    @Deprecated("Use M360Color instead of fixed color")
    const val YELLOW_JACKET = 0XFFFFCD3DL

    //success
    // Carribean Green
    @Deprecated("Use M360Color instead of fixed color")
    const val CARIBBEAN_GREEN = 0XFF00C4A7L
    // Medium Green
    @Deprecated("Use M360Color instead of fixed color")
    const val TROPICAL_TRAIL = 0XFF86D1B2L
    /**
     * Serves as the dark-mode partner of JUNGLE_GREEN in success, userProgress, correctAnswer and
     * sessionScore.
     */
    @Deprecated("Use M360Color instead of fixed color")
    const val PEPPER_MINT = 0xFF5EC298L

    //critical
    // Red
    @Deprecated("Use M360Color instead of fixed color")
    const val RED_500 = 0xFFB81414L
    @Deprecated("Use M360Color instead of fixed color")
    const val RED_700 = 0xFF5C0A0AL
    //torch red
    @Deprecated("Use M360Color instead of fixed color")
    const val TORCH_RED = 0xFFEB4040L
    // coral
    @Deprecated("Use M360Color instead of fixed color")
    const val CORAL = 0xFFEF6666L
    // flamingo
    @Deprecated("Use M360Color instead of fixed color")
    const val FLAMINGO = 0xFFFF853EL
    // light red
    @Deprecated("Use M360Color instead of fixed color")
    const val LIGHT_RED = 0xFFFBD9D9L

    // back button
    @Deprecated("Use M360Color instead of fixed color")
    const val BACK_BUTTON_BLACK = 0xFF212227L

    // fresh cantaloupe
    @Deprecated("Use M360Color instead of fixed color")
    const val FRESH_CANTALOUPE = 0xFFFF9D65L

    // purple heart
    @Deprecated("Use M360Color instead of fixed color")
    const val PURPLE_HEART = 0xFF8C52E0L

    // Each color is built as (light, dark, id)
    val loginBackground = M360Color(
        0xFFFFFCFAL,
        0xFFFFFCFAL,
        "loginBackground",
    )

    /**
     * Light mode uses NEUTRAL_5, which is ALABASTER, and dark mode uses NIGHT.
     */
    val backgroundApp = M360Color(
        NEUTRAL_5,
        NIGHT,
        "backgroundApp",
    )

    val backgroundWhite = M360Color(
        WHITE,
        GREY_4,
        "backgroundWhite",
    )

    val backgroundAlabaster = M360Color(
        ALABASTER,
        GREY_6,
        "backgroundAlabaster",
    )

    val backgroundGallery = M360Color(
        GALLERY,
        GREY_12,
        "backgroundGallery",
    )

    /**
     * Both modes get the same inline literal, which is tied to no named constant, so changes to
     * the fixed palette do not reach it.
     */
    val backgroundCriticalSubtle = M360Color(
        0xFFFDECECL,
        0xFFFDECECL,
        "backgroundCriticalSubtle",
    )

    val backgroundSuccessSubtle = M360Color(
        0xFFEAF9F2L,
        0xFFEAF9F2L,
        "backgroundSuccessSubtle",
    )

    val backgroundSurfaceSubtle = M360Color(
        0xFFFAFAFBL,
        0xFFFAFAFBL,
        "backgroundSurfaceSubtle",
    )

    /**
     * The three media backgrounds keep one colour in both modes, so media surfaces look the same
     * in either theme.
     */
    val backgroundMediaBlue = M360Color(
        GLOXYM,
        GLOXYM,
        "backgroundMediaBlue",
    )

    val backgroundMediaGray = M360Color(
        NEUTRAL_5,
        NEUTRAL_5,
        "backgroundMediaGray",
    )

    val backgroundMediaWhite = M360Color(
        WHITE,
        WHITE,
        "backgroundMediaWhite",
    )

    val onBackgroundNight = M360Color(
        NIGHT,
        WHITE,
        "onBackgroundNight",
    )

    val onBackgroundDove = M360Color(
        DOVE,
        ALTO,
        "onBackgroundDove",
    )

    val onBackgroundStar = M360Color(
        STAR,
        BAIRRO,
        "onBackgroundStar",
    )

    val onBackgroundSilver = M360Color(
        SILVER,
        SILVER,
        "onBackgroundSilver",
    )

    val onBackgroundBairro = M360Color(
        BAIRRO,
        SILVER,
        "onBackgroundBairro",
    )

    val onBackgroundAlto = M360Color(
        ALTO,
        GREY_16,
        "onBackgroundAlto",
    )

    /**
     * The id passed here is "onBackgroundImage", which is not the property name, so anything that
     * matches on the id must use that string.
     */
    val onGreyedImage = M360Color(
        WHITE,
        WHITE,
        "onBackgroundImage",
    )

    /**
     * NIGHT on WHITE here and WHITE on NIGHT in onButtonPrimary are mirror images, so label and
     * button keep their contrast when the mode flips.
     */
    val buttonPrimary = M360Color(
        NIGHT,
        WHITE,
        "buttonPrimary",
    )

    /**
     * The disabled pair swaps NEUTRAL_200 and ALABASTER between modes, and onButtonPrimaryDisabled
     * uses the reverse order, so the label stays the opposite of its surface.
     */
    val buttonPrimaryDisabled = M360Color(
        NEUTRAL_200,
        ALABASTER,
        "buttonPrimaryDisabled",
    )

    val onButtonPrimary = M360Color(
        WHITE,
        NIGHT,
        "onButtonPrimary",
    )

    val onButtonPrimaryDisabled = M360Color(
        ALABASTER,
        NEUTRAL_200,
        "onButtonPrimaryDisabled",
    )

    /**
     * Fully transparent in both modes, so the button surface shows whatever lies behind it, and
     * onButtonSecondary has to contrast with that parent background.
     */
    val buttonSecondary = M360Color(
        TRANSPARENT,
        TRANSPARENT,
        "buttonSecondary",
    )

    val onButtonSecondary = M360Color(
        NIGHT,
        WHITE,
        "onButtonSecondary",
    )

    /**
     * The light value is an inline literal rather than ALTO, so editing ALTO does not change this
     * disabled colour.
     */
    val onButtonSecondaryDisabled = M360Color(
        0xFFE5E9F0L,
        DOVE,
        "onButtonSecondaryDisabled",
    )

    val buttonTertiary = M360Color(
        TRANSPARENT,
        TRANSPARENT,
        "buttonTertiary",
    )

    val onButtonTertiary = M360Color(
        NIGHT,
        WHITE,
        "onButtonTertiary",
    )

    val onButtonTertiaryDisabled = M360Color(
        0xFFE5E9F0L,
        DOVE,
        "onButtonTertiaryDisabled",
    )

    /**
     * The default banner and userAnswer share the BLUE_SKY/GLOXYM pair. Its text and action
     * colours stay WHITE in both modes.
     */
    val bannerDefault = M360Color(
        BLUE_SKY,
        GLOXYM,
        "bannerDefault",
    )

    val onBannerDefault = M360Color(
        WHITE,
        WHITE,
        "onBannerDefault",
    )

    val onBannerDefaultAction = M360Color(
        WHITE,
        WHITE,
        "onBannerDefaultAction",
    )

    val bannerInformal = M360Color(
        DOVE,
        DOVE,
        "bannerInformal",
    )

    val onBannerInformal = M360Color(
        WHITE,
        WHITE,
        "onBannerInformal",
    )

    val onBannerInformalAction = M360Color(
        GLOXYM,
        GLOXYM,
        "onBannerInformalAction",
    )

    val bannerError = M360Color(
        TORCH_RED,
        CORAL,
        "bannerError",
    )

    val onBannerError = M360Color(
        WHITE,
        WHITE,
        "onBannerError",
    )

    val onBannerErrorAction = M360Color(
        WHITE,
        WHITE,
        "onBannerErrorAction",
    )

    val foregroundNeutralBold = M360Color(
        CLOUD_BURST,
        WHITE,
        "foregroundNeutralBold",
    )

    /**
     * Every foregroundNeutral colour uses WHITE in dark mode, so the bold, regular, subtle and
     * disabled levels differ only in light mode.
     */
    val foregroundNeutralDisabled = M360Color(
        COOL_GRAY,
        WHITE,
        "foregroundNeutralDisabled",
    )

    val foregroundNeutralRegular = M360Color(
        BRIGHT_GRAY,
        WHITE,
        "foregroundNeutralRegular",
    )

    val foregroundNeutralSubtle = M360Color(
        STAR,
        WHITE,
        "foregroundNeutralSubtle",
    )

    val foregroundCritical = M360Color(
        FIRE_ENGINE_RED,
        FIRE_ENGINE_RED,
        "foregroundCritical",
    )

    val foregroundSuccess = M360Color(
        SEA_GREEN,
        SEA_GREEN,
        "foregroundSuccess",
    )

    val foregroundWarning = M360Color(
        TENNE,
        TENNE,
        "foregroundWarning",
    )

    /**
     * The inverse of foregroundNeutralBold (CLOUD_BURST/WHITE), meant for text on a surface of the
     * opposite tone.
     */
    val foregroundReverse = M360Color(
        WHITE,
        CLOUD_BURST,
        "foregroundReverse",
    )

    /**
     * Start and end hold the same pair, so a gradient between them has one colour per mode;
     * onPopupGradient takes the swapped pair for contrast.
     */
    val popupGradientStart = M360Color(
        NIGHT,
        WHITE,
        "popupGradientStart",
    )

    val popupGradientEnd = M360Color(
        NIGHT,
        WHITE,
        "popupGradientEnd",
    )

    val onPopupGradient = M360Color(
        WHITE,
        NIGHT,
        "onPopupGradient",
    )

    val progress = M360Color(
        NIGHT,
        WHITE,
        "progress",
    )

    val progressBackground = M360Color(
        BRILLIANT_WHITE,
        NIGHT,
        "progressBackground",
    )

    /**
     * Light mode uses PLATINUM and dark mode uses CLOUD_BURST, the same value
     * foregroundNeutralBold uses for light-mode text.
     */
    val borderRegular = M360Color(
        PLATINUM,
        CLOUD_BURST,
        "borderRegular",
    )

    val divider = M360Color(
        ALTO,
        GREY_16,
        "divider",
    )

    val informal = M360Color(
        NIGHT,
        WHITE,
        "informal",
    )

    val success = M360Color(
        JUNGLE_GREEN,
        PEPPER_MINT,
        "success",
    )

    val warning = M360Color(
        FLAMINGO,
        FRESH_CANTALOUPE,
        "warning",
    )

    /**
     * error, bannerError, badge and wrongAnswer hold identical TORCH_RED/CORAL pairs but are
     * separate instances, so retuning one leaves the others as they are.
     */
    val error = M360Color(
        TORCH_RED,
        CORAL,
        "error",
    )

    val onError = M360Color(
        WHITE,
        WHITE,
        "onError",
    )

    val badge = M360Color(
        TORCH_RED,
        CORAL,
        "badge",
    )

    val onBadge = M360Color(
        WHITE,
        WHITE,
        "onBadge",
    )

    /**
     * loading and sessionProgress share the PURPLE_HEART/QUEER_PURPLE pair.
     */
    val loading = M360Color(
        PURPLE_HEART,
        QUEER_PURPLE,
        "loading",
    )

    val highlight = M360Color(
        NIGHT,
        WHITE,
        "highlight",
    )

    val userProgress = M360Color(
        JUNGLE_GREEN,
        PEPPER_MINT,
        "userProgress",
    )

    val userAnswer = M360Color(
        BLUE_SKY,
        GLOXYM,
        "userAnswer",
    )

    val correctAnswer = M360Color(
        JUNGLE_GREEN,
        PEPPER_MINT,
        "correctAnswer",
    )

    /**
     * The only pairing built on the yellow warning constants: SUPERNOVA in light mode,
     * YELLOW_JACKET in dark mode.
     */
    val waitingAnswer = M360Color(
        SUPERNOVA,
        YELLOW_JACKET,
        "waitingAnswer",
    )

    val wrongAnswer = M360Color(
        TORCH_RED,
        CORAL,
        "wrongAnswer",
    )

    /**
     * The content-type colours course, program and path use one value for both modes, while
     * classroom reuses FLAMINGO from warning.
     */
    val course = M360Color(
        COURSE,
        COURSE,
        "course",
    )

    val program = M360Color(
        PROGRAM,
        PROGRAM,
        "program",
    )

    val path = M360Color(
        PATH,
        PATH,
        "path",
    )

    val classroom = M360Color(
        FLAMINGO,
        FLAMINGO,
        "classroom",
    )

    val sessionProgress = M360Color(
        PURPLE_HEART,
        QUEER_PURPLE,
        "sessionProgress",
    )

    val sessionScore = M360Color(
        JUNGLE_GREEN,
        PEPPER_MINT,
        "sessionScore",
    )

    /**
     * Unselected tabs stay STAR in both modes, while the selected tab follows the NIGHT/WHITE pair
     * used for primary elements.
     */
    val tabBarUnselected = M360Color(
        STAR,
        STAR,
        "tabBarUnselected",
    )

    val tabBarSelected = M360Color(
        NIGHT,
        WHITE,
        "tabBarSelected",
    )
}
