package com.m360.mobile.player.courseplayer.core.interactor.helper

import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.player.config.PlayerConfig
import kotlin.random.Random

/**
 * When random player errors are enabled in the config, picks one of the given error responses
 * now and then (one call in four); otherwise, and most of the time, returns null.
 */
class RandomErrorPicker(
    private val configRepository: ConfigRepository,
) {

    fun <T> pick(errors: Array<T>): T? {
        if (errors.isEmpty()) return null
        if (!configRepository.getConfigValue(PlayerConfig.isRandomPlayerErrorEnabled)) return null
        if (Random.nextInt(PICK_ONE_IN) != 0) return null
        return errors.random()
    }

    private companion object {
        const val PICK_ONE_IN = 4
    }
}
