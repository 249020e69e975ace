/*
 * Builds a Koin module wiring the session and path workspace repositories, each a cached
 * repository pairing a DAO with an API built on the HttpClient. Every binding is a factory, so
 * each lookup yields a new instance; HttpClient and both DAOs are resolved from definitions
 * outside this module.
 */
package com.m360.mobile.workspace.di

import com.m360.mobile.workspace.core.boundary.PathWorkspaceRepository
import com.m360.mobile.workspace.core.boundary.SessionWorkspaceRepository
import com.m360.mobile.workspace.data.CachedPathWorkspaceRepository
import com.m360.mobile.workspace.data.CachedSessionWorkspaceRepository
import com.m360.mobile.workspace.data.PathWorkspaceDao
import com.m360.mobile.workspace.data.SessionWorkspaceDao
import com.m360.mobile.workspace.data.api.PathWorkspaceApi
import com.m360.mobile.workspace.data.api.SessionWorkspaceApi
import io.ktor.client.HttpClient
import org.koin.dsl.module

fun workspaceCommonModule() = module {
    factory {
        SessionWorkspaceApi(get<HttpClient>())
    }
    // Bound under the interface type, so lookups of SessionWorkspaceRepository receive the cached
    // implementation.
    factory<SessionWorkspaceRepository> {
        CachedSessionWorkspaceRepository(
            dao = get<SessionWorkspaceDao>(),
            api = get<SessionWorkspaceApi>(),
        )
    }
    factory {
        PathWorkspaceApi(get<HttpClient>())
    }
    factory<PathWorkspaceRepository> {
        CachedPathWorkspaceRepository(
            dao = get<PathWorkspaceDao>(),
            api = get<PathWorkspaceApi>(),
        )
    }
}
