package com.m360.mobile.util.network

import io.ktor.http.ContentType
import io.ktor.http.defaultForFilePath

/**
 * The content type matching the extension of [filePath] (application/octet-stream when unknown).
 */
fun contentTypeFromFilePath(filePath: String): ContentType = ContentType.defaultForFilePath(filePath)
