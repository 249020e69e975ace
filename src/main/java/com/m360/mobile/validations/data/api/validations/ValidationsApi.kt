/*
 * Exposes the validation, assessment and coaching endpoints as suspend calls on one shared Ktor
 * HttpClient, one method per request. Each method sends a single GET or PUT to a relative path
 * built from its id arguments. Where a result type is declared, it decodes the body into the
 * matching API type and wraps it in Success. Any exception thrown by the request or by decoding is
 * caught by runCatching and returned as Failure instead of propagating. getInstructions adds a
 * second decoding step on top of this pattern.
 */
package com.m360.mobile.validations.data.api.validations

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The injected client is the only state. It performs every request, while this class adds just the
 * path, the body and the error wrapping, so calls may run in any order.
 */
class ValidationsApi(
    private val client: HttpClient,
) {
    /**
     * body() takes its target type from the declared variable type, so a JSON array is
     * deserialized into List<ApiCorrection>. A payload that does not match throws inside
     * runCatching and comes back as Failure.
     */
    suspend fun getCorrections(): Either<List<ApiCorrection>, Throwable> {
        return runCatching {
            val response: List<ApiCorrection> = client.get("corrections").body()
            Success(response)
        }.getOrElse { Failure(it) }
    }

    suspend fun getPlayerCorrections(): Either<List<ApiCorrection>, Throwable> {
        return runCatching {
            // Same endpoint as getCorrections, narrowed by the filter query parameter, which is
            // written verbatim into the path string.
            val response: List<ApiCorrection> = client.get("corrections?filter=player").body()
            Success(response)
        }.getOrElse { Failure(it) }
    }

    suspend fun getCorrection(id: String): Either<ApiCorrection, Throwable> {
        return runCatching {
            // The id is interpolated into the path as given, so an id of abc requests
            // corrections/abc.
            val response: ApiCorrection = client.get("corrections/$id").body()
            Success(response)
        }.getOrElse { Failure(it) }
    }

    suspend fun getArchivedCorrections(): Either<List<ApiCorrection>, Throwable> {
        return runCatching {
            val response: List<ApiCorrection> =
                client.get("corrections?filter=archives").body()
            Success(response)
        }.getOrElse { Failure(it) }
    }

    suspend fun getProgramAssessments(): Either<List<ApiProgramAssessment>, Throwable> {
        return runCatching {
            val response: List<ApiProgramAssessment> = client.get("assessments").body()
            Success(response)
        }.getOrElse { Failure(it) }
    }

    suspend fun getArchivedProgramAssessments(): Either<List<ApiProgramAssessment>, Throwable> {
        return runCatching {
            val response: List<ApiProgramAssessment> = client.get("assessments?filter=archives").body()
            Success(response)
        }.getOrElse { Failure(it) }
    }

    suspend fun getPathAssessments(): Either<List<ApiPathAssessment>, Throwable> {
        return runCatching {
            // Path assessments live under the userAssessments sub-resource, while program
            // assessments use the assessments root.
            val response: List<ApiPathAssessment> = client.get("assessments/userAssessments").body()
            Success(response)
        }.getOrElse { Failure(it) }
    }

    suspend fun getDetailedPathAssessment(id: String): Either<ApiDetailedPathAssessment, Throwable> {
        return runCatching {
            val response: ApiDetailedPathAssessment =
                client.get("assessments/userAssessments/$id/detailed").body()
            Success(response)
        }.getOrElse { Failure(it) }
    }

    suspend fun getArchivedPathAssessments(): Either<List<ApiPathAssessment>, Throwable> {
        return runCatching {
            val response: List<ApiPathAssessment> =
                client.get("assessments/userAssessments?filter=archives").body()
            Success(response)
        }.getOrElse { Failure(it) }
    }

    suspend fun getSubmission(id: String): Either<ApiSubmission, Throwable> {
        return runCatching {
            val response: ApiSubmission = client.get("responses/submissions/$id").body()
            Success(response)
        }.getOrElse { Failure(it) }
    }

    suspend fun sendSubmission(
        submissionId: String,
        responseId: String,
        status: ApiSubmissionBody,
    ): Either<Any, Throwable> {
        return runCatching {
            // There is no body() call here, so response is the HttpResponse that put returns, and
            // the payload is never decoded. Callers learn only whether the request threw.
            val response: Any =
                client.put("responses/$responseId/submissions/$submissionId/correction") {
                    setBody(status)
                }
            Success(response)
        }.getOrElse { Failure(it) }
    }

    /**
     * This uses the same correction URL as sendSubmission but sends ApiCorrectionResult. Its
     * parameter order is responseId then submissionId, the reverse of sendSubmission, so named
     * arguments keep the two ids from being swapped.
     */
    suspend fun putCorrectionResult(
        responseId: String,
        submissionId: String,
        result: ApiCorrectionResult,
    ): Either<Any, Throwable> {
        return runCatching {
            val response: Any =
                client.put("responses/$responseId/submissions/$submissionId/correction") {
                    setBody(result)
                }
            Success(response)
        }.getOrElse { Failure(it) }
    }

    suspend fun putProgramAssessmentResult(
        id: String,
        result: ApiAssessmentResult,
    ): Either<Any, Throwable> {
        return runCatching {
            // Program assessments are updated at assessments/{id}. As with the other PUTs that
            // return Any, the response is the raw HttpResponse.
            val response: Any = client.put("assessments/$id") {
                setBody(result)
            }
            Success(response)
        }.getOrElse { Failure(it) }
    }

    suspend fun putPathAssessmentResult(
        id: String,
        result: ApiAssessmentResult,
    ): Either<Any, Throwable> {
        return runCatching {
            // The path counterpart of putProgramAssessmentResult, targeting
            // assessments/userAssessments/{id} with the same ApiAssessmentResult body.
            val response: Any = client.put("assessments/userAssessments/$id") {
                setBody(result)
            }
            Success(response)
        }.getOrElse { Failure(it) }
    }

    suspend fun getCriteria(submissionId: String): Either<List<ApiCriterion>, Throwable> {
        return runCatching {
            val response: List<ApiCriterion> =
                client.get("coaching/submissions/$submissionId/criteria").body()
            Success(response)
        }.getOrElse { Failure(it) }
    }

    suspend fun submitCriterion(
        criterionId: String,
        submissionId: String,
        feedback: ApiCriterionFeedback,
        grade: Int?,
    ): Either<List<ApiCriterion>, Throwable> {
        return runCatching {
            // Feedback and grade are combined into one ApiSubmitCriterionBody, and a null grade is
            // passed through unchanged. Unlike the other PUTs, the response is decoded, here as
            // the updated criteria list.
            val response: List<ApiCriterion> =
                client.put("coaching/submissions/$submissionId/criteria/$criterionId") {
                    setBody(
                        ApiSubmitCriterionBody(
                            feedback = feedback,
                            grade = grade,
                        ),
                    )
                }.body()
            Success(response)
        }.getOrElse { Failure(it) }
    }

    /**
     * Internal visibility limits this call to the same module.
     */
    internal suspend fun getGeneralFeedback(submissionId: String): Either<ApiGeneralFeedback, Throwable> {
        return runCatching {
            val response: ApiGeneralFeedback =
                client.get("coaching/submissions/$submissionId/generalFeedback")
                    .body()

            Success(response)
        }.getOrElse { Failure(it) }
    }

    internal suspend fun submitGeneralFeedback(
        submissionId: String,
        feedback: ApiSubmitGeneralFeedbackBody,
    ): Either<ApiSubmitGeneralFeedbackResponse, Throwable> {
        return runCatching {
            // The PUT response is decoded into ApiSubmitGeneralFeedbackResponse, so a reply of the
            // wrong shape becomes Failure even when the write itself succeeded.
            val response: ApiSubmitGeneralFeedbackResponse =
                client.put("coaching/submissions/$submissionId/generalFeedback") {
                    setBody(feedback)
                }.body()
            Success(response)
        }.getOrElse { Failure(it) }
    }

    /**
     * The request and the JSON string decoding below each run inside runCatching, so a body that
     * is not a valid JSON string literal becomes a Failure.
     */
    suspend fun getInstructions(questionId: String): Either<String, Throwable> {
        // First step: fetch the body as a raw String, quotes and escapes included, without
        // interpreting it.
        val either: Either<String, Throwable> = runCatching {
            val response: String =
                client.get("coaching/questions/$questionId/instructions").body()
            Success(response)
        }.getOrElse { Failure(it) }
        // The body arrives as a JSON string literal; decode it to get the plain text.
        return when (either) {
            is Either.First -> runCatching<Either<String, Throwable>> {
                // For example, the body "Read the brief", with its surrounding quotes, decodes to
                // Read the brief, and escape sequences such as \n become real characters. A body
                // without surrounding quotes makes decodeFromString throw, which is turned into
                // Failure.
                Either.first(Json.decodeFromString(String.serializer(), either.value))
            }.getOrElse { Failure(it) }
            is Either.Second -> Either.second(either.value)
        }
    }
}
