/*
 * Maps an API question to the Question entity, copying _id, name and description.
 */
package com.m360.mobile.validations.data.api.courses

import com.m360.mobile.validations.core.entity.Question

internal fun ApiQuestion.toQuestionEntity(): Question = Question(
    id = _id,
    name = name,
    description = description,
)
