package cl.turismo.santabarbara.presentation.map;

import dagger.internal.Factory;

/**
 * Stateless. One shared instance therefore serves every create() call, and the holder class defers
 * building it until first use.
 */
public final class MapViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to KeyModule, so this always yields true. get() boxes the result.
   */
  public static boolean provide() {
    return MapViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MapViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
