package com.m360.mobile.design

/**
 * The colours that tell data apart (for instance a user's index badge).
 */
enum class DataColor {
    GREEN,
}
