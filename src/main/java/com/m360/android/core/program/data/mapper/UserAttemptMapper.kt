/*
 * Indexes attempts by their course id.
 */
package com.m360.android.core.program.data.mapper

import com.m360.android.core.program.data.api.entity.ApiUserAttempt

/**
 * Attempt ids by course id.
 */
class UserAttemptMapper {

    /**
     * For a course with several attempts, the last one listed wins.
     */
    fun map(attempts: List<ApiUserAttempt>): Map<String, String> = attempts.associate { it.course to it._id }
}
