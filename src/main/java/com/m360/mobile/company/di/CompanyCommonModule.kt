/*
 * Registers Koin factories, so every injection builds a new CompanyApi or repository.
 */
package com.m360.mobile.company.di

import com.m360.mobile.company.core.boundary.CompanyRepository
import com.m360.mobile.company.data.CachedCompanyRepository
import com.m360.mobile.company.data.api.CompanyApi
import org.koin.core.module.Module
import org.koin.dsl.module

fun companyCommonModule(): Module = module {
    factory { CompanyApi(get()) }
    // Bound to the CompanyRepository interface; Koin resolves both constructor arguments by type.
    factory<CompanyRepository> { CachedCompanyRepository(get(), get()) }
}
