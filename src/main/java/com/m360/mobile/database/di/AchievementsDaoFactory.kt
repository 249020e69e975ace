/*
 * Koin definition that builds the AchievementsDao as a SqlDelight implementation over the
 * M360Database resolved from the calling scope.
 */
package com.m360.mobile.database.di

import com.m360.mobile.achievements.data.database.AchievementsDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.database.achievements.SqlDelightAchievementsDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AchievementsDaoFactory : (Scope, ParametersHolder) -> AchievementsDao {
    /**
     * Each call constructs a new instance, and parameters is ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AchievementsDao =
        SqlDelightAchievementsDao(
            scope.get<M360Database>(),
        )
}
