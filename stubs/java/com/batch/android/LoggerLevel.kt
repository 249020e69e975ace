// Stand-in for the unserved Batch push SDK (com.batch.android): only the members the app calls; no network.
package com.batch.android

enum class LoggerLevel { INTERNAL, VERBOSE, INFO, WARNING, ERROR }
