/*
 * Supplies HomeViewModel instances through the Dagger Factory interface, holding one Provider per
 * constructor dependency. Each get() call pulls a value from every provider and passes them to
 * newInstance, which calls the HomeViewModel constructor, so every call yields a new view model.
 */
package cl.turismo.santabarbara.presentation.home;

import cl.turismo.santabarbara.domain.repository.AuthRepository;
import cl.turismo.santabarbara.domain.repository.TurismoRepository;
import cl.turismo.santabarbara.utils.LocationHelper;
import cl.turismo.santabarbara.utils.StreetRoutingHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * The four providers are stored unresolved, and nothing is fetched from them until get() runs.
   */
  private final Provider<TurismoRepository> repositoryProvider;

  private final Provider<LocationHelper> locationHelperProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<StreetRoutingHelper> streetRoutingHelperProvider;

  public HomeViewModel_Factory(Provider<TurismoRepository> repositoryProvider,
      Provider<LocationHelper> locationHelperProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<StreetRoutingHelper> streetRoutingHelperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.locationHelperProvider = locationHelperProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.streetRoutingHelperProvider = streetRoutingHelperProvider;
  }

  @Override
  public HomeViewModel get() {
    // Providers are queried in the order repository, location helper, auth repository, street
    // routing helper, which is the argument order newInstance expects.
    return newInstance(repositoryProvider.get(), locationHelperProvider.get(), authRepositoryProvider.get(), streetRoutingHelperProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<TurismoRepository> repositoryProvider,
      Provider<LocationHelper> locationHelperProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<StreetRoutingHelper> streetRoutingHelperProvider) {
    return new HomeViewModel_Factory(repositoryProvider, locationHelperProvider, authRepositoryProvider, streetRoutingHelperProvider);
  }

  /**
   * Usable without providers when the dependencies are already in hand. Here the location helper
   * comes before the auth repository, unlike in MapViewModel_Factory.
   */
  public static HomeViewModel newInstance(TurismoRepository repository,
      LocationHelper locationHelper, AuthRepository authRepository,
      StreetRoutingHelper streetRoutingHelper) {
    return new HomeViewModel(repository, locationHelper, authRepository, streetRoutingHelper);
  }
}
