package cl.turismo.santabarbara.presentation.sos;

import dagger.internal.Factory;

public final class SosViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SosViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory has no state, so one instance is shared. The JVM initialises the holder once, on
    // first access.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Takes the value from the module, so the two stay consistent.
   */
  public static boolean provide() {
    return SosViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SosViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SosViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
