/*
 * Turns course, program and path search results into TrainingUiModel cards, handing image, accent
 * color, author portrait, progress and external-content label to the injected helper. Each
 * overload builds a TrainingId with the matching TrainingType and passes the same id to the image
 * lookup. A missing author or name becomes an empty string. Only paths get a badge and certificate
 * flag, while programs and paths are always marked mobile friendly.
 */
package com.m360.android.search.ui.main.presenter

import com.m360.android.core.training.ui.mapper.TrainingUiModelMapperHelper
import com.m360.android.search.core.entity.SearchResultsCourse
import com.m360.android.search.core.entity.SearchResultsPath
import com.m360.android.search.core.entity.SearchResultsProgram
import com.m360.mobile.design.TrainingId
import com.m360.mobile.design.TrainingType
import com.m360.mobile.design.TrainingUiModel
import javax.inject.Inject

class TrainingUiModelMapper @Inject constructor(
    private val helper: TrainingUiModelMapperHelper
) {

    /**
     * Courses pass a null imageUrl, so the image comes from the id alone. The external-content
     * label is produced only when both externalContent and its platform are non-null.
     */
    fun map(course: SearchResultsCourse) = TrainingUiModel(
        id = TrainingId(course.id, TrainingType.COURSE),
        image = helper.getTrainingImage(
            id = TrainingId(course.id, TrainingType.COURSE),
            imageUrl = null,
        ),
        badge = null,
        accent = helper.getTrainingColor(TrainingType.COURSE),
        authorImage = course.author?.let { helper.getAuthorImage(it.id) },
        author = course.author?.name ?: "",
        title = course.name ?: "",
        null,
        progress = helper.getTrainingProgress(course.progress),
        mobileFriendly = course.isMobileFriendly,
        externalContent = course.externalContent?.externalPlatform?.let {
            helper.getExternalContentLabel(it)
        }
    )

    /**
     * Progress is mapped as it is for courses. No externalContent argument is given, so the
     * model's default for that parameter is used.
     */
    fun map(program: SearchResultsProgram) = TrainingUiModel(
        id = TrainingId(program.id, TrainingType.PROGRAM),
        image = helper.getTrainingImage(
            id = TrainingId(program.id, TrainingType.PROGRAM),
            imageUrl = null
        ),
        badge = null,
        accent = helper.getTrainingColor(TrainingType.PROGRAM),
        authorImage = program.author?.let { helper.getAuthorImage(it.id) },
        author = program.author?.name ?: "",
        title = program.name ?: "",
        null,
        progress = helper.getTrainingProgress(program.progress),
        mobileFriendly = true,
    )

    /**
     * The path image uses libraryImage, and the badge reuses the same image lookup with the
     * literal "medal" as its imageUrl. Progress is always null for paths.
     */
    fun map(path: SearchResultsPath) = TrainingUiModel(
        id = TrainingId(path.id, TrainingType.PATH),
        image = helper.getTrainingImage(
            id = TrainingId(path.id, TrainingType.PATH),
            imageUrl = path.libraryImage
        ),
        badge = helper.getTrainingImage(
            id = TrainingId(path.id, TrainingType.PATH),
            imageUrl = "medal"
        ),
        accent = helper.getTrainingColor(TrainingType.PATH),
        authorImage = path.author?.let { helper.getAuthorImage(it.id) },
        author = path.author?.name ?: "",
        title = path.name ?: "",
        null,
        progress = null,
        mobileFriendly = true,
        hasCertificate = path.hasCertificate
    )
}
