package com.m360.android.forum.di;

import com.m360.android.forum.ui.createpost.di.CreatePostModule;
import com.m360.android.forum.ui.createpost.view.CreatePostActivity;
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
        subcomponents = ForumModule_CreatePostActivity.CreatePostActivitySubcomponent.class
)
public abstract class ForumModule_CreatePostActivity {

    private ForumModule_CreatePostActivity() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one CreatePostActivity instance, per the
     * activity scope.
     */
    @ActivityScoped
    @Subcomponent(modules = CreatePostModule.class)
    public interface CreatePostActivitySubcomponent
            extends AndroidInjector<CreatePostActivity> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CreatePostActivity> {
        }
    }

    /**
     * Binds the mapping of the CreatePostActivity to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(CreatePostActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            CreatePostActivitySubcomponent.Factory builder
    );
}
