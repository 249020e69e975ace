package com.m360.mobile.util.cache

/**
 * Knows every [CacheContainer] registered, so all their caches can be cleaned at once.
 */
class CacheContainerRegistry {
    private val containers = mutableSetOf<CacheContainer>()

    fun registerContainer(container: CacheContainer) {
        synchronized(containers) { containers.add(container) }
    }

    fun cleanCaches() {
        synchronized(containers) { containers.toList() }.forEach { it.cleanCache() }
    }
}
