/*
 * A RecyclerView that lists the activity tree through its own ScormTreeAdapter and passes node
 * clicks to a listener. It also shows or hides itself as the player's navigation menu.
 */
package com.m360.android.scorm.ui.player.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.scorm.core.entity.ScormTreeNode

/**
 * Navigation menu of the SCORM player: the activity tree, shown over the content when expanded.
 */
class ScormTreeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private val treeAdapter = ScormTreeAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = treeAdapter
    }

    fun setOnScormNodeClickListener(listener: ScormTreeAdapter.OnScormNodeClickListener) {
        treeAdapter.onScormNodeClickListener = listener
    }

    fun updateNavigationTree(nodes: List<ScormTreeNode>) {
        treeAdapter.setNodes(nodes)
    }

    fun toggle() {
        // toggle flips the visibility; collapse only hides, so calling it on a hidden menu changes
        // nothing.
        isVisible = !isVisible
    }

    fun collapse() {
        isVisible = false
    }
}
