package cl.turismo.santabarbara.presentation.favorites;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FavoritesViewModel_HiltModules {
  private FavoritesViewModel_HiltModules() {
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
    @LazyClassKey(FavoritesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds FavoritesViewModel to the ViewModel map under KeyModule's class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FavoritesViewModel.class)
    public abstract ViewModel binds(FavoritesViewModel vm);
  }
}
