package com.m360.mobile.player.courseplayer.ui.presenter

import com.m360.mobile.design.PlayerProgressSummaryUiModel
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.data.mapper.CoursePlayerSummaryUiModelMapper
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The summary dialog of the course player: shows the summary the player saved for the attempt
 * being played (empty when there is none yet).
 */
class CourseSummaryPresenter(
    private val mapper: CoursePlayerSummaryUiModelMapper,
    private val coursePlayerRepository: CoursePlayerRepository,
) {
    private val _uiModel = MutableStateFlow(PlayerProgressSummaryUiModel(emptyList(), 0))
    val uiModel: KmpStateFlow<PlayerProgressSummaryUiModel> = KmpStateFlow(_uiModel)

    fun start() {
        coursePlayerRepository.summary?.let { _uiModel.value = mapper.mapToUiModel(it) }
    }
}
