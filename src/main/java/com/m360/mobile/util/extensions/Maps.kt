/*
 * Collection helpers: keep only the non-null values of a map under a non-null value type, and test
 * whether two collections share any element.
 */
package com.m360.mobile.util.extensions

@Suppress("UNCHECKED_CAST")
fun <K, V : Any> Map<K, V?>.filterNotNullValues(): Map<K, V> = filterValues { it != null } as Map<K, V>

fun <E> Collection<E>.containsAnyOf(other: Collection<E>): Boolean = other.any { contains(it) }
