/*
 * Builds DirectoryViewModel objects on demand for Dagger. create stores one Provider for each
 * constructor dependency. Each get call asks every provider for a value and passes the four values
 * to newInstance, which runs the constructor. The factory keeps no other state, so whether two
 * view models share a repository or helper depends only on what the providers return.
 */
package cl.turismo.santabarbara.presentation.directory;

import cl.turismo.santabarbara.domain.repository.AuthRepository;
import cl.turismo.santabarbara.domain.repository.TurismoRepository;
import cl.turismo.santabarbara.utils.LocationHelper;
import cl.turismo.santabarbara.utils.StreetRoutingHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DirectoryViewModel_Factory implements Factory<DirectoryViewModel> {
  private final Provider<TurismoRepository> repositoryProvider;

  private final Provider<LocationHelper> locationHelperProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<StreetRoutingHelper> streetRoutingHelperProvider;

  public DirectoryViewModel_Factory(Provider<TurismoRepository> repositoryProvider,
      Provider<LocationHelper> locationHelperProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<StreetRoutingHelper> streetRoutingHelperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.locationHelperProvider = locationHelperProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.streetRoutingHelperProvider = streetRoutingHelperProvider;
  }

  @Override
  public DirectoryViewModel get() {
    // Providers are read on every call rather than once at construction, so each get yields a new
    // view model. The argument order must match the DirectoryViewModel constructor: repository,
    // then the location, auth and routing dependencies.
    return newInstance(repositoryProvider.get(), locationHelperProvider.get(), authRepositoryProvider.get(), streetRoutingHelperProvider.get());
  }

  public static DirectoryViewModel_Factory create(Provider<TurismoRepository> repositoryProvider,
      Provider<LocationHelper> locationHelperProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<StreetRoutingHelper> streetRoutingHelperProvider) {
    return new DirectoryViewModel_Factory(repositoryProvider, locationHelperProvider, authRepositoryProvider, streetRoutingHelperProvider);
  }

  /**
   * Static path that builds the view model from dependencies already in hand, with no providers
   * involved.
   */
  public static DirectoryViewModel newInstance(TurismoRepository repository,
      LocationHelper locationHelper, AuthRepository authRepository,
      StreetRoutingHelper streetRoutingHelper) {
    return new DirectoryViewModel(repository, locationHelper, authRepository, streetRoutingHelper);
  }
}
