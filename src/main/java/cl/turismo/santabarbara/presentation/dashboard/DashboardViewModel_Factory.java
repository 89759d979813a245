/*
 * Dagger factory for DashboardViewModel that holds one provider per constructor argument and
 * builds a new view model on each get call. The constructor and create just store the providers.
 * newInstance is the direct construction path for dependencies obtained elsewhere.
 */
package cl.turismo.santabarbara.presentation.dashboard;

import cl.turismo.santabarbara.domain.repository.AuthRepository;
import cl.turismo.santabarbara.domain.repository.TurismoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<TurismoRepository> turismoRepositoryProvider;

  public DashboardViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<TurismoRepository> turismoRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.turismoRepositoryProvider = turismoRepositoryProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Both providers are asked on every get, auth first and then turismo, matching the parameter
    // order of newInstance. The view model receives whatever instances those providers yield at
    // that moment.
    return newInstance(authRepositoryProvider.get(), turismoRepositoryProvider.get());
  }

  public static DashboardViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<TurismoRepository> turismoRepositoryProvider) {
    return new DashboardViewModel_Factory(authRepositoryProvider, turismoRepositoryProvider);
  }

  /**
   * Arguments are passed straight through to the view model constructor in the same order, with no
   * provider lookup.
   */
  public static DashboardViewModel newInstance(AuthRepository authRepository,
      TurismoRepository turismoRepository) {
    return new DashboardViewModel(authRepository, turismoRepository);
  }
}
