package com.m360.android.offline.download.downloaders

import com.m360.mobile.course.core.boundary.CorrectionRepository
import com.m360.mobile.course.core.boundary.CourseElementRepository
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.offline.core.entity.Dependencies
import com.m360.mobile.offline.util.Tracker
import com.m360.mobile.util.Either
import com.m360.mobile.util.Success
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.flatMap
import com.m360.mobile.util.toId
import kotlin.time.Duration
import kotlinx.coroutines.runBlocking

/**
 * Stores on the device the elements and the media of a course, and the corrections of its questions
 * (the offline player shows and grades from them); each one is a child of the course tracker and
 * reports its end or its failure to it.
 */
class ElementDownloader(
    private val courseElementRepository: CourseElementRepository,
    private val correctionRepository: CorrectionRepository,
    private val mediaRepository: MediaRepository,
    private val mediaContentRepository: MediaContentRepository,
) {

    fun downloadMedias(mediaIds: List<String>, parentTracker: Tracker) {
        mediaIds.forEach { mediaId ->
            val result = runBlocking(Dispatchers.IO) {
                mediaRepository.getMedia(mediaId.toId(), Duration.ZERO)
                    .flatMap { mediaContentRepository.downloadMediaContent(it) }
            }
            report(result, parentTracker)
        }
    }

    fun downloadElements(elements: List<Dependencies.Element>, parentTracker: Tracker) {
        elements.forEach { element ->
            val result = runBlocking(Dispatchers.IO) {
                courseElementRepository.getCourseElement(element.type, element.id.toId(), Duration.ZERO)
                    .flatMap { if (it.isQuestion) correctionRepository.getCorrection(it.id, it.isPoll, Duration.ZERO) else Success(it) }
            }
            report(result, parentTracker)
        }
    }

    private fun report(result: Either<*, Throwable>, parentTracker: Tracker) {
        when (result) {
            is Either.First -> parentTracker.childHasFinished()
            is Either.Second -> parentTracker.failed(result.value as? Exception)
        }
    }
}
