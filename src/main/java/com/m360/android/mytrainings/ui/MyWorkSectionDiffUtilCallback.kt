/*
 * DiffUtil callback comparing two lists of section items. Identity comes from the training id for
 * data and loading rows and from the sectionId for discover-more cards, while content equality
 * uses the models' equals.
 */
package com.m360.android.mytrainings.ui

import androidx.recyclerview.widget.DiffUtil
import com.m360.mobile.mytrainings.ui.MyWorkItemUiModel

internal class MyWorkSectionDiffUtilCallback(
    private val oldValue: List<MyWorkItemUiModel>,
    private val newValue: List<MyWorkItemUiModel>
): DiffUtil.Callback() {
    override fun getOldListSize(): Int = this.oldValue.size

    override fun getNewListSize(): Int = this.newValue.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = this.oldValue[oldItemPosition]
        val newItem = this.newValue[newItemPosition]
        return when (oldItem) {
            is MyWorkItemUiModel.Data, is MyWorkItemUiModel.Loading -> {
                // Data and Loading share one id space, so a loading placeholder with raw id "a"
                // replaced by a Data row with id "a" counts as the same item, and
                // areContentsTheSame then reports it changed.
                oldItem.getRawTrainingId() == newItem.getRawTrainingId()
            }
            is MyWorkItemUiModel.DiscoverMore -> {
                // The safe cast turns any non-DiscoverMore new item into null, so the comparison
                // is made against null.
                oldItem.sectionId == (newItem as? MyWorkItemUiModel.DiscoverMore)?.sectionId
            }
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        this.oldValue[oldItemPosition] == this.newValue[newItemPosition]

    fun MyWorkItemUiModel.getRawTrainingId(): String? = when (this) {
        is MyWorkItemUiModel.Data -> training.trainingId.id
        is MyWorkItemUiModel.Loading -> trainingId.id.raw
        is MyWorkItemUiModel.DiscoverMore -> null
    }
}
