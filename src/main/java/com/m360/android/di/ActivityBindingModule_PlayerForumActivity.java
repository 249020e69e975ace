package com.m360.android.di;

import com.m360.android.forum.ui.forum.view.PlayerForumActivity;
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
        subcomponents = ActivityBindingModule_PlayerForumActivity.PlayerForumActivitySubcomponent.class
)
public abstract class ActivityBindingModule_PlayerForumActivity {

    private ActivityBindingModule_PlayerForumActivity() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one PlayerForumActivity instance, per the
     * activity scope.
     */
    @ActivityScoped
    @Subcomponent
    public interface PlayerForumActivitySubcomponent
            extends AndroidInjector<PlayerForumActivity> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PlayerForumActivity> {
        }
    }

    /**
     * Binds the mapping of the PlayerForumActivity to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(PlayerForumActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            PlayerForumActivitySubcomponent.Factory builder
    );
}
