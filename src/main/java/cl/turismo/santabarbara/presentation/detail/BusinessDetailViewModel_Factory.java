/*
 * Dagger factory that builds a BusinessDetailViewModel from five dependencies: two repositories, a
 * location helper, a street routing helper and a SavedStateHandle. Providers are stored at
 * construction and only resolved inside get, which then delegates to newInstance. Each get
 * therefore yields a new view model built from fresh provider lookups.
 */
package cl.turismo.santabarbara.presentation.detail;

import androidx.lifecycle.SavedStateHandle;

import cl.turismo.santabarbara.domain.repository.AuthRepository;
import cl.turismo.santabarbara.domain.repository.TurismoRepository;
import cl.turismo.santabarbara.utils.LocationHelper;
import cl.turismo.santabarbara.utils.StreetRoutingHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessDetailViewModel_Factory implements Factory<BusinessDetailViewModel> {
  private final Provider<TurismoRepository> repositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<LocationHelper> locationHelperProvider;

  private final Provider<StreetRoutingHelper> streetRoutingHelperProvider;

  /**
   * The SavedStateHandle comes through a Provider like the other dependencies. Whichever provider
   * is supplied here decides which saved state the view model receives.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public BusinessDetailViewModel_Factory(Provider<TurismoRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LocationHelper> locationHelperProvider,
      Provider<StreetRoutingHelper> streetRoutingHelperProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.locationHelperProvider = locationHelperProvider;
    this.streetRoutingHelperProvider = streetRoutingHelperProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BusinessDetailViewModel get() {
    // All five providers are resolved in the order the view model constructor expects. newInstance
    // takes them by position, so any reordering of that constructor must be mirrored here, in
    // create and in newInstance.
    return newInstance(repositoryProvider.get(), authRepositoryProvider.get(), locationHelperProvider.get(), streetRoutingHelperProvider.get(), savedStateHandleProvider.get());
  }

  public static BusinessDetailViewModel_Factory create(
      Provider<TurismoRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LocationHelper> locationHelperProvider,
      Provider<StreetRoutingHelper> streetRoutingHelperProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BusinessDetailViewModel_Factory(repositoryProvider, authRepositoryProvider, locationHelperProvider, streetRoutingHelperProvider, savedStateHandleProvider);
  }

  /**
   * Static path that bypasses the providers, letting callers pass ready-made dependencies directly
   * in the same order that get uses.
   */
  public static BusinessDetailViewModel newInstance(TurismoRepository repository,
      AuthRepository authRepository, LocationHelper locationHelper,
      StreetRoutingHelper streetRoutingHelper, SavedStateHandle savedStateHandle) {
    return new BusinessDetailViewModel(repository, authRepository, locationHelper, streetRoutingHelper, savedStateHandle);
  }
}
