package com.m360.mobile.player.courseplayer.core.interactor

import com.m360.mobile.attempt.core.entity.Attempt

/**
 * Works out locally the result of an attempt played offline: answers still awaiting a correction
 * make it WAIT; otherwise the share of right answers among the graded ones (polls left out), in
 * percent, must reach the attempt's minimum score.
 */
class AttemptResultCalculator {

    fun calculate(attempt: Attempt): Attempt.Result {
        val graded = attempt.answers.filterNot { it.isPoll }
        if (graded.any { it.isCorrect == null }) return Attempt.Result.WAIT
        val score = if (graded.isEmpty()) 100.0 else graded.count { it.isCorrect == true } * 100.0 / graded.size
        return if (score >= attempt.options.minScore) Attempt.Result.SUCCESS else Attempt.Result.FAILED
    }
}
