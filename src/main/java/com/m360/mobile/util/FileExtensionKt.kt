package com.m360.mobile.util

/**
 * The extension of a file path or name, without the dot; empty when it has none.
 */
fun String.getFileExtension(): String = substringAfterLast('/').substringAfterLast('.', "")
