/*
 * Formats a start and end DateTime as one localized sentence. The wording depends on how close the
 * two values are. map truncates both values to the day and then to the month, and picks one of
 * three formatters, each filling a different string resource. The date parts follow Joda's default
 * locale, and the sentence around them comes from the app resources.
 */
package com.m360.android.util

import com.m360.android.R
import com.m360.android.core.resources.data.ResourcesRepository

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class FromDateToDateTextMapper @Inject constructor(
    private val resourcesRepository: ResourcesRepository
) {

    fun map(startDate: DateTime, endDate: DateTime): String {
        // Truncation ignores time of day, so 10:00 and 18:00 on one date use mapSameDay. DateTime
        // equality also compares zone and chronology, so inputs in different zones never match
        // here.
        return if (startDate.withTimeAtStartOfDay() == endDate.withTimeAtStartOfDay()) {
            mapSameDay(startDate, endDate)
        } else if (withTimeAtStartOfMonth(startDate) == withTimeAtStartOfMonth(endDate)) {
            mapSameMonth(startDate, endDate)
        } else {
            mapOther(startDate, endDate)
        }
    }

    private fun mapSameDay(startDate: DateTime, endDate: DateTime): String {
        val formatter = DateTimeFormat.shortTime()
        val startTime = formatter.print(startDate)
        val endTime = formatter.print(endDate)
        // Only startDate's date is printed, since the branch guarantees both values share the day.
        val date = DateTimeFormat.longDate().print(startDate)
        return resourcesRepository.getString(
            R.string.from_starttime_to_endtime_on_date,
            startTime,
            endTime,
            date
        )
    }

    private fun mapSameMonth(startDate: DateTime, endDate: DateTime): String {
        val formatter = DateTimeFormat.forPattern("dd")
        val startDay = formatter.print(startDate)
        val endDay = formatter.print(endDate)
        // Month and year come from startDate alone, which this branch guarantees endDate shares.
        // In Joda, YYYY is year of era, the plain year for dates after year zero.
        val month = DateTimeFormat.forPattern("MMMM").print(startDate)
        val year = DateTimeFormat.forPattern("YYYY").print(startDate)
        return resourcesRepository.getString(
            R.string.from_startday_to_endday_of_month,
            startDay,
            endDay,
            month,
            year
        )
    }

    private fun mapOther(startDate: DateTime, endDate: DateTime): String {
        val formatter = DateTimeFormat.longDateTime()
        val startDateString = formatter.print(startDate)
        val endDateString = formatter.print(endDate)
        return resourcesRepository.getString(
            R.string.from_startdate_to_enddate,
            startDateString,
            endDateString
        )
    }

    private fun withTimeAtStartOfMonth(dateTime: DateTime): DateTime {
        // The result keeps the input's zone, so months are compared in that zone.
        return dateTime.withTimeAtStartOfDay().withDayOfMonth(1)
    }
}
