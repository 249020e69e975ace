/*
 * Koin definition that produces the CertificateDao, backed by SqlDelight and by the M360Database
 * taken from the scope it is invoked with.
 */
package com.m360.mobile.database.di

import com.m360.mobile.certificate.data.database.CertificateDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.database.certificate.SqlDelightCertificateDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CertificateDaoFactory : (Scope, ParametersHolder) -> CertificateDao {
    /**
     * Resolution throws if M360Database has no definition in that scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CertificateDao =
        SqlDelightCertificateDao(
            scope.get<M360Database>(),
        )
}
