package com.m360.android.navigation.program.modules.di;

import com.m360.android.classroom.ui.ClassroomFragment;
import com.m360.android.util.di.FragmentScoped;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the fragment subcomponent so its factory can be bound into the injector map below.
 */
@dagger.Module(
        subcomponents = ProgramModulesModule_ClassroomModuleFragment.ClassroomFragmentSubcomponent.class
)
public abstract class ProgramModulesModule_ClassroomModuleFragment {

    private ProgramModulesModule_ClassroomModuleFragment() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one ClassroomFragment instance, per the
     * fragment scope.
     */
    @FragmentScoped
    @Subcomponent
    public interface ClassroomFragmentSubcomponent
            extends AndroidInjector<ClassroomFragment> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ClassroomFragment> {
        }
    }

    /**
     * Binds the mapping of the ClassroomFragment to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(ClassroomFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ClassroomFragmentSubcomponent.Factory builder
    );
}
