package cl.turismo.santabarbara.presentation.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds the two Hilt modules that make AppUpdateViewModel injectable.
 */
public final class AppUpdateViewModel_HiltModules {
  private AppUpdateViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers AppUpdateViewModel's class as a map key; the constant true only marks that the key
     * is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AppUpdateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds AppUpdateViewModel into the ViewModel map under the key registered by KeyModule.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AppUpdateViewModel.class)
    public abstract ViewModel binds(AppUpdateViewModel vm);
  }
}
