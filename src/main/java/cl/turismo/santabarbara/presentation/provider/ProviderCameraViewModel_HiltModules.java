package cl.turismo.santabarbara.presentation.provider;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProviderCameraViewModel_HiltModules {
  private ProviderCameraViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map under its class key, so Hilt can find it by
     * class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProviderCameraViewModel.class)
    public abstract ViewModel binds(ProviderCameraViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value carries no meaning. The entry only marks the class as a known view model key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProviderCameraViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
