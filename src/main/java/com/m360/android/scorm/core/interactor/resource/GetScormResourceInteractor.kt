package com.m360.android.scorm.core.interactor.resource

import com.m360.android.scorm.core.boundary.ScormRepository

/**
 * Gives the URL the player loads for a file the SCORM content asks for.
 */
class GetScormResourceInteractor(
    private val scormRepository: ScormRepository,
) {
    fun execute(scormId: String, resourcePath: String): String =
        scormRepository.getResourceUrl(scormId, resourcePath)
}
