/*
 * Builds the app's SQLDelight database: a private implementation of M360Database whose Queries
 * objects all run on one shared SqlDriver, together with the schema that creates the tables. Code
 * outside this file reaches the implementation only through two KClass<M360Database> extensions:
 * schema for setting up the driver and newInstance for the database itself. newInstance forwards
 * the driver and the column adapters to the constructor, which passes each adapter to the Queries
 * class for its row type. Every Queries object and the TransacterImpl base share that one driver,
 * so a transaction opened on the database covers statements from any of them.
 */
package com.m360.mobile.database.database

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.m360.mobile.database.M360Database
import com.m360.mobile.database.account.AccountUserQueries
import com.m360.mobile.database.account.DbAccountUser
import com.m360.mobile.database.achievements.AchievementQueries
import com.m360.mobile.database.attachment.AttachmentQueries
import com.m360.mobile.database.attempt.AttemptOptionsQueries
import com.m360.mobile.database.attempt.AttemptQueries
import com.m360.mobile.database.attempt.CourseContextQueries
import com.m360.mobile.database.attempt.CourseElementSummaryQueries
import com.m360.mobile.database.attempt.DbAttempt
import com.m360.mobile.database.attempt.DbUserAnswer
import com.m360.mobile.database.attempt.UserAnswerQueries
import com.m360.mobile.database.blocklist.BlockListQueries
import com.m360.mobile.database.certificate.CertificateOutlineQueries
import com.m360.mobile.database.certificate.CertificationQueries
import com.m360.mobile.database.certificate.CertificationSummaryQueries
import com.m360.mobile.database.classroom.ClassroomSlotQueries
import com.m360.mobile.database.classroom.DbClassroomSlot
import com.m360.mobile.database.company.CompanyQueries
import com.m360.mobile.database.course.CorrectionQueries
import com.m360.mobile.database.course.CourseOfflineCapabilityQueries
import com.m360.mobile.database.course.CourseQueries
import com.m360.mobile.database.course.DbCorrection
import com.m360.mobile.database.course.DbCourse
import com.m360.mobile.database.course.DbGapCorrection
import com.m360.mobile.database.course.DbQuestion
import com.m360.mobile.database.course.GapCorrectionQueries
import com.m360.mobile.database.course.QuestionQueries
import com.m360.mobile.database.course.SheetQueries
import com.m360.mobile.database.group.DbGroup
import com.m360.mobile.database.group.GroupQueries
import com.m360.mobile.database.media.DbMedia
import com.m360.mobile.database.media.MediaQueries
import com.m360.mobile.database.offline.DbOfflineContent
import com.m360.mobile.database.offline.DbSharedModeContents
import com.m360.mobile.database.offline.DbSharedModeCourse
import com.m360.mobile.database.offline.DbSharedModeSession
import com.m360.mobile.database.offline.OfflineContentQueries
import com.m360.mobile.database.offline.SharedModeContentsQueries
import com.m360.mobile.database.offline.SharedModeCourseQueries
import com.m360.mobile.database.offline.SharedModeSessionQueries
import com.m360.mobile.database.path.DbPath
import com.m360.mobile.database.path.DbPathTracking
import com.m360.mobile.database.path.PathQueries
import com.m360.mobile.database.path.PathRequirementQueries
import com.m360.mobile.database.path.PathSessionQueries
import com.m360.mobile.database.path.PathSessionTranslationQueries
import com.m360.mobile.database.path.PathStepQueries
import com.m360.mobile.database.path.PathStepTrackingQueries
import com.m360.mobile.database.path.PathTrackingQueries
import com.m360.mobile.database.path.PathTranslationQueries
import com.m360.mobile.database.program.ProgramSessionQueries
import com.m360.mobile.database.program.ProgramTemplateQueries
import com.m360.mobile.database.rustici.DbRusticiCourseQueries
import com.m360.mobile.database.scorm.ScormAttemptQueries
import com.m360.mobile.database.scorm.ScormAttemptTemplateQueries
import com.m360.mobile.database.user.UserQueries
import com.m360.mobile.database.workspace.DbPathWorkspace
import com.m360.mobile.database.workspace.DbSessionWorkspace
import com.m360.mobile.database.workspace.PathWorkspaceQueries
import com.m360.mobile.database.workspace.SessionWorkspaceQueries
import kotlin.reflect.KClass

/**
 * Lets driver setup write M360Database::class.schema to reach the private Schema object. The
 * QueryResult.Value type means create and migrate finish synchronously instead of returning an
 * async result.
 */
internal val KClass<M360Database>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = M360DatabaseImpl.Schema

/**
 * Builds the database from outside this file. Each adapter has a distinct type, so passing them in
 * the wrong order fails to compile instead of wiring an adapter to the wrong table. Nothing here
 * creates tables; that is the job of Schema, which driver setup obtains through the schema
 * extension.
 */
internal fun KClass<M360Database>.newInstance(
  driver: SqlDriver,
  DbAccountUserAdapter: DbAccountUser.Adapter,
  DbAttemptAdapter: DbAttempt.Adapter,
  DbClassroomSlotAdapter: DbClassroomSlot.Adapter,
  DbCorrectionAdapter: DbCorrection.Adapter,
  DbCourseAdapter: DbCourse.Adapter,
  DbGapCorrectionAdapter: DbGapCorrection.Adapter,
  DbGroupAdapter: DbGroup.Adapter,
  DbMediaAdapter: DbMedia.Adapter,
  DbOfflineContentAdapter: DbOfflineContent.Adapter,
  DbPathAdapter: DbPath.Adapter,
  DbPathTrackingAdapter: DbPathTracking.Adapter,
  DbPathWorkspaceAdapter: DbPathWorkspace.Adapter,
  DbQuestionAdapter: DbQuestion.Adapter,
  DbSessionWorkspaceAdapter: DbSessionWorkspace.Adapter,
  DbSharedModeContentsAdapter: DbSharedModeContents.Adapter,
  DbSharedModeCourseAdapter: DbSharedModeCourse.Adapter,
  DbSharedModeSessionAdapter: DbSharedModeSession.Adapter,
  DbUserAnswerAdapter: DbUserAnswer.Adapter,
): M360Database = M360DatabaseImpl(
    driver,
      DbAccountUserAdapter,
      DbAttemptAdapter,
      DbClassroomSlotAdapter,
      DbCorrectionAdapter,
      DbCourseAdapter,
      DbGapCorrectionAdapter,
      DbGroupAdapter,
      DbMediaAdapter,
      DbOfflineContentAdapter,
      DbPathAdapter,
      DbPathTrackingAdapter,
      DbPathWorkspaceAdapter,
      DbQuestionAdapter,
      DbSessionWorkspaceAdapter,
      DbSharedModeContentsAdapter,
      DbSharedModeCourseAdapter,
      DbSharedModeSessionAdapter,
      DbUserAnswerAdapter,
    )

/**
 * Inheriting TransacterImpl over the same driver gives the database transaction and
 * transactionWithResult. Being private, the class is built only through newInstance.
 */
private class M360DatabaseImpl(
  driver: SqlDriver,
  DbAccountUserAdapter: DbAccountUser.Adapter,
  DbAttemptAdapter: DbAttempt.Adapter,
  DbClassroomSlotAdapter: DbClassroomSlot.Adapter,
  DbCorrectionAdapter: DbCorrection.Adapter,
  DbCourseAdapter: DbCourse.Adapter,
  DbGapCorrectionAdapter: DbGapCorrection.Adapter,
  DbGroupAdapter: DbGroup.Adapter,
  DbMediaAdapter: DbMedia.Adapter,
  DbOfflineContentAdapter: DbOfflineContent.Adapter,
  DbPathAdapter: DbPath.Adapter,
  DbPathTrackingAdapter: DbPathTracking.Adapter,
  DbPathWorkspaceAdapter: DbPathWorkspace.Adapter,
  DbQuestionAdapter: DbQuestion.Adapter,
  DbSessionWorkspaceAdapter: DbSessionWorkspace.Adapter,
  DbSharedModeContentsAdapter: DbSharedModeContents.Adapter,
  DbSharedModeCourseAdapter: DbSharedModeCourse.Adapter,
  DbSharedModeSessionAdapter: DbSharedModeSession.Adapter,
  DbUserAnswerAdapter: DbUserAnswer.Adapter,
) : TransacterImpl(driver), M360Database {
  // Each Queries object is created eagerly, during construction, on the shared driver. Row types
  // that have an Adapter get the matching constructor parameter; the remaining Queries classes
  // take only the driver.
  override val accountUserQueries: AccountUserQueries = AccountUserQueries(driver, DbAccountUserAdapter)
  override val achievementQueries: AchievementQueries = AchievementQueries(driver)
  override val attachmentQueries: AttachmentQueries = AttachmentQueries(driver)
  override val attemptOptionsQueries: AttemptOptionsQueries = AttemptOptionsQueries(driver)
  override val attemptQueries: AttemptQueries = AttemptQueries(driver, DbAttemptAdapter)
  override val blockListQueries: BlockListQueries = BlockListQueries(driver)
  override val certificateOutlineQueries: CertificateOutlineQueries = CertificateOutlineQueries(driver)
  override val certificationQueries: CertificationQueries = CertificationQueries(driver)
  override val certificationSummaryQueries: CertificationSummaryQueries = CertificationSummaryQueries(driver)
  override val classroomSlotQueries: ClassroomSlotQueries = ClassroomSlotQueries(driver, DbClassroomSlotAdapter)
  override val companyQueries: CompanyQueries = CompanyQueries(driver)
  override val correctionQueries: CorrectionQueries = CorrectionQueries(driver, DbCorrectionAdapter)
  override val courseContextQueries: CourseContextQueries = CourseContextQueries(driver)
  override val courseElementSummaryQueries: CourseElementSummaryQueries = CourseElementSummaryQueries(driver)
  override val courseOfflineCapabilityQueries: CourseOfflineCapabilityQueries = CourseOfflineCapabilityQueries(driver)
  override val courseQueries: CourseQueries = CourseQueries(driver, DbCourseAdapter)
  override val dbRusticiCourseQueries: DbRusticiCourseQueries = DbRusticiCourseQueries(driver)
  override val gapCorrectionQueries: GapCorrectionQueries = GapCorrectionQueries(driver, DbGapCorrectionAdapter)
  override val groupQueries: GroupQueries = GroupQueries(driver, DbGroupAdapter)
  override val mediaQueries: MediaQueries = MediaQueries(driver, DbMediaAdapter)
  override val offlineContentQueries: OfflineContentQueries = OfflineContentQueries(driver, DbOfflineContentAdapter)
  override val pathQueries: PathQueries = PathQueries(driver, DbPathAdapter)
  override val pathRequirementQueries: PathRequirementQueries = PathRequirementQueries(driver)
  override val pathSessionQueries: PathSessionQueries = PathSessionQueries(driver)
  override val pathSessionTranslationQueries: PathSessionTranslationQueries = PathSessionTranslationQueries(driver)
  override val pathStepQueries: PathStepQueries = PathStepQueries(driver)
  override val pathStepTrackingQueries: PathStepTrackingQueries = PathStepTrackingQueries(driver)
  override val pathTrackingQueries: PathTrackingQueries = PathTrackingQueries(driver, DbPathTrackingAdapter)
  override val pathTranslationQueries: PathTranslationQueries = PathTranslationQueries(driver)
  override val pathWorkspaceQueries: PathWorkspaceQueries = PathWorkspaceQueries(driver, DbPathWorkspaceAdapter)
  override val programSessionQueries: ProgramSessionQueries = ProgramSessionQueries(driver)
  override val programTemplateQueries: ProgramTemplateQueries = ProgramTemplateQueries(driver)
  override val questionQueries: QuestionQueries = QuestionQueries(driver, DbQuestionAdapter)
  override val scormAttemptQueries: ScormAttemptQueries = ScormAttemptQueries(driver)
  override val scormAttemptTemplateQueries: ScormAttemptTemplateQueries = ScormAttemptTemplateQueries(driver)
  override val sessionWorkspaceQueries: SessionWorkspaceQueries = SessionWorkspaceQueries(driver, DbSessionWorkspaceAdapter)
  override val sharedModeContentsQueries: SharedModeContentsQueries = SharedModeContentsQueries(driver, DbSharedModeContentsAdapter)
  override val sharedModeCourseQueries: SharedModeCourseQueries = SharedModeCourseQueries(driver, DbSharedModeCourseAdapter)
  override val sharedModeSessionQueries: SharedModeSessionQueries = SharedModeSessionQueries(driver, DbSharedModeSessionAdapter)
  // Takes no adapter. SqlDelightSheetDao reaches it through database.sheetQueries to read and
  // write DbSheet rows.
  override val sheetQueries: SheetQueries = SheetQueries(driver)
  override val userAnswerQueries: UserAnswerQueries = UserAnswerQueries(driver, DbUserAnswerAdapter)
  override val userQueries: UserQueries = UserQueries(driver)

  // Describes the table layout to SQLDelight drivers: create builds the tables on a fresh
  // database, and migrate is called for a database that reports an older version.
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Drivers compare this number with the version recorded in the database file. A change to the
    // tables below reaches an existing database only through migrate, keyed on this number,
    // because create is not run again there.
    override val version: Long
      get() = 1

    // Runs one plain CREATE TABLE per call, in the order written, with no IF NOT EXISTS. It
    // therefore only succeeds on a database that has none of these tables, and an exception from
    // any statement escapes and stops the remaining ones.
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // In every call, the null identifier keeps the statement out of the driver's statement cache
      // and 0 says it binds no parameters. trimMargin strips the leading blanks and the "|" from
      // each line, so "|  id TEXT NOT NULL," becomes "  id TEXT NOT NULL,". Flags are INTEGER
      // columns because SQLite has no boolean type.
      driver.execute(null, """
          |CREATE TABLE DbAccountUser (
          |  id TEXT NOT NULL,
          |  mail TEXT NOT NULL,
          |  name TEXT NOT NULL,
          |  companyId TEXT NOT NULL,
          |  groupIds TEXT NOT NULL,
          |  administratedGroupIds TEXT NOT NULL,
          |  bCrypt TEXT NOT NULL,
          |  hashVersion INTEGER NOT NULL,
          |  hasDefaultPassword INTEGER NOT NULL,
          |  isFromSso INTEGER NOT NULL,
          |  username TEXT,
          |  noEmail INTEGER NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  lcaGroupId TEXT,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // The composite key allows one row per user, type and mIndex. For example, (u1, X, 0) and
      // (u1, X, 1) can coexist, but a second (u1, X, 0) collides with the first.
      driver.execute(null, """
          |CREATE TABLE DbAchievement (
          |  userId TEXT NOT NULL,
          |  mIndex INTEGER NOT NULL,
          |  type TEXT NOT NULL,
          |  status TEXT NOT NULL,
          |  score INTEGER NOT NULL,
          |  targetScore INTEGER NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  PRIMARY KEY (userId, type, mIndex)
          |)
          """.trimMargin(), 0)
      // Only id is required; title and fileUrl may be NULL.
      driver.execute(null, """
          |CREATE TABLE DbAttachment (
          |  id TEXT NOT NULL,
          |  title TEXT,
          |  fileUrl TEXT,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // Keyed by attempt id alone. courseElementIds and offlineTimelogs are single required TEXT
      // columns, so any multi-valued field must be packed into one string before it is stored.
      driver.execute(null, """
          |CREATE TABLE DbAttempt (
          |  id TEXT NOT NULL,
          |  createdAt INTEGER NOT NULL,
          |  authorId TEXT NOT NULL,
          |  courseId TEXT NOT NULL,
          |  sessionId TEXT,
          |  courseElementIds TEXT NOT NULL,
          |  progress INTEGER NOT NULL,
          |  lastPlayedElementId TEXT,
          |  onlineGlobalTime INTEGER,
          |  offlineTimelogs TEXT NOT NULL,
          |  result TEXT,
          |  isFinished INTEGER NOT NULL,
          |  isUploaded INTEGER NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  language TEXT,
          |  trainingName TEXT,
          |  pathSessionId TEXT,
          |  data TEXT,
          |  rusticiRegistrationId TEXT,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // canStartCourse is the only column with a DEFAULT. An INSERT that leaves it out stores 1,
      // while leaving out any other NOT NULL column makes the insert fail.
      driver.execute(null, """
          |CREATE TABLE DbAttemptOptions (
          |  id TEXT NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  remainingAttempts INTEGER,
          |  showCorrection TEXT NOT NULL,
          |  showForum TEXT NOT NULL,
          |  blockPrematureExit INTEGER NOT NULL,
          |  answerOpenQuestions INTEGER NOT NULL,
          |  minTime INTEGER NOT NULL,
          |  maxTime INTEGER NOT NULL,
          |  minScore REAL NOT NULL,
          |  canStartCourse INTEGER NOT NULL DEFAULT 1,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // Keyed by courseId, so at most one context row exists per course. Among the context fields,
      // only attemptContextType is required; every other column after data may be NULL.
      driver.execute(null, """
          |CREATE TABLE DbCourseContext (
          |  courseId TEXT NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  data TEXT,
          |  attemptId TEXT,
          |  pathId TEXT,
          |  linear INTEGER,
          |  sessionId TEXT,
          |  mandatoryReplay INTEGER,
          |  attemptsLimit INTEGER,
          |  programSessionId TEXT,
          |  pathSessionId TEXT,
          |  attemptContextType TEXT NOT NULL,
          |  PRIMARY KEY (courseId)
          |)
          """.trimMargin(), 0)
      // One summary per element id; type is required and name is optional.
      driver.execute(null, """
          |CREATE TABLE DbCourseElementSummary (
          |  id TEXT NOT NULL,
          |  type TEXT NOT NULL,
          |  name TEXT,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // Allows at most one answer row per attempt and course element. Each answer kind has its own
      // nullable column, while isPollAnswer, isSent and date must always be supplied.
      driver.execute(null, """
          |CREATE TABLE DbUserAnswer (
          |  attemptId TEXT NOT NULL,
          |  courseElementId TEXT NOT NULL,
          |  isPollAnswer INTEGER NOT NULL,
          |  trueFalseAnswer INTEGER,
          |  areaAnswer TEXT,
          |  multichoiceAnswer TEXT,
          |  linkerAnswer TEXT,
          |  orderAnswer TEXT,
          |  gapsAnswer TEXT,
          |  openTextAnswer TEXT,
          |  openAttachmentsAnswer TEXT,
          |  screencastAnswer TEXT,
          |  videoPitchAnswer TEXT,
          |  isSent INTEGER NOT NULL,
          |  isCorrect INTEGER,
          |  date INTEGER NOT NULL,
          |  id TEXT,
          |  PRIMARY KEY (attemptId, courseElementId)
          |)
          """.trimMargin(), 0)
      // Both columns form the key, so a given entity and user pair is stored once, and the table
      // holds nothing besides the pair.
      driver.execute(null, """
          |CREATE TABLE DbBlockList (
          |  entityId TEXT NOT NULL,
          |  userId TEXT NOT NULL,
          |  PRIMARY KEY (entityId, userId)
          |)
          """.trimMargin(), 0)
      // Keyed by pathId rather than id, which allows one outline per path. The same outline id may
      // therefore appear under several paths.
      driver.execute(null, """
          |CREATE TABLE DbCertificateOutline (
          |  pathId TEXT NOT NULL,
          |  id TEXT NOT NULL,
          |  name TEXT NOT NULL,
          |  description TEXT NOT NULL,
          |  image TEXT,
          |  syncedAt INTEGER NOT NULL,
          |  PRIMARY KEY (pathId)
          |)
          """.trimMargin(), 0)
      // Keyed by the INTEGER uid, not the TEXT id, so two rows may share an id when their uids
      // differ. expiryDate and validity may be NULL, while deliveryDate is required.
      driver.execute(null, """
          |CREATE TABLE DbCertification (
          |  id TEXT NOT NULL,
          |  certificateName TEXT NOT NULL,
          |  recipientName TEXT NOT NULL,
          |  trainingName TEXT NOT NULL,
          |  certificateDescription TEXT NOT NULL,
          |  uid INTEGER NOT NULL,
          |  downloadUrl TEXT NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  image TEXT,
          |  certificationAuthority TEXT NOT NULL,
          |  deliveryDate INTEGER NOT NULL,
          |  expiryDate INTEGER,
          |  companyId TEXT NOT NULL,
          |  validity INTEGER,
          |  PRIMARY KEY (uid)
          |)
          """.trimMargin(), 0)
      // Uses the same uid key as DbCertification, but here deliveryDate may be NULL.
      driver.execute(null, """
          |CREATE TABLE DbCertificationSummary (
          |  id TEXT NOT NULL,
          |  name TEXT NOT NULL,
          |  description TEXT NOT NULL,
          |  uid INTEGER NOT NULL,
          |  downloadUrl TEXT NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  deliveryDate INTEGER,
          |  PRIMARY KEY (uid)
          |)
          """.trimMargin(), 0)
      // mediaIds and teamIds are required TEXT columns, so a slot with no media or teams still
      // needs a value in them. going, message and maxCapacity may be NULL.
      driver.execute(null, """
          |CREATE TABLE DbClassroomSlot (
          |  id TEXT NOT NULL,
          |  attendanceSheetId TEXT,
          |  attendanceSheetUserCanCheckIn INTEGER NOT NULL,
          |  classroomId TEXT NOT NULL,
          |  sessionId TEXT,
          |  startDate INTEGER NOT NULL,
          |  endDate INTEGER NOT NULL,
          |  isFull INTEGER NOT NULL,
          |  isVirtual INTEGER NOT NULL,
          |  location TEXT NOT NULL,
          |  maxCapacity INTEGER,
          |  mediaIds TEXT NOT NULL,
          |  message TEXT,
          |  name TEXT NOT NULL,
          |  registeredUserCount INTEGER NOT NULL,
          |  status TEXT NOT NULL,
          |  teamIds TEXT NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  going TEXT,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // One row per company id; salesType is the only optional column.
      driver.execute(null, """
          |CREATE TABLE DbCompany (
          |  id TEXT NOT NULL,
          |  name TEXT NOT NULL,
          |  forceSso INTEGER NOT NULL,
          |  salesType TEXT,
          |  hasCatalog INTEGER NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // Holds one correction per question, keyed by questionId. Each question kind has its own
      // nullable correction column beside the required explanation.
      driver.execute(null, """
          |CREATE TABLE DbCorrection (
          |  questionId TEXT NOT NULL,
          |  explanation TEXT NOT NULL,
          |  trueFalseCorrection INTEGER,
          |  areaCorrection TEXT,
          |  multichoiceCorrection TEXT,
          |  linkerCorrection TEXT,
          |  orderCorrection TEXT,
          |  syncedAt INTEGER NOT NULL,
          |  PRIMARY KEY (questionId)
          |)
          """.trimMargin(), 0)
      // offlinedAt and the stats and duration columns are nullable. currentLanguage,
      // defaultLanguage and skills are required for every course.
      driver.execute(null, """
          |CREATE TABLE DbCourse (
          |  id TEXT NOT NULL,
          |  companyId TEXT NOT NULL,
          |  authorId TEXT,
          |  name TEXT NOT NULL,
          |  description TEXT NOT NULL,
          |  mainMediaId TEXT,
          |  elementIds TEXT,
          |  externalContentPlatform TEXT,
          |  externalContentLaunchUrl TEXT,
          |  isScorm INTEGER NOT NULL,
          |  isScormMobileFriendly INTEGER NOT NULL,
          |  durationValue REAL,
          |  durationUnit TEXT,
          |  statsSuccess REAL,
          |  statsViews INTEGER,
          |  statsMedianTime REAL,
          |  skills TEXT NOT NULL,
          |  offlinedAt INTEGER,
          |  isSocialEnabled INTEGER NOT NULL,
          |  currentLanguage TEXT NOT NULL,
          |  defaultLanguage TEXT NOT NULL,
          |  availableTranslations TEXT,
          |  syncedAt INTEGER NOT NULL,
          |  type TEXT,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // The key includes language, so one course can hold a different canBeOffline value per
      // language; for example, (c1, en) and (c1, fr) are two rows. Its timestamp column is named
      // syncDate, not syncedAt.
      driver.execute(null, """
          |CREATE TABLE DbCourseOfflineCapability (
          |  courseId TEXT NOT NULL,
          |  language TEXT NOT NULL,
          |  canBeOffline INTEGER NOT NULL,
          |  syncDate INTEGER NOT NULL,
          |  PRIMARY KEY (courseId, language)
          |)
          """.trimMargin(), 0)
      // Keyed by element and gap index, one row per gap. alternativeSolutions is required even
      // where solution is NULL.
      driver.execute(null, """
          |CREATE TABLE DbGapCorrection (
          |  courseElementId TEXT NOT NULL,
          |  gapIndex INTEGER,
          |  solution TEXT,
          |  alternativeSolutions TEXT NOT NULL,
          |  PRIMARY KEY (courseElementId, gapIndex)
          |)
          """.trimMargin(), 0)
      // Records a language on each row, as DbSheet does. The type-specific columns (multichoice,
      // gap, linker, order, area) are nullable, except areaModifiedAt, which every question must
      // supply.
      driver.execute(null, """
          |CREATE TABLE DbQuestion (
          |  id TEXT NOT NULL,
          |  linkedMediaId TEXT,
          |  question TEXT NOT NULL,
          |  language TEXT NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  shouldChoicesBeRandomized INTEGER,
          |  description TEXT,
          |  type TEXT,
          |  multichoiceOptions TEXT,
          |  gapText TEXT,
          |  linkerLeftContent TEXT,
          |  linkerRightContent TEXT,
          |  openMode TEXT,
          |  orderList TEXT,
          |  areaImageId TEXT,
          |  areaCompany TEXT,
          |  areaExtension TEXT,
          |  areaWidth INTEGER,
          |  areaHeight INTEGER,
          |  areaModifiedAt INTEGER NOT NULL,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // Written by SqlDelightSheetDao. language holds the content language at the time of storing,
      // and syncedAt holds the sheet's createdAt in milliseconds; getSheet checks both against the
      // caller's freshness and language.
      driver.execute(null, """
          |CREATE TABLE DbSheet (
          |  id TEXT NOT NULL,
          |  linkedMediaId TEXT,
          |  title TEXT,
          |  htmlBody TEXT,
          |  language TEXT NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  isDownloadable INTEGER NOT NULL,
          |  createdForCourseId TEXT,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // The member id lists are nullable TEXT columns, while name, companyId and type are
      // required.
      driver.execute(null, """
          |CREATE TABLE DbGroup (
          |  id TEXT NOT NULL,
          |  parentGroupId TEXT,
          |  name TEXT NOT NULL,
          |  companyId TEXT NOT NULL,
          |  ownerId TEXT,
          |  learnerIds TEXT,
          |  groupAdminIds TEXT,
          |  allAdminIds TEXT,
          |  coachIds TEXT,
          |  authorIds TEXT,
          |  message TEXT,
          |  syncedAt INTEGER NOT NULL,
          |  type TEXT NOT NULL,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // language is required on each row. modifiedAt and the flags isDownloadable,
      // hasConversionFailed, isVideoReady and hideSubtitle are NOT NULL, while the video fields
      // may be NULL.
      driver.execute(null, """
          |CREATE TABLE DbMedia (
          |  id TEXT NOT NULL,
          |  name TEXT,
          |  language TEXT NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  company TEXT NOT NULL,
          |  translatedId TEXT,
          |  type TEXT NOT NULL,
          |  self TEXT,
          |  extension TEXT,
          |  videoStartTime INTEGER,
          |  videoEndTime INTEGER,
          |  videoFormats TEXT,
          |  url TEXT,
          |  convertedToPdf INTEGER,
          |  modifiedAt INTEGER NOT NULL,
          |  isDownloadable INTEGER NOT NULL,
          |  hasConversionFailed INTEGER NOT NULL,
          |  isVideoReady INTEGER NOT NULL,
          |  hideSubtitle INTEGER NOT NULL,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // One row per content id; type, dependencies and downloadedBy must all be supplied.
      driver.execute(null, """
          |CREATE TABLE DbOfflineContent (
          |  id TEXT NOT NULL,
          |  type TEXT NOT NULL,
          |  dependencies TEXT NOT NULL,
          |  downloadedBy TEXT NOT NULL,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // Parent of the two shared-mode tables that follow, with one row per company. It is created
      // before them, so their foreign keys name a table that already exists.
      driver.execute(null, """
          |CREATE TABLE DbSharedModeContents (
          |  companyId TEXT NOT NULL,
          |  visibleUserIds TEXT NOT NULL,
          |  visibleGroupIds TEXT NOT NULL,
          |  visibleProgramSessionIds TEXT NOT NULL,
          |  visibleCourseIds TEXT NOT NULL,
          |  allProgramSessionIds TEXT NOT NULL,
          |  allCourseIds TEXT NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  PRIMARY KEY (companyId)
          |)
          """.trimMargin(), 0)
      // ON DELETE CASCADE removes a company's course rows when its DbSharedModeContents row is
      // deleted. This happens only if the SQLite connection has foreign key enforcement turned on.
      driver.execute(null, """
          |CREATE TABLE DbSharedModeCourse (
          |  companyId TEXT NOT NULL,
          |  id TEXT NOT NULL,
          |  groupIds TEXT NOT NULL,
          |  offlinedAt INTEGER,
          |  PRIMARY KEY (companyId, id),
          |  FOREIGN KEY (companyId) REFERENCES DbSharedModeContents(companyId) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // Same company key and cascade as DbSharedModeCourse. A session id may repeat across
      // companies because the key is the (companyId, id) pair.
      driver.execute(null, """
          |CREATE TABLE DbSharedModeSession (
          |  companyId TEXT NOT NULL,
          |  id TEXT NOT NULL,
          |  userIds TEXT NOT NULL,
          |  groupIds TEXT NOT NULL,
          |  offlinedAt INTEGER,
          |  PRIMARY KEY (companyId, id),
          |  FOREIGN KEY (companyId) REFERENCES DbSharedModeContents(companyId) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // stepIds is a single required TEXT column, and durations are stored as a nullable value and
      // unit pair.
      driver.execute(null, """
          |CREATE TABLE DbPath (
          |  id TEXT NOT NULL,
          |  companyId TEXT NOT NULL,
          |  authorId TEXT NOT NULL,
          |  libraryImage TEXT,
          |  durationValue REAL,
          |  durationUnit TEXT,
          |  certificateOutlineId TEXT,
          |  defaultLang TEXT NOT NULL,
          |  sourceLang TEXT NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  stepIds TEXT NOT NULL,
          |  mandatoryReplay INTEGER NOT NULL,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // Holds one result per path, learner and requirement; result may be NULL.
      driver.execute(null, """
          |CREATE TABLE DbPathRequirement (
          |  pathId TEXT NOT NULL,
          |  learnerId TEXT NOT NULL,
          |  requirementId TEXT NOT NULL,
          |  requirementType TEXT NOT NULL,
          |  result TEXT,
          |  PRIMARY KEY (pathId, learnerId, requirementId)
          |)
          """.trimMargin(), 0)
      // Keyed by session id alone, although pathId is stored too. DbPathSessionTranslation points
      // at this id, which is why this table is created before it.
      driver.execute(null, """
          |CREATE TABLE DbPathSession (
          |  pathId TEXT NOT NULL,
          |  id TEXT NOT NULL,
          |  groupId TEXT NOT NULL,
          |  runningStatus TEXT NOT NULL,
          |  startDate INTEGER NOT NULL,
          |  endDate INTEGER,
          |  defaultLang TEXT NOT NULL,
          |  sourceLang TEXT NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  registrationRequest TEXT,
          |  hasPendingRegistrationRequest INTEGER NOT NULL,
          |  hasDeclinedRegistrationRequest INTEGER NOT NULL,
          |  isEnrolled INTEGER NOT NULL,
          |  isInCatalog INTEGER NOT NULL,
          |  isMostRelevant INTEGER NOT NULL,
          |  remainingSeats INTEGER,
          |  currentLang TEXT,
          |  isTokenBasedAccessible INTEGER NOT NULL,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // Holds one title per session and language. The cascade deletes a session's translations
      // along with it when foreign key enforcement is on.
      driver.execute(null, """
          |CREATE TABLE DbPathSessionTranslation (
          |  pathSessionId TEXT NOT NULL,
          |  language TEXT NOT NULL,
          |  title TEXT,
          |  PRIMARY KEY (pathSessionId, language),
          |  FOREIGN KEY (pathSessionId) REFERENCES DbPathSession(id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // The key is pathId plus step id, so the same step id may appear in different paths.
      // Availability, self-registration and due dates are each stored as a value and unit column
      // pair.
      driver.execute(null, """
          |CREATE TABLE DbPathStep (
          |  pathId TEXT NOT NULL,
          |  id TEXT NOT NULL,
          |  type TEXT NOT NULL,
          |  name TEXT NOT NULL,
          |  description TEXT,
          |  authorId TEXT,
          |  isOptional INTEGER NOT NULL,
          |  availabilityMode TEXT,
          |  availabilityRelativeDateValue INTEGER,
          |  availabilityRelativeDateUnit TEXT,
          |  minScore REAL,
          |  isAutoRegistrationEnabled INTEGER,
          |  isSelfRegistrationEnabled INTEGER,
          |  selfRegistrationDelayValue INTEGER,
          |  selfRegistrationDelayUnit TEXT,
          |  dueDateValue INTEGER,
          |  dueDateUnit TEXT,
          |  minTime INTEGER,
          |  maxTime INTEGER,
          |  PRIMARY KEY (pathId, id)
          |)
          """.trimMargin(), 0)
      // sessionId is not part of the key, so a learner has one tracking row per step of a path
      // whatever the session. Writing (p1, l1, s1) under two sessions leaves a single key.
      driver.execute(null, """
          |CREATE TABLE DbPathStepTracking (
          |  pathId TEXT NOT NULL,
          |  sessionId TEXT,
          |  learnerId TEXT NOT NULL,
          |  stepId TEXT NOT NULL,
          |  stepType TEXT NOT NULL,
          |  status TEXT NOT NULL,
          |  progress INTEGER NOT NULL,
          |  score REAL,
          |  accessibility TEXT NOT NULL,
          |  accessibilityAvailableDate INTEGER,
          |  isOptional INTEGER NOT NULL,
          |  minScore REAL NOT NULL,
          |  remainingAttempts INTEGER,
          |  result TEXT,
          |  startDate INTEGER,
          |  PRIMARY KEY (pathId, learnerId, stepId)
          |)
          """.trimMargin(), 0)
      // Applies the same rule at path level: one row per path and learner, whatever sessionId
      // holds. stepTrackingIds and requirementsIds are required TEXT columns.
      driver.execute(null, """
          |CREATE TABLE DbPathTracking (
          |  pathId TEXT NOT NULL,
          |  sessionId TEXT,
          |  learnerId TEXT NOT NULL,
          |  status TEXT NOT NULL,
          |  isEnrolled INTEGER NOT NULL,
          |  isSelfEnrolled INTEGER NOT NULL,
          |  progress INTEGER NOT NULL,
          |  certificationUid INTEGER,
          |  syncedAt INTEGER NOT NULL,
          |  stepTrackingIds TEXT NOT NULL,
          |  requirementsIds TEXT NOT NULL,
          |  PRIMARY KEY (pathId, learnerId)
          |)
          """.trimMargin(), 0)
      // name is required for each path and language pair; description may be NULL.
      driver.execute(null, """
          |CREATE TABLE DbPathTranslation (
          |  pathId TEXT NOT NULL,
          |  language TEXT NOT NULL,
          |  name TEXT NOT NULL,
          |  description TEXT,
          |  PRIMARY KEY (pathId, language)
          |)
          """.trimMargin(), 0)
      // Keeps the whole record in the required data TEXT column, next to its id and syncedAt.
      driver.execute(null, """
          |CREATE TABLE DbProgramSession (
          |  id TEXT NOT NULL,
          |  data TEXT NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // Uses the same id, data and syncedAt layout as DbProgramSession.
      driver.execute(null, """
          |CREATE TABLE DbProgramTemplate (
          |  id TEXT NOT NULL,
          |  data TEXT NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // Holds one registration per course and user. version is a required INTEGER, while
      // configuration, runtimeXml and attemptId may be NULL.
      driver.execute(null, """
          |CREATE TABLE DbRusticiCourse (
          |  courseId TEXT NOT NULL,
          |  registrationId TEXT NOT NULL,
          |  userId TEXT NOT NULL,
          |  version INTEGER NOT NULL,
          |  configuration TEXT,
          |  runtimeXml TEXT,
          |  attemptId TEXT,
          |  PRIMARY KEY (courseId, userId)
          |)
          """.trimMargin(), 0)
      // Keyed by attemptId. Besides attemptId and scormId, isCompleted is the only required
      // column.
      driver.execute(null, """
          |CREATE TABLE DbScormAttempt (
          |  attemptId TEXT NOT NULL,
          |  scormId TEXT NOT NULL,
          |  activities TEXT,
          |  cam TEXT,
          |  companyId TEXT,
          |  userName TEXT,
          |  title TEXT,
          |  isCompleted INTEGER NOT NULL,
          |  lastActivityId TEXT,
          |  sharedData TEXT,
          |  sharedObjectives TEXT,
          |  score INTEGER,
          |  userId TEXT,
          |  version TEXT,
          |  PRIMARY KEY (attemptId)
          |)
          """.trimMargin(), 0)
      // Keyed by id, with every other column nullable.
      driver.execute(null, """
          |CREATE TABLE DbScormAttemptTemplate (
          |  id TEXT NOT NULL,
          |  activities TEXT,
          |  cam TEXT,
          |  companyId TEXT,
          |  sharedData TEXT,
          |  sharedObjectives TEXT,
          |  title TEXT,
          |  version TEXT,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // Only id, name, syncedAt and isInvited are required; every profile field may be NULL.
      driver.execute(null, """
          |CREATE TABLE DbUser (
          |  id TEXT NOT NULL,
          |  name TEXT NOT NULL,
          |  mail TEXT,
          |  job TEXT,
          |  firstName TEXT,
          |  lastName TEXT,
          |  phone TEXT,
          |  linkedInLink TEXT,
          |  twitterLink TEXT,
          |  biography TEXT,
          |  organisationName TEXT,
          |  modifiedAt INTEGER,
          |  syncedAt INTEGER NOT NULL,
          |  isInvited INTEGER NOT NULL,
          |  PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // One row per user, with the assigned and openAccess lists each held in one required TEXT
      // column.
      driver.execute(null, """
          |CREATE TABLE DbPathWorkspace (
          |  userId TEXT NOT NULL,
          |  assigned TEXT NOT NULL,
          |  openAccess TEXT NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  PRIMARY KEY (userId)
          |)
          """.trimMargin(), 0)
      // Also one row per user, with five required TEXT columns for its categories next to
      // syncedAt.
      driver.execute(null, """
          |CREATE TABLE DbSessionWorkspace (
          |  userId TEXT NOT NULL,
          |  assigned TEXT NOT NULL,
          |  openAccess TEXT NOT NULL,
          |  completed TEXT NOT NULL,
          |  notActionable TEXT NOT NULL,
          |  waitList TEXT NOT NULL,
          |  syncedAt INTEGER NOT NULL,
          |  PRIMARY KEY (userId)
          |)
          """.trimMargin(), 0)
      // Reports synchronous completion. The results returned by the execute calls above are not
      // used.
      return QueryResult.Unit
    }

    // Returns QueryResult.Unit at once, without running any SQL or invoking any AfterVersion
    // callback, whatever oldVersion and newVersion are.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
