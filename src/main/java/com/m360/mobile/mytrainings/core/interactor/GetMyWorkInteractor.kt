package com.m360.mobile.mytrainings.core.interactor

import com.m360.mobile.catalog.core.entity.CatalogTraining
import com.m360.mobile.mytrainings.core.entity.MyWork
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId

/**
 * Every path id becomes a Path entry; set input means no duplicates, though output order follows
 * the set's iteration.
 */
private fun Set<Id<Path>>.toPathIds() = this.map {
    MyWork.TrainingId(it, MyWork.TrainingId.Type.Path)
}

/**
 * Program ids arrive as raw strings and are converted with toId before wrapping.
 */
private fun Set<String>.toProgramIds() = this.map {
    MyWork.TrainingId(it.toId(), MyWork.TrainingId.Type.Program)
}

private fun CatalogTraining.toMyWork() = MyWork.TrainingId(id, type.toMyWork())

/**
 * Exhaustive over the catalog types, so adding a catalog type fails compilation here until mapped.
 */
private fun CatalogTraining.Type.toMyWork() = when (this) {
    CatalogTraining.Type.COURSE -> MyWork.TrainingId.Type.Course
    CatalogTraining.Type.PROGRAM -> MyWork.TrainingId.Type.Program
    CatalogTraining.Type.PATH -> MyWork.TrainingId.Type.Path
}
