package cl.turismo.santabarbara.presentation.planner;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TripPlannerViewModel_HiltModules {
  private TripPlannerViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is a constant true. Only the TripPlannerViewModel class key carries meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TripPlannerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the TripPlannerViewModel class name to the ViewModel binding, deferring class loading
     * until lookup.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TripPlannerViewModel.class)
    public abstract ViewModel binds(TripPlannerViewModel vm);
  }
}
