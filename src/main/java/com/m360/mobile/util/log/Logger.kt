package com.m360.mobile.util.log

object Logger {

	enum class Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

	// Created on first use
	val printer: Printer by lazy { createPrinter() }

	fun Any.outerClassSimpleNameInternalOnlyDoNotUseKThxBye(): String {
		// For a class without a qualified name, such as an anonymous one, this yields an empty
		// string.
		val qualifiedName = this::class.qualifiedName ?: ""
		// Strip nested class parts and the package, keeping the outer class name
		val simpleName = qualifiedName.substringBefore('$').substringAfterLast('.')
		// A top-level file facade like "LoggerKt" becomes "Logger".
		return if (simpleName.isNotEmpty()) simpleName.removeSuffix("Kt") else qualifiedName
	}

	fun report(throwable: Throwable) =
		com.m360.mobile.util.log.report(throwable)

	interface Printer {
		fun isLoggable(level: Level): Boolean
		fun log(level: Level, tag: String?, throwable: Throwable?, message: String)
		fun report(throwable: Throwable)
	}
}
