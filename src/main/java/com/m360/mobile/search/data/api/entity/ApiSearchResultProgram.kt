/*
 * Search result decoded for the type name "programSessions"; the session progress stays raw JSON
 * until it is mapped on request.
 */
package com.m360.mobile.search.data.api.entity

import com.m360.mobile.training.core.entity.Progress
import com.m360.mobile.training.core.entity.ProgressFactory
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@SerialName("programSessions")
data class ApiSearchResultProgram(
    val _id: String,
    val name: String? = null,
    val userSessionProgress: JsonElement? = null,
) : ApiPolymorphicSearchResult() {

    /**
     * Maps the progress again on every call, because the result is not cached.
     */
    fun getMappedUserSessionProgress(): Progress =
        ProgressFactory.newInstanceFromProgram(userSessionProgress)
}
