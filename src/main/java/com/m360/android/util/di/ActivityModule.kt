package com.m360.android.util.di

import dagger.Module

/**
 * Base Dagger module of an activity subcomponent.
 */
@Module
abstract class ActivityModule
