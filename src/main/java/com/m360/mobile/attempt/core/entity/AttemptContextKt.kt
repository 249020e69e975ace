/*
 * Maps each context to its API form: Challenge and Free send only a type, Program adds its session
 * id, and Path adds its session id and data.
 */
@file:JvmName("AttemptContextKt")

package com.m360.mobile.attempt.core.entity

import com.m360.mobile.attempt.data.api.ApiAttemptContext

fun AttemptContext.toApi(): ApiAttemptContext = when (this) {
    is AttemptContext.Challenge -> ApiAttemptContext(type = ApiAttemptContext.Type.challenge)
    is AttemptContext.Free -> ApiAttemptContext(type = ApiAttemptContext.Type.free)
    is AttemptContext.Program -> ApiAttemptContext(programSessionId, ApiAttemptContext.Type.program)
    is AttemptContext.Path -> ApiAttemptContext(pathSessionId, ApiAttemptContext.Type.path, data)
}
