/*
 * Converts a program session into the shared training card model. The author comes from a user map
 * the caller has already loaded, and the cover image comes from ProgramImageFactory. Fields that
 * programs do not supply, such as duration, progress and options, are left null, and the boolean
 * flags are fixed.
 */
package com.m360.mobile.program.ui

import com.m360.mobile.design.Colors
import com.m360.mobile.design.TrainingId
import com.m360.mobile.design.TrainingType
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.program.ui.image.ProgramImageFactory
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId

class ProgramToTrainingUiModelMapper(
    private val programImageFactory: ProgramImageFactory,
    private val userImageFactory: UserImageFactory,
) {

    fun map(program: ProgramSession, users: Map<Id<User>, User>): TrainingUiModel {
        // If authorId is null, or the author is not in the map, this is null, so the author name
        // is empty and the portrait is null.
        val author = users[program.authorId?.toId()]
        return TrainingUiModel(
            id = TrainingId(program.id.raw, TrainingType.PROGRAM),
            image = programImageFactory.getSessionImage(program.id.raw),
            accent = Colors.program,
            authorImage = author?.let { userImageFactory.getPortrait(it.id) },
            author = author?.name ?: "",
            title = program.name,
            duration = null,
            progress = null,
            options = null,
            mobileFriendly = true,
            externalContent = null,
            hasCertificate = false,
            isOptional = false
        )
    }
}
