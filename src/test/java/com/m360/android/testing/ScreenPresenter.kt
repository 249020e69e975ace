package com.m360.android.testing

/**
 * The presenter a screen keeps in its private `by presenterInViewModel` property [name], as the
 * screen itself reads it.
 */
@Suppress("UNCHECKED_CAST")
fun <P> screenPresenter(screen: Any, name: String = "presenter"): P =
    (screen.javaClass.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(screen) as Lazy<*>).value as P
