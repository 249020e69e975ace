/*
 * Builds error-state LandingUiModels: fixed no-access and expired-link screens from string and
 * drawable resources, plus a generic mapping of any M360Error through ErrorUiModelMapper.
 */
package com.m360.mobile.landing

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

class LandingUiModelMapper(private val errorUiModelMapper: ErrorUiModelMapper) {

    /**
     * Computed on each access rather than cached, so the resources are looked up again every time
     * it is read.
     */
    val visibilityErrorUiModel: LandingUiModel
        get() {
            val uiModel = ErrorUiModel(
                Drawables.getRes("ic_placeholder_no_content"),
                Strings.get("error"),
                Strings.get("deep_link_no_access"),
                null,
            )
            return LandingUiModel.error(uiModel)
        }

    val expiredDeepLinkUiModel: LandingUiModel
        get() {
            val uiModel = ErrorUiModel(
                Drawables.getRes("ic_placeholder_no_content"),
                Strings.get("error"),
                Strings.get("deep_link_expired_link"),
                null,
            )
            return LandingUiModel.error(uiModel)
        }

    /**
     * The result is never loading, and its error comes entirely from the shared mapper.
     */
    fun getUiModel(error: M360Error): LandingUiModel {
        return LandingUiModel.error(errorUiModelMapper.mapError(error))
    }
}
