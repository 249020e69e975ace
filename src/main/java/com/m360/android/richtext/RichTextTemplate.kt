package com.m360.android.richtext

import android.content.Context
import androidx.core.content.ContextCompat

/**
 * The page a rich text is shown in: "[rich_text]" stands for the rich text's HTML. The page has a
 * transparent background, fits its content to the screen width, and tells the app through the
 * "Android" interface which media is clicked: its id for the app's medias (`img` with `data-id`),
 * else its URL.
 */
internal fun Context.createLightModeTemplate(): String = RICH_TEXT_TEMPLATE
    .replace(TEXT_COLOR_PLACEHOLDER, ContextCompat.getColor(this, R.color.doveGray).toCssColor())
    .replace(LINK_COLOR_PLACEHOLDER, LIGHT_MODE_LINK_COLOR)

/**
 * Turns the light mode page into the dark mode one: light text and links on the dark background
 * behind the transparent page.
 */
internal object DarkModeTransformer {

    private val textColorRegex = "$TEXT_COLOR_VARIABLE:\\s*#[0-9a-fA-F]{6};".toRegex()
    private val linkColorRegex = "$LINK_COLOR_VARIABLE:\\s*#[0-9a-fA-F]{6};".toRegex()

    fun transformTemplate(template: String): String = template
        .replace(textColorRegex, "$TEXT_COLOR_VARIABLE: $DARK_MODE_TEXT_COLOR;")
        .replace(linkColorRegex, "$LINK_COLOR_VARIABLE: $DARK_MODE_LINK_COLOR;")
}

private fun Int.toCssColor(): String = String.format("#%06X", this and 0xFFFFFF)

private const val TEXT_COLOR_VARIABLE = "--text-color"
private const val LINK_COLOR_VARIABLE = "--link-color"
private const val TEXT_COLOR_PLACEHOLDER = "[text_color]"
private const val LINK_COLOR_PLACEHOLDER = "[link_color]"
private const val LIGHT_MODE_LINK_COLOR = "#1A73E8"
private const val DARK_MODE_TEXT_COLOR = "#FFFFFF"
private const val DARK_MODE_LINK_COLOR = "#8AB4F8"

private val RICH_TEXT_TEMPLATE = """
<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no">
<style>
:root { $TEXT_COLOR_VARIABLE: $TEXT_COLOR_PLACEHOLDER; $LINK_COLOR_VARIABLE: $LINK_COLOR_PLACEHOLDER; }
html, body { margin: 0; padding: 0; background-color: transparent; }
body { color: var($TEXT_COLOR_VARIABLE); font-family: sans-serif; font-size: 16px; line-height: 1.5; overflow-wrap: break-word; }
a { color: var($LINK_COLOR_VARIABLE); }
img, video, iframe { max-width: 100%; height: auto; }
img[data-id] { cursor: pointer; }
pre { white-space: pre-wrap; }
table { border-collapse: collapse; }
td, th { border: 1px solid rgba(128, 128, 128, 0.5); padding: 4px; }
</style>
</head>
<body>
<div id="rich-text">[rich_text]</div>
<script>
document.addEventListener('click', function (event) {
    var image = event.target.closest ? event.target.closest('img') : null;
    if (!image || !window.Android) return;
    var mediaId = image.getAttribute('data-id');
    event.preventDefault();
    Android.openMedia(mediaId, mediaId ? null : image.src);
});
</script>
</body>
</html>
""".trimIndent()
