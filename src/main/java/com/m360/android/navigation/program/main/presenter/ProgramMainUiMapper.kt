/*
 * Turns a loaded program session, its member list and its offline download state into the Content
 * model the session page draws. map builds header strings through ResourcesRepository, formats
 * dates in the device's medium date style and parses the description rich text against the media
 * app URL. It filters modules with hasPage before mapModule builds each row. The registration
 * state drives several outputs at once: the button label, the status line, whether rows are
 * enabled and whether the download entry exists. mapDownload and getString are also public and can
 * be used without a full map call.
 */
package com.m360.android.navigation.program.main.presenter

import com.m360.android.R
import com.m360.android.core.program.core.entity.RegistrationState
import com.m360.android.core.program.core.interactor.LoadDetailedSessionInteractor.DetailedSession
import com.m360.android.core.program.core.interactor.LoadProgramUsersInteractor
import com.m360.android.core.resources.data.ResourcesRepository
import com.m360.android.core.training.ui.mapper.TrainingUiModelMapperHelper
import com.m360.android.navigation.program.main.model.ProgramMainUiModel
import com.m360.mobile.design.TrainingId
import com.m360.mobile.design.TrainingType
import com.m360.mobile.media.ui.image.MediaThumbnailFactory
import com.m360.mobile.offline.core.entity.DownloadState
import com.m360.mobile.program.core.entity.ApiModuleType
import com.m360.mobile.program.core.entity.Module
import com.m360.mobile.program.ui.image.ProgramImageFactory
import com.m360.mobile.richtext.RichTextParser
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.network.UrlConfigProvider
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Image
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject

/**
 * The header and the module list of a program session page. The list holds the modules that
 * have a page in the modules screen (courses, classrooms, webinars), in the same order, so a row's
 * position is its page index there.
 */
class ProgramMainUiMapper @Inject constructor(
    private val resourcesRepository: ResourcesRepository,
    private val programImageFactory: ProgramImageFactory,
    private val userImageFactory: UserImageFactory,
    private val mediaThumbnailFactory: MediaThumbnailFactory,
    private val trainingUiModelMapperHelper: TrainingUiModelMapperHelper,
    private val richTextParser: RichTextParser,
    private val urlConfigProvider: UrlConfigProvider,
) {

    fun map(
        session: DetailedSession,
        users: LoadProgramUsersInteractor.Response?,
        downloadState: DownloadState?,
    ): ProgramMainUiModel.Content {
        // This is the session nested under session.program. Its modules list still holds every
        // module, including the ones left out of the rows below.
        val program = session.program.session
        val isRegistered = session.registrationState.isRegistered()
        // currentModule is compared with each module's index before filtering. Take modules [A, a
        // course whose course was not loaded; B, a classroom] with currentModule 1. A is dropped,
        // and B becomes row 0 marked as current. With a null status, no row is current.
        val currentModule = session.status?.currentModule
        val modules = program.modules.withIndex()
            .filter { (_, module) -> module.hasPage(session) }
            .map { (index, module) -> mapModule(session, module, index == currentModule, isRegistered) }
        // download is built only for registered users and only when at least one module, filtered
        // out or not, can be offline; otherwise it is null and the view hides the entry. When
        // users is null, membersText is null and memberPortraits is empty.
        return ProgramMainUiModel.Content(
            programId = program.id.raw,
            name = program.name,
            image = programImageFactory.getSessionImage(program.id.raw),
            dates = resourcesRepository.getString(R.string.program_dates, formatDate(program.startDate), formatDate(program.endDate)),
            description = session.program.description?.takeIf { it.isNotBlank() }?.let {
                // The parser gets the media app URL as its base, and only its newBody is kept. A
                // blank or whitespace-only description has already become null above, so the view
                // hides it rather than showing an empty block.
                richTextParser.parseRichText(baseUrl = urlConfigProvider.urlConfig.mediaAppUrl, body = it).newBody
            },
            authorName = session.author?.name?.let { resourcesRepository.getString(R.string.program_author, it) },
            authorImage = session.author?.let { userImageFactory.getPortrait(it.id) },
            registrationText = when (session.registrationState) {
                // Only NOT_REGISTERED and WAITING_LIST get a label: a register action and a
                // cancel-request action respectively. Every other state gets null, which hides the
                // button in the view.
                RegistrationState.NOT_REGISTERED -> resourcesRepository.getString(R.string.program_register)
                RegistrationState.WAITING_LIST -> resourcesRepository.getString(R.string.program_cancel_request)
                else -> null
            },
            statusText = when {
                // The first matching branch wins. A waiting-list session therefore never shows
                // completed, and completed, whether it comes from the registration state or from
                // status, hides waiting-correction when both are set.
                session.registrationState == RegistrationState.WAITING_LIST -> resourcesRepository.getString(R.string.program_waiting_list)
                session.registrationState == RegistrationState.COMPLETED || session.status?.isCompleted == true ->
                    resourcesRepository.getString(R.string.program_completed)
                // A null status makes both status checks false, so without a status only the
                // registration state can produce a status line.
                session.status?.isWaitingCorrection == true -> resourcesRepository.getString(R.string.program_waiting_correction)
                else -> null
            },
            membersText = users?.let { resourcesRepository.getString(R.string.program_members_count, it.userIds.size) },
            memberPortraits = users?.userIds.orEmpty().take(MAX_PORTRAITS).map { userImageFactory.getPortrait(it.toId()) },
            modules = modules,
            download = if (isRegistered && program.modules.any { it.canBeOffline }) mapDownload(downloadState) else null,
        )
    }

    /**
     * A null state, or any state other than DOWNLOADED and DOWNLOADING, maps to the download-offer
     * label. isRunning is true only while downloading.
     */
    fun mapDownload(state: DownloadState?): ProgramMainUiModel.Download = when (state) {
        DownloadState.DOWNLOADED -> ProgramMainUiModel.Download(resourcesRepository.getString(R.string.program_downloaded), isRunning = false)
        DownloadState.DOWNLOADING -> ProgramMainUiModel.Download(resourcesRepository.getString(R.string.program_downloading), isRunning = true)
        else -> ProgramMainUiModel.Download(resourcesRepository.getString(R.string.program_download), isRunning = false)
    }

    /**
     * Plain lookup by resource id, with no format arguments.
     */
    fun getString(id: Int): String = resourcesRepository.getString(id)

    /**
     * A course module has a page only when its course id is set and that course is in
     * session.courses. Classrooms and webinars always have a page, and any other module type never
     * gets a row.
     */
    private fun Module.hasPage(session: DetailedSession): Boolean = when (type) {
        ApiModuleType.COURSE -> course?.let { session.courses[it] } != null
        ApiModuleType.CLASSROOM, ApiModuleType.WEBINAR -> true
        else -> false
    }

    private fun mapModule(session: DetailedSession, module: Module, isCurrent: Boolean, isRegistered: Boolean): ProgramMainUiModel.Module {
        // Null for classroom and webinar rows. Course modules reach this point only if their
        // course was loaded, because map calls this only after hasPage.
        val course = module.course?.let { session.courses[it] }
        // Image fallback: the course's training image when there is a course. Otherwise the
        // thumbnail of the first module media found in session.medias, skipping missing ids, so
        // medias [m1, m2] with only m2 loaded uses m2. Otherwise the session image.
        val image: Image? = when {
            course != null -> trainingUiModelMapperHelper.getTrainingImage(TrainingId(course.id.raw, TrainingType.COURSE), null)
            else -> module.medias.orEmpty().firstNotNullOfOrNull { session.medias[it] }?.let { mediaThumbnailFactory.getThumbnail(it) }
                ?: programImageFactory.getSessionImage(session.program.session.id.raw)
        }
        // The title falls back from the module name to the course name to an empty string. The
        // subtitle label is the course one for any type other than classroom or webinar. Rows are
        // enabled only for registered users.
        return ProgramMainUiModel.Module(
            title = module.name ?: course?.name.orEmpty(),
            subtitle = resourcesRepository.getString(
                when (module.type) {
                    ApiModuleType.CLASSROOM -> R.string.program_module_classroom
                    ApiModuleType.WEBINAR -> R.string.program_module_webinar
                    else -> R.string.program_module_course
                },
            ),
            image = image,
            isCurrent = isCurrent,
            isEnabled = isRegistered,
        )
    }

    /**
     * Uses the default locale and the default time zone, so one timestamp can show a different day
     * on devices set to different zones.
     */
    private fun formatDate(timestamp: Timestamp): String =
        DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(timestamp.milliseconds))

    /**
     * ASSIGNED, OPEN_ACCESS and COMPLETED count as registered for enabling rows and offering
     * downloads. Any other state counts as not registered.
     */
    private fun RegistrationState.isRegistered() =
        this == RegistrationState.ASSIGNED || this == RegistrationState.OPEN_ACCESS || this == RegistrationState.COMPLETED

    private companion object {
        /**
         * Caps only the portrait images. The member count text uses the full list size, so 12 ids
         * give a count of 12 but 5 portraits.
         */
        const val MAX_PORTRAITS = 5
    }
}
