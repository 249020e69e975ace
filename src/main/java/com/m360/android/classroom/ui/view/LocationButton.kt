/*
 * Renders a session location as a tappable caption: an in-person location shows its address, and a
 * virtual one shows its hyperlink. Tapping the caption hands the caller a matching navigation
 * request. The composable relies on two private helpers that switch on the same two location
 * variants. Because of that, the text shown and the destination opened always come from the same
 * field. Two previews render one sample of each variant.
 */
package com.m360.android.classroom.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.classroom.navigation.LocationNavigation

@Composable
internal fun LocationButton(
    location: Location,
    onLocation: (LocationNavigation) -> Unit,
    modifier: Modifier = Modifier,
) {
    Text(
        text = mapText(location),
        modifier = modifier.clickable { open(location, onLocation) },
        color = M360Theme.colors.onButtonTertiary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = M360Theme.typography.mediumCaptionBold,
    )
}

private fun mapText(
    location: Location,
): String = when (location) {
    is Location.InPerson -> location.address
    is Location.Virtual -> location.hyperlink
}

/**
 * The composable never navigates itself; it only builds the request and leaves handling to the
 * caller's callback.
 */
private fun open(
    location: Location,
    onLocation: (LocationNavigation) -> Unit,
) = when (location) {
    is Location.InPerson -> {
        // The address goes into the map request as plain text, the same string the caption
        // displays.
        onLocation(LocationNavigation.Map(location.address))
    }

    is Location.Virtual -> {
        onLocation(LocationNavigation.WebPage(location.hyperlink))
    }
}

@Preview(showBackground = true)
@Composable
private fun InPersonPreview() {
    LocationButton(
        location = Location.InPerson("12 Sample Street, 00000 Exampletown"),
        onLocation = { },
    )
}

@Preview(showBackground = true)
@Composable
private fun VirtualPreview() {
    LocationButton(
        location = Location.Virtual("https://en.wikipedia.org/wiki/Wikipedia:Random"),
        onLocation = { },
    )
}
