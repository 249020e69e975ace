/*
 * Registers factory definitions for the Realm initializer and the migrations it runs on the given
 * Koin module. RealmInitializer takes AppRealmMigration, which takes many DAOs, a group message
 * repository and four per-area migrations; those per-area migrations take their own DAOs or the
 * M360Database. Because every definition is a factory, each request rebuilds this whole chain.
 * Calling onOptions with no block leaves each definition with Koin's default options.
 */
package com.m360.android.di

import android.content.Context
import com.m360.android.util.realm.AnswerMigration
import com.m360.android.util.realm.AppRealmMigration
import com.m360.android.util.realm.AttemptMigration
import com.m360.android.util.realm.CorrectionMigration
import com.m360.android.util.realm.CourseElementMigration
import com.m360.android.util.realm.RealmInitializer
import com.m360.mobile.account.data.AccountUserDao
import com.m360.mobile.company.data.CompanyDao
import com.m360.mobile.course.data.database.CorrectionDao
import com.m360.mobile.course.data.database.CourseDao
import com.m360.mobile.course.data.database.QuestionDao
import com.m360.mobile.course.data.database.SheetDao
import com.m360.mobile.attempt.data.database.AttemptDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.group.core.boundary.GroupMessageRepository
import com.m360.mobile.group.data.GroupDao
import com.m360.mobile.media.data.MediaDao
import com.m360.mobile.offline.data.database.OfflineContentDao
import com.m360.mobile.scorm.data.ScormAttemptDao
import com.m360.mobile.scorm.data.ScormAttemptTemplateDao
import com.m360.mobile.sharedmode.data.database.SharedModeDao
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions

internal object RealmAndroidModuleSetup : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    // Each request for RealmInitializer builds a new AppRealmMigration, and with it new
    // Correction, CourseElement, Answer and Attempt migrations.
    module.factory {
      RealmInitializer(get<AppRealmMigration>())
    }.onOptions()

    module.factory {
      // Arguments are resolved by type in constructor order, so every listed type, including
      // Context and GroupMessageRepository, must be bound somewhere the resolving scope can reach.
      AppRealmMigration(get<Context>(), get<AccountUserDao>(), get<CompanyDao>(), get<OfflineContentDao>(), get<GroupDao>(), get<CourseDao>(), get<SharedModeDao>(), get<ScormAttemptDao>(), get<ScormAttemptTemplateDao>(), get<GroupMessageRepository>(), get<CorrectionMigration>(), get<CourseElementMigration>(), get<AnswerMigration>(), get<AttemptMigration>())
    }.onOptions()

    module.factory {
      CorrectionMigration(get<CorrectionDao>())
    }.onOptions()

    module.factory {
      CourseElementMigration(get<SheetDao>(), get<QuestionDao>(), get<MediaDao>())
    }.onOptions()

    // AnswerMigration and AttemptMigration both receive M360Database, and whether they share one
    // instance depends on how M360Database is bound.
    module.factory {
      AnswerMigration(get<M360Database>())
    }.onOptions()

    module.factory {
      AttemptMigration(get<AttemptDao>(), get<M360Database>())
    }.onOptions()
  }
}
