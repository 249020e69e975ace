/*
 * Keeps the choices of a challenge being created and publishes the current step through uiModel.
 * Selected callbacks only remember a choice, while Validated callbacks also advance the step. The
 * final validation sends the request in the UI scope and ends in Finished, or returns to the
 * expiry step with an error. Only the first call to start has an effect.
 */
package com.m360.mobile.challenge.ui.creation.main.presenter

import com.m360.mobile.challenge.core.interactor.CreateChallengeInteractor
import com.m360.mobile.challenge.ui.creation.main.model.ChallengeCreationUiModel
import com.m360.mobile.challenge.ui.presenter.ChallengeAnalytics
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.ui.Strings
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the creation steps: groups (skipped when the screen is opened from a group), course, then
 * expiry date, and finally creates the challenge.
 */
class ChallengeCreationPresenter(
    uiScope: CoroutineScope,
    private val createChallenge: CreateChallengeInteractor,
    private val analytics: ChallengeAnalytics,
) : CoroutineScope by uiScope {

    /**
     * Starts on the groups step as 1 of 3 until start sets the real first step.
     */
    private val _uiModel = MutableStateFlow<ChallengeCreationUiModel>(
        ChallengeCreationUiModel.GroupsSelection(emptyList(), 1, 3)
    )
    val uiModel = KmpStateFlow(_uiModel)

    private var isStarted = false
    private var isGroupFixed = false
    private var selectedGroupIds: List<Id<Group>> = emptyList()
    private var selectedCourseId: Id<Course>? = null
    /**
     * Defaults to one week after the presenter is built, not after the step is shown.
     */
    private var selectedExpiryDate: Timestamp = Timestamp.now() + 7.days

    /**
     * With a fixed group the flow is course then date, 2 steps; otherwise it has 3. stepOffset
     * shifts the indices, so the course step is 1+0=1 of 2 with a fixed group and 1+1=2 of 3
     * without one.
     */
    private val stepCount get() = if (isGroupFixed) 2 else 3
    private val stepOffset get() = if (isGroupFixed) 0 else 1

    fun start(groupId: Id<Group>?) {
        if (isStarted) return
        isStarted = true
        if (groupId != null) {
            isGroupFixed = true
            selectedGroupIds = listOf(groupId)
            showCourseSelection()
        } else {
            showGroupsSelection()
        }
    }

    fun onGroupsSelected(groupIds: List<Id<Group>>) {
        selectedGroupIds = groupIds
    }

    fun onGroupsValidated(groupIds: List<Id<Group>>) {
        selectedGroupIds = groupIds
        showCourseSelection()
    }

    fun onCourseSelected(courseId: Id<Course>?) {
        selectedCourseId = courseId
    }

    fun onCourseValidated(courseId: Id<Course>) {
        selectedCourseId = courseId
        showExpiryDateSelection(null)
    }

    fun onExpiryDateSelected(expiryDate: Timestamp) {
        selectedExpiryDate = expiryDate
    }

    fun onExpiryDateValidated(expiryDate: Timestamp) {
        selectedExpiryDate = expiryDate
        // If no course was chosen, the flow goes back to the course step and no request is sent.
        val courseId = selectedCourseId ?: return showCourseSelection()
        // Set before launching, so onBack does nothing while the request runs.
        _uiModel.value = ChallengeCreationUiModel.Creating
        launch {
            val request = CreateChallengeInteractor.Request(selectedGroupIds, courseId, expiryDate)
            when (createChallenge.execute(request)) {
                is CreateChallengeInteractor.Response.Success -> {
                    analytics.onChallengeCreated(courseId.raw)
                    _uiModel.value = ChallengeCreationUiModel.Finished
                }
                is CreateChallengeInteractor.Response.Failure ->
                    showExpiryDateSelection(Strings.get("error_technical_title"))
            }
        }
    }

    /**
     * Goes one step back; leaving the first step finishes the flow.
     */
    fun onBack() {
        // The step is read from the current state rather than tracked separately. Choices survive
        // going back, so moving forward again shows them.
        when (_uiModel.value) {
            is ChallengeCreationUiModel.ExpiryDateSelection -> showCourseSelection()
            is ChallengeCreationUiModel.CourseSelection ->
                if (isGroupFixed) _uiModel.value = ChallengeCreationUiModel.Finished else showGroupsSelection()
            is ChallengeCreationUiModel.GroupsSelection -> _uiModel.value = ChallengeCreationUiModel.Finished
            ChallengeCreationUiModel.Creating, ChallengeCreationUiModel.Finished -> Unit
        }
    }

    private fun showGroupsSelection() {
        // Always index 1 of 3, because this step is reached only when the group is not fixed.
        _uiModel.value = ChallengeCreationUiModel.GroupsSelection(selectedGroupIds, 1, stepCount)
    }

    private fun showCourseSelection() {
        _uiModel.value = ChallengeCreationUiModel.CourseSelection(selectedGroupIds, selectedCourseId, 1 + stepOffset, stepCount)
    }

    private fun showExpiryDateSelection(error: String?) {
        _uiModel.value = ChallengeCreationUiModel.ExpiryDateSelection(selectedExpiryDate, error, 2 + stepOffset, stepCount)
    }
}
