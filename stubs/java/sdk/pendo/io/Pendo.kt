// Stand-in for the unserved Pendo SDK (sdk.pendo.io): only the members the app calls; no network.
package sdk.pendo.io

import android.app.Application

object Pendo {

    @Volatile
    var apiKey: String? = null
        private set

    @Volatile
    var visitorId: String? = null
        private set

    @JvmStatic
    fun setup(application: Application, apiKey: String, options: Any?, phasesCallback: Any?) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun startSession(
        visitorId: String,
        accountId: String,
        visitorData: Map<String, Any>,
        accountData: Map<String, Any>,
    ) {
        this.visitorId = visitorId
    }
}
