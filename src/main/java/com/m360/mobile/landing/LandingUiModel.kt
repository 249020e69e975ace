/*
 * Immutable landing screen state: a loading flag and an optional error, with shared presets for
 * content, loading and error.
 */
package com.m360.mobile.landing

import com.m360.mobile.design.ErrorUiModel

data class LandingUiModel(val isLoading: Boolean, val error: ErrorUiModel?) {

    companion object {

        val content = LandingUiModel(isLoading = false, error = null)

        val loading = LandingUiModel(isLoading = true, error = null)

        fun error(error: ErrorUiModel) = LandingUiModel(isLoading = false, error = error)
    }
}
