/*
 * Dagger members injector that sets the locationHelper field on a MainActivity that already
 * exists. The constructor and create only store the provider, and nothing is read from it until
 * injectMembers runs.
 */
package cl.turismo.santabarbara.presentation;

import cl.turismo.santabarbara.utils.LocationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<LocationHelper> locationHelperProvider;

  public MainActivity_MembersInjector(Provider<LocationHelper> locationHelperProvider) {
    this.locationHelperProvider = locationHelperProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<LocationHelper> locationHelperProvider
      ) {
    return new MainActivity_MembersInjector(locationHelperProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The provider is asked again on each call, so whether repeated injection reuses one
    // LocationHelper depends on that provider.
    injectLocationHelper(instance, locationHelperProvider.get());
  }

  /**
   * The field is assigned directly from this class, so it must stay visible within the package. A
   * later call overwrites any earlier value.
   */
  public static void injectLocationHelper(MainActivity instance, LocationHelper locationHelper) {
    instance.locationHelper = locationHelper;
  }
}
