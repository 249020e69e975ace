/*
 * Declares a suspending read and write for question elements. The read needs a Freshness, defaults
 * ignoreLang to false and returns a non-null question or a Throwable.
 */
package com.m360.mobile.course.data.database

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

internal interface QuestionDao {

    suspend fun getQuestion(
        elementId: Id<CourseElement>,
        ignoreLang: Boolean = false,
        freshness: Freshness,
    ): Either<CourseElement.Question, Throwable>

    suspend fun storeQuestion(question: CourseElement.Question)
}
