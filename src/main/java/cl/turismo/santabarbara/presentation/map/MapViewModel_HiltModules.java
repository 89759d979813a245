package cl.turismo.santabarbara.presentation.map;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapViewModel_HiltModules {
  private MapViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is a constant true. Only the MapViewModel class key carries meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MapViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers MapViewModel under its class key in the ViewModel map, without loading the class
     * up front.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MapViewModel.class)
    public abstract ViewModel binds(MapViewModel vm);
  }
}
