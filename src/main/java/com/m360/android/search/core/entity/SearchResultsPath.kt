/*
 * A learning-path search hit with nullable name, library image, author and progress, plus a
 * required certificate flag.
 */
package com.m360.android.search.core.entity

import com.m360.mobile.training.core.entity.Progress
import com.m360.mobile.user.core.entity.User

data class SearchResultsPath(
    override val id: String,
    val name: String?,
    val libraryImage: String?,
    val author: User?,
    val progress: Progress?,
    val hasCertificate: Boolean,
) : SearchResult()
