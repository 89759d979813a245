package cl.turismo.santabarbara.presentation.admin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds the two Hilt modules that make AdminViewModel injectable.
 */
public final class AdminViewModel_HiltModules {
  private AdminViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers AdminViewModel's class as a map key; the constant true only marks that the key is
     * present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AdminViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds AdminViewModel into the ViewModel map under the same class key as KeyModule.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AdminViewModel.class)
    public abstract ViewModel binds(AdminViewModel vm);
  }
}
