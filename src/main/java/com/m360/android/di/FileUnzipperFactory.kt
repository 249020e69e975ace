/*
 * Supplies the FileUnzipper interface with a new AndroidFileUnzipper on each invocation, reading
 * nothing from the scope or the parameters, so the object itself holds no state.
 */
package com.m360.android.di

import com.m360.android.rustici.data.AndroidFileUnzipper
import com.m360.mobile.rustici.data.FileUnzipper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FileUnzipperFactory : (Scope, ParametersHolder) -> FileUnzipper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FileUnzipper {
        return AndroidFileUnzipper()
    }
}
