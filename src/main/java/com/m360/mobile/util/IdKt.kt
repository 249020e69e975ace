/*
 * Conversions between raw strings and typed Id values; toId on an existing Id re-types it and
 * keeps its raw value. The JvmName annotations give Java callers distinct names.
 */
package com.m360.mobile.util

fun <Type> String.toId(): Id<Type> = Id(this)

fun <T> Id<*>.toId(): Id<T> = Id(raw)

@JvmName("toIdOf")
fun <Type> toId(raw: String): Id<Type> = Id(raw)

fun <Type> Collection<String>.toIds(): List<Id<Type>> = map { Id(it) }

fun <Type> Collection<String>.toIdSet(): Set<Id<Type>> = mapTo(mutableSetOf()) { Id(it) }

val Collection<Id<*>>.raws: List<String> get() = map { it.raw }

@JvmName("getRawsOf")
fun Collection<Id<*>>.getRaws(): List<String> = raws
