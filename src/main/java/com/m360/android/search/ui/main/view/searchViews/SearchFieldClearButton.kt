package com.m360.android.search.ui.main.view.searchViews

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.m360.android.util.extensions.accessibilityId

/**
 * Trailing content of the search field: a clear button, shown only while the query is not blank.
 */
internal fun searchFieldClearButton(
    query: String,
    onClear: () -> Unit
): @Composable () -> Unit = {
    if (query.isNotBlank()) {
        // Clearing is left to the caller, and the button leaves the field once the query becomes
        // blank.
        IconButton(
            onClick = onClear,
            modifier = Modifier.accessibilityId("clear_search"),
        ) {
            // There is no content description, so screen readers get no label from the icon
            // itself.
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = null
            )
        }
    }
}
