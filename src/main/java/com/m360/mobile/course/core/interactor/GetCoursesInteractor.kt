/*
 * Loads courses in one repository call, then their authors in a second call to UserRepository. The
 * course map is reordered to follow the requested id list. Authors who fail individually are
 * dropped while their courses stay, and only a failed course call yields Failure.
 */
package com.m360.mobile.course.core.interactor

import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.getOrNull

/**
 * Loads courses, in the order asked, with their authors; an author that can't be loaded is left
 * out of the map.
 */
class GetCoursesInteractor internal constructor(
    private val courseRepository: CourseRepository,
    private val userRepository: UserRepository,
) {
    data class Request(val courseIds: List<Id<Course>>)

    sealed class Response {
        data class Success(val courses: List<Course>, val authors: Map<Id<User>, User>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun get(request: Request): Response {
        return when (val outcome = courseRepository.getCourses(request.courseIds)) {
            is Either.First -> {
                // Walking the request rather than the map keeps the order asked for; for example,
                // ids [b, a, c] with c missing give [b, a].
                val courses = request.courseIds.mapNotNull { outcome.value[it] }
                // The set sends each author once even when several courses share them, and courses
                // without an author add nothing.
                val authors = userRepository.getUsers(courses.mapNotNull { it.authorId }.toSet())
                    .mapNotNull { (id, user) -> user.getOrNull()?.let { id to it } }
                    .toMap()
                Response.Success(courses, authors)
            }
            is Either.Second -> Response.Failure(outcome.value.toM360Error())
        }
    }
}
