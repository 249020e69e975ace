/*
 * Turns catalog discover data into UI models for the discover screen in two stages. The first map
 * call builds one section per CatalogSectionByGroup entry, drops entries whose content is empty,
 * and fills training sections with placeholders or with entries carried over from previousSections
 * that have the same sectionId. The second map call rebuilds a training section from a
 * GetDiscoverItemsInteractor success response. Each training is looked up by its type in the
 * response's course, path or program-session map and given its progress. Offline responses become
 * placeholder lists, and errors go through ErrorUiModelMapper, optionally reported first.
 */
package com.m360.mobile.catalog.ui.presenter

import com.m360.mobile.catalog.core.entity.CatalogSectionByGroup
import com.m360.mobile.catalog.core.entity.CatalogSectionContent
import com.m360.mobile.catalog.core.entity.CatalogSlide
import com.m360.mobile.catalog.core.entity.CatalogTraining
import com.m360.mobile.catalog.core.interactor.GetDiscoverInteractor
import com.m360.mobile.catalog.core.interactor.GetDiscoverItemsInteractor
import com.m360.mobile.catalog.ui.model.DiscoverSectionId
import com.m360.mobile.catalog.ui.model.DiscoverSectionUiModel
import com.m360.mobile.catalog.ui.model.DiscoverUiModel
import com.m360.mobile.catalog.ui.model.SlideUiModel
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.ui.mapper.CourseToTrainingUiModelMapper
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.ui.PathToTrainingUiModelMapper
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.program.ui.ProgramToTrainingUiModelMapper
import com.m360.mobile.training.core.entity.Progress
import com.m360.mobile.training.ui.mapper.ProgressUiMapper
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

/**
 * The injected mappers are the only fields, so the class keeps no state between calls and each
 * result depends only on the arguments.
 */
class DiscoverUiModelMapper internal constructor(
    private val errorUiModelMapper: ErrorUiModelMapper,
    private val courseToTrainingUiModelMapper: CourseToTrainingUiModelMapper,
    private val pathToTrainingUiModelMapper: PathToTrainingUiModelMapper,
    private val programToTrainingUiModelMapper: ProgramToTrainingUiModelMapper,
    private val progressUiMapper: ProgressUiMapper,
) {

    fun map(
        sections: List<CatalogSectionByGroup>,
        groupId: Id<Group>?,
        language: String,
        previousSections: List<DiscoverSectionUiModel>? = null,
    ): DiscoverUiModel {
        // Sections keep their input order, and a section for which getSection returns null is left
        // out. The matching previous section, if any, is the first one whose sectionId equals this
        // entry's.
        val discoverSections = sections
            .mapNotNull {
                getSection(
                    sectionId = it.sectionId,
                    title = it.toTitle(),
                    content = it.content,
                    language = language,
                    previousSection = previousSections?.find { section -> section.sectionId == it.sectionId },
                )
            }

        // The empty state appears when the input list is empty or when every section had empty
        // content.
        return if (discoverSections.isEmpty()) {
            DiscoverUiModel.Empty(
                illustration = Drawables.getRes("illustration_discover_empty"),
                title = Strings.get("empty_discover_title"),
                message = when (groupId) {
                    // With no group the message says so and there is no action; with a group the
                    // action offers a way back to the root group.
                    null -> Strings.get("empty_discover_message_no_group")
                    else -> Strings.get("empty_discover_message_group")
                },
                actionTitle = when (groupId) {
                    null -> null
                    else -> Strings.get("empty_discover_go_back_root_group_action")
                }
            )
        } else {
            DiscoverUiModel.Content(discoverSections, loading = false)
        }
    }

    private fun getSection(
        sectionId: DiscoverSectionId,
        title: String,
        content: CatalogSectionContent,
        language: String,
        previousSection: DiscoverSectionUiModel?,
    ): DiscoverSectionUiModel? {
        // Emptiness is checked on the raw content, so a slides section whose slides are all
        // filtered out below still appears with an empty list.
        if (content.isEmpty()) {
            return null
        }

        return when (content) {
            is CatalogSectionContent.Slides -> DiscoverSectionUiModel.Slides(
                sectionId = sectionId,
                title = title,
                slides = content.slides
                    .filterNot { it.hidden }
                    .filter { it.layout == CatalogSlide.Layout.Poster }
                    .mapNotNull {
                        // The translation is chosen by the language that proposedLanguageFor
                        // returns for the requested one. Hidden and non-Poster slides are removed
                        // first, and a slide without mediaContent is dropped through the labelled
                        // return.
                        val localizedSlide = it.translations[it.translations.proposedLanguageFor(language)]
                        SlideUiModel(
                            title = localizedSlide.title,
                            mediaContent = localizedSlide.mediaContent ?: return@mapNotNull null,
                            url = localizedSlide.url,
                        )
                    }
            )

            is CatalogSectionContent.Trainings -> {
                // The safe cast gives null when there is no previous section or it was a slides
                // section; in that case every training becomes Loading.
                val previousTrainingsSection = (previousSection as? DiscoverSectionUiModel.Trainings)
                // A previous entry is reused when its trainingId.id equals training.id.raw.
                // Loading entries in the previous list never match, so they stay Loading.
                DiscoverSectionUiModel.Trainings(
                    sectionId = sectionId,
                    title = title,
                    // Reuse already loaded trainings from the previous state, otherwise show a placeholder
                    trainings = content.trainings.map { training ->
                        previousTrainingsSection?.trainings?.find {
                            (it as? DiscoverSectionUiModel.Trainings.Training.Data)?.training?.trainingId
                                ?.id == training.id.raw
                        } ?: DiscoverSectionUiModel.Trainings.Training.Loading
                    },
                )
            }
        }
    }

    /**
     * Slides sections pass through unchanged. A trainings section keeps its sectionId and title,
     * but its list is replaced entirely by the response's trainings rather than merged with the
     * placeholders.
     */
    fun map(
        section: DiscoverSectionUiModel,
        response: GetDiscoverItemsInteractor.Response.Success,
    ): DiscoverSectionUiModel {
        return when (section) {
            is DiscoverSectionUiModel.Slides -> section
            is DiscoverSectionUiModel.Trainings -> {
                DiscoverSectionUiModel.Trainings(
                    sectionId = section.sectionId,
                    title = section.title,
                    trainings = mapTrainingToDiscoverItem(response),
                    discoverMore = when {
                        // The discover-more entry needs both an eligible section id and a response
                        // holding more trainings than MAX_ITEM_PER_SECTION.
                        section.sectionId.hasDiscoverMore() -> response.getDiscoverMore()
                        else -> null
                    }
                )
            }
        }
    }

    fun mapTrainingToDiscoverItem(
        response: GetDiscoverItemsInteractor.Response.Success,
    ): List<DiscoverSectionUiModel.Trainings.Training> {
        // A training that cannot be found in the map for its type is dropped, so the result can be
        // shorter than response.trainings while keeping its order.
        return response.trainings.mapNotNull { training ->
            mapTraining(
                trainingId = training.id,
                trainingType = training.type,
                courses = response.courses,
                authors = response.authors,
                paths = response.paths,
                programSessions = response.programSessions,
                progresses = response.progresses,
            )
        }.map {
            DiscoverSectionUiModel.Trainings.Training.Data(it)
        }
    }

    private fun mapTraining(
        trainingId: Id<*>,
        trainingType: CatalogTraining.Type,
        courses: Map<Id<Course>, Course>,
        authors: Map<Id<User>, User>,
        paths: Map<Id<Path>, Path>,
        programSessions: Map<Id<ProgramSession>, ProgramSession>,
        progresses: Map<Id<*>, Progress?>,
    ): TrainingUiModel? {
        // The id is looked up only in the map that matches its type. Progress is added only when
        // the lookup produced a model, because the safe call skips withProgress on null.
        return when (trainingType) {
            CatalogTraining.Type.COURSE -> mapCourse(
                courseId = trainingId,
                courses = courses,
                authors = authors,
            )

            CatalogTraining.Type.PATH -> mapPath(
                pathId = trainingId,
                paths = paths,
                authors = authors,
            )

            CatalogTraining.Type.PROGRAM -> mapProgram(
                programId = trainingId,
                programs = programSessions,
                authors = authors,
            )
        }?.withProgress(
            trainingId = trainingId,
            progresses = progresses,
        )
    }

    /**
     * The untyped id is used directly as a key into the typed map, so the lookup depends on Id
     * equality alone; a missing key gives null.
     */
    private fun mapCourse(
        courseId: Id<*>,
        courses: Map<Id<Course>, Course>,
        authors: Map<Id<User>, User>,
    ): TrainingUiModel? {
        return courses[courseId]?.let {
            courseToTrainingUiModelMapper.map(it, authors)
        }
    }

    private fun mapPath(
        pathId: Id<*>,
        paths: Map<Id<Path>, Path>,
        authors: Map<Id<User>, User>,
    ): TrainingUiModel? {
        return paths[pathId]?.let {
            pathToTrainingUiModelMapper.map(it, authors)
        }
    }

    private fun mapProgram(
        programId: Id<*>,
        programs: Map<Id<ProgramSession>, ProgramSession>,
        authors: Map<Id<User>, User>,
    ): TrainingUiModel? {
        return programs[programId]?.let {
            programToTrainingUiModelMapper.map(it, authors)
        }
    }

    /**
     * Only the raw list is checked here; hidden flags and layouts are not considered.
     */
    private fun CatalogSectionContent.isEmpty(): Boolean = when (this) {
        is CatalogSectionContent.Trainings -> trainings.isEmpty()
        is CatalogSectionContent.Slides -> slides.isEmpty()
    }

    private fun GetDiscoverItemsInteractor.Response.Success.getDiscoverMore(): DiscoverSectionUiModel.Trainings.DiscoverMore? {
        // The comparison is strict: a response holding exactly MAX_ITEM_PER_SECTION trainings gets
        // null, and one more training produces the entry.
        return if (trainings.size > GetDiscoverInteractor.MAX_ITEM_PER_SECTION) {
            DiscoverSectionUiModel.Trainings.DiscoverMore(
                label = Strings.get("catalog_discover_title"),
                description = Strings.get("catalog_discover_description")
            )
        } else {
            null
        }
    }

    fun map(response: GetDiscoverInteractor.Response.Offline): DiscoverUiModel {
        // Each downloaded training yields one Loading placeholder; no training data is mapped
        // here.
        val items = response.downloadedTraining.map { DiscoverSectionUiModel.Trainings.Training.Loading }
        return DiscoverUiModel.OfflineContent(items, loading = false)
    }

    /**
     * Maps without reporting; mapAndReport below produces the same model after reporting the
     * error.
     */
    fun map(error: M360Error): ErrorUiModel {
        return errorUiModelMapper.mapError(error)
    }

    fun mapAndReport(error: M360Error): ErrorUiModel {
        error.report()
        return errorUiModelMapper.mapError(error)
    }

    /**
     * Fixed section ids use localized strings, and Carousel gets an empty title. Skill and
     * ExternalCatalog use the entry's name, or an empty string if it is null, and Custom uses its
     * own title with a localized fallback.
     */
    private fun CatalogSectionByGroup.toTitle(): String = when (sectionId) {
        DiscoverSectionId.Courses -> Strings.get("catalog_section_courses")
        DiscoverSectionId.Favorites -> Strings.get("catalog_section_favorites")
        DiscoverSectionId.MostViewed -> Strings.get("catalog_section_most_viewed")
        DiscoverSectionId.News -> Strings.get("catalog_section_new")
        DiscoverSectionId.Offline -> Strings.get("catalog_section_offline")
        DiscoverSectionId.Paths -> Strings.get("catalog_section_paths")
        DiscoverSectionId.Programs -> Strings.get("catalog_section_programs")
        DiscoverSectionId.Carousel -> ""
        is DiscoverSectionId.Skill -> name.orEmpty()
        is DiscoverSectionId.Custom -> (sectionId as? DiscoverSectionId.Custom)?.title
            ?: Strings.get("catalog_section_custom")

        is DiscoverSectionId.ExternalCatalog -> name.orEmpty()
    }

    /**
     * All other ids, such as Favorites, MostViewed, Offline and Carousel, never get a
     * discover-more entry.
     */
    private fun DiscoverSectionId.hasDiscoverMore(): Boolean = when (this) {
        DiscoverSectionId.Courses,
        DiscoverSectionId.Paths,
        DiscoverSectionId.Programs,
        DiscoverSectionId.News,
        is DiscoverSectionId.Skill,
        is DiscoverSectionId.Custom,
        is DiscoverSectionId.ExternalCatalog -> true
        else -> false
    }

    private fun TrainingUiModel.withProgress(
        trainingId: Id<*>,
        progresses: Map<Id<*>, Progress?>,
    ): TrainingUiModel {
        // A missing or null progress entry passes null to progressUiMapper.map. The copy changes
        // only the progress field.
        val progress = progressUiMapper.map(progresses[trainingId])
        return copy(progress = progress)
    }

}
