/*
 * Models one row of a section list: a loading placeholder keyed by training id, a mapped training,
 * or a discover-more entry.
 */
package com.m360.mobile.mytrainings.ui

import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.mytrainings.core.entity.MyWork
import com.m360.mobile.mytrainings.core.entity.MyWorkSectionId

sealed class MyWorkItemUiModel {
    data class Loading(val trainingId: MyWork.TrainingId) : MyWorkItemUiModel()
    data class Data(val training: TrainingUiModel) : MyWorkItemUiModel()
    /**
     * Carries its own section id plus display texts, so it needs no training data.
     */
    data class DiscoverMore(
        val sectionId: MyWorkSectionId,
        val title: String,
        val subtitle: String,
    ) : MyWorkItemUiModel()
}
