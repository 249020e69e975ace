/*
 * Turns a Path into the generic TrainingUiModel used for training cards, tagging its id with the
 * PATH type. The author comes from the given user map, images from the path and user image
 * factories, the title from the translation for the current content language, and the duration
 * text from the duration mapper.
 */
package com.m360.mobile.path.ui

import com.m360.mobile.design.Colors
import com.m360.mobile.design.TrainingId
import com.m360.mobile.design.TrainingType
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.ui.image.PathImageFactory
import com.m360.mobile.training.ui.mapper.DurationUiMapper
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository

internal class PathToTrainingUiModelMapper(
    private val pathImageFactory: PathImageFactory,
    private val userImageFactory: UserImageFactory,
    private val durationMapper: DurationUiMapper,
    private val localeRepository: LocaleRepository,
) {
    fun map(path: Path, users: Map<Id<User>, User>) = path.run {
        // A missing author is tolerated: authorImage becomes null and author an empty string.
        val user = users[authorId]
        // hasCertificate is true exactly when the path has a certificateOutlineId.
        TrainingUiModel(
            id = TrainingId(id.raw, TrainingType.PATH),
            image = pathImageFactory.getImage(id, libraryImage),
            badge = pathImageFactory.getImage(id, "medal"),
            accent = Colors.path,
            authorImage = user?.let { userImageFactory.getPortrait(it.id) },
            author = user?.name.orEmpty(),
            title = translations.get(localeRepository.currentContentLanguage).name,
            duration = durationMapper.mapDuration(duration),
            null,
            null,
            mobileFriendly = true,
            externalContent = null,
            hasCertificate = certificateOutlineId != null,
            false,
            false,
        )
    }
}
