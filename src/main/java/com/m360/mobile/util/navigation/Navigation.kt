package com.m360.mobile.util.navigation

/**
 * A destination a presenter asks the screen to go to; each feature extends it with its own.
 */
abstract class Navigation
