package com.m360.android.di;

import com.m360.android.navigation.groups.mygroups.view.MyGroupsActivity;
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
        subcomponents = ActivityBindingModule_MyGroupsActivity.MyGroupsActivitySubcomponent.class
)
public abstract class ActivityBindingModule_MyGroupsActivity {

    private ActivityBindingModule_MyGroupsActivity() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one MyGroupsActivity instance, per the
     * activity scope.
     */
    @ActivityScoped
    @Subcomponent
    public interface MyGroupsActivitySubcomponent
            extends AndroidInjector<MyGroupsActivity> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MyGroupsActivity> {
        }
    }

    /**
     * Binds the mapping of the MyGroupsActivity to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(MyGroupsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            MyGroupsActivitySubcomponent.Factory builder
    );
}
