package com.m360.android.inbox

// Default content type of the inbox items: none.
private val defaultContentItemType: (Any?) -> Nothing? = { null }
