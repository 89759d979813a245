/*
 * Supplies TripPlannerViewModel instances through the Dagger Factory interface from providers of
 * the repository, an OkHttpClient and an Android Context. Each get() resolves all three in that
 * order and constructs a new view model through newInstance.
 */
package cl.turismo.santabarbara.presentation.planner;

import android.content.Context;

import cl.turismo.santabarbara.domain.repository.TurismoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class TripPlannerViewModel_Factory implements Factory<TripPlannerViewModel> {
  private final Provider<TurismoRepository> repositoryProvider;

  /**
   * This provider is called once per get(), not when the factory is built.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> appContextProvider;

  public TripPlannerViewModel_Factory(Provider<TurismoRepository> repositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> appContextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TripPlannerViewModel get() {
    return newInstance(repositoryProvider.get(), okHttpClientProvider.get(), appContextProvider.get());
  }

  public static TripPlannerViewModel_Factory create(
      Provider<TurismoRepository> repositoryProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> appContextProvider) {
    return new TripPlannerViewModel_Factory(repositoryProvider, okHttpClientProvider, appContextProvider);
  }

  /**
   * Builds the view model directly from dependencies already at hand. The argument order of
   * repository, client and context mirrors the constructor call below.
   */
  public static TripPlannerViewModel newInstance(TurismoRepository repository,
      OkHttpClient okHttpClient, Context appContext) {
    return new TripPlannerViewModel(repository, okHttpClient, appContext);
  }
}
