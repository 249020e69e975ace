/*
 * Builds the object graph for the application and for each screen that supports Android injection.
 * A builder takes the Application and creates one app-level component, which keeps a few app-wide
 * singletons and one provider per screen factory. When the application is injected, it receives a
 * dispatching injector that maps each supported Activity or Fragment class to a factory. That
 * factory creates a per-screen subcomponent, and the subcomponent's inject call assigns the
 * screen's fields. HomeActivity and ProgramModulesActivity each hand out a wider map with one
 * extra fragment, so MainFeedFragment and ClassroomFragment can only be injected through those
 * hosts.
 */
package com.m360.android.di;

import android.app.Activity;
import android.app.Application;

import com.google.common.collect.ImmutableMap;
import com.m360.android.M360Application;
import com.m360.android.M360Application_MembersInjector;
import com.m360.android.classroom.ui.ClassroomFragment;
import com.m360.android.core.amplitude.FeatureAnalytics;
import com.m360.android.core.group.core.interactor.HideGroupMessageInteractor;
import com.m360.android.core.group.core.interactor.HideGroupMessageInteractor_Factory;
import com.m360.android.core.group.core.interactor.LoadGroupInteractor;
import com.m360.android.core.group.core.interactor.LoadGroupInteractor_Factory;
import com.m360.android.core.group.core.interactor.LoadGroupMembersInteractor;
import com.m360.android.core.group.core.interactor.LoadMyGroupsInteractor;
import com.m360.android.core.group.ui.mapper.GroupUiModelMapperHelper;
import com.m360.android.core.group.ui.mapper.GroupUiModelMapperHelper_Factory;
import com.m360.android.core.program.core.interactor.GetRegistrationStateInteractor;
import com.m360.android.core.program.core.interactor.GetRegistrationStateInteractor_Factory;
import com.m360.android.core.program.core.interactor.LoadDetailedSessionInteractor;
import com.m360.android.core.program.core.interactor.LoadDetailedSessionInteractor_Factory;
import com.m360.android.core.program.core.interactor.LoadProgramMembersInteractor;
import com.m360.android.core.program.core.interactor.LoadProgramUsersInteractor;
import com.m360.android.core.program.core.interactor.LoadProgramUsersInteractor_Factory;
import com.m360.android.core.program.core.interactor.util.LoadRegistrationState;
import com.m360.android.core.program.core.interactor.util.LoadRegistrationState_Factory;
import com.m360.android.core.program.core.interactor.util.LoadSessionStatus;
import com.m360.android.core.program.core.interactor.util.LoadSessionStatus_Factory;
import com.m360.android.core.programregistration.core.boundary.ProgramRegistrator;
import com.m360.android.core.programregistration.core.interactor.CancelProgramRegistrationInteractor;
import com.m360.android.core.programregistration.core.interactor.CancelProgramRegistrationInteractor_Factory;
import com.m360.android.core.programregistration.core.interactor.RequestProgramRegistrationInteractor;
import com.m360.android.core.programregistration.core.interactor.RequestProgramRegistrationInteractor_Factory;
import com.m360.android.core.programregistration.data.ProgramRegistratorImpl;
import com.m360.android.core.programregistration.data.ProgramRegistratorImpl_Factory;
import com.m360.android.core.programusers.core.boundary.ProgramUserRepository;
import com.m360.android.core.programusers.data.ProgramUserRepositoryImpl;
import com.m360.android.core.programusers.data.ProgramUserRepositoryImpl_Factory;
import com.m360.android.core.programusers.data.api.ProgramUserNetworkDataSource;
import com.m360.android.core.programusers.data.api.ProgramUserNetworkDataSource_Factory;
import com.m360.android.core.resources.data.ResourcesRepository;
import com.m360.android.core.resources.data.ResourcesRepository_Factory;
import com.m360.android.core.role.ui.mapper.RoleUiModelMapper;
import com.m360.android.core.training.ui.mapper.TrainingUiModelMapperHelper;
import com.m360.android.core.training.ui.mapper.TrainingUiModelMapperHelper_Factory;
import com.m360.android.core.user.core.interactor.LoadUserListInteractor;
import com.m360.android.feed.ui.view.FeedViewListener;
import com.m360.android.feed.ui.view.adapter.FeedRecyclerAdapter;
import com.m360.android.flowcontroller.FeedFlowControllerImpl;
import com.m360.android.flowcontroller.FlowController;
import com.m360.android.forum.di.ForumModule_CreatePostActivity;
import com.m360.android.forum.di.ForumModule_ForumFragment;
import com.m360.android.forum.ui.createpost.view.CreatePostActivity;
import com.m360.android.forum.ui.forum.view.ForumFragment;
import com.m360.android.forum.ui.forum.view.ForumFragment_MembersInjector;
import com.m360.android.forum.ui.forum.view.NewsFeedForumActivity;
import com.m360.android.forum.ui.forum.view.PlayerForumActivity;
import com.m360.android.media.ui.viewer.image.FullScreenImageViewerActivity;
import com.m360.android.navigation.course.presenter.CourseFragmentPresenter;
import com.m360.android.navigation.course.view.CourseFragment;
import com.m360.android.navigation.course.view.CourseFragment_MembersInjector;
import com.m360.android.navigation.feed.main.view.MainFeedFragment;
import com.m360.android.navigation.feed.main.view.MainFeedFragment_MembersInjector;
import com.m360.android.navigation.groups.detailed.presenter.GroupPresenter;
import com.m360.android.navigation.groups.detailed.presenter.GroupPresenter_Factory;
import com.m360.android.navigation.groups.detailed.presenter.GroupUiModelMapper;
import com.m360.android.navigation.groups.detailed.presenter.GroupUiModelMapper_Factory;
import com.m360.android.navigation.groups.detailed.view.GroupActivity;
import com.m360.android.navigation.groups.detailed.view.GroupActivity_MembersInjector;
import com.m360.android.navigation.groups.detailed.view.GroupFeedAdapter;
import com.m360.android.navigation.groups.members.view.GroupMemberListActivity;
import com.m360.android.navigation.groups.members.view.GroupMemberListActivity_MembersInjector;
import com.m360.android.navigation.groups.mygroups.presenter.MyGroupsPresenter;
import com.m360.android.navigation.groups.mygroups.presenter.MyGroupsUiModelMapper;
import com.m360.android.navigation.groups.mygroups.view.MyGroupsActivity;
import com.m360.android.navigation.groups.mygroups.view.MyGroupsActivity_MembersInjector;
import com.m360.android.navigation.home.HomeActivity;
import com.m360.android.navigation.home.di.HomeModule_MainFeedFragment;
import com.m360.android.navigation.landing.view.LandingActivity;
import com.m360.android.navigation.program.main.presenter.ProgramMainPresenter;
import com.m360.android.navigation.program.main.presenter.ProgramMainPresenter_Factory;
import com.m360.android.navigation.program.main.presenter.ProgramMainUiMapper;
import com.m360.android.navigation.program.main.presenter.ProgramMainUiMapper_Factory;
import com.m360.android.navigation.program.main.view.ProgramActivity;
import com.m360.android.navigation.program.main.view.ProgramActivity_MembersInjector;
import com.m360.android.navigation.program.main.view.ProgramModulesAdapter;
import com.m360.android.navigation.program.members.view.ProgramMemberListActivity;
import com.m360.android.navigation.program.members.view.ProgramMemberListActivity_MembersInjector;
import com.m360.android.navigation.program.modules.di.ProgramModulesModule_ClassroomModuleFragment;
import com.m360.android.navigation.program.modules.di.ProgramModulesModule_Companion_ProvideNavigatorFactory;
import com.m360.android.navigation.program.modules.presenter.ProgramModulesPresenter;
import com.m360.android.navigation.program.modules.presenter.ProgramModulesUiModelMapper;
import com.m360.android.navigation.program.modules.view.ProgramModulesActivity;
import com.m360.android.navigation.program.modules.view.ProgramModulesActivity_MembersInjector;
import com.m360.android.navigation.user.list.presenter.UserListPresenter;
import com.m360.android.navigation.user.list.presenter.UserListUiModelMapper;
import com.m360.android.navigation.user.list.view.UserListActivity;
import com.m360.android.navigation.user.list.view.UserListActivity_MembersInjector;
import com.m360.android.navigation.user.members.presenter.MemberListPresenter;
import com.m360.android.navigation.user.members.presenter.MemberListUiModelMapper;
import com.m360.android.offline.download.core.CourseDownloadInteractor;
import com.m360.android.offline.download.core.ProgramDownloadInteractor;
import com.m360.android.offline.download.core.ProgramDownloadInteractor_Factory;
import com.m360.android.offline.sync.core.interactor.DeleteOfflineCourseInteractor;
import com.m360.android.search.analytics.SearchAnalytics;
import com.m360.android.search.core.boundary.SearchRepository;
import com.m360.android.search.core.interactor.SearchInteractor;
import com.m360.android.search.data.api.NetworkSearchRepository;
import com.m360.android.search.data.api.NetworkSearchRepository_Factory;
import com.m360.android.search.data.api.mapper.SearchResultsMapper_Factory;
import com.m360.android.search.data.cache.CachedSearchRepository;
import com.m360.android.search.data.cache.CachedSearchRepository_Factory;
import com.m360.android.search.di.SearchModule_ProvideSearchRepositoryFactory;
import com.m360.android.search.di.SearchModule_SearchActivity;
import com.m360.android.search.di.SearchModule_SearchFragment;
import com.m360.android.search.ui.main.SearchActivity;
import com.m360.android.search.ui.main.di.SearchMainModule_ProvidesCoroutineScopeFactory;
import com.m360.android.search.ui.main.presenter.ActivityUiModelMapper;
import com.m360.android.search.ui.main.presenter.SearchMainUiModelMapper;
import com.m360.android.search.ui.main.presenter.SearchPresenter;
import com.m360.android.search.ui.main.presenter.TrainingUiModelMapper;
import com.m360.android.search.ui.main.view.SearchFragment;
import com.m360.android.search.ui.main.view.SearchFragment_MembersInjector;
import com.m360.android.util.FromDateToDateTextMapper;
import com.m360.android.util.di.ActivityContextModule;
import com.m360.android.util.di.ActivityContextModule_ProvideContextFactory;
import com.m360.android.util.di.LifecycleBoundScopeModule;
import com.m360.android.util.di.LifecycleBoundScopeModule_ProvideUiScopeFactory;
import com.m360.android.validations.detail.CorrectionDetailActivity;
import com.m360.mobile.classroom.navigation.ClassroomNavigator;
import com.m360.mobile.util.cache.CacheContainerRegistry;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

/**
 * Entry point to the graph; it has no state and cannot be instantiated, so builder() is the only
 * way in.
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  /**
   * Returns a new Builder on each call, so separate calls never share a partly configured builder.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single required input, the Application, before the component can be built.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Stays null until application() is called; build() rejects that null state.
     */
    private Application application;

    @Override
    public Builder application(Application application) {
      // Fails fast with a NullPointerException on a null Application, so the later builder check
      // only has to catch a call that never happened.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException when application() was never called, so a component always
      // has its Application before initialize runs.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Each build() call creates a fresh, independent component, each with its own singletons.
      return new AppComponentImpl(application);
    }
  }

  /**
   * App-level component: owns the app-wide singleton providers and the providers of every
   * top-level screen factory, and gives them to subcomponents through the appComponentImpl
   * reference.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Kept as a named field so the anonymous Provider classes in initialize can pass this
     * component to the factories they create.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Wraps the Application in a provider for factories that take providers, such as
     * ResourcesRepository_Factory in the program and group screens.
     */
    private Provider<Application> applicationProvider;

    /**
     * Unscoped: each get() would build a new NetworkSearchRepository, but its only consumer is the
     * cached repository below.
     */
    private Provider<NetworkSearchRepository> networkSearchRepositoryProvider;

    private Provider<CachedSearchRepository> cachedSearchRepositoryProvider;

    /**
     * Scoped with DoubleCheck, so one CacheContainerRegistry serves the whole component.
     */
    private Provider<CacheContainerRegistry> provideCacheContainerRegistryProvider;

    /**
     * App-wide singleton used by every SearchFragment; it is built once from the cached repository
     * and the registry.
     */
    private Provider<SearchRepository> provideSearchRepositoryProvider;

    /**
     * Unscoped implementation provider; consumers use the scoped bindProgramRegistratorProvider
     * instead, which wraps it.
     */
    private Provider<ProgramRegistratorImpl> programRegistratorImplProvider;

    /**
     * Caches the first ProgramRegistratorImpl, so the request and cancel interactors of every
     * ProgramActivity share one registrator.
     */
    private Provider<ProgramRegistrator> bindProgramRegistratorProvider;

    private Provider<ProgramUserNetworkDataSource> programUserNetworkDataSourceProvider;

    /**
     * Unscoped implementation provider; consumers use the scoped bindProgramUserRepositoryProvider
     * instead, which wraps it.
     */
    private Provider<ProgramUserRepositoryImpl> programUserRepositoryImplProvider;

    /**
     * One ProgramUserRepositoryImpl for the whole app, shared by ProgramActivity's user loader and
     * ProgramMemberListActivity's members loader.
     */
    private Provider<ProgramUserRepository> bindProgramUserRepositoryProvider;

    /**
     * Each of the eighteen screen-factory providers below is assigned in initialize and becomes
     * one entry of the dispatching map; adding a screen needs a field, an assignment and a map
     * entry.
     */
    private Provider<ActivityBindingModule_HomeActivity.HomeActivitySubcomponent.Factory> homeActivitySubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_UserListActivity.UserListActivitySubcomponent.Factory> userListActivitySubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_MyGroupsActivity.MyGroupsActivitySubcomponent.Factory> myGroupsActivitySubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_ProgramActivity.ProgramActivitySubcomponent.Factory> programActivitySubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_ProgramMemberListActivity.ProgramMemberListActivitySubcomponent.Factory> programMemberListActivitySubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_GroupActivity.GroupActivitySubcomponent.Factory> groupActivitySubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_GroupMemberListActivity.GroupMemberListActivitySubcomponent.Factory> groupMemberListActivitySubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_FullScreenImageViewerActivity.FullScreenImageViewerActivitySubcomponent.Factory> fullScreenImageViewerActivitySubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_LandingActivity.LandingActivitySubcomponent.Factory> landingActivitySubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_ProgramCoursesActivity.ProgramModulesActivitySubcomponent.Factory> programModulesActivitySubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_CourseFragment.CourseFragmentSubcomponent.Factory> courseFragmentSubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_PlayerForumActivity.PlayerForumActivitySubcomponent.Factory> playerForumActivitySubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_NewsFeedForumActivity.NewsFeedForumActivitySubcomponent.Factory> newsFeedForumActivitySubcomponentFactoryProvider;

    private Provider<ActivityBindingModule_CorrectionDetailActivity.CorrectionDetailActivitySubcomponent.Factory> correctionDetailActivitySubcomponentFactoryProvider;

    private Provider<ForumModule_CreatePostActivity.CreatePostActivitySubcomponent.Factory> createPostActivitySubcomponentFactoryProvider;

    private Provider<ForumModule_ForumFragment.ForumFragmentSubcomponent.Factory> forumFragmentSubcomponentFactoryProvider;

    private Provider<SearchModule_SearchActivity.SearchActivitySubcomponent.Factory> searchActivitySubcomponentFactoryProvider;

    private Provider<SearchModule_SearchFragment.SearchFragmentSubcomponent.Factory> searchFragmentSubcomponentFactoryProvider;

    /**
     * The constructor is private; only Builder.build creates components.
     */
    private AppComponentImpl(Application applicationParam) {
      // Must run before initialize, because initialize reads the application field to build
      // applicationProvider; reversing the two lines would wrap a null.
      this.application = applicationParam;
      initialize(applicationParam);
    }

    /**
     * Read directly by subcomponents that construct ResourcesRepository and FeatureAnalytics
     * without going through a provider.
     */
    private final Application application;

    /**
     * Builds the class-to-factory table used by the app-level dispatching injector; a fresh map is
     * built on each call and nothing is cached.
     */
    private Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      // Holds eighteen entries, matching the expected size. The raw casts let a provider of a
      // specific subcomponent factory go into a map typed for AndroidInjector.Factory of any type.
      // A class put twice would make ImmutableMap.build throw, at the first injection.
      return ImmutableMap.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(18).put(HomeActivity.class, (javax.inject.Provider) homeActivitySubcomponentFactoryProvider).put(UserListActivity.class, (javax.inject.Provider) userListActivitySubcomponentFactoryProvider).put(MyGroupsActivity.class, (javax.inject.Provider) myGroupsActivitySubcomponentFactoryProvider).put(ProgramActivity.class, (javax.inject.Provider) programActivitySubcomponentFactoryProvider).put(ProgramMemberListActivity.class, (javax.inject.Provider) programMemberListActivitySubcomponentFactoryProvider).put(GroupActivity.class, (javax.inject.Provider) groupActivitySubcomponentFactoryProvider).put(GroupMemberListActivity.class, (javax.inject.Provider) groupMemberListActivitySubcomponentFactoryProvider).put(FullScreenImageViewerActivity.class, (javax.inject.Provider) fullScreenImageViewerActivitySubcomponentFactoryProvider).put(LandingActivity.class, (javax.inject.Provider) landingActivitySubcomponentFactoryProvider).put(ProgramModulesActivity.class, (javax.inject.Provider) programModulesActivitySubcomponentFactoryProvider).put(CourseFragment.class, (javax.inject.Provider) courseFragmentSubcomponentFactoryProvider).put(PlayerForumActivity.class, (javax.inject.Provider) playerForumActivitySubcomponentFactoryProvider).put(NewsFeedForumActivity.class, (javax.inject.Provider) newsFeedForumActivitySubcomponentFactoryProvider).put(CorrectionDetailActivity.class, (javax.inject.Provider) correctionDetailActivitySubcomponentFactoryProvider).put(CreatePostActivity.class, (javax.inject.Provider) createPostActivitySubcomponentFactoryProvider).put(ForumFragment.class, (javax.inject.Provider) forumFragmentSubcomponentFactoryProvider).put(SearchActivity.class, (javax.inject.Provider) searchActivitySubcomponentFactoryProvider).put(SearchFragment.class, (javax.inject.Provider) searchFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * The string-keyed map is empty, so lookups use only the class keys. An Activity or Fragment
     * class that is not in the map cannot be injected through this injector.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, javax.inject.Provider<AndroidInjector.Factory<?>>>of());
    }

    /**
     * Only creates providers and builds nothing, except through the DoubleCheck wrappers, which
     * stay empty until their first get().
     */
    private void initialize(final Application applicationParam) {
      // Each get() returns a new, stateless factory that holds only the app component; the same
      // pattern repeats for every screen below.
      this.homeActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_HomeActivity.HomeActivitySubcomponent.Factory>() {
        @Override
        public ActivityBindingModule_HomeActivity.HomeActivitySubcomponent.Factory get() {
          return new HomeActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.userListActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_UserListActivity.UserListActivitySubcomponent.Factory>() {
        @Override
        public ActivityBindingModule_UserListActivity.UserListActivitySubcomponent.Factory get() {
          return new UserListActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.myGroupsActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_MyGroupsActivity.MyGroupsActivitySubcomponent.Factory>() {
        @Override
        public ActivityBindingModule_MyGroupsActivity.MyGroupsActivitySubcomponent.Factory get() {
          return new MyGroupsActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.programActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_ProgramActivity.ProgramActivitySubcomponent.Factory>() {
        @Override
        public ActivityBindingModule_ProgramActivity.ProgramActivitySubcomponent.Factory get() {
          return new ProgramActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.programMemberListActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_ProgramMemberListActivity.ProgramMemberListActivitySubcomponent.Factory>() {
        @Override
        public ActivityBindingModule_ProgramMemberListActivity.ProgramMemberListActivitySubcomponent.Factory get() {
          return new ProgramMemberListActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.groupActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_GroupActivity.GroupActivitySubcomponent.Factory>() {
        @Override
        public ActivityBindingModule_GroupActivity.GroupActivitySubcomponent.Factory get() {
          return new GroupActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.groupMemberListActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_GroupMemberListActivity.GroupMemberListActivitySubcomponent.Factory>() {
        @Override
        public ActivityBindingModule_GroupMemberListActivity.GroupMemberListActivitySubcomponent.Factory get() {
          return new GroupMemberListActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.fullScreenImageViewerActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_FullScreenImageViewerActivity.FullScreenImageViewerActivitySubcomponent.Factory>() {
        @Override
        public ActivityBindingModule_FullScreenImageViewerActivity.FullScreenImageViewerActivitySubcomponent.Factory get() {
          return new FullScreenImageViewerActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.landingActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_LandingActivity.LandingActivitySubcomponent.Factory>() {
        @Override
        public ActivityBindingModule_LandingActivity.LandingActivitySubcomponent.Factory get() {
          return new LandingActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.programModulesActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_ProgramCoursesActivity.ProgramModulesActivitySubcomponent.Factory>() {
        @Override
        public ActivityBindingModule_ProgramCoursesActivity.ProgramModulesActivitySubcomponent.Factory get() {
          return new ProgramModulesActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.courseFragmentSubcomponentFactoryProvider = new Provider<ActivityBindingModule_CourseFragment.CourseFragmentSubcomponent.Factory>() {
        @Override
        public ActivityBindingModule_CourseFragment.CourseFragmentSubcomponent.Factory get() {
          return new CourseFragmentSubcomponentFactory(appComponentImpl);
        }
      };
      this.playerForumActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_PlayerForumActivity.PlayerForumActivitySubcomponent.Factory>() {
        @Override
        public ActivityBindingModule_PlayerForumActivity.PlayerForumActivitySubcomponent.Factory get() {
          return new PlayerForumActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.newsFeedForumActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_NewsFeedForumActivity.NewsFeedForumActivitySubcomponent.Factory>() {
        @Override
        public ActivityBindingModule_NewsFeedForumActivity.NewsFeedForumActivitySubcomponent.Factory get() {
          return new NewsFeedForumActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.correctionDetailActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_CorrectionDetailActivity.CorrectionDetailActivitySubcomponent.Factory>() {
        @Override
        public ActivityBindingModule_CorrectionDetailActivity.CorrectionDetailActivitySubcomponent.Factory get() {
          return new CorrectionDetailActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.createPostActivitySubcomponentFactoryProvider = new Provider<ForumModule_CreatePostActivity.CreatePostActivitySubcomponent.Factory>() {
        @Override
        public ForumModule_CreatePostActivity.CreatePostActivitySubcomponent.Factory get() {
          return new CreatePostActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.forumFragmentSubcomponentFactoryProvider = new Provider<ForumModule_ForumFragment.ForumFragmentSubcomponent.Factory>() {
        @Override
        public ForumModule_ForumFragment.ForumFragmentSubcomponent.Factory get() {
          return new ForumFragmentSubcomponentFactory(appComponentImpl);
        }
      };
      this.searchActivitySubcomponentFactoryProvider = new Provider<SearchModule_SearchActivity.SearchActivitySubcomponent.Factory>() {
        @Override
        public SearchModule_SearchActivity.SearchActivitySubcomponent.Factory get() {
          return new SearchActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.searchFragmentSubcomponentFactoryProvider = new Provider<SearchModule_SearchFragment.SearchFragmentSubcomponent.Factory>() {
        @Override
        public SearchModule_SearchFragment.SearchFragmentSubcomponent.Factory get() {
          return new SearchFragmentSubcomponentFactory(appComponentImpl);
        }
      };
      // Takes three KoinToDaggerModule providers; whether those return shared objects is decided
      // by that module.
      this.programRegistratorImplProvider = ProgramRegistratorImpl_Factory.create(KoinToDaggerModule_ProgramApiFactory.create(), KoinToDaggerModule_AccountRepositoryFactory.create(), KoinToDaggerModule_SessionWorkspaceRepositoryFactory.create());
      // The raw cast lets the implementation provider stand where a ProgramRegistrator provider is
      // expected; DoubleCheck then caches the first instance, making it app-wide.
      this.bindProgramRegistratorProvider = DoubleCheck.provider((Provider) programRegistratorImplProvider);
      // Unscoped, but it only feeds programUserRepositoryImplProvider, whose result is cached one
      // level up.
      this.programUserNetworkDataSourceProvider = ProgramUserNetworkDataSource_Factory.create(KoinToDaggerModule_ProgramApiFactory.create());
      this.programUserRepositoryImplProvider = ProgramUserRepositoryImpl_Factory.create(programUserNetworkDataSourceProvider);
      // Same pattern as the registrator: the implementation provider is exposed as a
      // ProgramUserRepository and cached for the component's lifetime.
      this.bindProgramUserRepositoryProvider = DoubleCheck.provider((Provider) programUserRepositoryImplProvider);
      // InstanceFactory always returns the exact Application object given to the builder.
      this.applicationProvider = InstanceFactory.create(application);
      // The network repository combines the search API, four repositories and SearchResultsMapper;
      // none of these are created until the search repository's first get().
      this.networkSearchRepositoryProvider = NetworkSearchRepository_Factory.create(KoinToDaggerModule_SearchApiFactory.create(), KoinToDaggerModule_AccountRepositoryFactory.create(), KoinToDaggerModule_ProgramRepositoryFactory.create(), KoinToDaggerModule_PathRepositoryFactory.create(), KoinToDaggerModule_UserRepositoryFactory.create(), SearchResultsMapper_Factory.create());
      // The cache layer wraps the network repository, so search results pass through it before
      // they reach SearchInteractor.
      this.cachedSearchRepositoryProvider = CachedSearchRepository_Factory.create(networkSearchRepositoryProvider);
      // Cached so that the registry passed to the search repository and any later consumer stay
      // the same object.
      this.provideCacheContainerRegistryProvider = DoubleCheck.provider(ApplicationModule_Companion_ProvideCacheContainerRegistryFactory.create());
      // Cached, so the first SearchFragment injection builds the whole search repository chain and
      // every later one reuses it.
      this.provideSearchRepositoryProvider = DoubleCheck.provider(SearchModule_ProvideSearchRepositoryFactory.create(cachedSearchRepositoryProvider, provideCacheContainerRegistryProvider));
    }

    /**
     * Called once by the application object to receive its dispatching injector, which it then
     * uses to inject each screen.
     */
    @Override
    public void inject(M360Application app) {
      injectM360Application(app);
    }

    private M360Application injectM360Application(M360Application instance) {
      // Stores a newly built dispatching injector on the application; the injector reads the
      // factory provider fields, so initialize must already have run.
      M360Application_MembersInjector.injectAndroidInjectorField(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Creates HomeActivity subcomponents; the activity passed in is checked but not kept.
   */
  private static final class HomeActivitySubcomponentFactory implements ActivityBindingModule_HomeActivity.HomeActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private HomeActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityBindingModule_HomeActivity.HomeActivitySubcomponent create(HomeActivity instance) {
      // Throws on a null activity, even though the subcomponent does not store it.
      Preconditions.checkNotNull(instance);
      return new HomeActivitySubcomponentImpl(appComponentImpl);
    }
  }

  /**
   * Per-HomeActivity subcomponent. It adds MainFeedFragment to the injectable classes, so that
   * fragment can only be injected when its host's injector comes from here.
   */
  private static final class HomeActivitySubcomponentImpl implements ActivityBindingModule_HomeActivity.HomeActivitySubcomponent {
    /**
     * Passed to MainFeedFragment factories so that the fragment subcomponents can reach this
     * activity's extended injector map.
     */
    private final HomeActivitySubcomponentImpl homeActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * Assigned in the constructor through initialize, so it is set before any map is built.
     */
    private Provider<HomeModule_MainFeedFragment.MainFeedFragmentSubcomponent.Factory> mainFeedFragmentSubcomponentFactoryProvider;

    /**
     * No activity-scoped objects are created here; only the fragment factory provider is set up.
     */
    private HomeActivitySubcomponentImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      initialize();
    }

    /**
     * The app-level eighteen entries plus MainFeedFragment, nineteen in all; the app entries are
     * read from appComponentImpl so both maps point to the same providers.
     */
    private Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return ImmutableMap.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(19).put(HomeActivity.class, (javax.inject.Provider) appComponentImpl.homeActivitySubcomponentFactoryProvider).put(UserListActivity.class, (javax.inject.Provider) appComponentImpl.userListActivitySubcomponentFactoryProvider).put(MyGroupsActivity.class, (javax.inject.Provider) appComponentImpl.myGroupsActivitySubcomponentFactoryProvider).put(ProgramActivity.class, (javax.inject.Provider) appComponentImpl.programActivitySubcomponentFactoryProvider).put(ProgramMemberListActivity.class, (javax.inject.Provider) appComponentImpl.programMemberListActivitySubcomponentFactoryProvider).put(GroupActivity.class, (javax.inject.Provider) appComponentImpl.groupActivitySubcomponentFactoryProvider).put(GroupMemberListActivity.class, (javax.inject.Provider) appComponentImpl.groupMemberListActivitySubcomponentFactoryProvider).put(FullScreenImageViewerActivity.class, (javax.inject.Provider) appComponentImpl.fullScreenImageViewerActivitySubcomponentFactoryProvider).put(LandingActivity.class, (javax.inject.Provider) appComponentImpl.landingActivitySubcomponentFactoryProvider).put(ProgramModulesActivity.class, (javax.inject.Provider) appComponentImpl.programModulesActivitySubcomponentFactoryProvider).put(CourseFragment.class, (javax.inject.Provider) appComponentImpl.courseFragmentSubcomponentFactoryProvider).put(PlayerForumActivity.class, (javax.inject.Provider) appComponentImpl.playerForumActivitySubcomponentFactoryProvider).put(NewsFeedForumActivity.class, (javax.inject.Provider) appComponentImpl.newsFeedForumActivitySubcomponentFactoryProvider).put(CorrectionDetailActivity.class, (javax.inject.Provider) appComponentImpl.correctionDetailActivitySubcomponentFactoryProvider).put(CreatePostActivity.class, (javax.inject.Provider) appComponentImpl.createPostActivitySubcomponentFactoryProvider).put(ForumFragment.class, (javax.inject.Provider) appComponentImpl.forumFragmentSubcomponentFactoryProvider).put(SearchActivity.class, (javax.inject.Provider) appComponentImpl.searchActivitySubcomponentFactoryProvider).put(SearchFragment.class, (javax.inject.Provider) appComponentImpl.searchFragmentSubcomponentFactoryProvider).put(MainFeedFragment.class, (javax.inject.Provider) mainFeedFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Like the app-level one but backed by the nineteen-entry map; it is built on each call, both
     * for the activity and for every MainFeedFragment it hosts.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, javax.inject.Provider<AndroidInjector.Factory<?>>>of());
    }

    private void initialize() {
      this.mainFeedFragmentSubcomponentFactoryProvider = new Provider<HomeModule_MainFeedFragment.MainFeedFragmentSubcomponent.Factory>() {
        @Override
        public HomeModule_MainFeedFragment.MainFeedFragmentSubcomponent.Factory get() {
          // Each fragment factory keeps this activity subcomponent, so every MainFeedFragment's
          // own injector is the one from its host activity.
          return new MainFeedFragmentSubcomponentFactory(appComponentImpl, homeActivitySubcomponentImpl);
        }
      };
    }

    @Override
    public void inject(HomeActivity activity) {
      injectHomeActivity(activity);
    }

    /**
     * Only the Android injector is set; HomeActivity receives no other members here.
     */
    private HomeActivity injectHomeActivity(HomeActivity instance) {
      // The activity gets the nineteen-entry injector, which is what lets its MainFeedFragment be
      // injected.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Creates MainFeedFragment subcomponents tied to one HomeActivity subcomponent.
   */
  private static final class MainFeedFragmentSubcomponentFactory implements HomeModule_MainFeedFragment.MainFeedFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private final HomeActivitySubcomponentImpl homeActivitySubcomponentImpl;

    private MainFeedFragmentSubcomponentFactory(AppComponentImpl appComponentImpl,
        HomeActivitySubcomponentImpl homeActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.homeActivitySubcomponentImpl = homeActivitySubcomponentImpl;
    }

    @Override
    public HomeModule_MainFeedFragment.MainFeedFragmentSubcomponent create(MainFeedFragment instance) {
      Preconditions.checkNotNull(instance);
      return new MainFeedFragmentSubcomponentImpl(appComponentImpl, homeActivitySubcomponentImpl, instance);
    }
  }

  /**
   * Per-fragment subcomponent. New adapter and flow-controller objects are created on each
   * injection.
   */
  private static final class MainFeedFragmentSubcomponentImpl implements HomeModule_MainFeedFragment.MainFeedFragmentSubcomponent {
    private final MainFeedFragmentSubcomponentImpl mainFeedFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final HomeActivitySubcomponentImpl homeActivitySubcomponentImpl;

    /**
     * The fragment given to create, used to build the flow controller; inject's own argument is
     * the object whose fields are set.
     */
    private final MainFeedFragment instance;

    private MainFeedFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        HomeActivitySubcomponentImpl homeActivitySubcomponentImpl, MainFeedFragment instance) {
      this.appComponentImpl = appComponentImpl;
      this.homeActivitySubcomponentImpl = homeActivitySubcomponentImpl;
      this.instance = instance;
    }

    /**
     * A new adapter on each call, given the media thumbnail factory from KoinToDaggerModule.
     */
    private FeedRecyclerAdapter feedRecyclerAdapter() {
      return new FeedRecyclerAdapter(KoinToDaggerModule_MediaThumbnailFactoryFactory.mediaThumbnailFactory());
    }

    /**
     * Builds the flow controller around the stored fragment together with the media preview
     * starter.
     */
    private FeedFlowControllerImpl feedFlowControllerImpl() {
      return new FeedFlowControllerImpl(instance, KoinToDaggerModule_MediaPreviewStarterFactory.mediaPreviewStarter());
    }

    @Override
    public void inject(MainFeedFragment fragment) {
      injectMainFeedFragment(fragment);
    }

    /**
     * Sets three members in order: the injector, then the adapter, then the flow controller.
     */
    private MainFeedFragment injectMainFeedFragment(MainFeedFragment instance) {
      // Uses the host HomeActivity's injector rather than the app-level one, so the fragment's own
      // children see the same nineteen-entry map.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, homeActivitySubcomponentImpl.dispatchingAndroidInjectorOfObject());
      MainFeedFragment_MembersInjector.injectFeedAdapter(instance, feedRecyclerAdapter());
      MainFeedFragment_MembersInjector.injectFlowController(instance, feedFlowControllerImpl());
      return instance;
    }
  }

  /**
   * Each created subcomponent gets its own new LifecycleBoundScopeModule.
   */
  private static final class UserListActivitySubcomponentFactory implements ActivityBindingModule_UserListActivity.UserListActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private UserListActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityBindingModule_UserListActivity.UserListActivitySubcomponent create(UserListActivity instance) {
      Preconditions.checkNotNull(instance);
      // A fresh scope module is passed for each UserListActivity, so no scope module is shared
      // between activities.
      return new UserListActivitySubcomponentImpl(appComponentImpl, new LifecycleBoundScopeModule(), instance);
    }
  }

  /**
   * Per-UserListActivity subcomponent that builds the presenter on demand without cached
   * providers.
   */
  private static final class UserListActivitySubcomponentImpl implements ActivityBindingModule_UserListActivity.UserListActivitySubcomponent {
    private final UserListActivitySubcomponentImpl userListActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * Used only to derive the UI coroutine scope from this activity.
     */
    private final LifecycleBoundScopeModule lifecycleBoundScopeModule;

    private final UserListActivity instance;

    private UserListActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        LifecycleBoundScopeModule lifecycleBoundScopeModule, UserListActivity instance) {
      this.appComponentImpl = appComponentImpl;
      this.instance = instance;
      this.lifecycleBoundScopeModule = lifecycleBoundScopeModule;
    }

    /**
     * The interactor reads users through the UserRepository supplied by KoinToDaggerModule.
     */
    private LoadUserListInteractor loadUserListInteractor() {
      return new LoadUserListInteractor(KoinToDaggerModule_UserRepositoryFactory.userRepository());
    }

    /**
     * Maps users for display with the user image factory.
     */
    private UserListUiModelMapper userListUiModelMapper() {
      return new UserListUiModelMapper(KoinToDaggerModule_UserImageFactoryFactory.userImageFactory());
    }

    /**
     * Wires the view (the activity), its scope, the loader and the mapper; each call builds an
     * entirely new presenter chain.
     */
    private UserListPresenter userListPresenter() {
      return new UserListPresenter(instance, coroutineScope(), loadUserListInteractor(), userListUiModelMapper());
    }

    /**
     * Asks the module for a scope bound to this activity; whether repeated calls share one scope
     * is up to LifecycleBoundScopeModule.
     */
    private CoroutineScope coroutineScope() {
      return LifecycleBoundScopeModule_ProvideUiScopeFactory.provideUiScope(lifecycleBoundScopeModule, instance);
    }

    @Override
    public void inject(UserListActivity activity) {
      injectUserListActivity(activity);
    }

    /**
     * Called once per inject, so the activity holds exactly one presenter built for it.
     */
    private UserListActivity injectUserListActivity(UserListActivity instance) {
      // List activities get the app-level eighteen-entry injector, with no added fragment classes.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      UserListActivity_MembersInjector.injectPresenter(instance, userListPresenter());
      return instance;
    }
  }

  /**
   * Creates MyGroupsActivity subcomponents; no scope module is needed because the presenter takes
   * no coroutine scope.
   */
  private static final class MyGroupsActivitySubcomponentFactory implements ActivityBindingModule_MyGroupsActivity.MyGroupsActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private MyGroupsActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityBindingModule_MyGroupsActivity.MyGroupsActivitySubcomponent create(MyGroupsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MyGroupsActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Per-MyGroupsActivity subcomponent; all objects are created directly on request.
   */
  private static final class MyGroupsActivitySubcomponentImpl implements ActivityBindingModule_MyGroupsActivity.MyGroupsActivitySubcomponent {
    private final MyGroupsActivitySubcomponentImpl myGroupsActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final MyGroupsActivity instance;

    private MyGroupsActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        MyGroupsActivity instance) {
      this.appComponentImpl = appComponentImpl;
      this.instance = instance;
    }

    /**
     * A new ResourcesRepository over the Application on each call; nothing is cached.
     */
    private ResourcesRepository resourcesRepository() {
      return new ResourcesRepository(appComponentImpl.application);
    }

    /**
     * Combines group and user image factories with the resources repository to map groups for the
     * list.
     */
    private MyGroupsUiModelMapper myGroupsUiModelMapper() {
      return new MyGroupsUiModelMapper(KoinToDaggerModule_GroupImageFactoryFactory.groupImageFactory(), KoinToDaggerModule_UserImageFactoryFactory.userImageFactory(), resourcesRepository());
    }

    /**
     * Loads the current account's groups through the account and group repositories.
     */
    private LoadMyGroupsInteractor loadMyGroupsInteractor() {
      return new LoadMyGroupsInteractor(KoinToDaggerModule_AccountRepositoryFactory.accountRepository(), KoinToDaggerModule_GroupRepositoryFactory.groupRepository());
    }

    /**
     * The presenter receives the activity as its view, with the mapper and loader built just
     * before.
     */
    private MyGroupsPresenter myGroupsPresenter() {
      return new MyGroupsPresenter(instance, myGroupsUiModelMapper(), loadMyGroupsInteractor());
    }

    /**
     * Analytics built from the Application and the shared analytics manager; a new wrapper on each
     * injection.
     */
    private FeatureAnalytics featureAnalytics() {
      return new FeatureAnalytics(appComponentImpl.application, KoinToDaggerModule_AnalyticsManagerFactory.analyticsManager());
    }

    @Override
    public void inject(MyGroupsActivity activity) {
      injectMyGroupsActivity(activity);
    }

    /**
     * Sets the injector first, then the presenter, then analytics.
     */
    private MyGroupsActivity injectMyGroupsActivity(MyGroupsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      MyGroupsActivity_MembersInjector.injectPresenter(instance, myGroupsPresenter());
      MyGroupsActivity_MembersInjector.injectAnalytics(instance, featureAnalytics());
      return instance;
    }
  }

  /**
   * Creates ProgramActivity subcomponents, each with its own scope module.
   */
  private static final class ProgramActivitySubcomponentFactory implements ActivityBindingModule_ProgramActivity.ProgramActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private ProgramActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityBindingModule_ProgramActivity.ProgramActivitySubcomponent create(ProgramActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ProgramActivitySubcomponentImpl(appComponentImpl, new LifecycleBoundScopeModule(), instance);
    }
  }

  /**
   * Per-ProgramActivity subcomponent. Unlike most screens, it wires the presenter through
   * providers and caches it, so several members share one presenter.
   */
  private static final class ProgramActivitySubcomponentImpl implements ActivityBindingModule_ProgramActivity.ProgramActivitySubcomponent {
    private final ProgramActivitySubcomponentImpl programActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ProgramActivity instance;

    /**
     * Wraps the activity so that provider-based factories, such as the presenter's, can receive
     * it.
     */
    private Provider<ProgramActivity> instanceProvider;

    private Provider<LoadSessionStatus> loadSessionStatusProvider;

    /**
     * Unscoped; it feeds both the detailed-session loader and the registration-state interactor,
     * so building the presenter builds two separate LoadRegistrationState objects.
     */
    private Provider<LoadRegistrationState> loadRegistrationStateProvider;

    private Provider<LoadDetailedSessionInteractor> loadDetailedSessionInteractorProvider;

    private Provider<GetRegistrationStateInteractor> getRegistrationStateInteractorProvider;

    private Provider<RequestProgramRegistrationInteractor> requestProgramRegistrationInteractorProvider;

    private Provider<CancelProgramRegistrationInteractor> cancelProgramRegistrationInteractorProvider;

    private Provider<LoadProgramUsersInteractor> loadProgramUsersInteractorProvider;

    /**
     * Not cached itself: each get() asks the module again, and both the download interactor and
     * the presenter call get().
     */
    private Provider<CoroutineScope> provideUiScopeProvider;

    private Provider<ProgramDownloadInteractor> programDownloadInteractorProvider;

    private Provider<ResourcesRepository> resourcesRepositoryProvider;

    private Provider<TrainingUiModelMapperHelper> trainingUiModelMapperHelperProvider;

    private Provider<ProgramMainUiMapper> programMainUiMapperProvider;

    /**
     * Cached per subcomponent, so the presenter field and the feed listener hold the same object.
     */
    private Provider<ProgramMainPresenter> programMainPresenterProvider;

    /**
     * The scope module is used only inside initialize and is not stored as a field.
     */
    private ProgramActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        LifecycleBoundScopeModule lifecycleBoundScopeModule, ProgramActivity instance) {
      this.appComponentImpl = appComponentImpl;
      this.instance = instance;
      // Runs after instance is assigned; every provider is ready before inject can be called.
      initialize(lifecycleBoundScopeModule, instance);
    }

    /**
     * The module adapter is bound to the activity.
     */
    private ProgramModulesAdapter programModulesAdapter() {
      return new ProgramModulesAdapter(instance);
    }

    /**
     * A new adapter on each call; the activity's feed adapter field receives the one built during
     * inject.
     */
    private FeedRecyclerAdapter feedRecyclerAdapter() {
      return new FeedRecyclerAdapter(KoinToDaggerModule_MediaThumbnailFactoryFactory.mediaThumbnailFactory());
    }

    /**
     * Each call creates a separate controller, so the feed listener and the activity's
     * flowController field hold different instances.
     */
    private FeedFlowControllerImpl feedFlowControllerImpl() {
      return new FeedFlowControllerImpl(instance, KoinToDaggerModule_MediaPreviewStarterFactory.mediaPreviewStarter());
    }

    private FeedViewListener feedViewListener() {
      // Gets the cached presenter; it is the same object injected into the presenter field a few
      // steps earlier.
      return new FeedViewListener(programMainPresenterProvider.get(), feedFlowControllerImpl(), resourcesRepository());
    }

    /**
     * Built for the feed listener only; the mappers receive their own repository through
     * resourcesRepositoryProvider.
     */
    private ResourcesRepository resourcesRepository() {
      return new ResourcesRepository(appComponentImpl.application);
    }

    private FeatureAnalytics featureAnalytics() {
      return new FeatureAnalytics(appComponentImpl.application, KoinToDaggerModule_AnalyticsManagerFactory.analyticsManager());
    }

    /**
     * Creates providers in dependency order; each must exist before a later factory takes it as an
     * argument.
     */
    private void initialize(
        final LifecycleBoundScopeModule lifecycleBoundScopeModule,
        final ProgramActivity instanceParam) {
      // The exact activity object given to the factory; get() always returns it.
      this.instanceProvider = InstanceFactory.create(instanceParam);
      // Session status is read from the program repository.
      this.loadSessionStatusProvider = LoadSessionStatus_Factory.create(KoinToDaggerModule_ProgramRepositoryFactory.create());
      // Registration state uses the session workspace, account and shared-mode repositories.
      this.loadRegistrationStateProvider = LoadRegistrationState_Factory.create(KoinToDaggerModule_SessionWorkspaceRepositoryFactory.create(), KoinToDaggerModule_AccountRepositoryFactory.create(), KoinToDaggerModule_SharedModeRepositoryFactory.create());
      // The largest loader: six repositories, the two helper providers above and the local
      // repository, in the order that the factory expects.
      this.loadDetailedSessionInteractorProvider = LoadDetailedSessionInteractor_Factory.create(KoinToDaggerModule_ProgramRepositoryFactory.create(), KoinToDaggerModule_CourseRepositoryFactory.create(), KoinToDaggerModule_ProvideMediaRepositoryFactory.create(), KoinToDaggerModule_UserRepositoryFactory.create(), KoinToDaggerModule_AccountRepositoryFactory.create(), KoinToDaggerModule_ProvideAttemptRepositoryFactory.create(), loadSessionStatusProvider, loadRegistrationStateProvider, KoinToDaggerModule_LocalRepositoryFactory.create());
      // Only wraps the registration-state provider.
      this.getRegistrationStateInteractorProvider = GetRegistrationStateInteractor_Factory.create(loadRegistrationStateProvider);
      // Request and cancel both use the app-wide registrator singleton, so registration calls from
      // every program screen go through one object.
      this.requestProgramRegistrationInteractorProvider = RequestProgramRegistrationInteractor_Factory.create(KoinToDaggerModule_AccountRepositoryFactory.create(), appComponentImpl.bindProgramRegistratorProvider, KoinToDaggerModule_ProgramRepositoryFactory.create());
      this.cancelProgramRegistrationInteractorProvider = CancelProgramRegistrationInteractor_Factory.create(KoinToDaggerModule_AccountRepositoryFactory.create(), appComponentImpl.bindProgramRegistratorProvider, KoinToDaggerModule_ProgramRepositoryFactory.create());
      // Combines the program repository with the app-wide program user repository.
      this.loadProgramUsersInteractorProvider = LoadProgramUsersInteractor_Factory.create(KoinToDaggerModule_ProgramRepositoryFactory.create(), appComponentImpl.bindProgramUserRepositoryProvider);
      // The raw cast lets the activity provider fit the scope factory's parameter type, which is
      // declared with a different type than ProgramActivity.
      this.provideUiScopeProvider = LifecycleBoundScopeModule_ProvideUiScopeFactory.create(lifecycleBoundScopeModule, (javax.inject.Provider) instanceProvider);
      // Downloads run in the activity's UI scope, next to the download center, analytics and
      // shared-mode sources.
      this.programDownloadInteractorProvider = ProgramDownloadInteractor_Factory.create(KoinToDaggerModule_AndroidDownloadCenterFactory.create(), KoinToDaggerModule_AnalyticsManagerFactory.create(), KoinToDaggerModule_SharedModeRepositoryFactory.create(), provideUiScopeProvider);
      // The raw cast passes the Application provider where the factory expects a provider of its
      // own parameter type.
      this.resourcesRepositoryProvider = ResourcesRepository_Factory.create((javax.inject.Provider) appComponentImpl.applicationProvider);
      // The training mapper helper combines resources, four image factories and the external
      // content label mapper.
      this.trainingUiModelMapperHelperProvider = TrainingUiModelMapperHelper_Factory.create(resourcesRepositoryProvider, KoinToDaggerModule_CourseImageFactoryFactory.create(), KoinToDaggerModule_ProgramImageFactoryFactory.create(), KoinToDaggerModule_PathImageFactoryFactory.create(), KoinToDaggerModule_UserImageFactoryFactory.create(), KoinToDaggerModule_ExternalContentLabelMapperFactory.create());
      // Built on the training helper provider, so the presenter's mapper and the helper share the
      // resource provider.
      this.programMainUiMapperProvider = ProgramMainUiMapper_Factory.create(resourcesRepositoryProvider, KoinToDaggerModule_ProgramImageFactoryFactory.create(), KoinToDaggerModule_UserImageFactoryFactory.create(), KoinToDaggerModule_MediaThumbnailFactoryFactory.create(), trainingUiModelMapperHelperProvider, KoinToDaggerModule_RichTextParserFactory.create(), KoinToDaggerModule_UrlConfigRepositoryFactory.create());
      // Twelve inputs, with the activity as the view. DoubleCheck builds the presenter at its
      // first get(), during inject, and reuses it afterwards.
      this.programMainPresenterProvider = DoubleCheck.provider(ProgramMainPresenter_Factory.create((javax.inject.Provider) instanceProvider, loadDetailedSessionInteractorProvider, getRegistrationStateInteractorProvider, requestProgramRegistrationInteractorProvider, cancelProgramRegistrationInteractorProvider, KoinToDaggerModule_ProgramRepositoryFactory.create(), loadProgramUsersInteractorProvider, programDownloadInteractorProvider, programMainUiMapperProvider, KoinToDaggerModule_NetworkCheckerFactory.create(), ApplicationModule_Companion_ProvideErrorUiModelMapperFactory.create(), provideUiScopeProvider));
    }

    @Override
    public void inject(ProgramActivity programActivity) {
      injectProgramActivity(programActivity);
    }

    /**
     * Nine members are set in order; the presenter comes before the feed listener, although the
     * cache would give the same instance either way.
     */
    private ProgramActivity injectProgramActivity(ProgramActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      // The first get() here builds the whole presenter graph, including the download interactor
      // and the UI scope.
      ProgramActivity_MembersInjector.injectPresenter(instance, programMainPresenterProvider.get());
      // The media preview starter and the viewer launcher come straight from KoinToDaggerModule,
      // not through this subcomponent.
      ProgramActivity_MembersInjector.injectMediaPreviewStarter(instance, KoinToDaggerModule_MediaPreviewStarterFactory.mediaPreviewStarter());
      ProgramActivity_MembersInjector.injectMediaViewerLauncher(instance, KoinToDaggerModule_MediaViewerLauncherFactory.mediaViewerLauncher());
      ProgramActivity_MembersInjector.injectModuleAdapter(instance, programModulesAdapter());
      ProgramActivity_MembersInjector.injectFeedAdapter(instance, feedRecyclerAdapter());
      // This listener wraps the same presenter as the field set above, so feed events reach that
      // presenter.
      ProgramActivity_MembersInjector.injectFeedViewListener(instance, feedViewListener());
      // A separate controller from the one inside the feed listener; both are built around this
      // activity.
      ProgramActivity_MembersInjector.injectFlowController(instance, feedFlowControllerImpl());
      ProgramActivity_MembersInjector.injectAnalytics(instance, featureAnalytics());
      return instance;
    }
  }

  /**
   * Creates ProgramMemberListActivity subcomponents with a new scope module each.
   */
  private static final class ProgramMemberListActivitySubcomponentFactory implements ActivityBindingModule_ProgramMemberListActivity.ProgramMemberListActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private ProgramMemberListActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityBindingModule_ProgramMemberListActivity.ProgramMemberListActivitySubcomponent create(ProgramMemberListActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ProgramMemberListActivitySubcomponentImpl(appComponentImpl, new LifecycleBoundScopeModule(), instance);
    }
  }

  /**
   * Per-ProgramMemberListActivity subcomponent that shares the member list presenter and mapper
   * types with the group member screen but uses a program loader.
   */
  private static final class ProgramMemberListActivitySubcomponentImpl implements ActivityBindingModule_ProgramMemberListActivity.ProgramMemberListActivitySubcomponent {
    private final ProgramMemberListActivitySubcomponentImpl programMemberListActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ProgramMemberListActivity instance;

    private final LifecycleBoundScopeModule lifecycleBoundScopeModule;

    private ProgramMemberListActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        LifecycleBoundScopeModule lifecycleBoundScopeModule, ProgramMemberListActivity instance) {
      this.appComponentImpl = appComponentImpl;
      this.instance = instance;
      this.lifecycleBoundScopeModule = lifecycleBoundScopeModule;
    }

    private LoadProgramMembersInteractor loadProgramMembersInteractor() {
      // The second argument is the app-wide ProgramUserRepository singleton, the same one
      // ProgramActivity uses.
      return new LoadProgramMembersInteractor(KoinToDaggerModule_ProgramRepositoryFactory.programRepository(), appComponentImpl.bindProgramUserRepositoryProvider.get(), KoinToDaggerModule_UserRepositoryFactory.userRepository());
    }

    private ResourcesRepository resourcesRepository() {
      return new ResourcesRepository(appComponentImpl.application);
    }

    /**
     * The role mapper gets a ResourcesRepository of its own.
     */
    private RoleUiModelMapper roleUiModelMapper() {
      return new RoleUiModelMapper(resourcesRepository());
    }

    /**
     * Combines roles with user images for each member row.
     */
    private MemberListUiModelMapper memberListUiModelMapper() {
      return new MemberListUiModelMapper(roleUiModelMapper(), KoinToDaggerModule_UserImageFactoryFactory.userImageFactory());
    }

    /**
     * The same presenter class as the group members screen; only the loader differs.
     */
    private MemberListPresenter memberListPresenter() {
      return new MemberListPresenter(instance, coroutineScope(), loadProgramMembersInteractor(), memberListUiModelMapper());
    }

    /**
     * Each call asks the module for a scope bound to this activity.
     */
    private CoroutineScope coroutineScope() {
      return LifecycleBoundScopeModule_ProvideUiScopeFactory.provideUiScope(lifecycleBoundScopeModule, instance);
    }

    @Override
    public void inject(ProgramMemberListActivity activity) {
      injectProgramMemberListActivity(activity);
    }

    /**
     * Only the injector and the presenter are set.
     */
    private ProgramMemberListActivity injectProgramMemberListActivity(
        ProgramMemberListActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      ProgramMemberListActivity_MembersInjector.injectPresenter(instance, memberListPresenter());
      return instance;
    }
  }

  /**
   * Creates GroupActivity subcomponents with a new scope module each.
   */
  private static final class GroupActivitySubcomponentFactory implements ActivityBindingModule_GroupActivity.GroupActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private GroupActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityBindingModule_GroupActivity.GroupActivitySubcomponent create(GroupActivity instance) {
      Preconditions.checkNotNull(instance);
      return new GroupActivitySubcomponentImpl(appComponentImpl, new LifecycleBoundScopeModule(), instance);
    }
  }

  /**
   * Per-GroupActivity subcomponent. Like ProgramActivity, it caches the presenter so the feed
   * listener and the activity share it.
   */
  private static final class GroupActivitySubcomponentImpl implements ActivityBindingModule_GroupActivity.GroupActivitySubcomponent {
    private final GroupActivitySubcomponentImpl groupActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final GroupActivity instance;

    /**
     * Wraps the activity for the scope and presenter factories.
     */
    private Provider<GroupActivity> instanceProvider;

    private Provider<CoroutineScope> provideUiScopeProvider;

    private Provider<ResourcesRepository> resourcesRepositoryProvider;

    private Provider<GroupUiModelMapperHelper> groupUiModelMapperHelperProvider;

    private Provider<GroupUiModelMapper> groupUiModelMapperProvider;

    private Provider<LoadGroupInteractor> loadGroupInteractorProvider;

    private Provider<HideGroupMessageInteractor> hideGroupMessageInteractorProvider;

    /**
     * Cached per subcomponent; it is the only provider here wrapped in DoubleCheck.
     */
    private Provider<GroupPresenter> groupPresenterProvider;

    /**
     * The scope module is consumed by initialize and not stored.
     */
    private GroupActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        LifecycleBoundScopeModule lifecycleBoundScopeModule, GroupActivity instance) {
      this.appComponentImpl = appComponentImpl;
      this.instance = instance;
      initialize(lifecycleBoundScopeModule, instance);
    }

    /**
     * Each call builds a new inner adapter; it is used only inside groupFeedAdapter.
     */
    private FeedRecyclerAdapter feedRecyclerAdapter() {
      return new FeedRecyclerAdapter(KoinToDaggerModule_MediaThumbnailFactoryFactory.mediaThumbnailFactory());
    }

    /**
     * Wraps a fresh feed adapter together with the activity and the media viewer launcher.
     */
    private GroupFeedAdapter groupFeedAdapter() {
      return new GroupFeedAdapter(feedRecyclerAdapter(), instance, KoinToDaggerModule_MediaViewerLauncherFactory.mediaViewerLauncher());
    }

    /**
     * A new controller on each call; the listener and the field each get their own.
     */
    private FeedFlowControllerImpl feedFlowControllerImpl() {
      return new FeedFlowControllerImpl(instance, KoinToDaggerModule_MediaPreviewStarterFactory.mediaPreviewStarter());
    }

    /**
     * Uses the cached presenter, the same object as the activity's presenter field.
     */
    private FeedViewListener feedViewListener() {
      return new FeedViewListener(groupPresenterProvider.get(), feedFlowControllerImpl(), resourcesRepository());
    }

    private ResourcesRepository resourcesRepository() {
      return new ResourcesRepository(appComponentImpl.application);
    }

    private FeatureAnalytics featureAnalytics() {
      return new FeatureAnalytics(appComponentImpl.application, KoinToDaggerModule_AnalyticsManagerFactory.analyticsManager());
    }

    private void initialize(
        final LifecycleBoundScopeModule lifecycleBoundScopeModule,
        final GroupActivity instanceParam) {
      // Set first because the scope and presenter providers below take it.
      this.instanceProvider = InstanceFactory.create(instanceParam);
      // Passed without a cast here, unlike in ProgramActivity, because the types already match.
      this.provideUiScopeProvider = LifecycleBoundScopeModule_ProvideUiScopeFactory.create(lifecycleBoundScopeModule, instanceProvider);
      // The raw cast lets the Application provider satisfy the resources factory's parameter.
      this.resourcesRepositoryProvider = ResourcesRepository_Factory.create((javax.inject.Provider) appComponentImpl.applicationProvider);
      // The helper maps group and user images and resources.
      this.groupUiModelMapperHelperProvider = GroupUiModelMapperHelper_Factory.create(KoinToDaggerModule_GroupImageFactoryFactory.create(), KoinToDaggerModule_UserImageFactoryFactory.create(), resourcesRepositoryProvider);
      // Adds URL configuration and rich text parsing on top of the helper.
      this.groupUiModelMapperProvider = GroupUiModelMapper_Factory.create(groupUiModelMapperHelperProvider, KoinToDaggerModule_UrlConfigRepositoryFactory.create(), KoinToDaggerModule_RichTextParserFactory.create());
      // Loads the group, its messages and the account.
      this.loadGroupInteractorProvider = LoadGroupInteractor_Factory.create(KoinToDaggerModule_GroupRepositoryFactory.create(), KoinToDaggerModule_GroupMessageRepositoryFactory.create(), KoinToDaggerModule_AccountRepositoryFactory.create());
      // Hides messages through the same message and account repositories.
      this.hideGroupMessageInteractorProvider = HideGroupMessageInteractor_Factory.create(KoinToDaggerModule_GroupMessageRepositoryFactory.create(), KoinToDaggerModule_AccountRepositoryFactory.create());
      // Five inputs; the presenter gets the activity as its view and is built at the first get()
      // during inject.
      this.groupPresenterProvider = DoubleCheck.provider(GroupPresenter_Factory.create((javax.inject.Provider) instanceProvider, provideUiScopeProvider, groupUiModelMapperProvider, loadGroupInteractorProvider, hideGroupMessageInteractorProvider));
    }

    @Override
    public void inject(GroupActivity activity) {
      injectGroupActivity(activity);
    }

    /**
     * Sets the presenter before the feed listener; both resolve to the cached instance.
     */
    private GroupActivity injectGroupActivity(GroupActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      GroupActivity_MembersInjector.injectPresenter(instance, groupPresenterProvider.get());
      // The group adapter wraps its own feed adapter, built during this call.
      GroupActivity_MembersInjector.injectGroupFeedAdapter(instance, groupFeedAdapter());
      GroupActivity_MembersInjector.injectFeedViewListener(instance, feedViewListener());
      GroupActivity_MembersInjector.injectFlowController(instance, feedFlowControllerImpl());
      GroupActivity_MembersInjector.injectAnalytics(instance, featureAnalytics());
      return instance;
    }
  }

  /**
   * Creates GroupMemberListActivity subcomponents with a new scope module each.
   */
  private static final class GroupMemberListActivitySubcomponentFactory implements ActivityBindingModule_GroupMemberListActivity.GroupMemberListActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private GroupMemberListActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityBindingModule_GroupMemberListActivity.GroupMemberListActivitySubcomponent create(GroupMemberListActivity instance) {
      Preconditions.checkNotNull(instance);
      return new GroupMemberListActivitySubcomponentImpl(appComponentImpl, new LifecycleBoundScopeModule(), instance);
    }
  }

  /**
   * Per-GroupMemberListActivity subcomponent; the same structure as the program member screen but
   * with a group-based loader.
   */
  private static final class GroupMemberListActivitySubcomponentImpl implements ActivityBindingModule_GroupMemberListActivity.GroupMemberListActivitySubcomponent {
    private final GroupMemberListActivitySubcomponentImpl groupMemberListActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final GroupMemberListActivity instance;

    private final LifecycleBoundScopeModule lifecycleBoundScopeModule;

    private GroupMemberListActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        LifecycleBoundScopeModule lifecycleBoundScopeModule, GroupMemberListActivity instance) {
      this.appComponentImpl = appComponentImpl;
      this.instance = instance;
      this.lifecycleBoundScopeModule = lifecycleBoundScopeModule;
    }

    /**
     * Loads members from the group repository and resolves users through the user repository.
     */
    private LoadGroupMembersInteractor loadGroupMembersInteractor() {
      return new LoadGroupMembersInteractor(KoinToDaggerModule_GroupRepositoryFactory.groupRepository(), KoinToDaggerModule_UserRepositoryFactory.userRepository());
    }

    private ResourcesRepository resourcesRepository() {
      return new ResourcesRepository(appComponentImpl.application);
    }

    /**
     * A fresh role mapper over a fresh resources repository on each call.
     */
    private RoleUiModelMapper roleUiModelMapper() {
      return new RoleUiModelMapper(resourcesRepository());
    }

    private MemberListUiModelMapper memberListUiModelMapper() {
      return new MemberListUiModelMapper(roleUiModelMapper(), KoinToDaggerModule_UserImageFactoryFactory.userImageFactory());
    }

    /**
     * The activity is the view; a new presenter graph is built on each call.
     */
    private MemberListPresenter memberListPresenter() {
      return new MemberListPresenter(instance, coroutineScope(), loadGroupMembersInteractor(), memberListUiModelMapper());
    }

    /**
     * A scope bound to this activity from its own module.
     */
    private CoroutineScope coroutineScope() {
      return LifecycleBoundScopeModule_ProvideUiScopeFactory.provideUiScope(lifecycleBoundScopeModule, instance);
    }

    @Override
    public void inject(GroupMemberListActivity activity) {
      injectGroupMemberListActivity(activity);
    }

    /**
     * Sets only the injector and the presenter.
     */
    private GroupMemberListActivity injectGroupMemberListActivity(GroupMemberListActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      GroupMemberListActivity_MembersInjector.injectPresenter(instance, memberListPresenter());
      return instance;
    }
  }

  /**
   * Creates FullScreenImageViewerActivity subcomponents; the activity is checked for null but not
   * kept.
   */
  private static final class FullScreenImageViewerActivitySubcomponentFactory implements ActivityBindingModule_FullScreenImageViewerActivity.FullScreenImageViewerActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private FullScreenImageViewerActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityBindingModule_FullScreenImageViewerActivity.FullScreenImageViewerActivitySubcomponent create(FullScreenImageViewerActivity instance) {
      Preconditions.checkNotNull(instance);
      return new FullScreenImageViewerActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Has no members to supply. Its map entry lets injection run for this activity without setting
   * any field.
   */
  private static final class FullScreenImageViewerActivitySubcomponentImpl implements ActivityBindingModule_FullScreenImageViewerActivity.FullScreenImageViewerActivitySubcomponent {
    private final FullScreenImageViewerActivitySubcomponentImpl fullScreenImageViewerActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private FullScreenImageViewerActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        FullScreenImageViewerActivity instance) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * Leaves the activity unchanged; not even the Android injector is set.
     */
    @Override
    public void inject(FullScreenImageViewerActivity activity) {
    }
  }

  /**
   * Creates LandingActivity subcomponents; the activity is checked but not kept.
   */
  private static final class LandingActivitySubcomponentFactory implements ActivityBindingModule_LandingActivity.LandingActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private LandingActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityBindingModule_LandingActivity.LandingActivitySubcomponent create(LandingActivity instance) {
      Preconditions.checkNotNull(instance);
      return new LandingActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Has no members to supply; its map entry only lets injection succeed for this class.
   */
  private static final class LandingActivitySubcomponentImpl implements ActivityBindingModule_LandingActivity.LandingActivitySubcomponent {
    private final LandingActivitySubcomponentImpl landingActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private LandingActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        LandingActivity instance) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * Leaves the activity unchanged.
     */
    @Override
    public void inject(LandingActivity activity) {
    }
  }

  /**
   * Creates ProgramModulesActivity subcomponents with new context and scope modules each.
   */
  private static final class ProgramModulesActivitySubcomponentFactory implements ActivityBindingModule_ProgramCoursesActivity.ProgramModulesActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private ProgramModulesActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityBindingModule_ProgramCoursesActivity.ProgramModulesActivitySubcomponent create(ProgramModulesActivity instance) {
      Preconditions.checkNotNull(instance);
      // The only factory that also creates an ActivityContextModule, which the navigator needs.
      return new ProgramModulesActivitySubcomponentImpl(appComponentImpl, new ActivityContextModule(), new LifecycleBoundScopeModule(), instance);
    }
  }

  /**
   * Per-ProgramModulesActivity subcomponent. It adds ClassroomFragment to the injectable classes
   * and builds the modules presenter directly.
   */
  private static final class ProgramModulesActivitySubcomponentImpl implements ActivityBindingModule_ProgramCoursesActivity.ProgramModulesActivitySubcomponent {
    private final ProgramModulesActivitySubcomponentImpl programModulesActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * Used to derive the Activity passed to the classroom navigator.
     */
    private final ActivityContextModule activityContextModule;

    private final LifecycleBoundScopeModule lifecycleBoundScopeModule;

    private final ProgramModulesActivity instance;

    /**
     * Assigned in initialize; it gives hosted ClassroomFragments access to this subcomponent.
     */
    private Provider<ProgramModulesModule_ClassroomModuleFragment.ClassroomFragmentSubcomponent.Factory> classroomFragmentSubcomponentFactoryProvider;

    private ProgramModulesActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        ActivityContextModule activityContextModule,
        LifecycleBoundScopeModule lifecycleBoundScopeModule, ProgramModulesActivity instance) {
      this.appComponentImpl = appComponentImpl;
      this.instance = instance;
      this.lifecycleBoundScopeModule = lifecycleBoundScopeModule;
      this.activityContextModule = activityContextModule;
      // The modules are stored before initialize, although initialize only sets up the fragment
      // factory provider.
      initialize(activityContextModule, lifecycleBoundScopeModule, instance);
    }

    /**
     * The eighteen app-level entries plus ClassroomFragment, nineteen in all.
     */
    private Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return ImmutableMap.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(19).put(HomeActivity.class, (javax.inject.Provider) appComponentImpl.homeActivitySubcomponentFactoryProvider).put(UserListActivity.class, (javax.inject.Provider) appComponentImpl.userListActivitySubcomponentFactoryProvider).put(MyGroupsActivity.class, (javax.inject.Provider) appComponentImpl.myGroupsActivitySubcomponentFactoryProvider).put(ProgramActivity.class, (javax.inject.Provider) appComponentImpl.programActivitySubcomponentFactoryProvider).put(ProgramMemberListActivity.class, (javax.inject.Provider) appComponentImpl.programMemberListActivitySubcomponentFactoryProvider).put(GroupActivity.class, (javax.inject.Provider) appComponentImpl.groupActivitySubcomponentFactoryProvider).put(GroupMemberListActivity.class, (javax.inject.Provider) appComponentImpl.groupMemberListActivitySubcomponentFactoryProvider).put(FullScreenImageViewerActivity.class, (javax.inject.Provider) appComponentImpl.fullScreenImageViewerActivitySubcomponentFactoryProvider).put(LandingActivity.class, (javax.inject.Provider) appComponentImpl.landingActivitySubcomponentFactoryProvider).put(ProgramModulesActivity.class, (javax.inject.Provider) appComponentImpl.programModulesActivitySubcomponentFactoryProvider).put(CourseFragment.class, (javax.inject.Provider) appComponentImpl.courseFragmentSubcomponentFactoryProvider).put(PlayerForumActivity.class, (javax.inject.Provider) appComponentImpl.playerForumActivitySubcomponentFactoryProvider).put(NewsFeedForumActivity.class, (javax.inject.Provider) appComponentImpl.newsFeedForumActivitySubcomponentFactoryProvider).put(CorrectionDetailActivity.class, (javax.inject.Provider) appComponentImpl.correctionDetailActivitySubcomponentFactoryProvider).put(CreatePostActivity.class, (javax.inject.Provider) appComponentImpl.createPostActivitySubcomponentFactoryProvider).put(ForumFragment.class, (javax.inject.Provider) appComponentImpl.forumFragmentSubcomponentFactoryProvider).put(SearchActivity.class, (javax.inject.Provider) appComponentImpl.searchActivitySubcomponentFactoryProvider).put(SearchFragment.class, (javax.inject.Provider) appComponentImpl.searchFragmentSubcomponentFactoryProvider).put(ClassroomFragment.class, (javax.inject.Provider) classroomFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Built on each call; the activity receives it and its ClassroomFragments are injected through
     * it.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, javax.inject.Provider<AndroidInjector.Factory<?>>>of());
    }

    /**
     * Calls resourcesRepository twice, once directly and once through the date mapper, so two
     * separate repositories are built.
     */
    private ProgramModulesUiModelMapper programModulesUiModelMapper() {
      return new ProgramModulesUiModelMapper(KoinToDaggerModule_ProgramImageFactoryFactory.programImageFactory(), KoinToDaggerModule_CourseUiModelMapperFactory.courseUiModelMapper(), fromDateToDateTextMapper(), resourcesRepository());
    }

    /**
     * Formats date ranges using its own ResourcesRepository.
     */
    private FromDateToDateTextMapper fromDateToDateTextMapper() {
      return new FromDateToDateTextMapper(resourcesRepository());
    }

    private ResourcesRepository resourcesRepository() {
      return new ResourcesRepository(appComponentImpl.application);
    }

    /**
     * The same loader as ProgramActivity's, built here without providers; the two helpers are
     * created inline.
     */
    private LoadDetailedSessionInteractor loadDetailedSessionInteractor() {
      return new LoadDetailedSessionInteractor(KoinToDaggerModule_ProgramRepositoryFactory.programRepository(), KoinToDaggerModule_CourseRepositoryFactory.courseRepository(), KoinToDaggerModule_ProvideMediaRepositoryFactory.provideMediaRepository(), KoinToDaggerModule_UserRepositoryFactory.userRepository(), KoinToDaggerModule_AccountRepositoryFactory.accountRepository(), KoinToDaggerModule_ProvideAttemptRepositoryFactory.provideAttemptRepository(), loadSessionStatus(), loadRegistrationState(), KoinToDaggerModule_LocalRepositoryFactory.localRepository());
    }

    private LoadSessionStatus loadSessionStatus() {
      return new LoadSessionStatus(KoinToDaggerModule_ProgramRepositoryFactory.programRepository());
    }

    /**
     * A new registration-state helper on each call.
     */
    private LoadRegistrationState loadRegistrationState() {
      return new LoadRegistrationState(KoinToDaggerModule_SessionWorkspaceRepositoryFactory.sessionWorkspaceRepository(), KoinToDaggerModule_AccountRepositoryFactory.accountRepository(), KoinToDaggerModule_SharedModeRepositoryFactory.sharedModeRepository());
    }

    private Activity namedActivity() {
      // Asks the context module for the Activity that matches this instance.
      return ActivityContextModule_ProvideContextFactory.provideContext(activityContextModule, instance);
    }

    private ClassroomNavigator classroomNavigator() {
      // The navigator is built from that Activity through the program modules module.
      return ProgramModulesModule_Companion_ProvideNavigatorFactory.provideNavigator(namedActivity());
    }

    private ProgramModulesPresenter programModulesPresenter() {
      // Seven inputs; the player analytics and language updater come straight from
      // KoinToDaggerModule.
      return new ProgramModulesPresenter(instance, coroutineScope(), programModulesUiModelMapper(), loadDetailedSessionInteractor(), classroomNavigator(), KoinToDaggerModule_PlayerAnalyticsFactory.playerAnalytics(), KoinToDaggerModule_UpdateLanguageInteractorFactory.updateLanguageInteractor());
    }

    /**
     * A scope bound to this activity from its own lifecycle module.
     */
    private CoroutineScope coroutineScope() {
      return LifecycleBoundScopeModule_ProvideUiScopeFactory.provideUiScope(lifecycleBoundScopeModule, instance);
    }

    /**
     * Only the fragment factory provider needs setting up; the parameters are not used here.
     */
    private void initialize(final ActivityContextModule activityContextModuleParam,
        final LifecycleBoundScopeModule lifecycleBoundScopeModuleParam,
        final ProgramModulesActivity instanceParam) {
      this.classroomFragmentSubcomponentFactoryProvider = new Provider<ProgramModulesModule_ClassroomModuleFragment.ClassroomFragmentSubcomponent.Factory>() {
        @Override
        public ProgramModulesModule_ClassroomModuleFragment.ClassroomFragmentSubcomponent.Factory get(
            ) {
          // Each factory keeps this activity subcomponent, tying every ClassroomFragment to its
          // host.
          return new ClassroomFragmentSubcomponentFactory(appComponentImpl, programModulesActivitySubcomponentImpl);
        }
      };
    }

    @Override
    public void inject(ProgramModulesActivity activity) {
      injectProgramModulesActivity(activity);
    }

    private ProgramModulesActivity injectProgramModulesActivity(ProgramModulesActivity instance) {
      // The activity gets the nineteen-entry injector, which is what lets its ClassroomFragment be
      // injected.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // A new presenter graph is built once per injection.
      ProgramModulesActivity_MembersInjector.injectPresenter(instance, programModulesPresenter());
      return instance;
    }
  }

  /**
   * Creates CourseFragment subcomponents with a new scope module each; CourseFragment is in the
   * app-level map, so any host can inject it.
   */
  private static final class CourseFragmentSubcomponentFactory implements ActivityBindingModule_CourseFragment.CourseFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private CourseFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityBindingModule_CourseFragment.CourseFragmentSubcomponent create(CourseFragment instance) {
      Preconditions.checkNotNull(instance);
      return new CourseFragmentSubcomponentImpl(appComponentImpl, new LifecycleBoundScopeModule(), instance);
    }
  }

  /**
   * Per-CourseFragment subcomponent that wires download, deletion and rich text members.
   */
  private static final class CourseFragmentSubcomponentImpl implements ActivityBindingModule_CourseFragment.CourseFragmentSubcomponent {
    private final CourseFragmentSubcomponentImpl courseFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final CourseFragment instance;

    private final LifecycleBoundScopeModule lifecycleBoundScopeModule;

    private CourseFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        LifecycleBoundScopeModule lifecycleBoundScopeModule, CourseFragment instance) {
      this.appComponentImpl = appComponentImpl;
      this.instance = instance;
      this.lifecycleBoundScopeModule = lifecycleBoundScopeModule;
    }

    /**
     * Combines the download center with the course context repository.
     */
    private CourseDownloadInteractor courseDownloadInteractor() {
      return new CourseDownloadInteractor(KoinToDaggerModule_AndroidDownloadCenterFactory.androidDownloadCenter(), KoinToDaggerModule_CourseContextRepositoryFactory.courseContextRepository());
    }

    /**
     * Wraps the deletion helper from KoinToDaggerModule.
     */
    private DeleteOfflineCourseInteractor deleteOfflineCourseInteractor() {
      return new DeleteOfflineCourseInteractor(KoinToDaggerModule_DeleteOfflineCourseFactory.deleteOfflineCourse());
    }

    private CourseFragmentPresenter courseFragmentPresenter() {
      // The download center is requested twice, once inside the interactor and once here; whether
      // both are one object depends on KoinToDaggerModule.
      return new CourseFragmentPresenter(instance, coroutineScope(), courseDownloadInteractor(), deleteOfflineCourseInteractor(), KoinToDaggerModule_AndroidDownloadCenterFactory.androidDownloadCenter(), KoinToDaggerModule_AnalyticsManagerFactory.analyticsManager(), KoinToDaggerModule_SharedModeRepositoryFactory.sharedModeRepository());
    }

    /**
     * The scope is bound to the fragment, not to its host activity.
     */
    private CoroutineScope coroutineScope() {
      return LifecycleBoundScopeModule_ProvideUiScopeFactory.provideUiScope(lifecycleBoundScopeModule, instance);
    }

    @Override
    public void inject(CourseFragment courseFragment) {
      injectCourseFragment(courseFragment);
    }

    /**
     * Sets four members: the injector, the presenter and the two rich text helpers.
     */
    private CourseFragment injectCourseFragment(CourseFragment instance) {
      // Uses the app-level injector, so the fragment's own children see only the eighteen-entry
      // map.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      CourseFragment_MembersInjector.injectPresenter(instance, courseFragmentPresenter());
      CourseFragment_MembersInjector.injectRichTextUiModelMapper(instance, KoinToDaggerModule_RichTextUiModelMapperFactory.richTextUiModelMapper());
      CourseFragment_MembersInjector.injectRichTextViewOnClickListener(instance, KoinToDaggerModule_RichTextViewOnClickListenerFactory.richTextViewOnClickListener());
      return instance;
    }
  }

  /**
   * Creates PlayerForumActivity subcomponents; the activity is checked but not kept.
   */
  private static final class PlayerForumActivitySubcomponentFactory implements ActivityBindingModule_PlayerForumActivity.PlayerForumActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private PlayerForumActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityBindingModule_PlayerForumActivity.PlayerForumActivitySubcomponent create(PlayerForumActivity instance) {
      Preconditions.checkNotNull(instance);
      return new PlayerForumActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Supplies only the Android injector.
   */
  private static final class PlayerForumActivitySubcomponentImpl implements ActivityBindingModule_PlayerForumActivity.PlayerForumActivitySubcomponent {
    private final PlayerForumActivitySubcomponentImpl playerForumActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private PlayerForumActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        PlayerForumActivity instance) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(PlayerForumActivity activity) {
      injectPlayerForumActivity(activity);
    }

    /**
     * The activity gets the app-level injector, which its ForumFragment needs in order to be
     * injected.
     */
    private PlayerForumActivity injectPlayerForumActivity(PlayerForumActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Creates NewsFeedForumActivity subcomponents; the activity is checked but not kept.
   */
  private static final class NewsFeedForumActivitySubcomponentFactory implements ActivityBindingModule_NewsFeedForumActivity.NewsFeedForumActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private NewsFeedForumActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityBindingModule_NewsFeedForumActivity.NewsFeedForumActivitySubcomponent create(NewsFeedForumActivity instance) {
      Preconditions.checkNotNull(instance);
      return new NewsFeedForumActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Supplies only the Android injector.
   */
  private static final class NewsFeedForumActivitySubcomponentImpl implements ActivityBindingModule_NewsFeedForumActivity.NewsFeedForumActivitySubcomponent {
    private final NewsFeedForumActivitySubcomponentImpl newsFeedForumActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private NewsFeedForumActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        NewsFeedForumActivity instance) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(NewsFeedForumActivity activity) {
      injectNewsFeedForumActivity(activity);
    }

    /**
     * The same as the player forum: only the app-level injector is set.
     */
    private NewsFeedForumActivity injectNewsFeedForumActivity(NewsFeedForumActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Creates CorrectionDetailActivity subcomponents; the activity is checked but not kept.
   */
  private static final class CorrectionDetailActivitySubcomponentFactory implements ActivityBindingModule_CorrectionDetailActivity.CorrectionDetailActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private CorrectionDetailActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityBindingModule_CorrectionDetailActivity.CorrectionDetailActivitySubcomponent create(CorrectionDetailActivity instance) {
      Preconditions.checkNotNull(instance);
      return new CorrectionDetailActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Has no members to supply; its map entry only lets injection succeed.
   */
  private static final class CorrectionDetailActivitySubcomponentImpl implements ActivityBindingModule_CorrectionDetailActivity.CorrectionDetailActivitySubcomponent {
    private final CorrectionDetailActivitySubcomponentImpl correctionDetailActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private CorrectionDetailActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        CorrectionDetailActivity instance) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * Leaves the activity unchanged.
     */
    @Override
    public void inject(CorrectionDetailActivity activity) {
    }
  }

  /**
   * Creates CreatePostActivity subcomponents; the activity is checked but not kept.
   */
  private static final class CreatePostActivitySubcomponentFactory implements ForumModule_CreatePostActivity.CreatePostActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private CreatePostActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ForumModule_CreatePostActivity.CreatePostActivitySubcomponent create(CreatePostActivity instance) {
      Preconditions.checkNotNull(instance);
      return new CreatePostActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Supplies only the Android injector.
   */
  private static final class CreatePostActivitySubcomponentImpl implements ForumModule_CreatePostActivity.CreatePostActivitySubcomponent {
    private final CreatePostActivitySubcomponentImpl createPostActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private CreatePostActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        CreatePostActivity instance) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(CreatePostActivity activity) {
      injectCreatePostActivity(activity);
    }

    /**
     * Sets the app-level injector on the activity.
     */
    private CreatePostActivity injectCreatePostActivity(CreatePostActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Creates ForumFragment subcomponents; the fragment is checked but not kept.
   */
  private static final class ForumFragmentSubcomponentFactory implements ForumModule_ForumFragment.ForumFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private ForumFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ForumModule_ForumFragment.ForumFragmentSubcomponent create(ForumFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ForumFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Supplies the injector and a flow controller.
   */
  private static final class ForumFragmentSubcomponentImpl implements ForumModule_ForumFragment.ForumFragmentSubcomponent {
    private final ForumFragmentSubcomponentImpl forumFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private ForumFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        ForumFragment instance) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(ForumFragment forumFragment) {
      injectForumFragment(forumFragment);
    }

    /**
     * The injector first, then the controller.
     */
    private ForumFragment injectForumFragment(ForumFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      // A new FlowController for each injection; it is never shared between fragments.
      ForumFragment_MembersInjector.injectFlowController(instance, new FlowController());
      return instance;
    }
  }

  /**
   * Creates SearchActivity subcomponents; the activity is checked but not kept.
   */
  private static final class SearchActivitySubcomponentFactory implements SearchModule_SearchActivity.SearchActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SearchActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public SearchModule_SearchActivity.SearchActivitySubcomponent create(SearchActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SearchActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Supplies only the Android injector; search state lives in the fragment subcomponent.
   */
  private static final class SearchActivitySubcomponentImpl implements SearchModule_SearchActivity.SearchActivitySubcomponent {
    private final SearchActivitySubcomponentImpl searchActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private SearchActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        SearchActivity instance) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(SearchActivity activity) {
      injectSearchActivity(activity);
    }

    /**
     * The activity gets the app-level injector, which its SearchFragment needs.
     */
    private SearchActivity injectSearchActivity(SearchActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Creates SearchFragment subcomponents that keep the fragment.
   */
  private static final class SearchFragmentSubcomponentFactory implements SearchModule_SearchFragment.SearchFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SearchFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public SearchModule_SearchFragment.SearchFragmentSubcomponent create(SearchFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SearchFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Per-SearchFragment subcomponent; it builds the presenter chain over the app-wide search
   * repository.
   */
  private static final class SearchFragmentSubcomponentImpl implements SearchModule_SearchFragment.SearchFragmentSubcomponent {
    private final SearchFragmentSubcomponentImpl searchFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * The view for the presenter and the source of the coroutine scope.
     */
    private final SearchFragment instance;

    private SearchFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        SearchFragment instance) {
      this.appComponentImpl = appComponentImpl;
      this.instance = instance;
    }

    /**
     * A new resources repository for the training mapper helper.
     */
    private ResourcesRepository resourcesRepository() {
      return new ResourcesRepository(appComponentImpl.application);
    }

    /**
     * The same six inputs as ProgramActivity's provider-based helper, built here directly.
     */
    private TrainingUiModelMapperHelper trainingUiModelMapperHelper() {
      return new TrainingUiModelMapperHelper(resourcesRepository(), KoinToDaggerModule_CourseImageFactoryFactory.courseImageFactory(), KoinToDaggerModule_ProgramImageFactoryFactory.programImageFactory(), KoinToDaggerModule_PathImageFactoryFactory.pathImageFactory(), KoinToDaggerModule_UserImageFactoryFactory.userImageFactory(), KoinToDaggerModule_ExternalContentLabelMapperFactory.externalContentLabelMapper());
    }

    /**
     * Wraps the helper to map training results.
     */
    private TrainingUiModelMapper trainingUiModelMapper() {
      return new TrainingUiModelMapper(trainingUiModelMapperHelper());
    }

    /**
     * Combines training and activity result mappers into the mapper the presenter uses.
     */
    private SearchMainUiModelMapper searchMainUiModelMapper() {
      return new SearchMainUiModelMapper(trainingUiModelMapper(), new ActivityUiModelMapper());
    }

    private SearchInteractor searchInteractor() {
      // The app-wide cached repository, so results cached by one SearchFragment are available to
      // the next.
      return new SearchInteractor(appComponentImpl.provideSearchRepositoryProvider.get());
    }

    /**
     * A new analytics wrapper on each call.
     */
    private SearchAnalytics searchAnalytics() {
      return new SearchAnalytics(KoinToDaggerModule_AnalyticsManagerFactory.analyticsManager());
    }

    /**
     * Five inputs; the fragment is the view.
     */
    private SearchPresenter searchPresenter() {
      return new SearchPresenter(instance, coroutineScope(), searchMainUiModelMapper(), searchInteractor(), searchAnalytics());
    }

    private CoroutineScope coroutineScope() {
      // The scope comes from SearchMainModule and uses the fragment alone, not a
      // LifecycleBoundScopeModule.
      return SearchMainModule_ProvidesCoroutineScopeFactory.providesCoroutineScope(instance);
    }

    @Override
    public void inject(SearchFragment searchFragment) {
      injectSearchFragment(searchFragment);
    }

    /**
     * Sets four members in order: the injector, the presenter, the flow controller and analytics.
     */
    private SearchFragment injectSearchFragment(SearchFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      // The first injection here builds the whole app-wide search repository chain.
      SearchFragment_MembersInjector.injectPresenter(instance, searchPresenter());
      SearchFragment_MembersInjector.injectFlowController(instance, new FlowController());
      // A separate SearchAnalytics from the presenter's, because searchAnalytics builds one on
      // each call.
      SearchFragment_MembersInjector.injectAnalytics(instance, searchAnalytics());
      return instance;
    }
  }

  /**
   * Creates ClassroomFragment subcomponents tied to one ProgramModulesActivity subcomponent.
   */
  private static final class ClassroomFragmentSubcomponentFactory implements ProgramModulesModule_ClassroomModuleFragment.ClassroomFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    /**
     * The host subcomponent whose nineteen-entry map made this fragment injectable.
     */
    private final ProgramModulesActivitySubcomponentImpl programModulesActivitySubcomponentImpl;

    private ClassroomFragmentSubcomponentFactory(AppComponentImpl appComponentImpl,
        ProgramModulesActivitySubcomponentImpl programModulesActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.programModulesActivitySubcomponentImpl = programModulesActivitySubcomponentImpl;
    }

    @Override
    public ProgramModulesModule_ClassroomModuleFragment.ClassroomFragmentSubcomponent create(
        ClassroomFragment instance) {
      Preconditions.checkNotNull(instance);
      // The fragment is checked for null and passed on, but the subcomponent does not keep it.
      return new ClassroomFragmentSubcomponentImpl(appComponentImpl, programModulesActivitySubcomponentImpl, instance);
    }
  }

  /**
   * Has no members to supply; it keeps references to both parents only.
   */
  private static final class ClassroomFragmentSubcomponentImpl implements ProgramModulesModule_ClassroomModuleFragment.ClassroomFragmentSubcomponent {
    private final ClassroomFragmentSubcomponentImpl classroomFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ProgramModulesActivitySubcomponentImpl programModulesActivitySubcomponentImpl;

    private ClassroomFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        ProgramModulesActivitySubcomponentImpl programModulesActivitySubcomponentImpl,
        ClassroomFragment instance) {
      this.appComponentImpl = appComponentImpl;
      this.programModulesActivitySubcomponentImpl = programModulesActivitySubcomponentImpl;
    }

    /**
     * Leaves the fragment unchanged.
     */
    @Override
    public void inject(ClassroomFragment classroomFragment) {
    }
  }
}
