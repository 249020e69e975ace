/*
 * Wraps the generic Either as a success-or-failure outcome and builds a toolkit on top of it. The
 * first side carries a result and the second side carries a Throwable. Success, Failure and
 * outcomeCatching create outcomes, and the mapping, recovering and side-effect helpers change one
 * outcome while passing a failure through. combine and flatCombine merge several outcomes and
 * return the first failure their nested checks meet. The async variants start suspend jobs
 * concurrently in a coroutine scope, await every one, and then pass the results to those same
 * combine functions. The Catching helpers turn a throw from their lambda into a failure, while
 * map, flatMap, recover, combine and flatCombine let such exceptions propagate.
 */
package com.m360.mobile.util

import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.log.log
import com.m360.mobile.util.log.report
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Success and Failure are plain functions named like constructors. The failure side is fixed to
 * Throwable, so R is the only type to choose, and Failure needs R spelled out or inferred from the
 * expected type.
 */
inline fun <R> Success(value: R): Either<R, Throwable> = Either.first(value)

inline fun <R> Failure(value: Throwable): Either<R, Throwable> = Either.second(value)

/**
 * These are thin aliases over Either's own flags: success means the First side is held, and
 * failure means the Second side is held.
 */
val <R> Either<R, Throwable>.isSuccess: Boolean get() = isFirst
val <R> Either<R, Throwable>.isFailure: Boolean get() = isSecond

/**
 * Each returns null when the other side is held. So a null from getOrNull can also be a success
 * whose value is itself null when R is nullable.
 */
fun <R> Either<R, Throwable>.getOrNull(): R? = firstOrNull
fun <R> Either<R, Throwable>.exceptionOrNull(): Throwable? = secondOrNull

/**
 * Throws the exception that encapsulates a failure of this [Either], do nothing otherwise.
 */
inline fun Either<*, Throwable>.throwOnFailure(): Either<*, Throwable> {
    // The smart cast to Either.Second lets the exception extension at the end of the file read the
    // held Throwable, which is thrown without wrapping. On success the receiver comes back
    // unchanged, so calls can be chained.
    if (this is Either.Second) throw exception
    return this
}

/**
 * Returns a successful [Either] if no exception is thrown when calling [block]. Returns a failed
 * [Either] with exception otherwise.
 */
inline fun <R> outcomeCatching(block: () -> R): Either<R, Throwable> {
    // Every Throwable is caught, not only Exception, so errors also end up as a Failure. A normal
    // return from block, including null or Unit, becomes a Success.
    return try {
        Success(block())
    } catch (e: Throwable) {
        Failure(e)
    }
}

/**
 * Returns a successful [Either] if no exception is thrown when calling [block] with
 * `this` value. Returns a failed [Either] with the exception otherwise.
 */
inline fun <T, R> T.outcomeCatching(block: T.() -> R): Either<R, Throwable> {
    // This works like the plain form, but block runs with this as receiver. For example,
    // "12".outcomeCatching { toInt() } gives Success(12), while "x".outcomeCatching { toInt() }
    // gives a Failure holding the NumberFormatException.
    return try {
        Success(block())
    } catch (e: Throwable) {
        Failure(e)
    }
}

/**
 * Returns the value if this [Either] is a success. Throws the exception that encapsulates
 * a failure otherwise.
 */
inline fun <R> Either<R, Throwable>.getOrThrow(): R = when (this) {
    is Either.First -> value
    is Either.Second -> throw exception
}

/**
 * Returns the value if this [Either] is a success. Returns the [defaultValue] otherwise.
 */
inline fun <R, T : R> Either<T, Throwable>.getOrDefault(defaultValue: R): R = getFirstOrDefault(defaultValue)
/**
 * An extension's receiver compiles to its first parameter, so without the JvmName this form and
 * the extension above would share one JVM signature. The rename keeps both callable. With T : R
 * the default may be wider, so getOrDefault(Failure<Int>(e), 0.5) returns 0.5.
 */
@JvmName("getOrDefaultOf") inline fun <R, T : R> getOrDefault(either: Either<T, Throwable>, defaultValue: R): R = either.getOrDefault(defaultValue)

/**
 * Maps the success value of this [Either] to [Unit] and preserved failure value.
 */
inline fun <T> Either<T, Throwable>.mapUnit(): Either<Unit, Throwable> {
    // The failure is rebuilt with Failure(exception) rather than returned as this, because the
    // success type changes from T to Unit. The held throwable is passed on to the new outcome.
    return when (this) {
        is Either.First -> {
            value // peek
            Success(Unit)
        }

        is Either.Second -> Failure(exception)
    }
}

/**
 * Maps the success value of this [Either] by [transform] function, wrapping possible exceptions to
 * a failed [Either] with that exception and preserving the original failure.
 */
inline fun <R, T> Either<T, Throwable>.mapCatching(transform: (T) -> R): Either<R, Throwable> {
    // Only transform is guarded. When this already holds a failure, that exception is passed
    // through and transform is never called. A throw inside transform becomes a new Failure
    // carrying that exception.
    return when (this) {
        is Either.First -> outcomeCatching { transform(value) }
        is Either.Second -> Failure(exception)
    }
}

/**
 * This overload takes a ready outcome, not a function. On success the receiver's value is dropped
 * and otherOutcome is returned. otherOutcome is an argument, so the caller evaluates it even when
 * this has already failed. A failure of this is kept and retyped to R through flatMapFirst.
 */
inline fun <R, T> Either<T, Throwable>.flatMap(
    otherOutcome: Either<R, Throwable>
): Either<R, Throwable> = flatMapFirst(otherOutcome)

/**
 * Maps the success value of this [Either] by [transform] function, wrapping the value with the
 * original value to a [Pair] and preserving the original failure.
 */
inline fun <A, B> Either<A, Throwable>.flatMapToPair(
    transform: (A) -> Either<B, Throwable>
) = flatMapFirst { a -> transform(a).mapFirst { b -> a to b } }

/**
 * Maps the success pair of this [Either] by [transform] function, wrapping the value with the
 * original value to a [Triple] and preserving the original failure.
 */
inline fun <A, B, C> Either<Pair<A, B>, Throwable>.flatMapToTriple(
    transform: (A, B) -> Either<C, Throwable>
) = flatMapFirst { (a, b) -> transform(a, b).mapFirst { c -> Triple(a, b, c) } }

/**
 * Maps the success triple of this [Either] by [transform] function, wrapping the value with the
 * original value to a [Quadruple] and preserving the original failure.
 */
inline fun <A, B, C, D> Either<Triple<A, B, C>, Throwable>.flatMapToQuadruple(
    transform: (A, B, C) -> Either<D, Throwable>
) = flatMapFirst { (a, b, c) -> transform(a, b, c).mapFirst { d -> Quadruple(a, b, c, d) } }

/**
 * Maps the success value of this [Either] by [transform] function, wrapping possible exceptions
 * to a failed [Either] with that exception and preserving the original failure.
 */
inline fun <R, T> Either<T, Throwable>.flatMapCatching(transform: (T) -> Either<R, Throwable>): Either<R, Throwable> {
    // The try surrounds the whole when, so only a throw from transform is caught here. A Failure
    // that transform returns is passed on unchanged, and a failure already held by this skips
    // transform entirely.
    return try {
        when (this) {
            is Either.First -> transform(value)
            is Either.Second -> Failure(exception)
        }
    } catch (e: Throwable) {
        Failure(e)
    }
}

/**
 * Recovers from the failure value by returning [transform] result if the [Either] is a failure,
 * or preserving the success value.
 */
inline fun <R, T : R> Either<T, Throwable>.recover(transform: (Throwable) -> R): Either<R, Throwable> {
    // T : R lets a success of a narrower type stay a success of R. The result is a success on both
    // branches unless transform throws, in which case the exception reaches the caller instead of
    // becoming a failure.
    return when (this) {
        is Either.First -> Success(value)
        is Either.Second -> Success(transform(exception))
    }
}

/**
 * Recovers from the failure value by returning [transform] result if the value is a wrapped failure
 * and no exception is thrown during the call of [transform]; or a failed [Either]
 * with that exception otherwise, or preserving the success value.
 */
inline fun <R, T : R> Either<T, Throwable>.recoverCatching(transform: (Throwable) -> R): Either<R, Throwable> {
    // Unlike recover, a throw inside transform is caught by outcomeCatching and becomes a Failure
    // holding the new exception, not the original one. For example, a failure with an IOException
    // whose transform throws IllegalStateException ends as a Failure with the
    // IllegalStateException.
    return when (this) {
        is Either.First -> Success(value)
        is Either.Second -> outcomeCatching { transform(exception) }
    }
}

/**
 * Recovers from the failure value by returning the [Either] produced by [transform] if the value
 * is a wrapped failure, or preserving the success value.
 */
inline fun <R, T : R> Either<T, Throwable>.flatRecover(transform: (Throwable) -> Either<R, Throwable>): Either<R, Throwable> {
    // transform decides the result, so a failure can be turned into a success or replaced by
    // another failure, such as one with a different exception type. Exceptions thrown by transform
    // are not caught.
    return when (this) {
        is Either.First -> Success(value)
        is Either.Second -> transform(exception)
    }
}

// region Combine
fun succeedIf(
    condition: Boolean,
    errorMessage: String = ""
): Either<Unit, Throwable> = outcomeCatching {
    // When condition is false, check throws an IllegalStateException carrying errorMessage, and
    // outcomeCatching turns it into a Failure. When condition is true, the result is
    // Success(Unit).
    check(condition) { errorMessage }
}

/**
 * apply returns the same instance, so this helper can sit in the middle of a chain. A success is
 * not logged; a failure is logged at WARN with the tag Outcome and keeps its throwable.
 */
inline fun <R> Either<R, Throwable>.logFailure(): Either<R, Throwable> = apply {
    if (this is Either.Second) log(
        throwable = exception,
        level = Logger.Level.WARN,
        tag = "Outcome"
    )
}

/**
 * This follows the same pattern as logFailure, but the throwable goes to report instead of log.
 * The outcome is returned unchanged in both cases.
 */
inline fun <R> Either<R, Throwable>.reportFailure(): Either<R, Throwable> = apply {
    if (this is Either.Second)
        report(exception)
}

/**
 * An empty map takes the else branch and gives Success of an empty map. When every value is a
 * success, getOrThrow in the else branch meets only successes, and mapValues keeps every key, so
 * {a=Success(1), b=Success(2)} becomes Success({a=1, b=2}).
 */
inline fun <K, V> Map<K, Either<V, Throwable>>.combine(): Either<Map<K, V>, Throwable> {
    return when {
        isNotEmpty() && !values.all { it.isSuccess } -> {
            // The values are scanned once to detect any failure and again to find the first one in
            // the map's iteration order. For example, {a=Success(1), b=Failure(e1), c=Failure(e2)}
            // in that order gives Failure(e1).
            values.first { it.isFailure }.exceptionOrNull()!!.let {
                Failure(it)
            }
        }

        else -> mapValues { it.value.getOrThrow() }.let { Success(it) }
    }
}

/**
 * The rules match the map form. An empty collection gives Success(emptyList()), and [Success(1),
 * Success(2)] gives Success([1, 2]) in iteration order. Otherwise the first failure met is
 * returned, so [Success(1), Failure(e1), Failure(e2)] gives Failure(e1).
 */
inline fun <K> Collection<Either<K, Throwable>>.combine(): Either<List<K>, Throwable> {
    return when {
        isNotEmpty() && !all { it.isSuccess } -> {
            first { it.isFailure }.exceptionOrNull()!!.let {
                Failure(it)
            }
        }

        else -> map { it.getOrThrow() }.let { Success(it) }
    }
}

/**
 * Arguments are checked left to right, so when both fail the result carries outcomeA's exception.
 * transform runs only when both succeed, and an exception it throws is not caught here.
 */
inline fun <A, B, R> combine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    transform: (A, B) -> R
): Either<R, Throwable> {
    // Each level of the nested when unwraps one outcome. Each failure branch rebuilds the failure
    // with the result type R, because the input's success type differs from R.
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> Success(transform(outcomeA.value, outcomeB.value))
            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

/**
 * This is the three-outcome form. The first failure in the order A, B, C wins, so Success(1),
 * Failure(e2), Failure(e3) gives Failure(e2). transform sees all three values only when none
 * failed.
 */
inline fun <A, B, C, R> combine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    outcomeC: Either<C, Throwable>,
    transform: (A, B, C) -> R
): Either<R, Throwable> {
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> when (outcomeC) {
                is Either.First -> {
                    Success(transform(outcomeA.value, outcomeB.value, outcomeC.value))
                }

                is Either.Second -> Failure(outcomeC.exception)
            }

            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

/**
 * This is the four-outcome form, with check order A to D. A failure in an earlier argument hides
 * any failure after it.
 */
inline fun <A, B, C, D, R> combine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    outcomeC: Either<C, Throwable>,
    outcomeD: Either<D, Throwable>,
    transform: (A, B, C, D) -> R
): Either<R, Throwable> {
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> when (outcomeC) {
                is Either.First -> when (outcomeD) {
                    is Either.First -> {
                        Success(transform(outcomeA.value, outcomeB.value, outcomeC.value, outcomeD.value))
                    }

                    is Either.Second -> Failure(outcomeD.exception)
                }

                is Either.Second -> Failure(outcomeC.exception)
            }

            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

/**
 * This is the five-outcome form. The outcomes arrive as evaluated values, so a failure in an early
 * one only leaves the later ones unread; nothing is cancelled or skipped.
 */
inline fun <A, B, C, D, E, R> combine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    outcomeC: Either<C, Throwable>,
    outcomeD: Either<D, Throwable>,
    outcomeE: Either<E, Throwable>,
    transform: (A, B, C, D, E) -> R
): Either<R, Throwable> {
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> when (outcomeC) {
                is Either.First -> when (outcomeD) {
                    is Either.First -> when (outcomeE) {
                        is Either.First -> {
                            Success(transform(outcomeA.value, outcomeB.value, outcomeC.value, outcomeD.value, outcomeE.value))
                        }

                        is Either.Second -> Failure(outcomeE.exception)
                    }

                    is Either.Second -> Failure(outcomeD.exception)
                }

                is Either.Second -> Failure(outcomeC.exception)
            }

            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

/**
 * This is the six-outcome form, with the same nesting and check order A to F. Exceptions thrown by
 * transform reach the caller.
 */
inline fun <A, B, C, D, E, F, R> combine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    outcomeC: Either<C, Throwable>,
    outcomeD: Either<D, Throwable>,
    outcomeE: Either<E, Throwable>,
    outcomeF: Either<F, Throwable>,
    transform: (A, B, C, D, E, F) -> R
): Either<R, Throwable> {
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> when (outcomeC) {
                is Either.First -> when (outcomeD) {
                    is Either.First -> when (outcomeE) {
                        is Either.First -> when (outcomeF) {
                            is Either.First -> {
                                Success(transform(outcomeA.value, outcomeB.value, outcomeC.value, outcomeD.value, outcomeE.value, outcomeF.value))
                            }

                            is Either.Second -> Failure(outcomeF.exception)
                        }

                        is Either.Second -> Failure(outcomeE.exception)
                    }

                    is Either.Second -> Failure(outcomeD.exception)
                }

                is Either.Second -> Failure(outcomeC.exception)
            }

            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

/**
 * This is the seven-outcome form. The innermost branch is reached only if all seven outcomes hold
 * a success.
 */
inline fun <A, B, C, D, E, F, G, R> combine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    outcomeC: Either<C, Throwable>,
    outcomeD: Either<D, Throwable>,
    outcomeE: Either<E, Throwable>,
    outcomeF: Either<F, Throwable>,
    outcomeG: Either<G, Throwable>,
    transform: (A, B, C, D, E, F, G) -> R
): Either<R, Throwable> {
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> when (outcomeC) {
                is Either.First -> when (outcomeD) {
                    is Either.First -> when (outcomeE) {
                        is Either.First -> when (outcomeF) {
                            is Either.First -> when (outcomeG) {
                                is Either.First -> {
                                    Success(
                                        transform(
                                            outcomeA.value, outcomeB.value, outcomeC.value,
                                            outcomeD.value, outcomeE.value, outcomeF.value,
                                            outcomeG.value
                                        )
                                    )
                                }

                                is Either.Second -> Failure(outcomeG.exception)
                            }

                            is Either.Second -> Failure(outcomeF.exception)
                        }

                        is Either.Second -> Failure(outcomeE.exception)
                    }

                    is Either.Second -> Failure(outcomeD.exception)
                }

                is Either.Second -> Failure(outcomeC.exception)
            }

            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

/**
 * This is the eight-outcome form, checked A to H. The first failing argument's exception is
 * returned with the result type changed to R.
 */
inline fun <A, B, C, D, E, F, G, H, R> combine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    outcomeC: Either<C, Throwable>,
    outcomeD: Either<D, Throwable>,
    outcomeE: Either<E, Throwable>,
    outcomeF: Either<F, Throwable>,
    outcomeG: Either<G, Throwable>,
    outcomeH: Either<H, Throwable>,
    transform: (A, B, C, D, E, F, G, H) -> R
): Either<R, Throwable> {
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> when (outcomeC) {
                is Either.First -> when (outcomeD) {
                    is Either.First -> when (outcomeE) {
                        is Either.First -> when (outcomeF) {
                            is Either.First -> when (outcomeG) {
                                is Either.First -> when (outcomeH) {
                                    is Either.First -> {
                                        Success(
                                            transform(
                                                outcomeA.value, outcomeB.value, outcomeC.value,
                                                outcomeD.value, outcomeE.value, outcomeF.value,
                                                outcomeG.value, outcomeH.value
                                            )
                                        )
                                    }

                                    is Either.Second -> Failure(outcomeH.exception)
                                }

                                is Either.Second -> Failure(outcomeG.exception)
                            }

                            is Either.Second -> Failure(outcomeF.exception)
                        }

                        is Either.Second -> Failure(outcomeE.exception)
                    }

                    is Either.Second -> Failure(outcomeD.exception)
                }

                is Either.Second -> Failure(outcomeC.exception)
            }

            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

inline fun <A, B, C, D, E, F, G, H, I, R> combine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    outcomeC: Either<C, Throwable>,
    outcomeD: Either<D, Throwable>,
    outcomeE: Either<E, Throwable>,
    outcomeF: Either<F, Throwable>,
    outcomeG: Either<G, Throwable>,
    outcomeH: Either<H, Throwable>,
    outcomeI: Either<I, Throwable>,
    transform: (A, B, C, D, E, F, G, H, I) -> R
): Either<R, Throwable> {
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> when (outcomeC) {
                is Either.First -> when (outcomeD) {
                    is Either.First -> when (outcomeE) {
                        is Either.First -> when (outcomeF) {
                            is Either.First -> when (outcomeG) {
                                is Either.First -> when (outcomeI) {
                                    is Either.First -> when (outcomeH) {
                                        is Either.First -> {
                                            Success(
                                                transform(
                                                    outcomeA.value, outcomeB.value, outcomeC.value,
                                                    outcomeD.value, outcomeE.value, outcomeF.value,
                                                    outcomeG.value, outcomeH.value, outcomeI.value
                                                )
                                            )
                                        }

                                        is Either.Second -> Failure(outcomeH.exception)
                                    }

                                    is Either.Second -> Failure(outcomeI.exception)
                                }

                                is Either.Second -> Failure(outcomeG.exception)
                            }

                            is Either.Second -> Failure(outcomeF.exception)
                        }

                        is Either.Second -> Failure(outcomeE.exception)
                    }

                    is Either.Second -> Failure(outcomeD.exception)
                }

                is Either.Second -> Failure(outcomeC.exception)
            }

            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

/**
 * This works like combine, but transform returns an outcome of its own, which is returned as is.
 * So transform can fail by returning a failure instead of throwing. A failure of outcomeA wins
 * over one of outcomeB.
 */
inline fun <A, B, R> flatCombine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    transform: (A, B) -> Either<R, Throwable>
): Either<R, Throwable> {
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> transform(outcomeA.value, outcomeB.value)
            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

/**
 * This is the three-outcome flat form, checked A, B, C. transform is not called at all when any
 * input failed.
 */
inline fun <A, B, C, R> flatCombine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    outcomeC: Either<C, Throwable>,
    transform: (A, B, C) -> Either<R, Throwable>
): Either<R, Throwable> {
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> when (outcomeC) {
                is Either.First -> {
                    transform(outcomeA.value, outcomeB.value, outcomeC.value)
                }

                is Either.Second -> Failure(outcomeC.exception)
            }

            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

/**
 * This is the four-outcome flat form. For example, Success(1), Success(2), Failure(e), Success(4)
 * returns Failure(e) without calling transform.
 */
inline fun <A, B, C, D, R> flatCombine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    outcomeC: Either<C, Throwable>,
    outcomeD: Either<D, Throwable>,
    transform: (A, B, C, D) -> Either<R, Throwable>
): Either<R, Throwable> {
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> when (outcomeC) {
                is Either.First -> when (outcomeD) {
                    is Either.First -> {
                        transform(outcomeA.value, outcomeB.value, outcomeC.value, outcomeD.value)
                    }

                    is Either.Second -> Failure(outcomeD.exception)
                }

                is Either.Second -> Failure(outcomeC.exception)
            }

            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

/**
 * This is the five-outcome flat form, with the same nesting. Exceptions thrown by transform are
 * not caught.
 */
inline fun <A, B, C, D, E, R> flatCombine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    outcomeC: Either<C, Throwable>,
    outcomeD: Either<D, Throwable>,
    outcomeE: Either<E, Throwable>,
    transform: (A, B, C, D, E) -> Either<R, Throwable>
): Either<R, Throwable> {
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> when (outcomeC) {
                is Either.First -> when (outcomeD) {
                    is Either.First -> when (outcomeE) {
                        is Either.First -> {
                            transform(outcomeA.value, outcomeB.value, outcomeC.value, outcomeD.value, outcomeE.value)
                        }

                        is Either.Second -> Failure(outcomeE.exception)
                    }

                    is Either.Second -> Failure(outcomeD.exception)
                }

                is Either.Second -> Failure(outcomeC.exception)
            }

            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

/**
 * This is the six-outcome flat form. The outcome that transform returns becomes the result
 * unchanged.
 */
inline fun <A, B, C, D, E, F, R> flatCombine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    outcomeC: Either<C, Throwable>,
    outcomeD: Either<D, Throwable>,
    outcomeE: Either<E, Throwable>,
    outcomeF: Either<F, Throwable>,
    transform: (A, B, C, D, E, F) -> Either<R, Throwable>
): Either<R, Throwable> {
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> when (outcomeC) {
                is Either.First -> when (outcomeD) {
                    is Either.First -> when (outcomeE) {
                        is Either.First -> when (outcomeF) {
                            is Either.First -> {
                                transform(outcomeA.value, outcomeB.value, outcomeC.value, outcomeD.value, outcomeE.value, outcomeF.value)
                            }

                            is Either.Second -> Failure(outcomeF.exception)
                        }

                        is Either.Second -> Failure(outcomeE.exception)
                    }

                    is Either.Second -> Failure(outcomeD.exception)
                }

                is Either.Second -> Failure(outcomeC.exception)
            }

            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

/**
 * This is the seven-outcome flat form. The first failure found ends the checks, so later outcomes
 * are never looked at.
 */
inline fun <A, B, C, D, E, F, G, R> flatCombine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    outcomeC: Either<C, Throwable>,
    outcomeD: Either<D, Throwable>,
    outcomeE: Either<E, Throwable>,
    outcomeF: Either<F, Throwable>,
    outcomeG: Either<G, Throwable>,
    transform: (A, B, C, D, E, F, G) -> Either<R, Throwable>
): Either<R, Throwable> {
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> when (outcomeC) {
                is Either.First -> when (outcomeD) {
                    is Either.First -> when (outcomeE) {
                        is Either.First -> when (outcomeF) {
                            is Either.First -> when (outcomeG) {
                                is Either.First -> {
                                    transform(
                                        outcomeA.value, outcomeB.value, outcomeC.value,
                                        outcomeD.value, outcomeE.value, outcomeF.value,
                                        outcomeG.value
                                    )
                                }

                                is Either.Second -> Failure(outcomeG.exception)
                            }

                            is Either.Second -> Failure(outcomeF.exception)
                        }

                        is Either.Second -> Failure(outcomeE.exception)
                    }

                    is Either.Second -> Failure(outcomeD.exception)
                }

                is Either.Second -> Failure(outcomeC.exception)
            }

            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

/**
 * This is the eight-outcome flat form, checked A to H, and transform's outcome is returned as is.
 */
inline fun <A, B, C, D, E, F, G, H, R> flatCombine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    outcomeC: Either<C, Throwable>,
    outcomeD: Either<D, Throwable>,
    outcomeE: Either<E, Throwable>,
    outcomeF: Either<F, Throwable>,
    outcomeG: Either<G, Throwable>,
    outcomeH: Either<H, Throwable>,
    transform: (A, B, C, D, E, F, G, H) -> Either<R, Throwable>
): Either<R, Throwable> {
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> when (outcomeC) {
                is Either.First -> when (outcomeD) {
                    is Either.First -> when (outcomeE) {
                        is Either.First -> when (outcomeF) {
                            is Either.First -> when (outcomeG) {
                                is Either.First -> when (outcomeH) {
                                    is Either.First -> {
                                        transform(
                                            outcomeA.value, outcomeB.value, outcomeC.value,
                                            outcomeD.value, outcomeE.value, outcomeF.value,
                                            outcomeG.value, outcomeH.value
                                        )
                                    }

                                    is Either.Second -> Failure(outcomeH.exception)
                                }

                                is Either.Second -> Failure(outcomeG.exception)
                            }

                            is Either.Second -> Failure(outcomeF.exception)
                        }

                        is Either.Second -> Failure(outcomeE.exception)
                    }

                    is Either.Second -> Failure(outcomeD.exception)
                }

                is Either.Second -> Failure(outcomeC.exception)
            }

            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

/**
 * This is the nine-outcome flat form. transform receives the values in parameter order A to I.
 */
inline fun <A, B, C, D, E, F, G, H, I, R> flatCombine(
    outcomeA: Either<A, Throwable>,
    outcomeB: Either<B, Throwable>,
    outcomeC: Either<C, Throwable>,
    outcomeD: Either<D, Throwable>,
    outcomeE: Either<E, Throwable>,
    outcomeF: Either<F, Throwable>,
    outcomeG: Either<G, Throwable>,
    outcomeH: Either<H, Throwable>,
    outcomeI: Either<I, Throwable>,
    transform: (A, B, C, D, E, F, G, H, I) -> Either<R, Throwable>
): Either<R, Throwable> {
    return when (outcomeA) {
        is Either.First -> when (outcomeB) {
            is Either.First -> when (outcomeC) {
                is Either.First -> when (outcomeD) {
                    is Either.First -> when (outcomeE) {
                        is Either.First -> when (outcomeF) {
                            is Either.First -> when (outcomeG) {
                                is Either.First -> when (outcomeI) {
                                    is Either.First -> when (outcomeH) {
                                        is Either.First -> {
                                            transform(
                                                outcomeA.value, outcomeB.value, outcomeC.value,
                                                outcomeD.value, outcomeE.value, outcomeF.value,
                                                outcomeG.value, outcomeH.value, outcomeI.value
                                            )
                                        }
                                        is Either.Second -> Failure(outcomeH.exception)
                                    }

                                    is Either.Second -> Failure(outcomeI.exception)
                                }

                                is Either.Second -> Failure(outcomeG.exception)
                            }

                            is Either.Second -> Failure(outcomeF.exception)
                        }

                        is Either.Second -> Failure(outcomeE.exception)
                    }

                    is Either.Second -> Failure(outcomeD.exception)
                }

                is Either.Second -> Failure(outcomeC.exception)
            }

            is Either.Second -> Failure(outcomeB.exception)
        }

        is Either.Second -> Failure(outcomeA.exception)
    }
}

// Runs the jobs concurrently and combines their outcomes once all of them are done
suspend inline fun <A, B, R> asyncCombine(
    noinline jobA: suspend () -> Either<A, Throwable>,
    noinline jobB: suspend () -> Either<B, Throwable>,
    crossinline transform: (A, B) -> R
): Either<R, Throwable> = coroutineScope {
    // async starts each job as a child of this coroutineScope before anything is awaited, which is
    // what lets the jobs overlap. The scope returns only after its children finish. If a child
    // throws, the scope cancels the other children and rethrows the exception.
    val deferredA = async { jobA() }
    val deferredB = async { jobB() }
    // The jobs are noinline because they are captured by the async lambdas. transform is
    // crossinline because it is called inside the coroutineScope lambda rather than in this
    // function's own body.
    awaitAndCombine(deferredA, deferredB, transform)
}

/**
 * This is the three-job form. All three start at once, all are awaited, and the first failure in
 * the order A, B, C is returned.
 */
suspend inline fun <A, B, C, R> asyncCombine(
    noinline jobA: suspend () -> Either<A, Throwable>,
    noinline jobB: suspend () -> Either<B, Throwable>,
    noinline jobC: suspend () -> Either<C, Throwable>,
    crossinline transform: (A, B, C) -> R
): Either<R, Throwable> = coroutineScope {
    val deferredA = async { jobA() }
    val deferredB = async { jobB() }
    val deferredC = async { jobC() }
    awaitAndCombine(deferredA, deferredB, deferredC, transform)
}

/**
 * This is the four-job form. The total wait is set by the slowest job, because every job is
 * awaited even after an earlier one has returned a failure.
 */
suspend inline fun <A, B, C, D, R> asyncCombine(
    noinline jobA: suspend () -> Either<A, Throwable>,
    noinline jobB: suspend () -> Either<B, Throwable>,
    noinline jobC: suspend () -> Either<C, Throwable>,
    noinline jobD: suspend () -> Either<D, Throwable>,
    crossinline transform: (A, B, C, D) -> R
): Either<R, Throwable> = coroutineScope {
    val deferredA = async { jobA() }
    val deferredB = async { jobB() }
    val deferredC = async { jobC() }
    val deferredD = async { jobD() }
    awaitAndCombine(deferredA, deferredB, deferredC, deferredD, transform)
}

/**
 * This is the five-job form. A job that throws, instead of returning a failure, makes the whole
 * call throw after its siblings are cancelled.
 */
suspend inline fun <A, B, C, D, E, R> asyncCombine(
    noinline jobA: suspend () -> Either<A, Throwable>,
    noinline jobB: suspend () -> Either<B, Throwable>,
    noinline jobC: suspend () -> Either<C, Throwable>,
    noinline jobD: suspend () -> Either<D, Throwable>,
    noinline jobE: suspend () -> Either<E, Throwable>,
    crossinline transform: (A, B, C, D, E) -> R
): Either<R, Throwable> = coroutineScope {
    val deferredA = async { jobA() }
    val deferredB = async { jobB() }
    val deferredC = async { jobC() }
    val deferredD = async { jobD() }
    val deferredE = async { jobE() }
    awaitAndCombine(deferredA, deferredB, deferredC, deferredD, deferredE, transform)
}

/**
 * This is the flat two-job form. transform is a suspend function returning its own outcome, so it
 * can do further suspending work once both jobs succeed.
 */
suspend inline fun <A, B, R> asyncFlatCombine(
    noinline jobA: suspend () -> Either<A, Throwable>,
    noinline jobB: suspend () -> Either<B, Throwable>,
    crossinline transform: suspend (A, B) -> Either<R, Throwable>
): Either<R, Throwable> = coroutineScope {
    val deferredA = async { jobA() }
    val deferredB = async { jobB() }
    // transform runs inside this coroutineScope, after both results are in, so the scope ends only
    // when transform returns.
    awaitAndFlatCombine(deferredA, deferredB, transform)
}

/**
 * This is the three-job flat form, with the same flow as the two-job version.
 */
suspend inline fun <A, B, C, R> asyncFlatCombine(
    noinline jobA: suspend () -> Either<A, Throwable>,
    noinline jobB: suspend () -> Either<B, Throwable>,
    noinline jobC: suspend () -> Either<C, Throwable>,
    crossinline transform: suspend (A, B, C) -> Either<R, Throwable>
): Either<R, Throwable> = coroutineScope {
    val deferredA = async { jobA() }
    val deferredB = async { jobB() }
    val deferredC = async { jobC() }
    awaitAndFlatCombine(deferredA, deferredB, deferredC, transform)
}

/**
 * This is the four-job flat form. transform runs after every job has finished and only when none
 * failed.
 *
 * Runs all jobs concurrently; the first failure in job order is returned, otherwise the results are
 * combined. Every job is awaited before any result is checked, so a failure in jobA still waits for
 * jobB, jobC and jobD to finish. Checked in job order, so if jobB and jobD both fail, jobB's anomaly
 * is returned even if jobD finished first. Reached only when all four jobs succeeded; transform's
 * own Either is returned as is.
 */
suspend inline fun <A, B, C, D, R> asyncFlatCombine(
    noinline jobA: suspend () -> Either<A, Throwable>,
    noinline jobB: suspend () -> Either<B, Throwable>,
    noinline jobC: suspend () -> Either<C, Throwable>,
    noinline jobD: suspend () -> Either<D, Throwable>,
    crossinline transform: suspend (A, B, C, D) -> Either<R, Throwable>
): Either<R, Throwable> = coroutineScope {
    // Each async starts before the first await, which makes the four jobs overlap. Moving an await
    // between these lines would make the jobs run one after another.
    val deferredA = async { jobA() }
    val deferredB = async { jobB() }
    val deferredC = async { jobC() }
    val deferredD = async { jobD() }
    awaitAndFlatCombine(deferredA, deferredB, deferredC, deferredD, transform)
}

/**
 * This is the five-job flat form. transform runs after every job has finished and only when none
 * failed.
 *
 * Runs five jobs concurrently and feeds their First values to transform. A Second from any job
 * short-circuits and is returned as the result. A thrown exception in one job cancels the others
 * through coroutineScope. All five are awaited before any outcome is inspected, so a failing job
 * does not cancel the rest. Failures are checked in order A to E, so the earliest failing job's
 * Second wins over later ones.
 */
suspend inline fun <A, B, C, D, E, R> asyncFlatCombine(
    noinline jobA: suspend () -> Either<A, Throwable>,
    noinline jobB: suspend () -> Either<B, Throwable>,
    noinline jobC: suspend () -> Either<C, Throwable>,
    noinline jobD: suspend () -> Either<D, Throwable>,
    noinline jobE: suspend () -> Either<E, Throwable>,
    crossinline transform: suspend (A, B, C, D, E) -> Either<R, Throwable>
): Either<R, Throwable> = coroutineScope {
    // If a job throws rather than returning a failure, the awaits in awaitAndFlatCombine rethrow
    // it. The exception then leaves this function instead of becoming a failed outcome.
    val deferredA = async { jobA() }
    val deferredB = async { jobB() }
    val deferredC = async { jobC() }
    val deferredD = async { jobD() }
    val deferredE = async { jobE() }
    awaitAndFlatCombine(deferredA, deferredB, deferredC, deferredD, deferredE, transform)
}

/**
 * This takes Deferred values that are already started, so callers that launch their own jobs can
 * use it directly. The await calls are argument expressions, so they run in order A, B before
 * combine is entered.
 */
suspend inline fun <A, B, R> awaitAndCombine(
    jobA: Deferred<Either<A, Throwable>>,
    jobB: Deferred<Either<B, Throwable>>,
    transform: (A, B) -> R
): Either<R, Throwable> {
    return combine(
        outcomeA = jobA.await(),
        outcomeB = jobB.await(),
        transform = transform
    )
}

/**
 * This is the three-value form. Awaiting in order A, B, C only sets the order of waiting; the jobs
 * may already be running or finished.
 */
suspend inline fun <A, B, C, R> awaitAndCombine(
    jobA: Deferred<Either<A, Throwable>>,
    jobB: Deferred<Either<B, Throwable>>,
    jobC: Deferred<Either<C, Throwable>>,
    transform: (A, B, C) -> R
): Either<R, Throwable> {
    return combine(
        outcomeA = jobA.await(),
        outcomeB = jobB.await(),
        outcomeC = jobC.await(),
        transform = transform
    )
}

/**
 * This is the four-value form. A Deferred that completed with an exception makes its await throw,
 * and that exception leaves this function uncaught.
 */
suspend inline fun <A, B, C, D, R> awaitAndCombine(
    jobA: Deferred<Either<A, Throwable>>,
    jobB: Deferred<Either<B, Throwable>>,
    jobC: Deferred<Either<C, Throwable>>,
    jobD: Deferred<Either<D, Throwable>>,
    transform: (A, B, C, D) -> R
): Either<R, Throwable> {
    return combine(
        outcomeA = jobA.await(),
        outcomeB = jobB.await(),
        outcomeC = jobC.await(),
        outcomeD = jobD.await(),
        transform = transform
    )
}

/**
 * This is the five-value form. The awaited results pass straight to the five-outcome combine.
 */
suspend inline fun <A, B, C, D, E, R> awaitAndCombine(
    jobA: Deferred<Either<A, Throwable>>,
    jobB: Deferred<Either<B, Throwable>>,
    jobC: Deferred<Either<C, Throwable>>,
    jobD: Deferred<Either<D, Throwable>>,
    jobE: Deferred<Either<E, Throwable>>,
    transform: (A, B, C, D, E) -> R
): Either<R, Throwable> {
    return combine(
        outcomeA = jobA.await(),
        outcomeB = jobB.await(),
        outcomeC = jobC.await(),
        outcomeD = jobD.await(),
        outcomeE = jobE.await(),
        transform = transform
    )
}

suspend inline fun <A, B, R> awaitAndFlatCombine(
    jobA: Deferred<Either<A, Throwable>>,
    jobB: Deferred<Either<B, Throwable>>,
    transform: suspend (A, B) -> Either<R, Throwable>
): Either<R, Throwable> {
    // transform is a suspend function, but flatCombine's parameter is a plain function type. The
    // wrapping lambda still compiles because flatCombine is inline, so its body is inlined into
    // this suspend function, where the suspend call is allowed.
    return flatCombine(
        outcomeA = jobA.await(),
        outcomeB = jobB.await(),
        transform = { a, b -> transform(a, b) }
    )
}

/**
 * This is the three-value form, with the same wrapping lambda around the suspend transform.
 */
suspend inline fun <A, B, C, R> awaitAndFlatCombine(
    jobA: Deferred<Either<A, Throwable>>,
    jobB: Deferred<Either<B, Throwable>>,
    jobC: Deferred<Either<C, Throwable>>,
    transform: suspend (A, B, C) -> Either<R, Throwable>
): Either<R, Throwable> {
    return flatCombine(
        outcomeA = jobA.await(),
        outcomeB = jobB.await(),
        outcomeC = jobC.await(),
        transform = { a, b, c -> transform(a, b, c) }
    )
}

/**
 * This is the four-value form. transform is called only after all four awaits have returned
 * successes.
 */
suspend inline fun <A, B, C, D, R> awaitAndFlatCombine(
    jobA: Deferred<Either<A, Throwable>>,
    jobB: Deferred<Either<B, Throwable>>,
    jobC: Deferred<Either<C, Throwable>>,
    jobD: Deferred<Either<D, Throwable>>,
    transform: suspend (A, B, C, D) -> Either<R, Throwable>
): Either<R, Throwable> {
    return flatCombine(
        outcomeA = jobA.await(),
        outcomeB = jobB.await(),
        outcomeC = jobC.await(),
        outcomeD = jobD.await(),
        transform = { a, b, c, d -> transform(a, b, c, d) }
    )
}
/**
 * This is the five-value form. The wrapper lambda passes a to e to transform in order.
 */
suspend inline fun <A, B, C, D, E, R> awaitAndFlatCombine(
    jobA: Deferred<Either<A, Throwable>>,
    jobB: Deferred<Either<B, Throwable>>,
    jobC: Deferred<Either<C, Throwable>>,
    jobD: Deferred<Either<D, Throwable>>,
    jobE: Deferred<Either<E, Throwable>>,
    transform: suspend (A, B, C, D, E) -> Either<R, Throwable>
): Either<R, Throwable> {
    return flatCombine(
        outcomeA = jobA.await(),
        outcomeB = jobB.await(),
        outcomeC = jobC.await(),
        outcomeD = jobD.await(),
        outcomeE = jobE.await(),
        transform = { a, b, c, d, e -> transform(a, b, c, d, e) }
    )
}
// endregion

// region Functional API

inline fun <R, T : R> Either<T, Throwable>.getOrElse(onFailure: (Throwable) -> R): R {
    // T : R lets the fallback have a wider type than the success value. The result of onFailure is
    // returned directly, and anything it throws propagates.
    return when (this) {
        is Either.First -> value
        is Either.Second -> onFailure(exception)
    }
}

/**
 * Unlike mapCatching, an exception from transform is not caught here and reaches the caller. A
 * failure is rebuilt with the new type R.
 */
inline fun <R, T> Either<T, Throwable>.map(transform: (T) -> R): Either<R, Throwable> {
    return when (this) {
        is Either.First -> Success(transform(value))
        is Either.Second -> Failure(exception)
    }
}

/**
 * This is the function form, separate from the overload that takes a ready outcome. transform runs
 * only on success and its outcome is returned as is; a throw from it propagates.
 */
inline fun <R, T> Either<T, Throwable>.flatMap(transform: (T) -> Either<R, Throwable>): Either<R, Throwable> {
    return when (this) {
        is Either.First -> transform(value)
        is Either.Second -> Failure(exception)
    }
}

/**
 * Only the failure side changes, for example wrapping an IOException in another exception type. A
 * success keeps its value, and an exception thrown by transform propagates.
 */
inline fun <T> Either<T, Throwable>.mapFailure(transform: (Throwable) -> Throwable): Either<T, Throwable> {
    return when (this) {
        is Either.First -> Success(value)
        is Either.Second -> Failure(transform(exception))
    }
}

/**
 * This returns the same instance rather than a new outcome, so side effects can be chained.
 * Exceptions thrown by action propagate.
 */
inline fun <T> Either<T, Throwable>.onSuccess(action: (T) -> Unit): Either<T, Throwable> {
    if (this is Either.First) {
        action(value)
    }

    return this
}

/**
 * This mirrors onSuccess for the failure side. action receives the held throwable, and the
 * receiver is returned unchanged.
 */
inline fun <T> Either<T, Throwable>.onFailure(action: (Throwable) -> Unit): Either<T, Throwable> {
    if (this is Either.Second) {
        action(exception)
    }

    return this
}

// endregion

// region Either helpers used above

/**
 * The throwable held by a failed outcome.
 */
val <S : Throwable> Either.Second<*, S>.exception: S get() = value

/**
 * This is a plain when over the two sides, with no exception handling. getOrDefault builds on it,
 * and a failure's own value is ignored in favour of defaultValue.
 */
fun <F> Either<F, *>.getFirstOrDefault(defaultValue: F): F = when (this) {
    is Either.First -> value
    is Either.Second -> defaultValue
}

/**
 * [other] is returned when this is a First; a Second is kept with its own value.
 */
fun <R, S> Either<*, S>.flatMapFirst(other: Either<R, S>): Either<R, S> = when (this) {
    is Either.First -> other
    is Either.Second -> Either.second(value)
}

// endregion
