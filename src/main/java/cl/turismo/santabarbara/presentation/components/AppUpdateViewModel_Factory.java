/*
 * Dagger factory that builds AppUpdateViewModel instances around a TurismoApiService. The
 * constructor and create only keep the provider. get resolves the provider on each call and passes
 * the result to newInstance.
 */
package cl.turismo.santabarbara.presentation.components;

import cl.turismo.santabarbara.data.remote.TurismoApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppUpdateViewModel_Factory implements Factory<AppUpdateViewModel> {
  private final Provider<TurismoApiService> apiServiceProvider;

  public AppUpdateViewModel_Factory(Provider<TurismoApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AppUpdateViewModel get() {
    // Each get call produces a new view model, even when the provider hands back the same service.
    return newInstance(apiServiceProvider.get());
  }

  public static AppUpdateViewModel_Factory create(
      Provider<TurismoApiService> apiServiceProvider) {
    return new AppUpdateViewModel_Factory(apiServiceProvider);
  }

  public static AppUpdateViewModel newInstance(TurismoApiService apiService) {
    return new AppUpdateViewModel(apiService);
  }
}
