package com.m360.mobile.sharedmode.core.entity

import com.m360.mobile.util.Either

/**
 * The content, or no shared content at all when it could not be read.
 */
fun getOrEmpty(content: Either<SharedModeContent, Throwable>): SharedModeContent = when (content) {
    is Either.First -> content.value
    is Either.Second -> SharedModeContent.Empty
}
