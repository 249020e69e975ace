/*
 * Stateless object that returns a new AndroidFileWriter for the FileWriter interface each time
 * Koin invokes it, ignoring both scope and parameters.
 */
package com.m360.android.di

import com.m360.android.rustici.data.AndroidFileWriter
import com.m360.mobile.rustici.data.FileWriter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FileWriterFactory : (Scope, ParametersHolder) -> FileWriter {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FileWriter {
        return AndroidFileWriter()
    }
}
