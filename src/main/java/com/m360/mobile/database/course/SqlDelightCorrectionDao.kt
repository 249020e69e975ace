/*
 * Saves and loads question corrections in two tables. The correction table holds one row per
 * course element, and fill-the-gaps corrections also get one row per gap. Both operations switch
 * to the IO dispatcher and return any Throwable as a Failure instead of throwing it. On read, a
 * row whose syncedAt is not fresh enough for the given duration is treated as missing.
 */
package com.m360.mobile.database.course

import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.data.database.CorrectionDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.extensions.isFreshEnough
import kotlinx.coroutines.withContext
import kotlin.time.Duration

public class SqlDelightCorrectionDao(
  database: M360Database,
) : CorrectionDao {
  private val queries: CorrectionQueries = database.correctionQueries

  private val gapCorrectionQueries = database.gapCorrectionQueries

  override suspend fun getCorrection(
    elementId: Id<CourseElement>,
    freshness: Duration,
  ): Either<Correction, Throwable> = withContext(Dispatchers.IO) {
      try {
        // Gap rows are loaded for every element, whatever its type, and passed to toModel.
        val gapCorrections = gapCorrectionQueries.get(elementId.raw).executeAsList()
        // executeAsOne throws when no row exists, and a stale row is turned into
        // NoSuchElementException. Callers therefore get a Failure in both cases.
        Success(
          queries.getCorrection(elementId.raw).executeAsOne()
            .takeIf { it.syncedAt.isFreshEnough(freshness) }
            ?.toModel(gapCorrections)
            ?: throw NoSuchElementException()
        )
      } catch (e: Throwable) {
        Failure(e)
      }
    }

  override suspend fun storeCorrection(correction: Correction): Either<Unit, Throwable> = withContext(Dispatchers.IO) {
      try {
        // Each safe cast fills only the column for its own variant and leaves the others null. For
        // example, an order item with label "A" and order 2 is flattened into ["A", "2"].
        queries.insert(
          DbCorrection(
            questionId = correction.courseElementId.raw,
            explanation = correction.explanation,
            trueFalseCorrection = (correction as? Correction.TrueFalse)?.answer,
            areaCorrection = (correction as? Correction.Area)?.correction?.flatMap { it.toDbAreaCorrection() },
            multichoiceCorrection = (correction as? Correction.MultipleChoices)?.correction?.map { it.toString() },
            linkerCorrection = (correction as? Correction.Linker)?.correction?.map { it.toString() },
            orderCorrection = (correction as? Correction.Order)?.correction?.flatMap { listOf(it.label, it.order.toString()) },
            syncedAt = Timestamp.now().milliseconds,
          ),
        )
        // syncedAt is stamped with the current time when the row is written. Gap solutions are
        // stored only after the main row is inserted.
        if (correction is Correction.FillTheGaps) storeGapCorrections(correction)
        Success(Unit)
      } catch (e: Throwable) {
        Failure(e)
      }
    }

  private fun storeGapCorrections(correction: Correction.FillTheGaps) {
    // A gap's list position becomes its gapIndex, so the first gap is stored with index 0.
    correction.correction.mapIndexed { index, gap ->
      gapCorrectionQueries.insert(
        DbGapCorrection(
          courseElementId = correction.courseElementId.raw,
          gapIndex = index.toLong(),
          solution = gap.solution,
          alternativeSolutions = gap.alternativeSolutions,
        ),
      )
    }
  }
}
