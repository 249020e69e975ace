/*
 * Resolves a course element by its type, and each kind has its own source: sheets use SheetDao,
 * while questions and polls share QuestionDao. Sheets, questions and polls each try a fresh,
 * same-language copy from the store, then the network, then a stored copy of any age and language.
 * Media are delegated to MediaRepository and converted by toCourseElement. getCachedCourseElement
 * searches the sheet store, then the question store, then cached media, without knowing the type.
 * getSheetPDF downloads a sheet PDF to a path supplied by LocalMediaContentSource.
 */
package com.m360.mobile.course.data

import com.m360.mobile.course.core.boundary.CourseElementRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.core.entity.CourseElement.Type
import com.m360.mobile.course.data.api.CourseElementApi
import com.m360.mobile.course.data.database.QuestionDao
import com.m360.mobile.course.data.database.SheetDao
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.data.LocalMediaContentSource
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.toId
import kotlin.time.Duration

/**
 * Copies the media fields one to one, converting the ids with toId; a null translatedId stays
 * null.
 */
internal fun Media.toCourseElement(): CourseElement.Media =
    CourseElement.Media(
        id = id.toId(),
        companyId = companyId,
        translatedId = translatedId?.toId(),
        name = name,
        mediaType = mediaType,
        syncedAt = syncedAt,
        isDownloadable = isDownloadable,
        convertedToPdf = convertedToPdf,
        hideSubtitle = hideSubtitle,
        extension = extension,
        urlSuffix = urlSuffix,
    )

internal class CachedCourseElementRepository(
    private val networkSource: CourseElementApi,
    private val sheetDao: SheetDao,
    private val questionDao: QuestionDao,
    private val mediaRepository: MediaRepository,
    private val localMediaContentSource: LocalMediaContentSource,
) : CourseElementRepository {
    override suspend fun getCourseElement(
        elementType: Type,
        elementId: Id<CourseElement>,
        freshness: Duration,
    ): Either<CourseElement, Throwable> = when (elementType) {
        Type.SHEET -> getSheet(elementId = elementId, freshness = freshness)
        Type.QUESTION -> getQuestion(elementId = elementId, freshness = freshness)
        Type.POLL -> getPoll(elementId = elementId, freshness = freshness)
        // The caller's freshness is passed through, and `map` converts only a successful result,
        // so a media failure is returned unchanged.
        Type.MEDIA -> mediaRepository
            .getMedia(elementId.toId(), freshness = freshness)
            .map { it.toCourseElement() }

        // External content is always refused, and no source is queried.
        Type.EXTERNAL_CONTENT -> Failure(
            IllegalArgumentException("Can't get external course element"),
        )
    }

    // Fresh cache first, then network (stored on success), then any offline copy.
    private suspend fun getSheet(
        elementId: Id<CourseElement>,
        freshness: Duration,
    ): Either<CourseElement, Throwable> {
        // `return` inside onSuccess leaves getSheet at once, so the network is reached only when
        // this read fails, for example when the copy is older than freshness or in another
        // language.
        sheetDao.getSheet(
            elementId = elementId,
            ignoreLang = false,
            freshness = freshness,
        )
            .onSuccess { return Success(it) }
        // The sheet is stored before it is returned, so a repeat call within the freshness window
        // is answered from SheetDao.
        networkSource.getSheet(id = elementId)
            .onSuccess {
                sheetDao.storeSheet(it)
                return Success(it)
            }
        // If this last read also fails, its error is what the caller sees, and the network error
        // is discarded.
        return sheetDao.getSheet(
            elementId = elementId,
            ignoreLang = true,
            freshness = Duration.INFINITE,
        )
    }

    private suspend fun getQuestion(
        elementId: Id<CourseElement>,
        freshness: Duration,
    ): Either<CourseElement, Throwable> {
        // Same three steps as getSheet, using QuestionDao and the question endpoint.
        questionDao.getQuestion(
            elementId = elementId,
            ignoreLang = false,
            freshness = freshness,
        )
            .onSuccess { return Success(it) }
        networkSource.getQuestion(id = elementId)
            .onSuccess {
                questionDao.storeQuestion(it)
                return Success(it)
            }
        return questionDao.getQuestion(
            elementId = elementId,
            ignoreLang = true,
            freshness = Duration.INFINITE,
        )
    }

    // Polls are cached alongside questions.
    private suspend fun getPoll(
        elementId: Id<CourseElement>,
        freshness: Duration,
    ): Either<CourseElement, Throwable> {
        // A poll is looked up under its element id in the question store, because getPoll stores
        // it there.
        questionDao.getQuestion(
            elementId = elementId,
            ignoreLang = false,
            freshness = freshness,
        )
            .onSuccess { return Success(it) }
        // Stored with storeQuestion, so later reads through getPoll or getQuestion find it in the
        // same store.
        networkSource.getPoll(id = elementId)
            .onSuccess {
                questionDao.storeQuestion(it)
                return Success(it)
            }
        return questionDao.getQuestion(
            elementId = elementId,
            ignoreLang = true,
            freshness = Duration.INFINITE,
        )
    }

    // The stores are tried in a fixed order and the first hit wins, so an id present in both the
    // sheet and question stores comes back as a sheet; language and age are ignored.
    override suspend fun getCachedCourseElement(
        elementId: Id<CourseElement>,
    ): Either<CourseElement, Throwable> {
        sheetDao.getSheet(
            elementId = elementId,
            ignoreLang = true,
            freshness = Duration.INFINITE,
        )
            .onSuccess { return Success(it) }
        questionDao.getQuestion(
            elementId = elementId,
            ignoreLang = true,
            freshness = Duration.INFINITE,
        )
            .onSuccess { return Success(it) }
        // Media is tried last, so its failure becomes the overall failure when no store holds the
        // id.
        return mediaRepository
            .getCachedMedia(elementId.toId())
            .map { it.toCourseElement() }
    }

    override suspend fun getSheetPDF(
        sheetId: Id<CourseElement>,
        courseId: Id<Course>,
        fileName: String,
    ): Either<String, Throwable> {
        // The destination path is built from the raw sheet id and fileName before the download, so
        // the network call writes to this path.
        val destinationPathForPdf = localMediaContentSource.getSheetPdfDestinationFilePath(
            id = sheetId.raw,
            fileName = fileName
        )
        // The success value is the local file path, and if the downloaded result has no local part
        // this is an empty string that still counts as a success.
        return networkSource.getSheetPDF(
            sheetId = sheetId,
            courseId = courseId,
            destinationFilePath = destinationPathForPdf
        )
            .map { sheetPdfOnDisk ->
                sheetPdfOnDisk.local?.filePath.orEmpty()
            }
    }
}
