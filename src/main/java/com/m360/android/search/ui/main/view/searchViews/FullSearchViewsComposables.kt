/*
 * Holds reusable Compose lambdas for the full search screens, stored as values in one object so
 * callers can pass them where composable content is expected. Two of them are receiver lambdas, so
 * they can only be invoked inside a LazyItemScope or a RowScope, such as a lazy list item or a
 * button row. The third draws a section header from fixed sample values rather than real search
 * results.
 */
package com.m360.android.search.ui.main.view.searchViews

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.search.R
import com.m360.android.util.extensions.accessibilityId
import com.m360.mobile.search.ui.main.SearchResultSectionType

// Shared composable lambdas of the full search views.
object FullSearchViewsComposables {
    // Lazy list item adding vertical space.
    internal val itemSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))
    }

    // Content of the "see all" text button.
    internal val seeAllButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.search_v2_see_all),
            modifier = Modifier.accessibilityId("see_all"),
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.mediumCaptionBold,
        )
    }

    /**
     * Draws a PATH section header titled "Paths" with the string "35", padded 16 dp on each side.
     * Its trailing lambda is empty, so that callback does nothing when it fires.
     */
    internal val sectionHeaderPreview: @Composable () -> Unit = {
        SearchResultSectionHeader(
            "Paths",
            "35",
            SearchResultSectionType.PATH,
            Modifier.padding(horizontal = 16.dp),
        ) {}
    }
}
