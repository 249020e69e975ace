/*
 * Supplies the notification center to Koin by building a NotificationCenterImpl from the Context
 * resolved in the calling scope.
 */
package com.m360.android.di

import android.content.Context
import com.m360.android.core.utils.notification.NotificationCenter
import com.m360.android.core.utils.notification.NotificationCenterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationCenterFactory : Function2<Scope, ParametersHolder, NotificationCenter> {
  override fun invoke(scope: Scope, params: ParametersHolder): NotificationCenter {
    // Resolves Context with no qualifier or parameters and returns the implementation as the
    // NotificationCenter type.
    return NotificationCenterImpl(scope.get(Context::class, null, null))
  }
}
