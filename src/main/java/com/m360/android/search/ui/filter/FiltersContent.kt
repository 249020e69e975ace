/*
 * Draws a search filter screen from a FilterUiModel.Content: a header with a cancel action, a
 * scrollable middle part, and a fixed Reset/Apply bar at the bottom. The middle part shows
 * optional group chips, type chips, and one tappable row per section, with dividers between them.
 * Data flows one way only. The model comes in, and every user action leaves through a callback,
 * which for chips and sections carries the item or section id. No state is kept here apart from
 * the scroll state the caller passes in. A chip's look is derived from its isSelected flag on each
 * recomposition.
 */
package com.m360.android.search.ui.filter

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.autoMirrored
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.search.R
import com.m360.android.util.extensions.accessibilityId
import com.m360.android.util.ui.TopBar
import com.m360.mobile.search.ui.filter.FilterUiModel

/**
 * Stateless entry point. The caller owns contentScrollState, so the scroll position survives
 * recompositions and can be read or reset from outside. Selection changes only show up when the
 * caller supplies a new model.
 */
@Composable
fun FiltersContent(
    model: FilterUiModel.Content,
    onCancel: () -> Unit,
    onGroupSelected: (String) -> Unit,
    onTypeSelected: (String) -> Unit,
    onSectionSelected: (String) -> Unit,
    onApply: () -> Unit,
    onReset: () -> Unit,
    contentScrollState: ScrollState,
    modifier: Modifier = Modifier,
) {
    // SpaceBetween keeps the header at the top and the button row at the bottom, with the weighted
    // scroll column filling the space between them.
    Column(modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.SpaceBetween) {
        FiltersContentHeader(onCancel = onCancel)
        // weight(1f) gives the scrolling column only the height left after the header and button
        // row are measured. Long content therefore scrolls inside it rather than pushing the
        // buttons off screen.
        Column(modifier = Modifier
            .verticalScroll(contentScrollState)
            .weight(1f)) {
            // When groups is null, both the groups title and its chips are skipped. An empty list
            // still draws the title above an empty FlowRow.
            model.groups?.let { FiltersGroupsRow(groups = it, onGroupSelected = onGroupSelected) }
            // Types have no null check, so their title is always shown, even when the list is
            // empty.
            FiltersTypesRow(model.types, onTypeSelected = onTypeSelected)
            FiltersSeparator()
            // Each section row is followed by its own divider. Together with the divider after the
            // types, every section sits between two lines. With zero sections, only the single
            // divider remains.
            model.sections.forEach { section ->
                FiltersSectionRow(section = section, onSectionSelected = onSectionSelected)
                FiltersSeparator()
            }

            // Leaves 16dp of space after the last divider, so the list does not end flush against
            // the button row.
            Spacer(modifier = Modifier.height(16.dp))
        }

        // The bar sits outside the scroll column, so Reset and Apply stay visible whatever the
        // scroll position.
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 24.dp)
            .padding(horizontal = 16.dp)
            .height(48.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Both buttons carry weight(1f), so they split the width equally once padding and the
            // spacer are removed. For example, at 360dp wide: 360 - 32 - 8 = 320, which gives
            // 160dp each.
            M360Button(modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .accessibilityId("reset"), onClick = onReset, text = stringResource(R.string.search_filters_action_reset), style = M360ButtonStyle.Tertiary)
            Spacer(modifier = Modifier.width(8.dp))
            M360Button(modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .accessibilityId("apply"), onClick = onApply, text = stringResource(R.string.search_filters_action_apply), style = M360ButtonStyle.Primary)
        }
    }
}

@Composable
private fun FiltersContentHeader(
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title slot is left empty and the cancel TextButton shows the platform cancel label; the
    // top bar padding and height come from here.
    TopBar(
        modifier = modifier
            .padding(start = 8.dp, bottom = 16.dp)
            .fillMaxWidth()
            .height(32.dp),
        title = { }, end = {
            TextButton(onClick = onCancel, modifier = Modifier.accessibilityId("cancel")) {
                Text(text = stringResource(android.R.string.cancel))
            }
        }
    )
}

/**
 * The ColumnScope receiver lets the title and the FlowRow be placed directly as siblings in the
 * caller's scrolling column.
 */
@Composable
private fun ColumnScope.FiltersGroupsRow(
    groups: List<FilterUiModel.Item>,
    onGroupSelected: (String) -> Unit,
) {
    Text(
        modifier = Modifier.padding(horizontal = 16.dp),
        text = stringResource(R.string.search_filters_groups_title),
        style = M360Theme.typography.bodyBold,
        color = M360Theme.colors.foregroundNeutralBold,
    )
    // FlowRow wraps chips onto new lines when they overflow, with an 8dp gap both between chips
    // and between lines.
    FlowRow(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 12.dp, bottom = 24.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each chip reports its own id through onGroupSelected. Whether that selects or deselects
        // anything is left to the callback.
        groups.forEach { group ->
            FilterChip(item = group, onSelected = onGroupSelected)
        }
    }
}

/**
 * Same title-plus-wrapping-chips layout as the groups, but fed by the types list and
 * onTypeSelected.
 */
@Composable
private fun ColumnScope.FiltersTypesRow(
    types: List<FilterUiModel.Item>,
    onTypeSelected: (String) -> Unit,
) {
    Text(
        modifier = Modifier.padding(horizontal = 16.dp),
        text = stringResource(R.string.search_filters_types_title),
        style = M360Theme.typography.bodyBold,
        color = M360Theme.colors.foregroundNeutralBold,
    )
    FlowRow(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 12.dp, bottom = 24.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        types.forEach { type ->
            FilterChip(item = type, onSelected = onTypeSelected)
        }
    }
}

@Composable
private fun FiltersSectionRow(
    section: FilterUiModel.Content.Section,
    onSectionSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes before padding, so the whole full-width, 72dp-tall row, including its
    // horizontal padding, is the touch target. The section id is used both as the reported value
    // and as the accessibility id.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(72.dp)
            .clickable { onSectionSelected(section.id) }
            .padding(horizontal = 16.dp)
            .accessibilityId(section.id),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {

        // SpaceBetween pushes the title to the start and the preview-plus-chevron group to the
        // end.
        Text(
            text = section.title,
            color = M360Theme.colors.foregroundNeutralBold,
            style = M360Theme.typography.bodyBold,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The preview text may be empty. In that case only the chevron shows, still preceded
            // by the text's 8dp end padding.
            Text(
                modifier = Modifier.padding(end = 8.dp),
                text = section.preview,
                color = M360Theme.colors.foregroundNeutralSubtle,
                style = M360Theme.typography.mediumCaptionRegular,
            )
            // Left chevron turned around to point forward
            Icon(
                modifier = Modifier
                    .rotate(180F)
                    .autoMirrored(),
                painter = painterResource(R.drawable.chevron_left_search),
                contentDescription = null,
                tint = M360Theme.colors.onBackgroundSilver,
            )
        }
    }
}

/**
 * Divider inset by 16dp on both sides, matching the horizontal padding of the rows and chips.
 */
@Composable
private fun FiltersSeparator(
    modifier: Modifier = Modifier,
) {
    Divider(modifier = modifier.padding(horizontal = 16.dp), color = M360Theme.colors.borderRegular)
}

@Composable
private fun FilterChip(
    item: FilterUiModel.Item,
    onSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Selected chips get the highlight background, while unselected chips keep the default
    // outlined colors.
    val chipColors = if (item.isSelected) {
        ChipDefaults.outlinedChipColors(backgroundColor = M360Theme.colors.highlight)
    } else {
        ChipDefaults.outlinedChipColors()
    }
    // Selected chips drop the border, since the filled background already marks them. Unselected
    // chips get a 1dp outline instead.
    val border = if (item.isSelected) null else BorderStroke(width = 1.dp, color = M360Theme.colors.borderRegular)
    // Text switches to the reverse foreground color so it stays readable on the highlight fill.
    val textColor = if (item.isSelected) M360Theme.colors.foregroundReverse else M360Theme.colors.foregroundNeutralBold

    // The chip never changes isSelected itself. Tapping it only passes item.id to onSelected.
    Chip(modifier = modifier
        .height(32.dp)
        .accessibilityId(item.id), onClick = { onSelected(item.id) }, border = border, colors = chipColors) {
        Text(text = item.name, color = textColor, style = M360Theme.typography.label)
    }
}

/**
 * Sample data for the preview. It covers selected and unselected items, a section with a non-empty
 * preview, sections with empty previews, and a section with no items.
 */
private fun getPreviewModel() = FilterUiModel.Content(
    context = listOf(FilterUiModel.Item(id = "all_groups", name = "All groups"), FilterUiModel.Item(id = "product_design", name = "Product Design", isSelected = true)),
    types = listOf(FilterUiModel.Item(id = "all", name = "All", isSelected = true), FilterUiModel.Item(id = "paths", name = "Paths"), FilterUiModel.Item(id = "courses", name = "Courses"), FilterUiModel.Item(id = "classrooms", name = "Classrooms"), FilterUiModel.Item(id = "activities", name = "Activities")),
    filters = listOf(
        FilterUiModel.Content.Section("tags", "Tags", "2+ tags", listOf(FilterUiModel.Item(id = "design", name = "Design", isSelected = true), FilterUiModel.Item(id = "management", name = "Management"), FilterUiModel.Item(id = "ux", name = "User Experience"))),
        FilterUiModel.Content.Section("languages", "Languages", "", listOf(FilterUiModel.Item(id = "fr", name = "French", isSelected = true), FilterUiModel.Item(id = "en", name = "English"))),
        FilterUiModel.Content.Section("providers", "Source providers", "", emptyList()),
    )
)

/**
 * Wrapped in M360Theme because every composable here reads M360Theme colors and typography. All
 * callbacks are no-ops, so taps in the preview change nothing.
 */
@Preview
@Composable
fun FiltersPreview() {
    M360Theme {
        FiltersContent(
            model = getPreviewModel(),
            onCancel = {},
            onGroupSelected = {},
            onTypeSelected = {},
            onSectionSelected = {},
            onApply = {},
            onReset = {},
            contentScrollState = rememberScrollState(),
        )
    }
}
