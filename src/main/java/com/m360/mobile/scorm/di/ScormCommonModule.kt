package com.m360.mobile.scorm.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Shared SCORM module. The SCORM attempt DAOs are registered by the database module; the SCORM
 * API and the attempt repository join this module once they compile.
 */
fun scormCommonModule(): Module = module {
}
