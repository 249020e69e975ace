/*
 * Renders the full search results as one lazy column: an optional partial-error banner, then for
 * each section a keyed header followed by one clickable row per result, then a closing spacer.
 * Every tap is passed upward. A row sends its item's navigation to onSearchResultSelected, a
 * header's see-all sends the section type to onSeeMore, and the banner calls onRetry or
 * onErrorBannerClosed. The caller therefore owns all state and re-renders with a new model.
 * SearchResultItem picks the row content for each kind of result, and ResultRow draws it.
 */
package com.m360.android.search.ui.main.view.searchViews

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.search.R
import com.m360.android.util.extensions.accessibilityId
import com.m360.mobile.search.ui.main.SearchResultItemUiModel
import com.m360.mobile.search.ui.main.SearchResultNavigation
import com.m360.mobile.search.ui.main.SearchResultSectionType
import com.m360.mobile.search.ui.main.SearchUiModel

/**
 * Full search results: one block per section (header with count and "see all", then its results);
 * a banner on top when some sections failed to load.
 */
@Composable
fun FullSearchResultsListView(
    model: SearchUiModel.Content.FullSearch,
    onSearchResultSelected: (SearchResultNavigation) -> Unit,
    onSeeMore: (SearchResultSectionType) -> Unit,
    onErrorBannerClosed: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier = modifier.fillMaxWidth()) {
        // The banner is the first item, so it scrolls away with the list; closing it only calls
        // back, so it stays until the model no longer reports a partial error.
        if (model.hasPartialError) {
            item {
                PartialErrorBanner(onRetry = onRetry, onClose = onErrorBannerClosed)
            }
        }
        // Header keys come from the section type, and a LazyColumn rejects duplicate keys, so each
        // section type may appear at most once in model.sections; result rows have no key and are
        // tracked by position.
        model.sections.forEach { section ->
            item(key = "header_${section.type}") {
                FullSearchViewsComposables.itemSpacer(this)
                SearchResultSectionHeader(
                    section.title,
                    section.count.toString(),
                    section.type,
                    Modifier.padding(horizontal = 16.dp),
                ) { onSeeMore(section.type) }
            }
            items(section.items) { item ->
                SearchResultItem(item, onSearchResultSelected)
            }
        }
        // Trailing spacer after the last section's results, so the list ends with a gap like the
        // one above each header.
        item { FullSearchViewsComposables.itemSpacer(this) }
    }
}

/**
 * Title and result count of a section, with a "see all" action opening the whole section.
 */
@Composable
fun SearchResultSectionHeader(
    title: String,
    count: String,
    type: SearchResultSectionType,
    modifier: Modifier = Modifier,
    onSeeAll: () -> Unit,
) {
    // The accessibility id lowercases the type's enum name, so a constant named ABC_DEF gives
    // section_abc_def.
    Row(
        modifier = modifier.fillMaxWidth().accessibilityId("section_${type.name.lowercase()}"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = title, style = M360Theme.typography.mediumCaptionBold)
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = count, color = M360Theme.colors.onBackgroundNight)
        // The weighted spacer takes all free width, pushing the see-all button to the end of the
        // row whatever the lengths of the title and count.
        Spacer(modifier = Modifier.weight(1f))
        TextButton(onClick = onSeeAll, content = FullSearchViewsComposables.seeAllButtonContent)
    }
}

@Composable
internal fun SearchResultItem(
    item: SearchResultItemUiModel,
    onSearchResultSelected: (SearchResultNavigation) -> Unit,
) {
    // The training subtitle drops a blank author and a null duration before joining with a middle
    // dot. Author X with duration 10 min gives "X · 10 min"; a blank author with no duration gives
    // an empty string, and ResultRow then shows no subtitle line.
    when (item) {
        is SearchResultItemUiModel.TrainingItem -> ResultRow(
            title = item.training.title,
            subtitle = listOfNotNull(item.training.author.takeIf { it.isNotBlank() }, item.training.duration).joinToString(" · "),
            icon = null,
            onClick = { onSearchResultSelected(item.navigation) },
        )
        is SearchResultItemUiModel.CourseElementItem -> ResultRow(
            title = item.courseElement.title,
            subtitle = item.courseElement.type,
            icon = item.courseElement.icon,
            onClick = { onSearchResultSelected(item.navigation) },
        )
    }
}

@Composable
private fun ResultRow(
    title: String,
    subtitle: String,
    icon: Int?,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Zero is treated like null because it is not a valid resource id, and painterResource
        // would fail to load it; with no icon, the text column starts at the row padding.
        if (icon != null && icon != 0) {
            Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title)
            if (subtitle.isNotEmpty()) {
                Text(text = subtitle, color = M360Theme.colors.onBackgroundNight)
            }
        }
    }
}

@Composable
private fun PartialErrorBanner(onRetry: () -> Unit, onClose: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The banner reuses the no-connection title as its message; the weight lets the text wrap
        // while the retry and close buttons stay at the end.
        Text(text = stringResource(R.string.placeholder_no_connection_title), modifier = Modifier.weight(1f))
        TextButton(onClick = onRetry) { Text(text = stringResource(R.string.retry)) }
        IconButton(onClick = onClose) { Icon(imageVector = Icons.Default.Close, contentDescription = null) }
    }
}
