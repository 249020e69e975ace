package com.m360.android.di;

import com.m360.android.media.ui.viewer.image.FullScreenImageViewerActivity;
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
        subcomponents = ActivityBindingModule_FullScreenImageViewerActivity.FullScreenImageViewerActivitySubcomponent.class
)
public abstract class ActivityBindingModule_FullScreenImageViewerActivity {

    private ActivityBindingModule_FullScreenImageViewerActivity() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one FullScreenImageViewerActivity instance, per the
     * activity scope.
     */
    @ActivityScoped
    @Subcomponent
    public interface FullScreenImageViewerActivitySubcomponent
            extends AndroidInjector<FullScreenImageViewerActivity> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<FullScreenImageViewerActivity> {
        }
    }

    /**
     * Binds the mapping of the FullScreenImageViewerActivity to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(FullScreenImageViewerActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            FullScreenImageViewerActivitySubcomponent.Factory builder
    );
}
