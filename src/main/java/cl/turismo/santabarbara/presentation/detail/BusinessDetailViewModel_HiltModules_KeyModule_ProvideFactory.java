package cl.turismo.santabarbara.presentation.detail;

import dagger.internal.Factory;

/**
 * Supplies the key module's constant as a boxed Boolean.
 */
public final class BusinessDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BusinessDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns one shared instance, created on first use through the holder class.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BusinessDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BusinessDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BusinessDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
