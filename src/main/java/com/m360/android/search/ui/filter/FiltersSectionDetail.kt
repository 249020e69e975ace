/*
 * Shows the filter list of a single section: a top bar with a back chevron, the section label and
 * an optional action button, then a single-line search field and a scrolling list of checkable
 * filter rows. The composable keeps no state of its own. Every shown value comes from the
 * SectionDetail model and every interaction leaves through a callback, so the screen changes only
 * when the caller supplies a new model.
 */
package com.m360.android.search.ui.filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.autoMirrored
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.search.R
import com.m360.android.util.extensions.accessibilityId
import com.m360.android.util.ui.TopBar
import com.m360.mobile.search.ui.filter.FilterUiModel

/**
 * All the filters of one section: back to the sections, the select/deselect-all action, a search
 * field narrowing the list, and one checkable row per visible filter.
 */
@Composable
fun FiltersSectionDetail(
    uiModel: FilterUiModel.SectionDetail,
    onBack: () -> Unit,
    onAction: () -> Unit,
    onFilterSelected: (String) -> Unit,
    onFilterSearchQuery: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxSize()) {
        TopBar(
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(32.dp),
            start = {
                TextButton(onClick = onBack, modifier = Modifier.accessibilityId("back")) {
                    // The icon has no content description, so the button is known to accessibility
                    // tools only by its back accessibility ID.
                    Icon(painter = painterResource(R.drawable.chevron_left_search), contentDescription = null, modifier = Modifier.autoMirrored())
                }
            },
            title = {
                Text(text = uiModel.label, color = M360Theme.colors.onBackgroundNight, style = M360Theme.typography.bodyRegular)
            },
            end = {
                uiModel.action?.let { action ->
                    TextButton(onClick = onAction, modifier = Modifier.accessibilityId("action")) {
                        // The button is shown only when uiModel.action is non-null, and its text
                        // is the label; onAction takes no argument, so the caller decides what the
                        // action does.
                        Text(text = action)
                    }
                }
            },
        )
        // The field is controlled: its text is always uiModel.searchValue, so a keystroke goes to
        // onFilterSearchQuery and appears only once the caller returns a model with the new value
        // and the matching visibleFilters.
        OutlinedTextField(
            value = uiModel.searchValue,
            onValueChange = onFilterSearchQuery,
            singleLine = true,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .accessibilityId("filterSearch"),
        )
        // weight(1f) gives the list the height left under the bar and the field, so the list
        // scrolls inside that space and does not push them off screen.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Rows are keyed by filter id, so a row keeps its identity while the search narrows
            // the list; the ids must be unique, because LazyColumn throws on duplicate keys.
            items(uiModel.visibleFilters, key = { it.id }) { item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onFilterSelected(item.id) }
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The checkbox and the whole row both call onFilterSelected with the same id,
                    // so a tap changes the tick only after the caller sends back an updated
                    // isSelected.
                    Checkbox(checked = item.isSelected, onCheckedChange = { onFilterSelected(item.id) })
                    Text(text = item.name, color = M360Theme.colors.onBackgroundNight, style = M360Theme.typography.bodyRegular)
                }
                Divider()
            }
        }
    }
}
