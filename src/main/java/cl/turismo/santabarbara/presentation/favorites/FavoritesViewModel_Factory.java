/*
 * Builds FavoritesViewModel objects for Dagger. create keeps four providers, and each get call
 * reads one value from each and passes them to newInstance, which calls the constructor. The
 * dependency types match the directory factory's four, but here the auth repository comes second
 * and the location helper third, so providers and arguments must follow this order.
 */
package cl.turismo.santabarbara.presentation.favorites;

import cl.turismo.santabarbara.domain.repository.AuthRepository;
import cl.turismo.santabarbara.domain.repository.TurismoRepository;
import cl.turismo.santabarbara.utils.LocationHelper;
import cl.turismo.santabarbara.utils.StreetRoutingHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesViewModel_Factory implements Factory<FavoritesViewModel> {
  private final Provider<TurismoRepository> repositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<LocationHelper> locationHelperProvider;

  private final Provider<StreetRoutingHelper> streetRoutingHelperProvider;

  public FavoritesViewModel_Factory(Provider<TurismoRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LocationHelper> locationHelperProvider,
      Provider<StreetRoutingHelper> streetRoutingHelperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.locationHelperProvider = locationHelperProvider;
    this.streetRoutingHelperProvider = streetRoutingHelperProvider;
  }

  @Override
  public FavoritesViewModel get() {
    // Each call reads all four providers again and returns a new view model. Arguments follow
    // newInstance's parameter order, with auth before location.
    return newInstance(repositoryProvider.get(), authRepositoryProvider.get(), locationHelperProvider.get(), streetRoutingHelperProvider.get());
  }

  public static FavoritesViewModel_Factory create(Provider<TurismoRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LocationHelper> locationHelperProvider,
      Provider<StreetRoutingHelper> streetRoutingHelperProvider) {
    return new FavoritesViewModel_Factory(repositoryProvider, authRepositoryProvider, locationHelperProvider, streetRoutingHelperProvider);
  }

  /**
   * Builds the view model from dependencies already in hand, with no providers, matching the
   * constructor's parameter order.
   */
  public static FavoritesViewModel newInstance(TurismoRepository repository,
      AuthRepository authRepository, LocationHelper locationHelper,
      StreetRoutingHelper streetRoutingHelper) {
    return new FavoritesViewModel(repository, authRepository, locationHelper, streetRoutingHelper);
  }
}
