package com.m360.mobile.util.cache

/**
 * Something that keeps data in memory and can drop it (on logout for instance).
 */
interface CacheContainer {
    fun cleanCache()
}
