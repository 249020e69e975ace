package com.m360.mobile.util.di

import org.koin.core.definition.Definition
import org.koin.core.qualifier.Qualifier

/**
 * How a platform hands one dependency to a common module: the definition, and whether it is built
 * on each request ([Factory]) or once ([Single]).
 */
sealed class DependencyDefinition<T> {
    abstract val qualifier: Qualifier?
    abstract val definition: Definition<T>
}

class Factory<T>(
    override val qualifier: Qualifier? = null,
    override val definition: Definition<T>,
) : DependencyDefinition<T>()

class Single<T>(
    override val qualifier: Qualifier? = null,
    val createdAtStart: Boolean = false,
    override val definition: Definition<T>,
) : DependencyDefinition<T>()
