package cl.turismo.santabarbara.presentation.passport;

import android.content.Context;

import cl.turismo.santabarbara.domain.repository.AuthRepository;
import cl.turismo.santabarbara.domain.repository.PassportRepository;
import cl.turismo.santabarbara.domain.repository.TurismoRepository;
import cl.turismo.santabarbara.utils.LocationHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PassportViewModel from two repositories, the auth repository, a Context and the
 * LocationHelper. Each get() call constructs a new instance.
 */
public final class PassportViewModel_Factory implements Factory<PassportViewModel> {
  private final Provider<PassportRepository> passportRepositoryProvider;

  private final Provider<TurismoRepository> turismoRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<LocationHelper> locationHelperProvider;

  public PassportViewModel_Factory(Provider<PassportRepository> passportRepositoryProvider,
      Provider<TurismoRepository> turismoRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<Context> appContextProvider,
      Provider<LocationHelper> locationHelperProvider) {
    this.passportRepositoryProvider = passportRepositoryProvider;
    this.turismoRepositoryProvider = turismoRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.appContextProvider = appContextProvider;
    this.locationHelperProvider = locationHelperProvider;
  }

  @Override
  public PassportViewModel get() {
    // Providers are resolved only when a view model is requested, in the constructor's order.
    return newInstance(passportRepositoryProvider.get(), turismoRepositoryProvider.get(), authRepositoryProvider.get(), appContextProvider.get(), locationHelperProvider.get());
  }

  public static PassportViewModel_Factory create(
      Provider<PassportRepository> passportRepositoryProvider,
      Provider<TurismoRepository> turismoRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<Context> appContextProvider,
      Provider<LocationHelper> locationHelperProvider) {
    return new PassportViewModel_Factory(passportRepositoryProvider, turismoRepositoryProvider, authRepositoryProvider, appContextProvider, locationHelperProvider);
  }

  /**
   * Order must match the PassportViewModel constructor: passport repository, turismo repository,
   * auth repository, context, location helper. The two repository types differ, so swapping them fails to compile.
   */
  public static PassportViewModel newInstance(PassportRepository passportRepository,
      TurismoRepository turismoRepository, AuthRepository authRepository, Context appContext,
      LocationHelper locationHelper) {
    return new PassportViewModel(passportRepository, turismoRepository, authRepository, appContext, locationHelper);
  }
}
