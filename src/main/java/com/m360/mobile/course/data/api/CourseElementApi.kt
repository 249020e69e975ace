/*
 * Fetches sheets, questions and polls with a GET on their collection path. The JSON is decoded
 * into ApiSheet, ApiQuestion or ApiPoll and converted with toModel into CourseElement types. Each
 * fetch returns Either: a CancellationException is rethrown so that cancelling the caller still
 * stops it, while other throwables, including decoding errors, become Failure. The sheet PDF goes
 * through FileDownloader rather than the HTTP client, using a URL from MediaContentUrlProvider.
 */
package com.m360.mobile.course.data.api

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.data.FileDownloader
import com.m360.mobile.media.data.api.url.MediaContentUrlProvider
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sheets, questions and polls of courses, and the PDF export of a sheet.
 */
internal class CourseElementApi(
    private val client: HttpClient,
    private val mediaContentUrlProvider: MediaContentUrlProvider,
    private val fileDownloader: FileDownloader,
) {
    suspend fun getSheet(id: Id<CourseElement>): Either<CourseElement.Sheet, Throwable> = try {
        Success(client.get("sheets/${id.raw}").body<ApiSheet>().toModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    suspend fun getQuestion(id: Id<CourseElement>): Either<CourseElement.Question, Throwable> = try {
        Success(client.get("questions/${id.raw}").body<ApiQuestion>().toModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * The result type is Question because polls are modelled with the same classes as questions.
     */
    suspend fun getPoll(id: Id<CourseElement>): Either<CourseElement.Question, Throwable> = try {
        Success(client.get("polls/${id.raw}").body<ApiPoll>().toModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * Downloads the PDF export of the sheet to [destinationFilePath].
     */
    suspend fun getSheetPDF(
        sheetId: Id<CourseElement>,
        courseId: Id<Course>,
        destinationFilePath: String,
    ): Either<MediaContent, Throwable> = fileDownloader.download(
        entityId = sheetId,
        online = mediaContentUrlProvider.getSheetPdf(sheetId, courseId),
        listener = null,
        filePathProvider = { destinationFilePath },
    )
}
