/*
 * Collection helpers: index lookups that give null instead of -1, lookups of the first element of
 * a given subtype, and updates that return a new list. The update helpers keep the order and size
 * of the source collection.
 */
package com.m360.mobile.util.extensions

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract

// region Collection
fun <E> Collection<E>.indexOfOrNull(item: E): Int? =
	indexOf(item).takeIf { it > -1 }

/**
 * For listOf(3, 5) with predicate { it > 4 } this gives 1, and with { it > 9 } it gives null.
 */
fun <E> Collection<E>.indexOfOrNull(predicate: (E) -> Boolean): Int? =
	indexOfFirst(predicate).takeIf { it > -1 }

/**
 * Applies a function to a pair and returns the mapped result
 */
@OptIn(ExperimentalContracts::class)
fun <L, R, A, B> Pair<L, R>.map(f: (L, R) -> Pair<A, B>): Pair<A, B> {
	// The contract tells the compiler f runs exactly once, so callers may initialise vals inside
	// f.
	contract {
		callsInPlace(f, InvocationKind.EXACTLY_ONCE)
	}

	return f(first, second)
}

inline fun <E, reified R : E> Collection<E>.firstOfInstance(): R? = filterIsInstance<R>().firstOrNull()

/**
 * Unlike the overload without a condition, this one throws NoSuchElementException when no element
 * of type R matches.
 */
inline fun <E, reified R : E> Collection<E>.firstOfInstance(condition: (R) -> Boolean): R =
	filterIsInstance<R>().first(condition)
// endregion

// region Collection updates
inline fun <E> Collection<E>.update(
	condition: (E) -> Boolean,
	update: (E) -> E,
): List<E> = this.map { if (condition(it)) update(it) else it }

/**
 * Elements that are not of type F pass through unchanged and are never given to condition.
 */
inline fun <E, reified F : E> Collection<E>.updateInstance(
	condition: (F) -> Boolean,
	update: (F) -> F,
): List<E> = this.map { if (it is F && condition(it)) update(it) else it }
// endregion
