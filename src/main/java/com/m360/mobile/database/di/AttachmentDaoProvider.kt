/*
 * Supplies the AttachmentDao binding for Koin by wrapping the M360Database resolved from the
 * calling scope in a SqlDelightAttachmentDao. The call parameters are ignored.
 */
package com.m360.mobile.database.di

import com.m360.mobile.attachments.data.AttachmentDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.database.attachment.SqlDelightAttachmentDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AttachmentDaoProvider : (Scope, ParametersHolder) -> AttachmentDao {

    override fun invoke(scope: Scope, parameters: ParametersHolder): AttachmentDao {
        return SqlDelightAttachmentDao(scope.get<M360Database>())
    }
}
