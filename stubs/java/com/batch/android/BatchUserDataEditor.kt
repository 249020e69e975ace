// Stand-in for the unserved Batch push SDK (com.batch.android): only the members the app calls; no network.
package com.batch.android

class BatchUserDataEditor internal constructor() {

    private var identifier: String? = null

    fun setIdentifier(identifier: String?): BatchUserDataEditor = apply { this.identifier = identifier }

    fun save() {
        Batch.User.identifier = identifier
    }
}
