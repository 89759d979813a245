package cl.turismo.santabarbara.presentation.planner;

import dagger.internal.Factory;

/**
 * Stateless. The holder class creates the one shared instance on first use of create().
 */
public final class TripPlannerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TripPlannerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Always returns true via KeyModule. get() wraps it as a Boolean.
   */
  public static boolean provide() {
    return TripPlannerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TripPlannerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TripPlannerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
