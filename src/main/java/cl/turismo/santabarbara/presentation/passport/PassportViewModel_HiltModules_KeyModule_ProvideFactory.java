package cl.turismo.santabarbara.presentation.passport;

import dagger.internal.Factory;

/**
 * Holds no state, so a single lazily created instance is returned by every create() call.
 */
public final class PassportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PassportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Always true, taken from KeyModule. get() boxes this into a Boolean.
   */
  public static boolean provide() {
    return PassportViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PassportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PassportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
