/*
 * Builds EventDetailViewModel objects for Dagger. On each get it reads a SavedStateHandle, a
 * TurismoRepository and a LocationHelper from their providers and passes them to newInstance,
 * which calls the constructor.
 */
package cl.turismo.santabarbara.presentation.events;

import androidx.lifecycle.SavedStateHandle;

import cl.turismo.santabarbara.domain.repository.TurismoRepository;
import cl.turismo.santabarbara.utils.LocationHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventDetailViewModel_Factory implements Factory<EventDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TurismoRepository> repositoryProvider;

  private final Provider<LocationHelper> locationHelperProvider;

  public EventDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TurismoRepository> repositoryProvider,
      Provider<LocationHelper> locationHelperProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.locationHelperProvider = locationHelperProvider;
  }

  @Override
  public EventDetailViewModel get() {
    // The SavedStateHandle is taken from its provider at call time. Each view model therefore
    // receives whatever handle the provider supplies for that request, not one fixed when the
    // factory was created.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), locationHelperProvider.get());
  }

  public static EventDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TurismoRepository> repositoryProvider,
      Provider<LocationHelper> locationHelperProvider) {
    return new EventDetailViewModel_Factory(savedStateHandleProvider, repositoryProvider, locationHelperProvider);
  }

  /**
   * Takes the three dependencies directly, in the same order as the EventDetailViewModel
   * constructor, without going through providers.
   */
  public static EventDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      TurismoRepository repository, LocationHelper locationHelper) {
    return new EventDetailViewModel(savedStateHandle, repository, locationHelper);
  }
}
