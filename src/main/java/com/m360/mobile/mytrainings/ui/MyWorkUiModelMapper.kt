/*
 * Turns a successful My Work response into the home screen content. It builds three sections in a
 * fixed order: Assigned, Ongoing, Completed. Each section shows at most four items, and a section
 * with no training ids is left out. Items already loaded in the previous content are reused by
 * matching training id, and the rest become Loading placeholders. A "discover more" entry is added
 * when a section has more ids than it shows, and only the Assigned section gets a count badge.
 */
package com.m360.mobile.mytrainings.ui

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.mytrainings.core.entity.MyWork
import com.m360.mobile.mytrainings.core.entity.MyWorkSectionId
import com.m360.mobile.mytrainings.core.interactor.GetMyWorkInteractor
import com.m360.mobile.mytrainings.core.interactor.helper.RefreshMode
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.ui.Strings

/**
 * Ids beyond this count are not shown as items; having any adds the discover-more entry instead.
 */
private const val MAX_ITEMS_PER_SECTION = 4

class MyWorkUiModelMapper(
    private val errorUiModelMapper: ErrorUiModelMapper,
) {
    /**
     * previousContent is null on a first load, so every shown item starts as a Loading
     * placeholder.
     */
    fun map(
        refreshMode: RefreshMode,
        response: GetMyWorkInteractor.Response.Success,
        previousContent: List<TrainingSectionUiModel>? = null,
    ): MyWorkUiModel.Content {
        // For each section, pairs its id with the Data items of the same section in
        // previousContent. The list is null when there is no previous content or no such section.
        // Only Data items are kept, so old Loading placeholders and discover-more entries are
        // never reused.
        val sections = listOf(
            MyWorkSectionId.Assigned,
            MyWorkSectionId.Ongoing,
            MyWorkSectionId.Completed,
        ).map { sectionId ->
            val previousTrainingsRecords = previousContent
                ?.find { it.id == sectionId }
                ?.items
                ?.filterIsInstance<MyWorkItemUiModel.Data>()
            sectionId to previousTrainingsRecords
        }.mapNotNull { (sectionId, previousTrainingsRecords) ->
            val trainingIds = when (sectionId) {
                MyWorkSectionId.Assigned -> response.myWork.assignedTrainingIds
                MyWorkSectionId.Ongoing -> response.myWork.ongoingTrainingIds
                MyWorkSectionId.Completed -> response.myWork.completedTrainingIds
            }
            // A null result means the section has no ids; mapNotNull then drops it, so an empty
            // section is not rendered at all.
            mapTrainingSection(
                sectionId = sectionId,
                trainingIds = trainingIds,
                isBadgeVisible = sectionId == MyWorkSectionId.Assigned,
                previousContent = previousTrainingsRecords,
            )
        }

        // The count is the full assigned list size, not the capped item count: with 12 assigned
        // ids, 4 items are shown, the badge reads "9+" and this value is 12.
        return MyWorkUiModel.Content(
            trainingSections = sections,
            actionableTrainingsCount = response.myWork.assignedTrainingIds.size,
            isOffline = refreshMode.isOffline,
        )
    }

    private fun mapTrainingSection(
        sectionId: MyWorkSectionId,
        trainingIds: List<MyWork.TrainingId>,
        isBadgeVisible: Boolean = false,
        previousContent: List<MyWorkItemUiModel.Data>?,
    ): TrainingSectionUiModel? {
        // Returning here also means getBadgeText never receives zero from this path.
        if (trainingIds.isEmpty()) return null

        // Example: 6 ids give the first 4 items plus one DiscoverMore (5 entries), while exactly 4
        // ids give 4 entries and no DiscoverMore.
        val firstFour = trainingIds.take(MAX_ITEMS_PER_SECTION)
        return TrainingSectionUiModel(
            id = sectionId,
            title = sectionId.getTitle(),
            // Already loaded items are reused; a "discover more" entry is appended when the section has more items
            items = firstFour.map { trainingId ->
                previousContent
                    ?.find { previousRecord -> previousRecord.training.trainingId.id == trainingId.id.raw }
                    ?: MyWorkItemUiModel.Loading(trainingId = trainingId)
            } + listOfNotNull(
                getDiscoverMore(sectionId).takeIf { trainingIds.count() > MAX_ITEMS_PER_SECTION },
            ),
            badgeText = if (isBadgeVisible) getBadgeText(trainingIds.count()) else null,
        )
    }

    /**
     * Counts of 0 or less give no badge, 1 to 9 give the digit itself, and anything larger gives
     * "9+", so 12 shows as "9+".
     */
    private fun getBadgeText(count: Int): String? = when (count) {
        in Int.MIN_VALUE..0 -> null
        in 1..9 -> "$count"
        else -> "9+"
    }

    /**
     * The title is shared by all sections; only the subtitle depends on which section is cut off.
     */
    private fun getDiscoverMore(sectionId: MyWorkSectionId): MyWorkItemUiModel.DiscoverMore =
        MyWorkItemUiModel.DiscoverMore(
            sectionId = sectionId,
            title = Strings.get("mywork_discovermore_title"),
            subtitle = when (sectionId) {
                MyWorkSectionId.Assigned -> Strings.get("mywork_discovermore_subtitle_assigned")
                MyWorkSectionId.Ongoing -> Strings.get("mywork_discovermore_subtitle_ongoing")
                MyWorkSectionId.Completed -> Strings.get("mywork_discovermore_subtitle_completed")
            },
        )

    fun map(error: M360Error): ErrorUiModel = errorUiModelMapper.mapError(error)
}

/**
 * Both this mapper and the detail mapper use this, so a section's title reads the same on both
 * screens.
 */
fun MyWorkSectionId.getTitle(): String = when (this) {
    MyWorkSectionId.Assigned -> Strings.get("mywork_assigned")
    MyWorkSectionId.Ongoing -> Strings.get("mywork_ongoing")
    MyWorkSectionId.Completed -> Strings.get("mywork_completed")
}
