package cl.turismo.santabarbara.presentation;

/**
 * Hilt entry point through which MainActivity receives its field injection.
 */
public interface MainActivity_GeneratedInjector {
  public void injectMainActivity(MainActivity mainActivity);
}
