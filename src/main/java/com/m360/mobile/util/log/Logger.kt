/*
 * Logging facade in which each level shortcut funnels into one of two log functions. The
 * lambda-based ones are inlined and call printer directly, building the message only when
 * isLoggable accepts the level, always with a null tag. The string-based ones forward to the
 * package-level log function, as report does. The printer is created by createPrinter on first
 * access.
 */
package com.m360.mobile.util.log

object Logger {

	enum class Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

	// Created on first use
	val printer: Printer by lazy { createPrinter() }

	/**
	 * For qualified name a.b.FooKt$bar this gives Foo. Classes without a qualified name give an
	 * empty string.
	 */
	fun Any.outerClassSimpleNameInternalOnlyDoNotUseKThxBye(): String {
		val qualifiedName = this::class.qualifiedName ?: ""
		// Strip nested class parts and the package, keeping the outer class name
		val simpleName = qualifiedName.substringBefore('$').substringAfterLast('.')
		return if (simpleName.isNotEmpty()) simpleName.removeSuffix("Kt") else qualifiedName
	}

	/**
	 * The JvmName stops this overload from clashing on the JVM with the extension above, since
	 * both take a single Any.
	 */
	@JvmName("outerClassSimpleNameOf")
	fun outerClassSimpleNameInternalOnlyDoNotUseKThxBye(any: Any): String =
		any.outerClassSimpleNameInternalOnlyDoNotUseKThxBye()

	fun report(throwable: Throwable) =
		com.m360.mobile.util.log.report(throwable)

	fun log(throwable: Throwable?, level: Level, message: String) =
		com.m360.mobile.util.log.log(throwable, level, message = message)

	/**
	 * The lambda overloads take the level first, which picks the inline log below rather than the
	 * string one.
	 */
	inline fun v(throwable: Throwable? = null, message: () -> String) = log(Level.VERBOSE, throwable, message)

	fun v(message: String) = log(null, Level.VERBOSE, message)

	inline fun d(throwable: Throwable? = null, message: () -> String) = log(Level.DEBUG, throwable, message)

	fun d(message: String) = log(null, Level.DEBUG, message)

	fun d(error: Throwable?, message: String) = log(error, Level.DEBUG, message)

	fun debug(message: String) = log(null, Level.DEBUG, message)

	inline fun i(throwable: Throwable? = null, message: () -> String) = log(Level.INFO, throwable, message)

	fun i(message: String) = log(null, Level.INFO, message)

	fun info(message: String) = log(null, Level.INFO, message)

	fun w(message: String) = log(null, Level.WARN, message)

	fun warn(message: String) = log(null, Level.WARN, message)

	/**
	 * Being inline, the message lambda is only run after isLoggable approves the level.
	 */
	inline fun log(level: Level, throwable: Throwable?, message: () -> String) {
		if (printer.isLoggable(level)) printer.log(level, null, throwable, message())
	}

	interface Printer {
		fun isLoggable(level: Level): Boolean
		fun log(level: Level, tag: String?, throwable: Throwable?, message: String)
		fun report(throwable: Throwable)
	}
}
