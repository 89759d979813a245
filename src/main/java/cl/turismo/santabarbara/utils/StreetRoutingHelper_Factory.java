/*
 * Creates StreetRoutingHelper objects, which need no dependencies.
 */
package cl.turismo.santabarbara.utils;

import dagger.internal.Factory;

public final class StreetRoutingHelper_Factory implements Factory<StreetRoutingHelper> {
  @Override
  public StreetRoutingHelper get() {
    return newInstance();
  }

  public static StreetRoutingHelper_Factory create() {
    // All callers share one factory held in a lazily loaded holder class, yet get still builds a
    // new helper on each call.
    return InstanceHolder.INSTANCE;
  }

  public static StreetRoutingHelper newInstance() {
    return new StreetRoutingHelper();
  }

  private static final class InstanceHolder {
    private static final StreetRoutingHelper_Factory INSTANCE = new StreetRoutingHelper_Factory();
  }
}
