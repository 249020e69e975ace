/*
 * Declares a suspending read and write for sheet elements. The read needs a Freshness, defaults
 * ignoreLang to false and returns a non-null sheet or a Throwable.
 */
package com.m360.mobile.course.data.database

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

internal interface SheetDao {

    suspend fun getSheet(
        elementId: Id<CourseElement>,
        ignoreLang: Boolean = false,
        freshness: Freshness,
    ): Either<CourseElement.Sheet, Throwable>

    suspend fun storeSheet(element: CourseElement.Sheet)
}
