/*
 * Builds the pieces of a training card from ids and raw values. Images come from the course,
 * program, path and user image factories, colours come from the design palette, and external
 * labels come from the label mapper. Each method hands off to one injected collaborator, except
 * the progress method, which builds a new ProgressUiMapper on every call. Between calls, the class
 * keeps only its injected dependencies.
 */
package com.m360.android.core.training.ui.mapper

import com.m360.android.core.resources.data.ResourcesRepository
import com.m360.mobile.course.ui.image.CourseImageFactory
import com.m360.mobile.course.ui.mapper.ExternalContentLabelMapper
import com.m360.mobile.design.Colors
import com.m360.mobile.design.M360Color
import com.m360.mobile.design.TrainingId
import com.m360.mobile.design.TrainingProgress
import com.m360.mobile.design.TrainingType
import com.m360.mobile.path.ui.image.PathImageFactory
import com.m360.mobile.program.ui.image.ProgramImageFactory
import com.m360.mobile.training.core.entity.Progress
import com.m360.mobile.training.ui.mapper.ProgressUiMapper
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Image
import javax.inject.Inject

/**
 * The parts of a training card shared by the screens that list courses, programs and paths.
 */
class TrainingUiModelMapperHelper @Inject internal constructor(
    private val resourcesRepository: ResourcesRepository,
    private val courseImageFactory: CourseImageFactory,
    private val programImageFactory: ProgramImageFactory,
    private val pathImageFactory: PathImageFactory,
    private val userImageFactory: UserImageFactory,
    private val externalContentLabelMapper: ExternalContentLabelMapper,
) {

    /**
     * For a path, [imageUrl] names its library image when it has one.
     */
    fun getTrainingImage(id: TrainingId, imageUrl: String?): Image? = when (id.type) {
        // Courses and paths have their string id converted with toId, while programs pass the raw
        // string to the session-image lookup.
        TrainingType.COURSE -> courseImageFactory.getImage(id.id.toId())
        TrainingType.PROGRAM -> programImageFactory.getSessionImage(id.id)
        // A path with an imageUrl tries the two-argument lookup. The id-only image is used if
        // imageUrl is null, or if that lookup itself returns null, because the elvis applies to
        // the whole let result.
        TrainingType.PATH -> imageUrl?.let { pathImageFactory.getImage(id.id.toId(), it) }
            ?: pathImageFactory.getImage(id.id.toId())
    }

    /**
     * An exhaustive when over the three training types, so a new type needs a colour here before
     * it compiles.
     */
    fun getTrainingColor(type: TrainingType): M360Color = when (type) {
        TrainingType.COURSE -> Colors.course
        TrainingType.PROGRAM -> Colors.program
        TrainingType.PATH -> Colors.path
    }

    fun getAuthorImage(authorId: Id<User>): Image = userImageFactory.getPortrait(authorId)

    /**
     * A null progress is passed on as is, and ProgressUiMapper decides what that yields.
     */
    fun getTrainingProgress(progress: Progress?): TrainingProgress? = ProgressUiMapper().map(progress)

    fun getExternalContentLabel(externalPlatform: String): String = externalContentLabelMapper.map(externalPlatform)
}
