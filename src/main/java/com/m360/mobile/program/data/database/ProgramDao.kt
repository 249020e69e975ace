package com.m360.mobile.program.data.database

import com.m360.mobile.util.Either
import kotlin.time.Duration

/**
 * Local storage of program sessions and templates, each kept as the JSON the API sent, with the
 * time it was stored.
 */
interface ProgramDao {
    /** The stored JSON of the session, if stored within [freshness]. */
    fun getProgramSession(id: String, freshness: Duration): Either<String, Throwable>

    fun storeProgramSession(id: String, data: String)

    /** The stored JSON of the template, if stored within [freshness]. */
    fun getProgramTemplate(id: String, freshness: Duration): Either<String, Throwable>

    fun storeProgramTemplate(id: String, data: String)
}
