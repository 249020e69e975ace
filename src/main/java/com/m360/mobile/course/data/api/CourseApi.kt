/*
 * Wraps course-related HTTP endpoints of a Ktor HttpClient, mostly GET requests plus one POST.
 * Each method decodes the response body into its Api type and wraps it in Success. Any exception
 * thrown while sending the request or decoding the body is caught by runCatching and returned as
 * Failure. Callers therefore receive an Either instead of an exception. The methods share no state
 * beyond the client and can be called in any order.
 */
package com.m360.mobile.course.data.api

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url

internal class CourseApi(
    private val client: HttpClient,
) {
    suspend fun getCourse(courseId: Id<Course>): Either<ApiCourse, Throwable> {
        return runCatching {
            // The Success wrapper is built only after body() has fully decoded the response, so a
            // decoding error also ends up in the getOrElse branch as Failure.
            Success(client.get { url("courses/$courseId") }.body<ApiCourse>())
        }.getOrElse { Failure(it) }
    }

    suspend fun checkCourseCanBeOffline(
        courseId: Id<Course>,
        language: String,
    ): Either<ApiCourseCanBeOffline, Throwable> = runCatching {
        Success(
            client.get {
                url("courses/${courseId.raw}/canBeOffline")
                // Unlike the hand-built query in getBestCourseLang, the language here is passed
                // through Ktor's parameter(), which adds it to the URL's query parameters.
                parameter("lang", language)
            }.body<ApiCourseCanBeOffline>()
        )
    }.getOrElse { Failure(it) }

    suspend fun getCourseStats(courseId: Id<Course>): Either<ApiCourseStats, Throwable> {
        return runCatching {
            Success(client.get { url("courses/$courseId/stats") }.body<ApiCourseStats>())
        }.getOrElse { Failure(it) }
    }

    suspend fun getBestCourseLang(
        courseId: Id<Course>,
        attemptId: String?,
        preferredLang: String?,
    ): Either<String, Throwable> = runCatching {
        // Builds the query string by hand and appends a key only when its value is non-null. For
        // example, attemptId "a1" with a null preferredLang gives courseId=<id>&attemptId=a1.
        val path = buildString {
            append("courseId=$courseId")
            attemptId?.let { append("&attemptId=$it") }
            preferredLang?.let { append("&preferredLang=$it") }
        }
        Success(
            client.get {
                url("globalization/bestCourseLang?$path")
            }.body<String>()
        )
    }.getOrElse { Failure(it) }

    suspend fun getCourseTitles(courseIds: ApiCourseIds): Either<Map<String, ApiCourseName>, Throwable> {
        return runCatching {
            Success(
                client.post("courses/cache/basic") {
                    setBody(courseIds)
                }.body<Map<String, ApiCourseName>>()
            )
        }.getOrElse { Failure(it) }
    }

    /**
     * Checks if the course is visible
     */
    suspend fun getCourseVisibility(courseId: Id<Course>): Either<ApiCourseVisibility, Throwable> {
        return runCatching {
            Success(client.get { url("courses/$courseId/isVisible") }.body<ApiCourseVisibility>())
        }.getOrElse { Failure(it) }
    }

    suspend fun getImportJobStatus(
        courseId: Id<Course>,
        language: String,
    ): Either<ApiImportJob, Throwable> {
        return runCatching {
            Success(
                client.get {
                    url("courses/$courseId/importJobStatus")
                    parameter("lang", language)
                }.body<ApiImportJob>()
            )
        }.getOrElse { Failure(it) }
    }
}
