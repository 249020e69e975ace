/*
 * Provides AndroidRamLocaleRepository, built with the container's context, wherever a
 * LocaleRepository is requested.
 */
package com.m360.android.di

import com.m360.android.util.AndroidRamLocaleRepository
import com.m360.mobile.util.LocaleRepository
import org.koin.core.definition.Definition

val LocaleRepositoryDefinition: Definition<LocaleRepository> = {
    AndroidRamLocaleRepository(
        context = get(),
    )
}
