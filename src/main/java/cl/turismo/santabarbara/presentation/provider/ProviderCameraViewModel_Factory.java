/*
 * Builds ProviderCameraViewModel objects for Dagger from three providers: a TurismoRepository, an
 * AuthRepository and a Context. create wraps the providers in a factory, and get resolves them and
 * passes them to newInstance in constructor order. newInstance calls the constructor directly, so
 * callers that already hold the dependencies can use it without providers.
 */
package cl.turismo.santabarbara.presentation.provider;

import android.content.Context;

import cl.turismo.santabarbara.domain.repository.AuthRepository;
import cl.turismo.santabarbara.domain.repository.TurismoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderCameraViewModel_Factory implements Factory<ProviderCameraViewModel> {
  private final Provider<TurismoRepository> repositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<Context> contextProvider;

  public ProviderCameraViewModel_Factory(Provider<TurismoRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProviderCameraViewModel get() {
    // Every call asks each provider again and builds a new view model. Whether the repositories
    // and Context are shared or fresh depends on how those providers are scoped.
    return newInstance(repositoryProvider.get(), authRepositoryProvider.get(), contextProvider.get());
  }

  public static ProviderCameraViewModel_Factory create(
      Provider<TurismoRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<Context> contextProvider) {
    return new ProviderCameraViewModel_Factory(repositoryProvider, authRepositoryProvider, contextProvider);
  }

  public static ProviderCameraViewModel newInstance(TurismoRepository repository,
      AuthRepository authRepository, Context context) {
    return new ProviderCameraViewModel(repository, authRepository, context);
  }
}
