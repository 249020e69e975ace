/*
 * Shows the activity tree as a flat list. setNodes walks the nodes depth-first into (node, depth)
 * rows and redraws everything. Each row is a plain TextView whose left padding grows with depth,
 * and a click reports the row's node to the listener if one is set.
 */
package com.m360.android.scorm.ui.player.view

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.scorm.core.entity.ScormTreeNode

/**
 * Lists the activity tree, one row per activity, indented by depth.
 */
class ScormTreeAdapter : RecyclerView.Adapter<ScormTreeAdapter.ViewHolder>() {

    interface OnScormNodeClickListener {
        fun onClick(node: ScormTreeNode)
    }

    var onScormNodeClickListener: OnScormNodeClickListener? = null

    /**
     * Parents come before their children, each child one level deeper: a root with two children
     * gives (root,0), (child1,1), (child2,1).
     */
    private var rows: List<Pair<ScormTreeNode, Int>> = emptyList()

    fun setNodes(nodes: List<ScormTreeNode>) {
        rows = flatten(nodes, depth = 0)
        notifyDataSetChanged()
    }

    private fun flatten(nodes: List<ScormTreeNode>, depth: Int): List<Pair<ScormTreeNode, Int>> =
        nodes.flatMap { listOf(it to depth) + flatten(it.children, depth + 1) }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val textView = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP)
        }
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (node, depth) = rows[position]
        holder.textView.apply {
            // 16dp is converted to pixels: at density 2 it is 32px, so a depth-2 row gets 96px on
            // the left and 32px on the other sides.
            val padding = (PADDING_DP * resources.displayMetrics.density).toInt()
            setPadding(padding * (depth + 1), padding, padding, padding)
            // A node without a title shows its id.
            text = node.title ?: node.id
            setOnClickListener { onScormNodeClickListener?.onClick(node) }
        }
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private companion object {
        const val PADDING_DP = 16
        const val TEXT_SIZE_SP = 16f
    }
}
