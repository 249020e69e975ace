/*
 * Names the four kinds of section that full search results fall into.
 */
package com.m360.mobile.search.ui.main

enum class SearchResultSectionType {
    PATH, PROGRAM, COURSE, ACTIVITY
}
