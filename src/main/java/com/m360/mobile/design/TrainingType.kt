/*
 * Kinds of training a TrainingId can name: course, program session or path.
 */
package com.m360.mobile.design

enum class TrainingType {
    COURSE,
    PROGRAM,
    PATH,
}
