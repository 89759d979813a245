package cl.turismo.santabarbara.presentation.passport;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PassportViewModel_HiltModules {
  private PassportViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is a constant true. The PassportViewModel class key is what records the entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PassportViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers PassportViewModel as a ViewModel keyed by class name, so the class need not load
     * until looked up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PassportViewModel.class)
    public abstract ViewModel binds(PassportViewModel vm);
  }
}
