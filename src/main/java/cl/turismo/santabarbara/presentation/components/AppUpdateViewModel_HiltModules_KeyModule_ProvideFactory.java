package cl.turismo.santabarbara.presentation.components;

import dagger.internal.Factory;

/**
 * Supplies the key module's constant as a boxed Boolean.
 */
public final class AppUpdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppUpdateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns one shared instance, created on first use through the holder class.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppUpdateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AppUpdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppUpdateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
