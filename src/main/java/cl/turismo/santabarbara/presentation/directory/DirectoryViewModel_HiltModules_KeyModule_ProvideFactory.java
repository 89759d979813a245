package cl.turismo.santabarbara.presentation.directory;

import dagger.internal.Factory;

/**
 * Holds no state, so one shared instance serves every caller.
 */
public final class DirectoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DirectoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DirectoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built on the first create() call, and only once, under class-initialization
   * locking.
   */
  private static final class InstanceHolder {
    private static final DirectoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DirectoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
