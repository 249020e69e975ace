/*
 * Maps a widget answer to a SummarizedProgram, converting its duration through DurationMapper.
 */
package com.m360.android.core.program.data.mapper

import com.m360.android.core.program.core.entity.SummarizedProgram
import com.m360.android.core.program.data.api.entity.ApiProgramWidget
import com.m360.android.core.training.mapper.DurationMapper

class SummarizedProgramMapper(
    private val durationMapper: DurationMapper,
) {

    /**
     * Id, name, author and description are copied as they are; only the duration is converted.
     */
    fun map(widget: ApiProgramWidget): SummarizedProgram = SummarizedProgram(
        id = widget._id,
        name = widget.name,
        authorId = widget.author,
        description = widget.description,
        duration = durationMapper.map(widget.programDuration, widget.programDurationType),
    )
}
