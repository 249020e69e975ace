package com.m360.mobile.database.util

/**
 * SQLite limits the number of bound parameters of one statement (999 on older versions), so an
 * "IN (?, ?, ...)" lookup over many ids runs once per chunk and the results are joined.
 */
private const val MAX_CHUNK_SIZE = 500

fun <T, R> Iterable<T>.mapByChunk(transform: (List<T>) -> List<R>): List<R> =
  chunked(MAX_CHUNK_SIZE).flatMap(transform)
