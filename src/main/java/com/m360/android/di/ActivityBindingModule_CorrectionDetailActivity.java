package com.m360.android.di;

import com.m360.android.util.di.ActivityScoped;
import com.m360.android.validations.detail.CorrectionDetailActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the activity subcomponent so its factory can be bound into the injector map below.
 */
@dagger.Module(
        subcomponents = ActivityBindingModule_CorrectionDetailActivity.CorrectionDetailActivitySubcomponent.class
)
public abstract class ActivityBindingModule_CorrectionDetailActivity {

    private ActivityBindingModule_CorrectionDetailActivity() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one CorrectionDetailActivity instance, per the
     * activity scope.
     */
    @ActivityScoped
    @Subcomponent
    public interface CorrectionDetailActivitySubcomponent
            extends AndroidInjector<CorrectionDetailActivity> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CorrectionDetailActivity> {
        }
    }

    /**
     * Binds the mapping of the CorrectionDetailActivity to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(CorrectionDetailActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            CorrectionDetailActivitySubcomponent.Factory builder
    );
}
