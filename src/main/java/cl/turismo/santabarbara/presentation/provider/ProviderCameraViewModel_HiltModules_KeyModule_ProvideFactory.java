package cl.turismo.santabarbara.presentation.provider;

import dagger.internal.Factory;

public final class ProviderCameraViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProviderCameraViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so one instance is shared. The holder class delays creating it
    // until first use.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Reads the value from the module, so the factory and the module cannot disagree.
   */
  public static boolean provide() {
    return ProviderCameraViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ProviderCameraViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProviderCameraViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
