package com.m360.android.design.reactions

import android.content.res.Resources
import com.m360.android.design.R

/**
 * Payload of an item change telling that the user clicked the reaction (so the click is
 * animated).
 */
internal object ReactionClickedPayload

/**
 * Height of an item of the reactions bar: smaller in compact mode, where the labels are hidden.
 */
internal fun getItemViewHeight(resources: Resources, isCompactMode: Boolean): Int =
    resources.getDimensionPixelSize(
        if (isCompactMode) R.dimen.player_reaction_item_height_compact else R.dimen.player_reaction_item_height
    )
