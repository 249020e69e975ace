/*
 * Turns search domain results into UI models for the quick-search dropdown and the full results
 * page. Quick search passes each QuickSearchItem through a type-specific toUiModel extension,
 * which trims the name, adds a localized type label and builds a navigation target. Full search
 * builds one section per result kind. Course, path and program cards come from the injected
 * training mappers, which also receive the result's users. Activity rows are built here, with an
 * icon chosen from the course element type. Sections with no items are dropped before the content
 * model is returned.
 */
package com.m360.mobile.search.ui.main

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.ui.mapper.CourseToTrainingUiModelMapper
import com.m360.mobile.design.CourseElementUiModel
import com.m360.mobile.design.TrainingId
import com.m360.mobile.design.TrainingType
import com.m360.mobile.path.ui.PathToTrainingUiModelMapper
import com.m360.mobile.program.ui.ProgramToTrainingUiModelMapper
import com.m360.mobile.search.core.model.QuickSearchItem
import com.m360.mobile.search.core.model.SearchCourseElement
import com.m360.mobile.search.core.model.SearchV2Result
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

/**
 * Instances can only be created inside this module; the three injected mappers turn course, path
 * and program search hits into training cards.
 */
class SearchUiModelMapper internal constructor(
    private val pathToTrainingUiModelMapper: PathToTrainingUiModelMapper,
    private val courseToTrainingUiModelMapper: CourseToTrainingUiModelMapper,
    private val programToTrainingUiModelMapper: ProgramToTrainingUiModelMapper,
) {
    /**
     * An empty list yields the Empty state rather than an empty QuickSearch; otherwise input order
     * is kept. The when has no else branch, so a new QuickSearchItem subtype will not compile
     * until it gets a branch here.
     */
    fun mapQuickSearch(results: List<QuickSearchItem>): SearchUiModel.Content {
        return if (results.isEmpty()) {
            SearchUiModel.Content.Empty
        } else {
            SearchUiModel.Content.QuickSearch(results.map {
                when (it) {
                    is QuickSearchItem.Course -> it.toUiModel()
                    is QuickSearchItem.Path -> it.toUiModel()
                    is QuickSearchItem.ProgramSession -> it.toUiModel()
                    is QuickSearchItem.Activity -> it.toUiModel()
                }
            })
        }
    }

    fun mapFullSearch(
        result: SearchV2Result,
        errors: List<M360Error>
    ): SearchUiModel.Content.FullSearch {
        // Sections come in the fixed order courses, paths, programs, activities. takeIf returns
        // null for a section without items and listOfNotNull drops it, so a search matching only
        // activities gives a single section. A section's count comes from totalResults and can be
        // larger than the number of items it holds.
        val items = listOfNotNull(
            getCourseSectionUiModel(result).takeIf { it.items.isNotEmpty() },
            getPathSectionUiModel(result).takeIf { it.items.isNotEmpty() },
            getProgramSectionUiModel(result).takeIf { it.items.isNotEmpty() },
            getActivitySectionUiModel(result).takeIf { it.items.isNotEmpty() },
        )
        // Errors do not block the result: a non-empty error list only sets hasPartialError, and
        // the sections found are still returned.
        return SearchUiModel.Content.FullSearch(
            sections = items,
            hasPartialError = errors.isNotEmpty(),
        )
    }

    /**
     * The path, program and course sections share one shape: each hit becomes a training card from
     * its mapper, given the result's users, plus navigation keyed by its raw id and the matching
     * TrainingType.
     */
    private fun getPathSectionUiModel(result: SearchV2Result): SearchResultSectionUiModel {
        return SearchResultSectionUiModel(
            title = Strings.get("search_section_paths"),
            count = result.paths.totalResults,
            items = result.paths.results.map { path ->
                SearchResultItemUiModel.TrainingItem(
                    training = pathToTrainingUiModelMapper.map(path, result.users),
                    navigation = SearchResultNavigation.TrainingNavigation(
                        trainingId = TrainingId(
                            id = path.id.raw,
                            type = TrainingType.PATH
                        )
                    ),
                )
            },
            type = SearchResultSectionType.PATH,
        )
    }

    private fun getProgramSectionUiModel(result: SearchV2Result): SearchResultSectionUiModel {
        return SearchResultSectionUiModel(
            title = Strings.get("search_section_programs"),
            count = result.programs.totalResults,
            items = result.programs.results.map { program ->
                SearchResultItemUiModel.TrainingItem(
                    training = programToTrainingUiModelMapper.map(program, result.users),
                    navigation = SearchResultNavigation.TrainingNavigation(
                        trainingId = TrainingId(
                            id = program.id.raw,
                            type = TrainingType.PROGRAM
                        )
                    ),
                )
            },
            type = SearchResultSectionType.PROGRAM,
        )
    }

    private fun getCourseSectionUiModel(result: SearchV2Result): SearchResultSectionUiModel {
        return SearchResultSectionUiModel(
            title = Strings.get("search_section_courses"),
            count = result.courses.totalResults,
            items = result.courses.results.map { course ->
                SearchResultItemUiModel.TrainingItem(
                    training = courseToTrainingUiModelMapper.map(course, result.users),
                    navigation = SearchResultNavigation.TrainingNavigation(
                        trainingId = TrainingId(
                            id = course.id.raw,
                            type = TrainingType.COURSE
                        )
                    ),
                )
            },
            type = SearchResultSectionType.COURSE,
        )
    }

    /**
     * Activities become course element rows instead of training cards. Their navigation carries
     * the element id, the course id converted with toId and the element type, so the element can
     * be opened inside its course.
     */
    private fun getActivitySectionUiModel(result: SearchV2Result): SearchResultSectionUiModel {
        return SearchResultSectionUiModel(
            title = Strings.get("search_section_activities"),
            count = result.activities.totalResults,
            items = result.activities.results.map { activity ->
                SearchResultItemUiModel.CourseElementItem(
                    courseElement = activity.toUiModel(),
                    navigation = SearchResultNavigation.CourseElementNavigation(
                        activity.courseElement.id,
                        activity.courseId.toId(),
                        activity.courseElement.type
                    )
                )
            },
            type = SearchResultSectionType.ACTIVITY,
        )
    }
}

/**
 * Row for an activity hit; the play arrow is always shown, and the raw type string is kept
 * alongside the mapped icon.
 */
private fun SearchCourseElement.toUiModel() = CourseElementUiModel(
    id = courseElement.id.raw,
    icon = courseElement.type.mapIcon(),
    title = name,
    type = courseElement.type.raw,
    courseId = courseId,
    displayPlayArrow = true
)

/**
 * Questions and polls share one icon, and external content reuses the media icon. As a when
 * expression with no else, it must cover every CourseElement.Type, so a new type needs a branch
 * here.
 */
private fun CourseElement.Type.mapIcon(): Int {
    return when (this) {
        CourseElement.Type.SHEET -> Drawables.getRes("ic_course_element_sheet")
        CourseElement.Type.MEDIA -> Drawables.getRes("ic_course_element_media")
        CourseElement.Type.QUESTION, CourseElement.Type.POLL -> {
            Drawables.getRes("ic_course_element_question")
        }

        CourseElement.Type.EXTERNAL_CONTENT -> Drawables.getRes("ic_course_element_media")
    }
}

/**
 * Names are trimmed before display and originalId becomes the training id; the Path and
 * ProgramSession versions below differ only in TrainingType and label.
 */
private fun QuickSearchItem.Course.toUiModel(): QuickSearchItemUiModel {
    return QuickSearchItemUiModel(
        title = name.trim(),
        type = typeLabel,
        navigation = SearchResultNavigation.TrainingNavigation(
            trainingId = TrainingId(
                id = originalId,
                type = TrainingType.COURSE
            )
        ),
    )
}

private fun QuickSearchItem.Path.toUiModel(): QuickSearchItemUiModel {
    return QuickSearchItemUiModel(
        title = name.trim(),
        type = typeLabel,
        navigation = SearchResultNavigation.TrainingNavigation(
            trainingId = TrainingId(
                id = originalId,
                type = TrainingType.PATH
            )
        ),
    )
}

private fun QuickSearchItem.ProgramSession.toUiModel(): QuickSearchItemUiModel {
    return QuickSearchItemUiModel(
        title = name.trim(),
        type = typeLabel,
        navigation = SearchResultNavigation.TrainingNavigation(
            trainingId = TrainingId(
                id = originalId,
                type = TrainingType.PROGRAM
            )
        ),
    )
}

/**
 * An activity navigates to a course element, not a training, so its originalId and courseId are
 * both converted with toId and its own type is passed along.
 */
private fun QuickSearchItem.Activity.toUiModel(): QuickSearchItemUiModel {
    return QuickSearchItemUiModel(
        title = name.trim(),
        type = typeLabel,
        navigation = SearchResultNavigation.CourseElementNavigation(
            originalId.toId(),
            courseId.toId(),
            type
        )
    )
}

/**
 * Localized label shown beside each quick-search title, looked up by one string key per item kind.
 */
private val QuickSearchItem.typeLabel: String
    get() = when (this) {
        is QuickSearchItem.Course -> Strings.get("course_label")
        is QuickSearchItem.Path -> Strings.get("path_label")
        is QuickSearchItem.ProgramSession -> Strings.get("program_label")
        is QuickSearchItem.Activity -> Strings.get("activity_label")
    }
