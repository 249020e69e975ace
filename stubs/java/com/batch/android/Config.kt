// Stand-in for the unserved Batch push SDK (com.batch.android): only the members the app calls; no network.
package com.batch.android

class Config(val apiKey: String) {

    var loggerLevel: LoggerLevel = LoggerLevel.INFO
        private set

    fun setLoggerLevel(level: LoggerLevel): Config = apply { loggerLevel = level }
}
