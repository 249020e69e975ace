/*
 * A Java-serializable total hit count; its default sync time is taken at construction.
 */
package com.m360.android.search.core.entity

import java.io.Serializable
import org.joda.time.DateTime

data class SearchResultsCount(
    val totalCount: Int,
    val syncTime: DateTime = DateTime.now(),
) : Serializable
