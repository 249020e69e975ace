/*
 * Builds a Koin module for the program data stack: an HTTP-backed API wrapped by a network
 * repository, a Realm-backed local repository, and mappers that ProgramRepositoryImpl combines.
 * Every entry is a factory, so each injection builds new instances. HttpClient, AccountRepository,
 * NetworkChecker and SessionWorkspaceDao are not declared here and must come from other loaded
 * modules.
 */
package com.m360.android.core.di

import com.m360.android.core.program.core.boundary.ProgramRepository
import com.m360.android.core.program.data.ProgramRepositoryImpl
import com.m360.android.core.program.data.api.ProgramApi
import com.m360.android.core.program.data.api.ProgramNetworkRepository
import com.m360.android.core.program.data.mapper.GroupsLibraryMapper
import com.m360.android.core.program.data.mapper.ModuleMapper
import com.m360.android.core.program.data.mapper.ProgramMapper
import com.m360.android.core.program.data.mapper.ProgramStatusMapper
import com.m360.android.core.program.data.mapper.SkillsMapper
import com.m360.android.core.program.data.mapper.SummarizedProgramMapper
import com.m360.android.core.program.data.mapper.UserAttemptMapper
import com.m360.android.core.program.data.realm.ProgramRealmRepository
import com.m360.android.core.training.mapper.DurationMapper
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.program.core.boundary.PlayerProgramRepository
import com.m360.mobile.util.network.NetworkChecker
import com.m360.mobile.workspace.data.SessionWorkspaceDao
import io.ktor.client.HttpClient
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module for program repository.
 */
fun programRepositoryAndroidModule() = module {
    // ProgramRepositoryImpl is registered twice, once bound to each repository contract.
    factory { ProgramRepositoryImpl(get<AccountRepository>(), get(), get(), get(), get(), get<NetworkChecker>()) } bind ProgramRepository::class
    // Because both bindings are factories, resolving ProgramRepository and PlayerProgramRepository
    // yields two separate objects that share no in-memory state.
    factory { ProgramRepositoryImpl(get<AccountRepository>(), get(), get(), get(), get(), get()) } bind PlayerProgramRepository::class
    factory { DurationMapper() }
    factory { SkillsMapper() }
    factory { ModuleMapper() }
    factory { UserAttemptMapper() }
    factory { GroupsLibraryMapper() }
    // Koin throws at resolution time if no HttpClient binding is loaded.
    factory { ProgramApi(get<HttpClient>()) }
    factory { ProgramNetworkRepository(get()) }
    // Untyped get() calls resolve by the constructor's parameter types, so each needs a binding.
    factory { ProgramMapper(get(), get(), get(), get()) }
    factory { ProgramStatusMapper(get()) }
    factory { SummarizedProgramMapper(get()) }
    factory {
        ProgramRealmRepository(
            get<SessionWorkspaceDao>(),
            get(),
            get(),
            get(),
        )
    }
}
