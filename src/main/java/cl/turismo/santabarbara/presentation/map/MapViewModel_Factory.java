/*
 * Supplies MapViewModel instances through the Dagger Factory interface from four providers stored
 * at construction. get() resolves each provider and hands the values to newInstance, which invokes
 * the MapViewModel constructor, so each call returns a separate view model.
 */
package cl.turismo.santabarbara.presentation.map;

import cl.turismo.santabarbara.domain.repository.AuthRepository;
import cl.turismo.santabarbara.domain.repository.TurismoRepository;
import cl.turismo.santabarbara.utils.LocationHelper;
import cl.turismo.santabarbara.utils.StreetRoutingHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapViewModel_Factory implements Factory<MapViewModel> {
  /**
   * Providers are kept unresolved, and none of them is asked for a value until get() is called.
   */
  private final Provider<TurismoRepository> repositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<LocationHelper> locationHelperProvider;

  private final Provider<StreetRoutingHelper> streetRoutingHelperProvider;

  public MapViewModel_Factory(Provider<TurismoRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LocationHelper> locationHelperProvider,
      Provider<StreetRoutingHelper> streetRoutingHelperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.locationHelperProvider = locationHelperProvider;
    this.streetRoutingHelperProvider = streetRoutingHelperProvider;
  }

  @Override
  public MapViewModel get() {
    // Resolution order is repository, auth repository, location helper, street routing helper. The
    // middle two are the reverse of HomeViewModel_Factory, and this order matches the newInstance
    // parameters.
    return newInstance(repositoryProvider.get(), authRepositoryProvider.get(), locationHelperProvider.get(), streetRoutingHelperProvider.get());
  }

  public static MapViewModel_Factory create(Provider<TurismoRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LocationHelper> locationHelperProvider,
      Provider<StreetRoutingHelper> streetRoutingHelperProvider) {
    return new MapViewModel_Factory(repositoryProvider, authRepositoryProvider, locationHelperProvider, streetRoutingHelperProvider);
  }

  /**
   * Builds the view model straight from dependencies that are already obtained, bypassing
   * providers. create and the constructor take their providers in this same order.
   */
  public static MapViewModel newInstance(TurismoRepository repository,
      AuthRepository authRepository, LocationHelper locationHelper,
      StreetRoutingHelper streetRoutingHelper) {
    return new MapViewModel(repository, authRepository, locationHelper, streetRoutingHelper);
  }
}
