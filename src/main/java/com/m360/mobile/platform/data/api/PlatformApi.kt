/*
 * Exposes platform and feature HTTP endpoints as suspend functions over one shared Ktor client.
 * Each call sends a single GET or POST, decodes the response body into its Api type and wraps it
 * in Success. Any throwable from the request or from decoding is returned as Failure rather than
 * thrown, so callers branch on the Either.
 */
package com.m360.mobile.platform.data.api

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

class PlatformApi(
    private val client: HttpClient
) {
    suspend fun getPlatformInitInfo(): Either<ApiPlatformInitInfo, Throwable> = try {
        Success(
            client
                .get("platform/init/mobile")
                .body<ApiPlatformInitInfo>()
        )
    } catch (t: Throwable) {
        Failure(t)
    }

    suspend fun getPlatform(): Either<ApiPlatform, Throwable> = try {
        Success(
            client
                .get("platform")
                .body<ApiPlatform>()
        )
    } catch (t: Throwable) {
        Failure(t)
    }

    suspend fun getPlatformNotifs(): Either<ApiPlatformNotifs, Throwable> = try {
        Success(
            client
                .get("platform/notifs")
                .body<ApiPlatformNotifs>()
        )
    } catch (t: Throwable) {
        Failure(t)
    }

    /**
     * Posts the feature keys as the request body; the nullable argument goes to setBody unchanged.
     */
    suspend fun computeActiveFeatures(featureKeys: ApiFeatureKeys?): Either<ApiFeatures, Throwable> = try {
        Success(
            client
                .post("features/computeActiveFeatures") { setBody(featureKeys) }
                .body<ApiFeatures>()
        )
    } catch (t: Throwable) {
        Failure(t)
    }

    /**
     * Group-scoped variant of computeActiveFeatures, with the group's raw id as the final path
     * segment.
     */
    suspend fun computeGroupActiveFeatures(groupId: Id<Group>, featureKeys: ApiGroupFeatureKeys?): Either<ApiGroupFeatures, Throwable> = try {
        Success(
            client
                .post("features/computeActiveFeatures/forGroup/${groupId.raw}") { setBody(featureKeys) }
                .body<ApiGroupFeatures>()
        )
    } catch (t: Throwable) {
        Failure(t)
    }
}
