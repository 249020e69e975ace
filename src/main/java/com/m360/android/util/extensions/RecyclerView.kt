package com.m360.android.util.extensions

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.m360.android.util.ui.ConditionalDividerItemDecoration

/**
 * Returns position of [SnapHelper.findSnapView] snap view
 */
fun SnapHelper.getSnapPosition(recyclerView: RecyclerView) : Int {
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}

/**
 * Adds a drawable divider in between items of [RecyclerView] excluding the first and the last item.
 * Basically, it works like a margin in between items.
 *
 * @param drawableResId id of drawable/shape to be shown in between the items of RecyclerView.
 */
fun RecyclerView.addInbetweenDivider(
    @DrawableRes drawableResId: Int
) {
    // Without a LinearLayoutManager no divider is added at all.
    val orientation =
        (layoutManager as? LinearLayoutManager)?.orientation ?: return
    // Captured once; changing reverseLayout later leaves the divider condition stale.
    val isReverse = (layoutManager as? LinearLayoutManager)?.reverseLayout ?: false
    ConditionalDividerItemDecoration(context, orientation).also { itemDecoration ->
        itemDecoration.setConditionToShowDivider { position ->
            if (isReverse) position > 0 else position < childCount - 1
        }
        (context.getDrawable(drawableResId))?.let {
            itemDecoration.setDrawable(it)
        }
        addItemDecoration(itemDecoration)
    }
}
