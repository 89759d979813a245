package cl.turismo.santabarbara.presentation.sos;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SosViewModel_HiltModules {
  private SosViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers SosViewModel in the ViewModel map under its class. Without this entry Hilt cannot
     * create this view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SosViewModel.class)
    public abstract ViewModel binds(SosViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the presence of the key matters. The true value itself means nothing.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SosViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
