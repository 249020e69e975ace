/*
 * Binds the RatingRepository interface to RatingSettingsRepository, constructed with the Settings
 * instance resolved from the scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.rating.core.boundary.RatingRepository
import com.m360.mobile.player.rating.data.RatingSettingsRepository
import com.m360.mobile.util.settings.Settings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RatingRepositoryFactory : Function2<Scope, ParametersHolder, RatingRepository> {
    /**
     * Callers asking for RatingRepository get this settings-backed implementation, because the
     * declared return type hides the concrete class.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): RatingRepository {
        return RatingSettingsRepository(
            settings = scope.get<Settings>(),
        )
    }
}
