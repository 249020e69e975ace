/*
 * Renders a labeled login text field whose content, error text and autocomplete suggestions all
 * come from the caller, with an optional suggestion dropdown below it. The field owns only one
 * piece of state, whether the dropdown is showing. Focus changes and text edits set that flag, and
 * picking a suggestion clears it. The slot under the field shows exactly one of three things: the
 * suggestion list, an error label or a fixed-height spacer. Tab and Enter key presses can be
 * routed to caller callbacks before the text field sees them.
 */
package com.m360.android.login.ui.login.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.EditText
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.compose.theme.LocalElementMargin
import com.m360.android.design.compose.theme.LocalMaxElementWidth
import com.m360.android.login.ui.M360LoginTheme

@Composable
fun InputLogin(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    onValueChange: (String) -> Unit = {},
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    suggestions: List<String> = emptyList(),
    onSuggestionSelected: (String) -> Unit = {},
    onEnterPressed: (() -> Unit)? = null,
    onTabPressed: (() -> Unit)? = null,
    error: String? = null,
    isEnabled: Boolean = true,
) {
    // Kept with remember, not rememberSaveable, so it survives recompositions but resets to hidden
    // when the composition is recreated.
    var suggestionsVisibility by remember { mutableStateOf(false) }
    // Recomputed on every recomposition as a case-insensitive substring match. For example, value
    // "an" with ["Anna", "Bob"] gives ["Anna"], and an empty value keeps every entry.
    val suggestionsFiltered = suggestions.filter { suggestion -> suggestion.contains(value, ignoreCase = true) }
    // The caller's modifier comes first, then the width is pinned to the theme's maximum element
    // width.
    Column(
        modifier
            .width(LocalMaxElementWidth.current),
        Arrangement.Top,
        Alignment.Start,
    ) {
        // The onValueChange lambda tests the new text it rather than value, because value still
        // holds the text from before the edit until the caller recomposes with the update.
        EditText(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged {
                    // Gaining focus with non-blank text and a non-empty suggestion source shows
                    // the list, and losing focus always hides it.
                    suggestionsVisibility = it.isFocused && value.isNotBlank() && suggestions.isNotEmpty()
                }
                .onPreviewKeyEvent {
                    // Returning true consumes the key event before the text field receives it, and
                    // returning false passes it on. Only KeyDown is matched, so the KeyUp of the
                    // same key always reaches the field.
                    when {
                        // 2️⃣ Intercept "Tab"
                        it.key == Key.Tab && it.type == KeyEventType.KeyDown -> {
                            if (onTabPressed != null) {
                                onTabPressed()
                                true
                            } else {
                                // With no callback, Tab keeps its default behaviour in the field.
                                false
                            }
                        }

                        // 1️⃣ Intercept "Enter"
                        it.key == Key.Enter && it.type == KeyEventType.KeyDown -> {
                            if (onEnterPressed != null) {
                                onEnterPressed()
                                true
                            } else {
                                // With no callback, Enter goes on to the field, where
                                // keyboardActions can still handle it.
                                false
                            }
                        }

                        else -> {
                            false
                        }
                    }
                },
            label = label,
            keyboardOptions = keyboardOptions,
            onValueChange = {
                onValueChange(it)
                suggestionsVisibility = it.isNotBlank() && suggestions.isNotEmpty()
            },
            keyboardActions = keyboardActions,
            isError = isError,
            text = value,
            isEditable = isEnabled,
            backgroundColor = M360Theme.colors.backgroundWhite,
        )
        // This double negation is simply true whenever suggestionsVisibility is set. While the
        // list shows, it takes the place of the error label and the spacer.
        if (!suggestionsVisibility.not()) {
            SuggestionsList(suggestionsFiltered) {
                onSuggestionSelected(it)
                // Only the callback receives the chosen text. The field shows it only after the
                // caller passes it back as value.
                suggestionsVisibility = false
            }
        } else {
            // A null or blank error falls through to the spacer.
            if (!error.isNullOrBlank()) {
                InputErrorLabel(
                    error,
                    Modifier
                        .padding(bottom = 4.dp)
                        .heightIn(min = LocalElementMargin.current),
                )
            } else {
                // The spacer height equals the error label's minimum height, so the field keeps a
                // similar footprint whether or not an error shows.
                Spacer(
                    modifier = Modifier
                        .height(LocalElementMargin.current)
                        .fillMaxWidth(),
                )
            }
        }
    }
}

@Composable
private fun SuggestionsList(
    suggestionsFiltered: List<String>,
    onSuggestionSelected: (String) -> Unit,
) {
    // The list grows from 28dp up to 150dp and scrolls beyond that.
    LazyColumn(modifier = Modifier.heightIn(min = 28.dp, max = 150.dp)) {
        items(suggestionsFiltered) { suggestion ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
                    .clickable(role = Role.Button) {
                        // Tapping anywhere in the padded full-width row selects the suggestion,
                        // not just the text itself.
                        onSuggestionSelected(suggestion)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = suggestion,
                    color = M360Theme.colors.foregroundNeutralRegular,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = M360Theme.typography.bodyRegular,
                )
            }
        }
    }
}

@Preview
@Composable
private fun InputLoginPreview() {
    M360LoginTheme {
    }
}
