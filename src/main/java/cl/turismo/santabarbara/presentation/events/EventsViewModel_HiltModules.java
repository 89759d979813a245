package cl.turismo.santabarbara.presentation.events;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EventsViewModel_HiltModules {
  private EventsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key's presence in the map matters. The value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(EventsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds EventsViewModel to the ViewModel map under KeyModule's class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EventsViewModel.class)
    public abstract ViewModel binds(EventsViewModel vm);
  }
}
