/*
 * Holds the feedback text written for a whole submission.
 */
package com.m360.mobile.validations.core.entity

data class GeneralFeedback(val text: String)
