package com.m360.mobile.rustici.data.database

import com.m360.mobile.rustici.core.entity.RusticiCourse
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

/**
 * Local storage of the Rustici courses registered on the device, one per course and user.
 */
interface RusticiDao {
    suspend fun getCourse(courseId: Id<RusticiCourse>, userId: Id<User>): Either<RusticiCourse, Throwable>

    suspend fun getCourses(courseId: Id<RusticiCourse>): Either<List<RusticiCourse>, Throwable>

    suspend fun getAllCourses(): Either<List<RusticiCourse>, Throwable>

    suspend fun saveCourse(course: RusticiCourse): Either<Unit, Throwable>

    suspend fun deleteCourse(courseId: Id<RusticiCourse>, userId: Id<User>): Either<Unit, Throwable>
}
