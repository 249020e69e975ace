package com.m360.android.di;

import com.m360.android.forum.ui.forum.view.NewsFeedForumActivity;
import com.m360.android.util.di.ActivityScoped;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the activity subcomponent so its factory can be bound into the injector map below.
 */
@dagger.Module(
        subcomponents = ActivityBindingModule_NewsFeedForumActivity.NewsFeedForumActivitySubcomponent.class
)
public abstract class ActivityBindingModule_NewsFeedForumActivity {

    private ActivityBindingModule_NewsFeedForumActivity() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one NewsFeedForumActivity instance, per the
     * activity scope.
     */
    @ActivityScoped
    @Subcomponent
    public interface NewsFeedForumActivitySubcomponent
            extends AndroidInjector<NewsFeedForumActivity> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<NewsFeedForumActivity> {
        }
    }

    /**
     * Binds the mapping of the NewsFeedForumActivity to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(NewsFeedForumActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            NewsFeedForumActivitySubcomponent.Factory builder
    );
}
