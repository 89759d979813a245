package cl.turismo.santabarbara.presentation.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds the two Hilt modules that make BusinessDetailViewModel injectable.
 */
public final class BusinessDetailViewModel_HiltModules {
  private BusinessDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers BusinessDetailViewModel's class as a map key; the constant true only marks that
     * the key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BusinessDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds BusinessDetailViewModel into the ViewModel map under the key registered by KeyModule.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BusinessDetailViewModel.class)
    public abstract ViewModel binds(BusinessDetailViewModel vm);
  }
}
