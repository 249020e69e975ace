/*
 * Builds the Compose search screen: a top bar with a back button and a single-line text field, a
 * row of filter and sort buttons, then caller-supplied content, plus full-screen empty, error and
 * loading states. SearchLayout reads the query and filter count from SearchUiModel and hands them
 * down. Each user action goes back up through a callback. The text field does not keep its own
 * text, so typed characters appear only after the caller feeds a new query back in. SearchBar asks
 * for focus on the field once when it first appears, so the keyboard can open at once.
 */
package com.m360.android.search.ui.main.view.searchViews

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.textFieldColors
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.placeholder.PlaceholderView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.search.R
import com.m360.android.util.extensions.accessibilityId
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.search.ui.main.SearchUiModel
import com.m360.mobile.util.ui.Strings

/**
 * Stacks the search bar, a 14dp gap, the option bar, and then the caller's content in one Column.
 */
@Composable
fun SearchLayout(
    uiModel: SearchUiModel,
    onSearchQueryChanged: (String) -> Unit,
    onSearchButtonClicked: (String) -> Unit,
    onFilter: () -> Unit,
    onSort: () -> Unit,
    onBack: () -> Unit,
    onClear: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier,
    ) {
        SearchBar(
            query = uiModel.query,
            onSearchQueryChanged = onSearchQueryChanged,
            onSearchButtonClicked = onSearchButtonClicked,
            onBack = onBack,
            onClear = onClear,
        )
        Spacer(modifier = Modifier.height(14.dp))
        // Padding is applied in two calls: 8dp on both sides, then 6dp extra below the row.
        SearchOptionBar(
            onFilter = onFilter,
            onSort = onSort,
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 6.dp),
            filterCount = uiModel.filterCount,
        )
        // Content runs with this Column as its receiver, so it can use ColumnScope modifiers and
        // ColumnScope extensions such as SearchEmptyView.
        content.invoke(this)
    }
}

@Composable
private fun SearchOptionBar(
    onFilter: () -> Unit,
    onSort: () -> Unit,
    modifier: Modifier = Modifier,
    filterCount: Int = 0,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
    ) {
        // A badge appears only for a positive count: 3 becomes "3", while 0 or a negative value
        // gives null and no badge.
        SearchOptionButton(
            title = stringResource(id = R.string.filter_button_title),
            badge = if (filterCount > 0) filterCount.toString() else null,
            painter = painterResource(id = R.drawable.filter_icon),
            modifier = Modifier.accessibilityId("filter_button"),
            onClick = onFilter,
        )
        // Sort never gets a badge, so it relies on the null default.
        SearchOptionButton(
            title = stringResource(id = R.string.sort_button_title),
            painter = painterResource(id = R.drawable.sort_icon),
            modifier = Modifier.accessibilityId("sort_button"),
            onClick = onSort,
        )
    }
}

/**
 * Overlays an optional badge on an outlined button. The 44dp Box is taller than the 32dp button,
 * which leaves room above the button for the badge. The Box contents are stacked, so the badge is
 * drawn over the button rather than beside it.
 */
@Composable
private fun SearchOptionButton(
    title: String,
    painter: Painter,
    modifier: Modifier = Modifier,
    badge: String? = null,
    onClick: () -> Unit,
) {
    Box(modifier = modifier.height(44.dp), contentAlignment = Alignment.CenterEnd) {
        Row(verticalAlignment = Alignment.Top) {
            Spacer(modifier = Modifier.width(4.dp))
            // With a transparent background and zero elevation in both states, the 1dp border is
            // the only outline of the button.
            Button(
                onClick = onClick,
                modifier = Modifier.height(32.dp),
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(1.dp, M360Theme.colors.buttonPrimaryDisabled),
                contentPadding = PaddingValues(8.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent,
                ),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
            ) {
                // The title is reused as the icon's content description, so the icon is announced
                // with the same label as the text.
                Icon(
                    painter = painter,
                    contentDescription = title,
                    modifier = Modifier.padding(end = 8.dp),
                    tint = M360Theme.colors.onBackgroundStar,
                )
                Text(
                    text = title,
                    color = M360Theme.colors.onBackgroundStar,
                    style = M360Theme.typography.mediumCaptionRegular,
                )
            }
            // The 4dp spacers on either side keep the button slightly in from the Box edges, which
            // the top-end badge overlaps.
            Spacer(modifier = Modifier.width(4.dp))
        }

        if (badge != null) {
            // This inner Box is also 44dp tall. TopEnd alignment puts the badge in the top-right
            // corner of the option area, above the button's own top edge.
            Box(modifier = Modifier.height(44.dp), contentAlignment = Alignment.TopEnd) {
                // Corners of 8dp on a 16dp square make the badge a circle. Clipping comes before
                // background so the fill follows the rounded shape.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(M360Theme.colors.onBackgroundNight)
                        .size(16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = badge,
                        color = M360Theme.colors.backgroundWhite,
                        style = M360Theme.typography.smallCaption,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}


/**
 * Places the back button and the search field side by side, with 8dp above and 16dp at the end,
 * and owns the focus request for the field.
 */
@Composable
private fun SearchBar(
    query: String,
    onSearchQueryChanged: (String) -> Unit,
    onSearchButtonClicked: (String) -> Unit,
    onBack: () -> Unit,
    onClear: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember keeps one FocusRequester across recompositions, so the instance attached to the
    // field is the same one that later receives requestFocus.
    val focusRequester = remember { FocusRequester() }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 8.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BackButton(onBack = onBack)
        SearchField(
            focusRequester = focusRequester,
            query = query,
            onClear = onClear,
            onSearchButtonClicked = onSearchButtonClicked,
            onSearchQueryChanged = onSearchQueryChanged,
        )
    }

    // The Unit key makes this run once, when SearchBar enters composition, and not again as the
    // query changes. Effects run after composition, so the focusRequester modifier is already
    // attached by then.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

/**
 * A controlled field: the shown value is always the query parameter, and edits only reach
 * onSearchQueryChanged.
 */
@Composable
fun SearchField(
    focusRequester: FocusRequester,
    query: String,
    onClear: () -> Unit,
    onSearchButtonClicked: (String) -> Unit,
    onSearchQueryChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // One shape is shared by border and background so their rounded corners match exactly.
    val shape = RoundedCornerShape(8.dp)
    // Every IME action (done, go, search, send) submits the current query. The keyboard is asked
    // for a Search key, and whichever action key it actually shows still triggers the search. The
    // decoration box supplies the Material placeholder, leading icon and trailing clear icon
    // around the bare text, with zero vertical padding to fit the 44dp height.
    BasicTextField(
        value = query,
        onValueChange = onSearchQueryChanged,
        modifier = modifier
            .accessibilityId("search_bar")
            .semantics(mergeDescendants = false) {
                // The description is empty while nothing is typed. Otherwise it is the string
                // looked up under "search_text".
                contentDescription =
                    if (query.isEmpty()) "" else Strings.get("search_text")
            }
            .border(
                width = 1.dp,
                color = M360Theme.colors.buttonPrimaryDisabled,
                shape = shape,
            )
            .background(
                color = Color.Transparent,
                shape = shape,
            )
            .focusRequester(focusRequester)
            .fillMaxWidth()
            .height(44.dp),
        textStyle = M360Theme.typography.bodyRegular,
        keyboardOptions = KeyboardOptions(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search,
            showKeyboardOnFocus = true,
        ),
        keyboardActions = KeyboardActions(
            onDone = { onSearchButtonClicked.invoke(query) },
            onGo = { onSearchButtonClicked.invoke(query) },
            onSearch = { onSearchButtonClicked.invoke(query) },
            onSend = { onSearchButtonClicked.invoke(query) },
        ),
        singleLine = true,
        decorationBox = { innerTextField ->
            val interactionSource = remember { MutableInteractionSource() }

            TextFieldDefaults.TextFieldDecorationBox(
                value = query,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                isError = false,
                label = null,
                placeholder = {
                    searchFieldPlaceholder()
                },
                leadingIcon = {
                    searchFieldLeadingIcon()
                },
                trailingIcon = {
                    searchFieldTrailingIcon(query, onClear)
                },
                colors = textFieldColors(),
                contentPadding = PaddingValues(vertical = 0.dp),
            )
        },
    )
}

/**
 * An icon button that calls onBack and carries the "back" accessibility id.
 */
@Composable
fun BackButton(
    onBack: () -> Unit,
) {
    IconButton(
        onClick = onBack,
        modifier = Modifier.accessibilityId("back")
    ) {
        backIcon()
    }
}


/**
 * Declared on ColumnScope, so it can only be called inside a Column, for example in SearchLayout's
 * content. It fills the space it is given and centres a placeholder whose title is formatted with
 * the query.
 */
@Composable
fun ColumnScope.SearchEmptyView(
    query: String,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        PlaceholderView(
            title = stringResource(id = R.string.search_v2_empty_title_format, query),
            description = stringResource(id = R.string.search_v2_empty_subtitle),
            icon = R.drawable.empty_search_icon,
        )
    }
}

/**
 * Centres the shared error placeholder in the full available space and passes the retry callback
 * through unchanged.
 */
@Composable
fun SearchErrorView(
    uiModel: ErrorUiModel,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit,
) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        ErrorPlaceholderView(
            uiModel = uiModel,
            onRetry = onRetry
        )
    }
}

/**
 * Centres the shared loading indicator in the full available space.
 */
@Composable
fun SearchLoadingView(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        LoadingView()
    }
}

/**
 * Previews the empty state for the query "Search" inside a Column, which SearchEmptyView's
 * ColumnScope receiver requires.
 */
@Preview
@Composable
private fun SearchEmptyViewPreview() {
    M360Theme {
        Column {
            SearchEmptyView(
                query = "Search"
            )
        }
    }
}

/**
 * Previews the error state with the generic error model, the loading state and an empty search bar
 * together, all with no-op callbacks.
 */
@Preview
@Composable
private fun SearchFieldPreview() {
    M360Theme {
        Column {
            SearchErrorView(
                uiModel = ErrorUiModel.generic
            ) { }
            SearchLoadingView()
            SearchBar(
                query = "",
                onSearchButtonClicked = {},
                onSearchQueryChanged = {},
                onBack = {},
                onClear = {},
            )
        }
    }
}

/**
 * Renders the whole layout once for each SearchUiModel supplied by SearchUiModelProvider.
 */
@Preview
@Composable
private fun SearchLayoutPreview(
    @PreviewParameter(SearchUiModelProvider::class) model: SearchUiModel,
) {
    M360Theme {
        Surface {
            SearchLayout(
                uiModel = model,
                onSearchQueryChanged = {},
                onSearchButtonClicked = {},
                onFilter = { },
                onSort = { },
                onBack = {},
                onClear = {},
            ) {
                // The content slot is filled with the field placeholder, only so the area below
                // the bar shows something in the preview.
                searchFieldPlaceholder()
            }
        }
    }
}
