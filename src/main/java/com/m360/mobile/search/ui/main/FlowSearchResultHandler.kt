/*
 * Turns a selected search result into a navigation event published on a shared flow. Training
 * results map to a course, program or path destination by training type, and course element
 * results map to a course element destination. Each emission runs in its own coroutine on the
 * supplied UI scope. The shared flow has no replay, so events emitted while nobody collects are
 * lost.
 */
package com.m360.mobile.search.ui.main

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.design.TrainingType
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.player.navigation.CourseElementNavigation
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.navigation.Navigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class FlowSearchResultHandler(uiScope: CoroutineScope) : SearchResultHandler,
    CoroutineScope by uiScope {

    /**
     * Only this class writes to this flow; navigation exposes it to collectors.
     */
    private val _navigation = MutableSharedFlow<Navigation>()
    override val navigation = KmpFlow(_navigation)

    override fun onSearchResultSelected(navigationItem: SearchResultNavigation) {
        when (navigationItem) {
            is SearchResultNavigation.TrainingNavigation -> {
                onTrainingSelected(navigationItem.trainingId.type, navigationItem.trainingId.id)
            }

            is SearchResultNavigation.CourseElementNavigation -> {
                onCourseElementSelected(
                    navigationItem.id.raw,
                    navigationItem.courseId.raw,
                    navigationItem.courseElementType
                )
            }
        }
    }

    private fun onCourseElementSelected(
        id: String,
        courseId: String,
        type: CourseElement.Type
    ) = launch {
        // The element's type is converted with the navigationType extension from the same package.
        _navigation.emit(
            CourseElementNavigation.CourseElement(
                id,
                type.navigationType,
                courseId
            )
        )
    }

    private fun onTrainingSelected(
        type: TrainingType,
        trainingId: String,
    ) = launch {
        // Training types other than course, program and path produce null, so no navigation is
        // emitted.
        when (type) {
            TrainingType.COURSE -> CourseNavigation.FreeCourse(trainingId)
            TrainingType.PROGRAM -> ProgramNavigation.Session(trainingId)
            TrainingType.PATH -> PathNavigation.Path(trainingId)
            else -> null
        }?.let {
            _navigation.emit(it)
        }
    }
}
