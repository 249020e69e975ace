/*
 * Exercises the social features end to end through the app's Koin modules and interactors, with
 * the local ApiServer as the backend and no activities. Each test signs in first through signIn,
 * which also edits the server's user-1 record so that it belongs to two seeded groups. Presenters
 * run in a child scope from screenScope, and settle waits until every coroutine launched in it has
 * finished, so the assertions read a settled ui model. Analytics are replaced by a recorder.
 * Assertions check both what interactors and presenters return and what the server's store holds
 * afterwards.
 */
package com.m360.mobile.feed

import androidx.test.core.app.ApplicationProvider
import com.m360.android.core.group.core.interactor.HideGroupMessageInteractor
import com.m360.android.core.group.core.interactor.LoadGroupInteractor
import com.m360.android.core.group.core.interactor.LoadGroupMembersInteractor
import com.m360.android.core.group.core.interactor.LoadMyGroupsInteractor
import com.m360.android.core.role.core.entity.Role
import com.m360.android.core.user.core.interactor.LoadUserListInteractor
import com.m360.android.testing.StandInKoin
import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.analytics.core.entity.ChangeAppEvent
import com.m360.mobile.feed.core.entity.FeedSource
import com.m360.mobile.feed.core.entity.fat.PostFatFeedItem
import com.m360.mobile.feed.core.interactor.BlockedIdsInteractor
import com.m360.mobile.feed.core.interactor.GetFeedInteractor
import com.m360.mobile.feed.ui.UserFeedPresenter
import com.m360.mobile.feed.ui.model.PostFeedItemUiModel
import com.m360.mobile.feed.ui.presenter.FeedPresenterHelper
import com.m360.mobile.forum.core.entity.Mention
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.forum.core.entity.SuggestionContext
import com.m360.mobile.forum.core.interactor.GetForumInteractor
import com.m360.mobile.forum.core.interactor.LoadCreatePostInteractor
import com.m360.mobile.forum.core.interactor.LoadMentionSuggestionsInteractor
import com.m360.mobile.forum.core.interactor.PublishPostInteractor
import com.m360.mobile.forum.core.interactor.PublishReplyInteractor
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.pin.core.boundary.PinFeedRepository
import com.m360.mobile.pin.core.model.canUserManagePinnedPost
import com.m360.mobile.reactions.core.entity.Like
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.core.interactor.GetReactionsInteractor
import com.m360.mobile.reactions.core.interactor.LikeInteractor
import com.m360.mobile.reactions.core.interactor.PostReactionInteractor
import com.m360.mobile.reactions.core.interactor.UnlikeInteractor
import com.m360.mobile.reactions.ui.comment.ReactionCommentContract
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.ui.ContextStringProvider
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/**
 * Jobs 17 and 19-23 (home feed and post actions, forum thread, create post, groups, another user's
 * profile and wall, reactions), through the app's own shared modules against the API stand-in,
 * signed in as the seeded learner, who also belongs to the seeded group "Safety champions" and
 * administrates it.
 */
@RunWith(RobolectricTestRunner::class)
class SocialJobsTest {

    /**
     * Bound as the AnalyticsManager single below, so events the interactors log land in its list.
     */
    private val analytics = RecordingAnalytics()

    /**
     * The extra module replaces the app's AnalyticsManager definition; StandInKoin loads it on top
     * of the modules the application already started.
     */
    private val app = StandInKoin(module { single<AnalyticsManager> { analytics } })

    @Before
    fun setUp() {
        // Strings and Drawables are global holders, set from the application context before each
        // test so that ui models can resolve texts such as the report banner and the pin label.
        Strings.stringProvider = ContextStringProvider(ApplicationProvider.getApplicationContext())
        Drawables.context = ApplicationProvider.getApplicationContext()
    }

    @After
    fun tearDown() = app.stop()

    private suspend fun signIn() {
        // Runs before login, so whatever the login reads of user-1 already carries both group ids;
        // update edits the stored record in place.
        app.server.update("users", "user-1") { it["groups"] = JsonArray(listOf(JsonPrimitive("6a0d00000000000000000001"), JsonPrimitive("6a0d00000000000000000003"))) }
        // Asserting Success makes a failed sign-in fail here, not in a later and less telling
        // assertion.
        assertEquals(
            LoginWithPasswordInteractor.Response.Success,
            app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true),
        )
    }

    /** A screen's scope: the presenters launch their work in it, and [settle] waits for that work. */
    private fun CoroutineScope.screenScope() = CoroutineScope(coroutineContext + Job())

    /**
     * Here coroutineContext is the receiver scope's, so the children are the jobs launched into
     * the screen scope. Joining one pass can let those jobs launch more, so the loop repeats until
     * a pass finds none active. A child that never completes keeps this waiting.
     */
    private suspend fun CoroutineScope.settle() {
        while (true) {
            val running = coroutineContext.job.children.filter { it.isActive }.toList()
            if (running.isEmpty()) return
            running.joinAll()
        }
    }

    /** The success value, or the failure's cause as the test's error. */
    private fun <T> Either<T, *>.first(): T = when (this) {
        is Either.First -> value
        is Either.Second -> throw AssertionError("Failure: $value", value as? Throwable)
    }

    /**
     * Every feed item is cast to a post ui model; a feed holding any other item kind fails the
     * test with a ClassCastException.
     */
    private val FeedPresenterHelper.posts get() = uiModel.value.feed.map { it as PostFeedItemUiModel }

    /**
     * Reads a feed through the interactor, with no presenter; first turns a failure into a test
     * error, and any non-post item fails the cast.
     */
    private suspend fun feedPostIds(source: FeedSource) =
        app.koin.get<GetFeedInteractor>().execute(source, null).first().items.map { (it as PostFatFeedItem).post.postId }

    /**
     * The cast to Success makes a forum that fails to load surface as a ClassCastException.
     */
    private suspend fun forumByPost(postId: String) =
        app.koin.get<GetForumInteractor>().getForum(GetForumInteractor.Request.ByPost(Id(postId))) as GetForumInteractor.Response.Success

    // Job 17: the home feed, newest first, with each post's last reply.
    @Test
    fun homeFeedListsThePostsOfTheLearnerGroupsNewestFirst() = runBlocking {
        signIn()
        val scope = screenScope()
        // parametersOf hands this test's scope to the helper's Koin definition, so its loading
        // runs where settle can wait on it.
        val feed = app.koin.get<FeedPresenterHelper> { parametersOf(scope) }
        feed.start(FeedSource.Main)
        scope.settle()
        assertFalse(feed.uiModel.value.isLoading || feed.uiModel.value.hasError)
        // The expected order is the reverse of the constants' declaration order, which is also the
        // descending order of their hex ids.
        assertEquals(listOf(QUESTION_POST, GROUP_1_POST, HELMET_POST, WELCOME_POST), feed.posts.map { it.postId })
        assertEquals("Katherine Johnson", feed.posts[1].author.userName)
        // GROUP_1_POST comes with its last reply, while the newest post, QUESTION_POST, has none.
        assertTrue(feed.posts[1].lastReply != null && feed.posts[0].lastReply == null)
        assertEquals(listOf("6a0c00000000000000000001"), feed.posts[2].previews.map { it.previewId })
    }

    // Job 17: report, block, and the actions offered on a post of the main feed.
    @Test
    fun reportingAndBlockingAPostOfTheHomeFeed() = runBlocking {
        signIn()
        val scope = screenScope()
        val feed = app.koin.get<FeedPresenterHelper> { parametersOf(scope) }
        feed.start(FeedSource.Main)
        scope.settle()

        // Opening the actions fills postActions; on this post the learner gets no pin label and no
        // delete.
        feed.onOpenPostActions(GROUP_1_POST)
        val actions = feed.uiModel.value.postActions!!
        assertNull(actions.pinStatusChangeText)
        assertFalse(actions.isDeletable)

        // The report must both set the banner and reach the server, whose reports collection then
        // holds exactly one record naming the post.
        feed.onPostReport(GROUP_1_POST)
        scope.settle()
        assertEquals("Thank you, the post has been reported.", feed.uiModel.value.bannerMessage)
        assertEquals(listOf(GROUP_1_POST), app.server.store["reports"].orEmpty().map { it["postId"]!!.jsonPrimitive.content })

        // Blocking removes the post from the ui model at once; the refresh below checks that it
        // stays out when the feed is fetched again.
        feed.onPostBlock(GROUP_1_POST)
        scope.settle()
        assertEquals(listOf(QUESTION_POST, HELMET_POST, WELCOME_POST), feed.posts.map { it.postId })
        feed.onFeedRefresh()
        scope.settle()
        assertEquals(listOf(QUESTION_POST, HELMET_POST, WELCOME_POST), feed.posts.map { it.postId })
    }

    // Job 17: a group's feed has its pinned post first; pinning another asks first, then replaces it.
    @Test
    fun pinningAPostOfAGroupFeedReplacesThePinnedOne() = runBlocking {
        signIn()
        val scope = screenScope()
        val feed = app.koin.get<FeedPresenterHelper> { parametersOf(scope) }
        // Group 3 is one that signIn added and that the learner administrates; its feed opens with
        // WELCOME_POST pinned first.
        feed.start(FeedSource.Group(Id("6a0d00000000000000000003")))
        scope.settle()
        assertEquals(listOf(WELCOME_POST to true, HELMET_POST to false), feed.posts.map { it.postId to it.isPinned })

        feed.onOpenPostActions(HELMET_POST)
        assertEquals("Pin the post", feed.uiModel.value.postActions?.pinStatusChangeText)
        // An unconfirmed toggle only raises a confirmation for HELMET_POST, because another post
        // is already pinned.
        feed.onPostPinStateToggle(HELMET_POST, confirmed = false)
        scope.settle()
        assertEquals(HELMET_POST, feed.uiModel.value.pinConfirmation?.postId)

        // The confirmed toggle pins HELMET_POST, unpins WELCOME_POST and moves the new pin to the
        // top; the repository read checks the server side.
        feed.onPostPinStateToggle(HELMET_POST, confirmed = true)
        scope.settle()
        assertEquals(listOf(HELMET_POST to true, WELCOME_POST to false), feed.posts.map { it.postId to it.isPinned })
        assertEquals(HELMET_POST, app.koin.get<PinFeedRepository>().getPinnedPost(Id("6a0d00000000000000000003")).first())

        // Toggling the pinned post unpins it without any confirmation, leaving the group with no
        // pinned post.
        feed.onPostPinStateToggle(HELMET_POST, confirmed = false)
        scope.settle()
        assertNull(app.koin.get<PinFeedRepository>().getPinnedPost(Id("6a0d00000000000000000003")).first())
    }

    // The rule under the block action: items of a blocked user leave every feed.
    @Test
    fun feedLeavesOutThePostsOfBlockedUsers() = runBlocking {
        signIn()
        // Blocking user-3 drops GROUP_1_POST and HELMET_POST from the four main-feed posts, the
        // same two posts the profile test finds on user-3's wall.
        assertEquals(BlockedIdsInteractor.Response.Success, app.koin.get<BlockedIdsInteractor>().execute(BlockedIdsInteractor.Request.Insert("user-3")))
        assertEquals(listOf(QUESTION_POST, WELCOME_POST), feedPostIds(FeedSource.Main))
        // Clearing the list brings all four posts back.
        app.koin.get<BlockedIdsInteractor>().execute(BlockedIdsInteractor.Request.Clear)
        assertEquals(4, feedPostIds(FeedSource.Main).size)
    }

    @Test
    fun feedWithoutASessionIsAFailure() = runBlocking {
        // No signIn here: without a session the interactor returns the Second branch instead of
        // throwing.
        assertTrue(app.koin.get<GetFeedInteractor>().execute(FeedSource.Main, null) is Either.Second)
    }

    // Job 19: a thread with its replies; a reply with a mention, and likes on the post.
    @Test
    fun forumThreadTakesRepliesWithMentionsAndLikes() = runBlocking {
        signIn()
        // GROUP_1_POST's thread is one post with one reply; the authors map covers both the post's
        // author and the reply's author.
        val thread = forumByPost(GROUP_1_POST)
        assertEquals(listOf("I did, last week"), thread.posts.single().replies.map { it.body.text })
        assertEquals(setOf("Katherine Johnson", "Grace Hopper"), thread.authors.values.map { it.name }.toSet())
        assertEquals("Everyone", thread.bestGroup?.name)
        // The expected seconds, 0x69ad3a90, are the first eight hex digits of GROUP_1_POST; times
        // 1000 gives milliseconds.
        assertEquals(Timestamp(0x69ad3a90L * 1000), thread.posts.single().postDate)

        val mention = Mention(id = "user-2", isGroup = false, disabled = false)
        // The mention carries user-2's id while the text carries a display name; the checks below
        // show both are stored on the reply.
        val reply = app.koin.get<PublishReplyInteractor>().publish(
            PublishReplyInteractor.Request(PostCollectionType.Groups, Id(GROUP_1_POST), "Thanks @Grace Hopper", null, listOf(mention)),
        )
        assertTrue(reply is PublishReplyInteractor.Response.Success)
        assertEquals(LikeInteractor.Response.Success, app.koin.get<LikeInteractor>().like(Like.Target.Post(Id(GROUP_1_POST))))

        val updated = forumByPost(GROUP_1_POST).posts.single()
        assertEquals(listOf("I did, last week", "Thanks @Grace Hopper"), updated.replies.map { it.body.text })
        assertEquals(listOf(mention), updated.replies.last().body.mentions)
        // The id returned by publish must be the id the thread reports for its new last reply.
        assertEquals((reply as PublishReplyInteractor.Response.Success).replyId, updated.replies.last().id)
        assertTrue(updated.liked && updated.likeCount == 1)
        // Only one such event across sign-in, reply and like.
        assertEquals(1, analytics.events.count { it == "Post message" })

        assertEquals(UnlikeInteractor.Response.Success, app.koin.get<UnlikeInteractor>().unlike(Like.Target.Post(Id(GROUP_1_POST))))
        assertEquals(0, forumByPost(GROUP_1_POST).posts.single().likeCount)
    }

    // Job 19: a reply to a reply-post is shown on the original target; unknown posts fail.
    @Test
    fun forumOfAnAnswerPostKeepsTheOriginalTarget() = runBlocking {
        signIn()
        // Copies GROUP_1_POST under ANSWER_POST's id with a target pointing at GROUP_1_POST in the
        // posts collection, which makes it an answer to that post.
        app.server.insert("posts", JsonObject(app.server.find("posts", GROUP_1_POST)!! + mapOf(
            "_id" to JsonPrimitive(ANSWER_POST),
            "target" to JsonObject(mapOf("_id" to JsonPrimitive(GROUP_1_POST), "collection" to JsonPrimitive("posts"))),
        )))
        // The forum shows the answer post itself, keeps the group collection type copied from the
        // original, and names GROUP_1_POST as the post that can be answered.
        val forum = forumByPost(ANSWER_POST)
        assertEquals(ANSWER_POST, forum.posts.single().id.raw)
        assertEquals(PostCollectionType.Groups, forum.posts.single().target.collectionType)
        assertEquals(GROUP_1_POST, forum.answerablePost?.id?.raw)
        // An id the server has no post for yields Failure, not an exception.
        assertTrue(app.koin.get<GetForumInteractor>().getForum(GetForumInteractor.Request.ByPost(Id("69b000000000000000000099"))) is GetForumInteractor.Response.Failure)
    }

    // Job 19: mention suggestions: colleagues by name, and the groups the learner administrates.
    @Test
    fun mentionSuggestionsListColleaguesAndManagedGroups() = runBlocking {
        signIn()
        val context = SuggestionContext(GROUP_1_POST, PostCollectionType.Posts, null)
        // "gra" matches user-2 alone among colleagues, as a user.
        val users = app.koin.get<LoadMentionSuggestionsInteractor>().load(LoadMentionSuggestionsInteractor.Request("gra", context))
            as LoadMentionSuggestionsInteractor.Response.Success
        assertEquals("company-1", users.companyId)
        assertEquals(listOf("user-2" to false), users.suggestions.map { it.id to it.isGroup })
        // "champ" matches group 3 only, returned as a group and selectable.
        val groups = app.koin.get<LoadMentionSuggestionsInteractor>().load(LoadMentionSuggestionsInteractor.Request("champ", context))
            as LoadMentionSuggestionsInteractor.Response.Success
        assertEquals(listOf(Triple("6a0d00000000000000000003", true, true)), groups.suggestions.map { Triple(it.id, it.isGroup, it.selectable) })
    }

    // Job 20: the create-post bar offers the learner's groups, the target group first chosen.
    @Test
    fun createPostPicksTheTargetGroupOrTheBestOneForPublishing() = runBlocking {
        signIn()
        val load = app.koin.get<LoadCreatePostInteractor>()
        // With a group target the best group is that target; with the home collection and no
        // target, the first group that signIn listed is chosen.
        val onGroup = load.load(LoadCreatePostInteractor.Request(PostCollectionType.Groups, "6a0d00000000000000000003")) as LoadCreatePostInteractor.Response.Success
        assertEquals(listOf("Everyone", "Safety champions"), onGroup.groups.map { it.name })
        assertEquals("6a0d00000000000000000003", onGroup.bestGroup?.id?.raw)
        val onHome = load.load(LoadCreatePostInteractor.Request(PostCollectionType.Users, null)) as LoadCreatePostInteractor.Response.Success
        assertEquals("6a0d00000000000000000001", onHome.bestGroup?.id?.raw)
    }

    // Job 20: a pinned post mentioning a group asks first, then replaces the pin and tops the group's feed.
    // The old pin goes back among the other posts, newest first.
    @Test
    fun publishingAPinnedPostMentioningAGroupAsksThenPublishes() = runBlocking {
        signIn()
        val request = PublishPostInteractor.Request(
            collectionType = PostCollectionType.Groups,
            targetId = "6a0d00000000000000000003",
            groupId = Id("6a0d00000000000000000003"),
            message = "Gloves too, @Safety champions",
            attachmentId = null,
            mentions = listOf(Mention("6a0d00000000000000000003", isGroup = true, disabled = false)),
            isPinned = true,
            skipConfirmation = false,
        )
        val publish = app.koin.get<PublishPostInteractor>()
        // Without skipConfirmation the call returns NeedsConfirmation, with 3 bulk messages and a
        // previous pin to replace, and publishes nothing, as the unchanged group feed shows.
        assertEquals(PublishPostInteractor.Response.NeedsConfirmation(bulkMessageCount = 3, unpinPreviousPost = true), publish.publish(request))
        assertEquals(listOf(WELCOME_POST, HELMET_POST), feedPostIds(FeedSource.Group(Id("6a0d00000000000000000003"))))

        // Publishing again with skipConfirmation gives the new id, which tops the group feed as
        // its pin, while WELCOME_POST drops behind the newer HELMET_POST.
        val postId = (publish.publish(request.copy(skipConfirmation = true)) as PublishPostInteractor.Response.Success).postId.raw
        assertEquals(listOf(postId, HELMET_POST, WELCOME_POST), feedPostIds(FeedSource.Group(Id("6a0d00000000000000000003"))))
        assertEquals(postId, app.koin.get<PinFeedRepository>().getPinnedPost(Id("6a0d00000000000000000003")).first())

        val scope = screenScope()
        val feed = app.koin.get<FeedPresenterHelper> { parametersOf(scope) }
        feed.start(FeedSource.Main)
        scope.settle()
        feed.onOpenPostActions(postId)
        // The learner published this post, so its actions allow deleting it, unlike GROUP_1_POST
        // in the report test.
        assertTrue(feed.uiModel.value.postActions!!.isDeletable)
    }

    @Test
    fun publishingOutsideTheLearnerGroupsFails() = runBlocking {
        signIn()
        val request = PublishPostInteractor.Request(
            collectionType = PostCollectionType.Groups, targetId = "6a0d00000000000000000002", groupId = Id("6a0d00000000000000000002"), message = "Hello partners",
            attachmentId = null, mentions = emptyList(), isPinned = false, skipConfirmation = false,
        )
        // Group 2 is not among the groups signIn gave the learner, so publishing there fails.
        assertTrue(app.koin.get<PublishPostInteractor>().publish(request) is PublishPostInteractor.Response.Failure)
        // A blank message fails even in a group the learner belongs to.
        assertTrue(app.koin.get<PublishPostInteractor>().publish(request.copy(groupId = Id("6a0d00000000000000000001"), targetId = "6a0d00000000000000000001", message = " ")) is PublishPostInteractor.Response.Failure)
    }

    // Job 21: my groups by name, a group page with its message, its members by their highest role.
    @Test
    fun myGroupsGroupPageAndMembers() = runBlocking {
        signIn()
        val koin = app.koin
        // These interactors are built by hand, with their dependencies taken from Koin by type.
        val myGroups = LoadMyGroupsInteractor(koin.get(), koin.get()).execute().first()
        assertEquals(listOf("Everyone", "Safety champions"), myGroups.map { it.name })

        val loadGroup = LoadGroupInteractor(koin.get(), koin.get(), koin.get())
        val page = loadGroup.execute("6a0d00000000000000000003").first()
        assertEquals("Share your field tips here", page.message)
        assertTrue(page.isAdmin)
        // Hiding the message makes the next load of the same group return it as null.
        HideGroupMessageInteractor(koin.get(), koin.get()).execute(page.group.id, page.message!!)
        assertNull(loadGroup.execute("6a0d00000000000000000003").first().message)

        // The members map is keyed by role; getValue throws on a missing key, so COACH must be
        // present even when it is empty.
        val members = LoadGroupMembersInteractor(koin.get(), koin.get()).execute("6a0d00000000000000000003").first()
        assertEquals(listOf("Ada Lovelace", "Grace Hopper"), members.getValue(Role.ADMIN).map { it.name })
        assertTrue(members.getValue(Role.COACH).isEmpty())
        assertEquals(listOf("Katherine Johnson"), members.getValue(Role.LEARNER).map { it.name })
    }

    // The rule under the pin action: only the owner and administrators manage a group's pinned post.
    @Test
    fun onlyTheOwnerAndAdministratorsManageThePinnedPost() = runBlocking {
        signIn()
        val group = app.koin.get<GroupRepository>().getGroup(Id("6a0d00000000000000000003")).first()
        // user-1 and user-2 may manage the pinned post and user-3 may not.
        assertTrue(canUserManagePinnedPost(group, Id("user-1")))
        assertTrue(canUserManagePinnedPost(group, Id("user-2")))
        assertFalse(canUserManagePinnedPost(group, Id("user-3")))
    }

    // Job 22: another user's profile, wall and a user list.
    @Test
    fun anotherUserProfileWallAndUserList() = runBlocking {
        signIn()
        val profile = app.koin.get<UserRepository>().getUser(Id("user-3")).first()
        assertEquals("Katherine Johnson" to "Mathematician", profile.name to profile.job)

        val scope = screenScope()
        val wall = app.koin.get<UserFeedPresenter> { parametersOf(scope) }
        // user-3's wall lists that user's two posts newest first, the same two that blocking
        // user-3 removed from the main feed.
        wall.start("user-3")
        scope.settle()
        assertEquals(listOf(GROUP_1_POST, HELMET_POST), wall.uiModel.value.feed.map { (it as PostFeedItemUiModel).postId })

        // The input holds a duplicate user-3 and an unknown user-9; the result keeps request
        // order, drops the unknown id and lists user-3 once.
        val list = LoadUserListInteractor(app.koin.get()).execute(listOf("user-3", "user-2", "user-9", "user-3")).first()
        assertEquals(listOf("Katherine Johnson", "Grace Hopper"), list.map { it.name })
    }

    // Job 23: who reacted on an element, and a new reaction counted with them.
    @Test
    fun whoReactedOnAnElement() = runBlocking {
        signIn()
        // Reactions on activity-1 in the question collection; before the new reaction there is one
        // user for each of two types.
        val request = GetReactionsInteractor.Request(Reactions.TargetCollection.QUESTION, "activity-1")
        val before = (app.koin.get<GetReactionsInteractor>().execute(request) as GetReactionsInteractor.Response.Success).reactions
        assertEquals(mapOf(Reactions.Type.LEARNED to listOf("Grace Hopper"), Reactions.Type.USEFUL to listOf("Katherine Johnson")), before.usersByType.mapValues { (_, users) -> users.map { it.name } })

        val reaction = PostReactionInteractor.Request("6a0c00000000000000000001", Reactions.TargetCollection.QUESTION, "activity-1", Reactions.Type.LEARNED, null)
        assertEquals(PostReactionInteractor.Response.Success, app.koin.get<PostReactionInteractor>().post(reaction))
        val after = (app.koin.get<GetReactionsInteractor>().execute(request) as GetReactionsInteractor.Response.Success).reactions
        // The new LEARNED reaction is appended after the existing one, and reactingUsers then
        // counts 3 users.
        assertEquals(listOf("Grace Hopper", "Ada Lovelace"), after.usersByType[Reactions.Type.LEARNED]?.map { it.name })
        assertEquals(3, after.reactingUsers.size)
    }

    // Job 23: the comment on a reaction lands in the element's forum, with the reactions as context.
    @Test
    fun commentOnAReactionGoesToTheElementForum() = runBlocking {
        signIn()
        val scope = screenScope()
        val view = RecordingView()
        // The presenter pushes models into the recording view, so view.models.last() is its
        // current state.
        val presenter = app.koin.get<ReactionCommentContract.Presenter> { parametersOf(scope, view) }
        presenter.start(Reactions.TargetCollection.QUESTION, "activity-1", "6a0c00000000000000000001", null, Reactions.Type.LEARNED, null)
        // This is read before any settle, so start must push Content before it returns; anything
        // it launches cannot have run yet on runBlocking's single thread.
        assertEquals("You learned something! What was it?", (view.models.last() as ReactionCommentContract.UiModel.Content).type.title)
        presenter.onCommentValidated("The second answer surprised me")
        scope.settle()
        assertEquals(ReactionCommentContract.UiModel.Success, view.models.last())

        val forum = app.koin.get<GetForumInteractor>()
            .getForum(GetForumInteractor.Request.ByTarget(PostCollectionType.Questions, "activity-1", null)) as GetForumInteractor.Response.Success
        // The new comment is listed before the existing question post, and its author resolves to
        // the signed-in learner's name.
        assertEquals(listOf("The second answer surprised me", "Tricky question!"), forum.posts.map { it.body.text })
        assertEquals("Ada Lovelace", forum.authors[forum.posts.first().authorId]?.name)
        // courseElementContext ties the element's forum to its course and to the reaction types on
        // it, LEARNED and USEFUL.
        assertEquals("6a0c00000000000000000001", forum.courseElementContext?.courseId?.raw)
        assertEquals(setOf(Reactions.Type.LEARNED, Reactions.Type.USEFUL), forum.courseElementContext?.reactions?.types)

        // A blank comment ends in Failure.
        presenter.onCommentValidated(" ")
        scope.settle()
        assertEquals(ReactionCommentContract.UiModel.Failure, view.models.last())
    }

    /**
     * Keeps every model in the order it was set, so tests read the last one.
     */
    private class RecordingView : ReactionCommentContract.View {
        val models = mutableListOf<ReactionCommentContract.UiModel>()
        override fun setUiModel(uiModel: ReactionCommentContract.UiModel) {
            models += uiModel
        }
    }

    /** The analytics of the app, recording the names of the events logged. */
    private class RecordingAnalytics : AnalyticsManager {
        val events = mutableListOf<String>()
        override fun logEvent(name: String, properties: Map<String, Any?>) {
            events += name
        }
        /**
         * Any call throws, which fails the test that reached it.
         */
        override fun createChangeAppEvent(hashApp: String): ChangeAppEvent = error("Not used by the social jobs")
    }

    /**
     * Ids of posts in the server's data, except ANSWER_POST, which only the answer-post test
     * creates through its insert.
     */
    private companion object {
        const val WELCOME_POST = "69a400100000000000000001"
        const val HELMET_POST = "69a946100000000000000002"
        const val GROUP_1_POST = "69ad3a900000000000000003"
        const val QUESTION_POST = "69afdd900000000000000004"
        const val ANSWER_POST = "69b000000000000000000010"
    }
}

