package cl.turismo.santabarbara.presentation.events;

import dagger.internal.Factory;

/**
 * Holds no state, so one shared instance serves every caller.
 */
public final class EventDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EventDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EventDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built on the first create() call, and only once, under class-initialization
   * locking.
   */
  private static final class InstanceHolder {
    private static final EventDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EventDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
