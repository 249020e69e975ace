/*
 * Builds detail-screen states for one section, using the shared getTitle for the title in every
 * state. Unlike the home mapper, map lists every training id of the section, with no cap and no
 * discover-more entry. Each id becomes a Loading placeholder, and previously loaded items are not
 * reused. Errors are converted by ErrorUiModelMapper while keeping the section title.
 */
package com.m360.mobile.mytrainings.ui.section

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.mytrainings.core.entity.MyWork
import com.m360.mobile.mytrainings.core.entity.MyWorkSectionId
import com.m360.mobile.mytrainings.core.interactor.GetMyWorkInteractor
import com.m360.mobile.mytrainings.core.interactor.helper.RefreshMode
import com.m360.mobile.mytrainings.ui.MyWorkItemUiModel
import com.m360.mobile.mytrainings.ui.getTitle
import com.m360.mobile.util.error.M360Error

class MyWorkDetailUiModelMapper(
    private val errorUiModelMapper: ErrorUiModelMapper,
) {
    /**
     * Needs only the section id, so the title can be shown before any data arrives.
     */
    fun mapLoading(sectionId: MyWorkSectionId, isRefreshing: Boolean): MyWorkDetailUiModel.Loading =
        MyWorkDetailUiModel.Loading(
            sectionId.getTitle(),
            isRefreshing = isRefreshing,
        )

    /**
     * An empty section gives Content with an empty list here, rather than being dropped.
     */
    fun map(
        refreshMode: RefreshMode,
        sectionId: MyWorkSectionId,
        response: GetMyWorkInteractor.Response.Success,
    ): MyWorkDetailUiModel.Content {
        val sectionTitle = sectionId.getTitle()
        return MyWorkDetailUiModel.Content(
            sectionTitle = sectionTitle,
            trainings = getTrainings(response.myWork, sectionId).map(MyWorkItemUiModel::Loading),
            isOffline = refreshMode.isOffline,
        )
    }

    /**
     * The when has no else branch, so adding a section id will not compile until it is handled
     * here.
     */
    private fun getTrainings(myWork: MyWork, sectionId: MyWorkSectionId) = when (sectionId) {
        MyWorkSectionId.Assigned -> myWork.assignedTrainingIds
        MyWorkSectionId.Ongoing -> myWork.ongoingTrainingIds
        MyWorkSectionId.Completed -> myWork.completedTrainingIds
    }

    fun map(sectionId: MyWorkSectionId, error: M360Error): MyWorkDetailUiModel.Error = MyWorkDetailUiModel.Error(
        sectionTitle = sectionId.getTitle(),
        error = errorUiModelMapper.mapError(error),
    )
}
