/*
 * Builds the home screen's group drawer in Jetpack Compose: a search field above a lazy list whose
 * first row is the home entry and whose other rows are the groups marked as displayed. The typed
 * query lives in local state, and each change is passed trimmed to onGroupSearchChange, while the
 * rows always come from the groups parameter. No selection is stored here; each row compares its
 * id with selectedGroupId, and taps go back through onHomeSelected or onGroupSelected. Every row
 * draws a bordered logo with an optional badge corner, falling back to a house icon when no logo
 * is given.
 */
package com.m360.android.navigation.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.m360.android.R
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.media.ui.image.rememberMediaContentPainter
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.home.ui.HomeUiModel
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.util.Id

/**
 * Apart from the query, the drawer keeps no state. A null selectedGroupId means the home row is
 * highlighted. Because each group row passes group.id to onGroupSelected, ids are non-null, so no
 * group row can also match a null selection.
 */
@Composable
fun HomeGroupDrawer(
    groups: List<HomeUiModel.Group>,
    selectedGroupId: Id<Group>?,
    onGroupSearchChange: (String) -> Unit,
    onHomeSelected: () -> Unit,
    onGroupSelected: (Id<Group>) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The field shows this value as typed, and onGroupSearchChange receives it trimmed.
    var searchQuery by remember { mutableStateOf("") }

    Column(modifier = modifier.fillMaxSize()) {
        Spacer(Modifier.height(64.dp))
        // Local state is updated before the callback, so the field keeps the raw text. For
        // example, typing " math " shows the spaces, while onGroupSearchChange receives "math".
        SearchBar(
            query = searchQuery,
            onQueryChanged = {
                searchQuery = it
                onGroupSearchChange(it.trim())
            },
            modifier = Modifier.padding(horizontal = 24.dp),
        )
        LazyColumn {
            // A cell without group stands for the home entry
            item {
                GroupCell(
                    group = null,
                    isSelected = selectedGroupId == null,
                    modifier = Modifier.clickable(onClick = onHomeSelected),
                )
            }
            // Only groups whose isDisplayed is true get rows. The filter reruns whenever the list
            // content is recomposed with a new groups list.
            val filteredGroups = groups.filter(HomeUiModel.Group::isDisplayed)
            // Keys let the lazy list keep each row's identity as the filtered list changes.
            // LazyColumn rejects duplicate keys, so group.key must be unique among the displayed
            // groups.
            items(
                items = filteredGroups,
                key = ({ group -> group.key }),
            ) { group ->
                GroupCell(
                    group = group,
                    isSelected = group.id == selectedGroupId,
                    modifier = Modifier.clickable { onGroupSelected(group.id) },
                )
            }
        }
    }
}

@Composable
private fun SearchBar(query: String, onQueryChanged: (String) -> Unit, modifier: Modifier = Modifier) {
    // One remembered source is shared by the text field, the indicator line and the decoration
    // box, so all three see the same focus and press state across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val bodyRegularStyle = M360Theme.typography.bodyRegular
    // BasicTextField is wrapped in Material's decoration box. This adds the placeholder and
    // leading icon while the modifier fixes the height at 36dp with a rounded 8dp background and
    // border.
    return BasicTextField(
        value = query,
        onValueChange = onQueryChanged,
        textStyle = bodyRegularStyle,
        singleLine = true,
        interactionSource = interactionSource,
        modifier = with(TextFieldDefaults) {
            modifier
                .background(M360Theme.colors.backgroundWhite, shape = RoundedCornerShape(8.dp))
                .border(width = 1.dp, color = M360Theme.colors.onBackgroundAlto, shape = RoundedCornerShape(8.dp))
                .indicatorLine(
                    enabled = true,
                    isError = false,
                    interactionSource = interactionSource,
                    colors = TextFieldDefaults.textFieldColors(),
                    focusedIndicatorLineThickness = 0.dp,
                    unfocusedIndicatorLineThickness = 0.dp,
                )
                .fillMaxWidth()
                .height(36.dp)
        },
    ) { innerTextField ->
        TextFieldDefaults.TextFieldDecorationBox(
            value = query,
            innerTextField = innerTextField,
            enabled = true,
            singleLine = true,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            placeholder = {
                Text(
                    text = stringResource(R.string.search),
                    style = M360Theme.typography.bodyRegular,
                )
            },
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_search),
                    contentDescription = null,
                )
            },
            contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(top = 6.dp, bottom = 6.dp),
        )
    }
}

@Composable
fun AllGroupTitle(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.all_groups_section),
        modifier = modifier,
        color = M360Theme.colors.onBackgroundStar,
        style = M360Theme.typography.smallTitle,
    )
}

/**
 * Passing a null group renders the home row. It shows the house icon, the home string as its
 * label, and no badge.
 */
@Composable
fun GroupCell(group: HomeUiModel.Group?, isSelected: Boolean, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .padding(horizontal = 24.dp, vertical = 8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The border width and colour alone mark the selected row: 4dp in the highlight colour,
        // otherwise 1dp in the neutral colour.
        ImageWithBorder(
            borderSize = if (isSelected) 4.dp else 1.dp,
            borderColor = if (isSelected) M360Theme.colors.highlight else M360Theme.colors.onBackgroundAlto,
            logo = group?.logo,
            badge = group?.badge,
        )
        Text(
            text = group?.name ?: stringResource(R.string.home),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .align(Alignment.CenterVertically),
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.label,
        )
    }
}

/**
 * The outer Box lets the optional badge overlap the bordered logo. The badge is a drawable
 * resource id, and a null badge draws nothing extra.
 */
@Composable
fun ImageWithBorder(
    borderSize: Dp,
    borderColor: Color,
    logo: MediaContentImage?,
    badge: Int?,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier) {
        // The border wraps the 40dp clipped logo, so the outline sits around the image rather than
        // being cut by its clip.
        Box(
            modifier = Modifier.border(width = borderSize, color = borderColor, shape = RoundedCornerShape(8.dp)),
        ) {
            ImageLogo(logo)
        }
        if (badge != null) {
            Badge(badge)
        }
    }
}

@Composable
private fun ImageLogo(image: MediaContentImage?) {
    val modifier = Modifier
        .size(40.dp)
        .clip(RoundedCornerShape(8.dp))
    // When a logo is present, its media content fills the 40dp square, cropped to keep its aspect.
    // Without one, the house drawable gets 10dp padding on each side, which leaves a 20dp icon
    // centred in the same 40dp frame.
    image?.let {
        val painter = rememberMediaContentPainter(image.mediaContent)
        Image(painter = painter, contentDescription = null, modifier = modifier, contentScale = ContentScale.Crop)
    } ?: run {
        val painter = painterResource(R.drawable.ic_house)
        Image(painter = painter, contentDescription = null, modifier = modifier.padding(10.dp))
    }
}

@Composable
private fun BoxScope.Badge(badgeRes: Int) {
    Image(
        painter = painterResource(badgeRes),
        contentDescription = null,
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .width(18.dp)
            .height(16.dp)
            .graphicsLayer {
                // The shadow elevation is converted from dp to pixels here. Combined with clip set
                // to true, the 4dp rounded shape rounds both the badge image and the outline its
                // shadow follows.
                shadowElevation = 0.5.dp.toPx()
                shape = RoundedCornerShape(4.dp)
                clip = true
            },
    )
}

/**
 * The group has no logo and no badge, and it is unselected. The preview therefore shows the house
 * fallback inside a 1dp neutral border, with the label "group".
 */
@Preview
@Composable
private fun CellPreview() {
    M360Theme {
        GroupCell(
            group = HomeUiModel.UnpromotedGroup(
                id = Id("1"),
                name = "group",
                isOwner = true,
                logo = null,
                badge = null,
                r = 100,
                g = 100,
                b = 100,
            ),
            isSelected = false,
        )
    }
}

/**
 * The data matches the preview above and only isSelected differs, so the two can be compared for
 * the 4dp highlight border.
 */
@Preview
@Composable
private fun CellSelectedPreview() {
    M360Theme {
        GroupCell(
            group = HomeUiModel.UnpromotedGroup(
                id = Id("1"),
                name = "group",
                isOwner = true,
                logo = null,
                badge = null,
                r = 100,
                g = 100,
                b = 100,
            ),
            isSelected = true,
        )
    }
}
