package cl.turismo.santabarbara.presentation.passport;

import android.content.Context;

import cl.turismo.santabarbara.domain.repository.AuthRepository;
import cl.turismo.santabarbara.domain.repository.PassportRepository;
import cl.turismo.santabarbara.domain.repository.TurismoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PassportViewModel from two repositories, the auth repository and a Context. Each get()
 * call constructs a new instance.
 */
public final class PassportViewModel_Factory implements Factory<PassportViewModel> {
  private final Provider<PassportRepository> passportRepositoryProvider;

  private final Provider<TurismoRepository> turismoRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<Context> appContextProvider;

  public PassportViewModel_Factory(Provider<PassportRepository> passportRepositoryProvider,
      Provider<TurismoRepository> turismoRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<Context> appContextProvider) {
    this.passportRepositoryProvider = passportRepositoryProvider;
    this.turismoRepositoryProvider = turismoRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PassportViewModel get() {
    // Providers are resolved only when a view model is requested. The Context is fetched last,
    // matching the constructor.
    return newInstance(passportRepositoryProvider.get(), turismoRepositoryProvider.get(), authRepositoryProvider.get(), appContextProvider.get());
  }

  public static PassportViewModel_Factory create(
      Provider<PassportRepository> passportRepositoryProvider,
      Provider<TurismoRepository> turismoRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<Context> appContextProvider) {
    return new PassportViewModel_Factory(passportRepositoryProvider, turismoRepositoryProvider, authRepositoryProvider, appContextProvider);
  }

  /**
   * Order must match the PassportViewModel constructor: passport repository, turismo repository,
   * auth repository, context. The two repository types differ, so swapping them fails to compile.
   */
  public static PassportViewModel newInstance(PassportRepository passportRepository,
      TurismoRepository turismoRepository, AuthRepository authRepository, Context appContext) {
    return new PassportViewModel(passportRepository, turismoRepository, authRepository, appContext);
  }
}
