/*
 * Supplies SosViewModel to Dagger from a single TurismoApiService provider. get resolves the
 * provider and hands the service to newInstance, which calls the constructor.
 */
package cl.turismo.santabarbara.presentation.sos;

import cl.turismo.santabarbara.data.remote.TurismoApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SosViewModel_Factory implements Factory<SosViewModel> {
  private final Provider<TurismoApiService> apiServiceProvider;

  public SosViewModel_Factory(Provider<TurismoApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SosViewModel get() {
    // Builds a new SosViewModel on every call, using whatever service the provider returns then.
    return newInstance(apiServiceProvider.get());
  }

  public static SosViewModel_Factory create(Provider<TurismoApiService> apiServiceProvider) {
    return new SosViewModel_Factory(apiServiceProvider);
  }

  public static SosViewModel newInstance(TurismoApiService apiService) {
    return new SosViewModel(apiService);
  }
}
