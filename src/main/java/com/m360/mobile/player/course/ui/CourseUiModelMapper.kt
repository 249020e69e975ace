/*
 * Turns a course, its optional stats, author, attempt and attempt options into the models drawn on
 * the course screen. getContentUiModel wraps getCourseUiModel with fixed unlocked and playable
 * flags. getCourseUiModel decides whether elements may be played from the SCORM and Rustici flags,
 * builds the sorted language list and the download flag, and hands the elements, stats, option
 * chips and translation visibility to private helpers. The only outside state it reads is config
 * from configRepository, which gates Rustici offline download and Rustici translation switching.
 */
package com.m360.mobile.player.course.ui

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptOptions
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.course.config.CourseConfig
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.core.entity.CourseElementSummary
import com.m360.mobile.course.core.entity.CourseStats
import com.m360.mobile.course.core.entity.isRusticiCourse
import com.m360.mobile.course.ui.image.CourseImageFactory
import com.m360.mobile.course.ui.mapper.ExternalContentLabelMapper
import com.m360.mobile.course.ui.mapper.toIcon
import com.m360.mobile.design.Colors
import com.m360.mobile.design.CourseElementUiModel
import com.m360.mobile.design.ModuleUiModel
import com.m360.mobile.design.OptionChipUiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.user.ui.image.UserPortrait
import com.m360.mobile.util.Id
import com.m360.mobile.util.TimeToTextMapper
import com.m360.mobile.util.log.report
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings
import kotlin.math.roundToInt
import kotlin.time.Duration

/**
 * Holds only injected collaborators and no mutable fields, so each call builds a new model from
 * its arguments and config alone.
 */
internal class CourseUiModelMapper(
    private val courseImageFactory: CourseImageFactory,
    private val userImageFactory: UserImageFactory,
    private val externalContentLabelMapper: ExternalContentLabelMapper,
    private val configRepository: ConfigRepository,
) {
    /**
     * Passes isLocked = false and isPlayable = true, so no locked message appears here, and
     * elements are hidden only when SCORM or Rustici content is not mobile friendly.
     */
    fun getContentUiModel(
        course: Course,
        courseStats: CourseStats?,
        author: User?,
        attempt: Attempt?,
        attemptContext: AttemptContext,
        attemptOptions: AttemptOptions?,
        isInOnlineSessionContext: Boolean,
        isCourseDownloadable: Boolean,
        isCourseDownloaded: Boolean,
    ): CourseUiModel.Content =
        CourseUiModel.Content(
            attemptId = attempt?.id,
            attemptContext = attemptContext,
            course =
                getCourseUiModel(
                    course = course,
                    courseStats = courseStats,
                    author = author,
                    attempt = attempt,
                    attemptContext = attemptContext,
                    attemptOptions = attemptOptions,
                    isInOnlineSessionContext = isInOnlineSessionContext,
                    isLocked = false,
                    isPlayable = true,
                    isCourseDownloadable = isCourseDownloadable,
                    isCourseDownloaded = isCourseDownloaded,
                ),
        )

    /**
     * Looks up a display label for a language key; if the lookup throws IllegalStateException, the
     * error is reported and the raw key is shown instead, so one bad key does not break the whole
     * language list.
     */
    private fun getCourseUiModelDisplayed(languageTranslationKey: String): String =
        try {
            Strings[languageTranslationKey]
        } catch (e: IllegalStateException) {
            e.report()
            languageTranslationKey
        }

    fun getCourseUiModel(
        course: Course,
        courseStats: CourseStats?,
        author: User?,
        attempt: Attempt?,
        attemptContext: AttemptContext,
        attemptOptions: AttemptOptions?,
        isInOnlineSessionContext: Boolean,
        isLocked: Boolean,
        isPlayable: Boolean,
        isCourseDownloadable: Boolean,
        isCourseDownloaded: Boolean,
    ): ModuleUiModel.Course {
        // A portrait exists only when both the author and its id are non-null; the same value
        // feeds the avatar list and the header image.
        val userPortrait: UserPortrait? = author?.id?.let(userImageFactory::getPortrait)
        // A blank description counts as none, which also makes hasDescription false below.
        val courseDescription = course.description.takeIf(String::isNotBlank)
        // When an attempt exists, its elements are shown instead of the course's own list.
        val displayedCourseElements = attempt?.elements ?: course.elements
        // A SCORM course, or a Rustici one on the next line, is playable only when
        // isScormMobileFriendly is set; any other course passes both checks.
        val isScormPlayable = !course.isScorm || course.isScormMobileFriendly
        val isRusticiPlayable = !isRusticiCourse(course) || course.isScormMobileFriendly
        // When a course is both unplayable and locked, the SCORM message wins, because
        // getUnplayableMessage checks that case first.
        val unplayableMessage = getUnplayableMessage(!isScormPlayable || !isRusticiPlayable, isLocked)
        val areElementsPlayable = !isLocked && isScormPlayable && isRusticiPlayable
        // Null here turns into an empty courseElements list further down, so locked or unplayable
        // courses show no elements.
        val playableCourseElements = if (areElementsPlayable) displayedCourseElements else null
        // Groups keys by the part before the first underscore and picks labels per group. For
        // "en_US", "en_GB" and "fr", the "en" group has two keys and each gets its own label from
        // "en_US" and "en_GB"; "fr" is alone and gets its label from "fr". A lone "de_DE" would
        // get its label from "de". The pairs are then sorted by label.
        val languages = course.languages
            .groupBy { it.split("_").first() }
            .flatMap { (language, languageTranslationKeys) ->
                if (languageTranslationKeys.size == 1) {
                    languageTranslationKeys
                        .map { languageTranslationKey -> getCourseUiModelDisplayed(language) to languageTranslationKey }
                } else {
                    languageTranslationKeys.map { languageTranslationKey -> getCourseUiModelDisplayed(languageTranslationKey) to languageTranslationKey }
                }
            }
            .sortedBy { it.first }
        // Reuses the label already chosen for the current language, so it matches the list;
        // otherwise it looks the key up directly.
        val defaultLanguage = languages
            .find { (_, key) -> key == course.currentLanguage }?.first ?: getCourseUiModelDisplayed(course.currentLanguage)
        // Rustici courses need both the caller's downloadable flag and the isRusticOfflineEnabled
        // config; other courses use the flag alone.
        val canDownload =
            if (isRusticiCourse(course)) {
                isCourseDownloadable &&
                    configRepository.getConfigValue(CourseConfig.isRusticOfflineEnabled)
            } else {
                isCourseDownloadable
            }

        // hasDescription is false whenever an unplayable message is set, so the message takes the
        // description's place.
        return ModuleUiModel.Course(
            courseUiModel =
                ModuleUiModel.Course.Module(
                    image = courseImageFactory.getImage(course.id),
                    title = course.name.removeSuffix("\n"),
                    author = author?.name.orEmpty(),
                    authorsAvatars = listOfNotNull(userPortrait),
                    options = attemptOptions?.let(::mapToUiModel).orEmpty(),
                    hasDescription = courseDescription != null && unplayableMessage == null,
                    unplayableMessage = unplayableMessage,
                ),
            image = userPortrait,
            courseDescription = courseDescription,
            externalPlatformLabelRes = course.externalContent?.externalPlatform?.let(externalContentLabelMapper::map),
            externalLinkUrl = course.externalContent?.launchUrl,
            companyName = course.externalContent?.externalPlatform,
            courseElements =
                playableCourseElements?.let {
                    mapElements(
                        courseElementSummaryList = it,
                        attempt = attempt,
                        courseId = course.id,
                        isScorm = course.isScorm,
                    )
                }.orEmpty(),
            statsUiModel = courseStats?.let(::mapToUiModel),
            isDownloadable =
                canDownload &&
                    !isInOnlineSessionContext,
            isRusticiCourse = isRusticiCourse(course),
            isScorm = course.isScorm,
            areElementsClickable = areElementsPlayable,
            currentLanguage = defaultLanguage,
            shouldShowTranslations = mapShouldShowTranslations(attempt, course, isCourseDownloaded, isPlayable),
            translations = languages,
            analyticsId = course.id.raw,
            analyticsAttemptId = attempt?.id?.raw,
            analyticsProgramSessionId = ((attemptContext as? AttemptContext.Program)?.programSessionId),
        )
    }

    /**
     * Order matters: an unplayable SCORM or Rustici course gets the SCORM message even when it is
     * also locked; null means the course is playable.
     */
    private fun getUnplayableMessage(
        unplayableScorm: Boolean,
        isLocked: Boolean,
    ): ModuleUiModel.Course.Module.UnplayableMessage? =
        when {
            unplayableScorm ->
                ModuleUiModel.Course.Module.UnplayableMessage(
                    title = Strings["unplayable_scorm_title"],
                    subtitle = Strings["unplayable_scorm_text"],
                )

            isLocked ->
                ModuleUiModel.Course.Module.UnplayableMessage(
                    title = Strings["locked_course_title"],
                    subtitle = Strings["locked_course_text"],
                )

            else -> null
        }

    /**
     * The index of the last played element marks where the learner is. Elements at or before it
     * are finished, and the one right after it is current. When lastPlayedElementId is not in the
     * list or there is no attempt, the index is -1, so nothing is finished unless the attempt is
     * finished, and the first element is current.
     */
    private fun mapElements(
        courseElementSummaryList: List<CourseElementSummary>,
        attempt: Attempt?,
        courseId: Id<Course>,
        isScorm: Boolean,
    ): List<CourseElementUiModel> {
        val lastPlayedCourseElementIndex = courseElementSummaryList
            .indexOfFirst { it.id == attempt?.lastPlayedElementId }
            .let { currentElementIndex ->
                if (currentElementIndex >= 0) {
                    val lastPlayedElement = courseElementSummaryList[currentElementIndex]
                    // A question or poll without an answer does not count as played yet
                    val isQuestionUnanswered =
                        listOf(CourseElement.Type.QUESTION, CourseElement.Type.POLL).contains(lastPlayedElement.type) &&
                            attempt
                                ?.answers
                                ?.firstOrNull { it.courseElementId == lastPlayedElement.id } == null
                    // Stepping back one keeps an unanswered question current. For [A, B, Q, C]
                    // with Q last played and no answer, the index becomes 1: A and B are finished,
                    // Q is current, C is neither. An unanswered question at index 0 gives -1.
                    if (isQuestionUnanswered) {
                        currentElementIndex - 1
                    } else {
                        currentElementIndex
                    }
                } else {
                    currentElementIndex
                }
            }
        return courseElementSummaryList.mapIndexed { index, courseElement ->
            val finished = (attempt?.isFinished == true) || lastPlayedCourseElementIndex >= index
            val isCurrent = index == lastPlayedCourseElementIndex + 1
            CourseElementUiModel(
                id = courseElement.id.raw,
                icon =
                    when {
                        // Icon priority is finished, then SCORM, then the element type's own icon.
                        finished -> Drawables.getRes("ic_course_element_finished")
                        isScorm -> Drawables.getRes("ic_course_element_scorm")
                        else -> courseElement.type.toIcon()
                    },
                title = courseElement.name.orEmpty().removeSuffix("\n"),
                type = courseElement.type.raw,
                courseId = courseId.raw,
                displayPlayArrow = finished || isCurrent,
            )
        }
    }

    /**
     * The median time goes to toTimeString as whole milliseconds, and the success rate is rounded,
     * so 66.6 shows as "67%".
     */
    private fun mapToUiModel(courseStats: CourseStats) =
        ModuleUiModel.Course.Stats(
            mediumTimeString = courseStats.medianTime?.let { toTimeString(it.toInt()) },
            successText = courseStats.success?.let { "${it.roundToInt()}%" },
        )

    /**
     * Translations show only when there are at least two languages, the course is not downloaded,
     * the caller allows play, and it is not a Rustici course with an attempt while
     * isRusticiGlobalizationEnabled is off.
     */
    private fun mapShouldShowTranslations(
        attempt: Attempt?,
        course: Course,
        isCourseDownloaded: Boolean,
        isPlayable: Boolean,
    ) = course
        .languages.size > 1 &&
        !isCourseDownloaded &&
        isPlayable &&
        !(
            isRusticiCourse(course) &&
                attempt != null &&
                !configRepository.getConfigValue(CourseConfig.isRusticiGlobalizationEnabled)
        )

    /**
     * Formats milliseconds as hours and minutes, dropping the seconds: 3,725,000 gives hours 1 and
     * minutes 2, so "01:02". When both are zero, it switches to a seconds template, so 45,000
     * gives 45 seconds.
     */
    private fun toTimeString(milli: Int): String {
        val hours = milli / (1000 * 60 * 60)
        val mins = milli % (1000 * 60 * 60) / (1000 * 60)
        return if (hours > 0 || mins > 0) {
            "${formatTimePart(hours)}:${formatTimePart(mins)}"
        } else {
            val seconds = milli / 1000
            Strings.format("seconds_template", seconds)
        }
    }

    /**
     * Pads to two digits: 5 becomes "05" and 12 stays "12"; values of 100 or more keep all their
     * digits.
     */
    private fun formatTimePart(part: Int): String {
        val prefix = if (part < 10) "0" else ""
        return "$prefix$part"
    }

    /**
     * Builds the option chips in a fixed order: minimum score, remaining attempts, minimum time,
     * maximum time. A score of 0 or less, null remaining attempts, a zero minimum time and an
     * infinite maximum time each give null, and filterNotNull drops them.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    private fun mapToUiModel(options: AttemptOptions): List<OptionChipUiModel> =
        listOf(
            options.minScore.takeIf { minScore -> minScore > 0 }
                ?.let { minScore ->
                    OptionChipUiModel(
                        icon = Drawables.getRes("ic_trophy"),
                        label = minScore.roundToInt().toString(),
                        suffix = "%",
                        testTag = "minScore${minScore.roundToInt()}",
                    )
                },
            options.remainingAttempts?.let { remainingAttempts ->
                if (remainingAttempts == 0) {
                    // Zero remaining attempts shows only a text in the error colour, with no
                    // number label.
                    OptionChipUiModel(
                        suffix = Strings["zero_remaining_attempts"],
                        labelColor = Colors.error,
                        testTag = "remainingAttempts0",
                    )
                } else {
                    // The count is passed to the plural lookup, so the suffix text can change with
                    // the number, and a space separates it from the label.
                    OptionChipUiModel(
                        label = remainingAttempts.toString(),
                        suffix = " " + Strings.get("remaining_attempts", remainingAttempts),
                        testTag = "remainingAttempts$remainingAttempts",
                    )
                }
            },
            options.minTime.takeIf { minTime -> minTime > Duration.ZERO }
                ?.let { minTime ->
                    OptionChipUiModel(
                        icon = Drawables.getRes("ic_clock"),
                        suffix = Strings.format("min_time_option_prefix", TimeToTextMapper().getTimeString(minTime)),
                        testTag = "minTime$minTime",
                    )
                },
            options.maxTime.takeIf { maxTime -> maxTime < Duration.INFINITE }
                ?.let { maxTime ->
                    OptionChipUiModel(
                        icon = Drawables.getRes("ic_clock"),
                        suffix = Strings.format("max_time_option_prefix", TimeToTextMapper().getTimeString(maxTime)),
                        testTag = "maxTime$maxTime",
                    )
                },
        )
            .filterNotNull()
}
