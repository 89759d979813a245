package cl.turismo.santabarbara.presentation

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import cl.turismo.santabarbara.presentation.navigation.MainScaffold
import cl.turismo.santabarbara.presentation.theme.TurismoTheme
import cl.turismo.santabarbara.utils.LocationHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The launcher activity. A FragmentActivity, since the biometric prompt needs one; it hosts the
 * whole Compose shell.
 */
@AndroidEntryPoint(FragmentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var locationHelper: LocationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TurismoTheme {
                MainScaffold()
            }
        }
    }
}
