package com.m360.android.util.di

import javax.inject.Scope

/**
 * Dagger scope of the bindings that live as long as one activity.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScoped
