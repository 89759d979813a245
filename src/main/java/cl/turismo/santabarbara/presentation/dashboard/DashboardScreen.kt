/*
 * Hosts the account screen. It collects DashboardViewModel's state, picks the signed-out form or
 * the signed-in lazy list based on isAuthenticated, and routes feedback messages to a snackbar.
 * Callbacks are small action objects built around the view model, context, coroutine scope and
 * state holders. Google sign-in spans two steps joined by pendingGoogleIdToken: the sign-in click
 * is given that holder, a non-null token opens the profile dialog, and setting it back to null
 * closes it.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import cl.turismo.santabarbara.utils.BiometricHelper
import cl.turismo.santabarbara.presentation.theme.BackgroundLight
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Pantalla "Mi cuenta" (ruta `dashboard`). Sin sesión muestra el formulario de acceso y registro
 * con Google y huella; con sesión, el panel del comercio con sus pestañas. Los mensajes de éxito o
 * error del ViewModel se muestran en un snackbar y se limpian después.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(
    onBackClick: () -> Unit,
    onOpenAdminClick: () -> Unit,
    viewModel: DashboardViewModel = hiltViewModel()
) {
    // Kept as a State rather than delegated, because helpers such as DashboardTopBarActions and
    // DashboardLazyColumnContent take the State object itself; reads here go through .value.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // This scope is tied to the composition, so coroutines launched in it are cancelled when the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Remembered so the same snackbar host survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // Holds the Google ID token between the sign-in and the choice of profile in the dialog.
    val pendingGoogleIdToken = remember { mutableStateOf<String?>(null) }
    // Checked once per context instead of on every recomposition.
    val isBiometricAvailable = remember(context) { BiometricHelper.isBiometricAvailable(context) }

    // One message at a time: the error wins over the success message. It is cleared once the
    // snackbar is dismissed.
    val feedback = uiState.value.errorMessage ?: uiState.value.successMessage
    // Keyed on the message text. A new message cancels the running effect, dismissing the old
    // snackbar before its clearFeedback runs, and the new message is shown instead. Once feedback
    // is cleared it turns null, and the relaunched effect does nothing.
    LaunchedEffect(feedback) {
        if (feedback != null) {
            snackbarHostState.showSnackbar(feedback)
            viewModel.clearFeedback()
        }
    }

    // The top bar title follows isAuthenticated, and the content below switches between the two
    // layouts on the same flag.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        if (uiState.value.isAuthenticated) "Panel de Control" else "Mi Cuenta",
                        fontWeight = FontWeight.Bold, fontSize = 18.sp
                    )
                },
                navigationIcon = { DashboardBackIconContent(onBackClick)() },
                actions = { DashboardTopBarActions(uiState, viewModel)(this) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { paddingValues ->
        if (uiState.value.isAuthenticated) {
            // When signed in, the dashboard sections come lazily from DashboardLazyColumnContent,
            // with 16 dp padding and spacing.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(paddingValues).background(BackgroundLight),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                content = DashboardLazyColumnContent(isBiometricAvailable, onOpenAdminClick, uiState, viewModel)
            )
        } else {
            // Modifier order matters here. The Scaffold inset and background apply outside the
            // scroll, while the trailing 16 dp padding sits inside it and scrolls with the form.
            Column(
                modifier = Modifier.fillMaxSize().padding(paddingValues).background(BackgroundLight)
                    .verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // showBiometric needs both the saved preference and device support: enabled on a
                // device without biometrics still hides the button. The context cast passes null
                // when the host is not a FragmentActivity.
                DashboardAuthForm(
                    isLoading = uiState.value.isLoading,
                    showBiometric = uiState.value.isBiometricEnabled && isBiometricAvailable,
                    onLogin = DashboardLoginAction(viewModel),
                    onRegister = DashboardRegisterAction(viewModel),
                    onGoogleLogin = DashboardGoogleSignInClick(context, coroutineScope, pendingGoogleIdToken, snackbarHostState),
                    onBiometricClick = DashboardBiometricClick(context as? FragmentActivity, viewModel)
                )
            }
        }
    }

    // The Google account is verified: the dialog asks for the profile and then logs in with it.
    val pendingToken = pendingGoogleIdToken.value
    // The dialog shows only while a token is pending. Dismissing it or pressing Cancelar sets the
    // holder to null, which removes the dialog on the next recomposition.
    if (pendingToken != null) {
        // The text slot gets GoogleVerifiedContent with the view model, the token and its holder.
        // confirmButton stays empty, leaving Cancelar as the only button.
        AlertDialog(
            onDismissRequest = ClearPendingGoogleTokenAction(pendingGoogleIdToken),
            title = { Text("Elige tu perfil", fontWeight = FontWeight.Bold, fontSize = 17.sp) },
            text = { GoogleVerifiedContent(viewModel, pendingToken, pendingGoogleIdToken)() },
            confirmButton = {},
            dismissButton = { GoogleProfileCancelButton(pendingGoogleIdToken) { Text("Cancelar") }() }
        )
    }
}

/**
 * Formulario de acceso: pestañas Iniciar Sesión / Crear Cuenta, correo y contraseña, y al
 * registrarse el rol y la ciudad preferida.
 */
@Composable
private fun DashboardAuthForm(
    isLoading: Boolean,
    showBiometric: Boolean,
    onLogin: (String, String) -> Unit,
    onRegister: (String, String, String, String) -> Unit,
    onGoogleLogin: (String) -> Unit,
    onBiometricClick: () -> Unit
) {
    // Kept as a MutableState object, not a delegate, so AuthSectionToggleRow can switch modes by
    // writing to it.
    val isRegisterModeState = remember { mutableStateOf(false) }
    val isRegisterMode = isRegisterModeState.value
    // Field values are remembered here, so they survive switching between login and register. They
    // are lost when this branch leaves composition, for example after signing in.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Defaults to turista. The same value also goes to the Google button below, even in login mode
    // where the role chips are hidden.
    var selectedRole by remember { mutableStateOf("turista") }
    var preferredCity by remember { mutableStateOf("Santa Bárbara") }

    Text("Bienvenido a Turismo Santa Bárbara", color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    Text(
        if (isRegisterMode) "Crea tu cuenta para guardar favoritos o administrar tu negocio."
        else "Ingresa con tu cuenta para acceder a tu panel.",
        color = TextSecondary, fontSize = 13.sp
    )
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            AuthSectionToggleRow(isRegisterModeState)
            OutlinedTextField(
                value = email, onValueChange = { email = it },
                label = { Text("Correo electrónico") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = password, onValueChange = { password = it },
                label = { Text("Contraseña") }, singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth()
            )
            // Role chips and the city field appear only when registering; their values stay
            // remembered while hidden.
            if (isRegisterMode) {
                Text("Tipo de cuenta", color = TextSecondary, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(
                        selected = selectedRole == "turista", onClick = { selectedRole = "turista" },
                        label = { Text("Turista") }
                    )
                    FilterChip(
                        selected = selectedRole == "prestador", onClick = { selectedRole = "prestador" },
                        label = { Text("Prestador Turístico") }
                    )
                }
                OutlinedTextField(
                    value = preferredCity, onValueChange = { preferredCity = it },
                    label = { Text("Ciudad preferida") }, singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // Email and city are trimmed, but the password is sent untouched, so spaces around it
            // count. The button is disabled while the view model reports loading, which blocks a
            // second submit.
            Button(
                onClick = {
                    if (isRegisterMode) onRegister(email.trim(), password, selectedRole, preferredCity.trim())
                    else onLogin(email.trim(), password)
                },
                enabled = !isLoading,
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = BiobioGreen)
            ) {
                AuthSectionButtonContent(isLoading, isRegisterMode)
            }
            Text("o", modifier = Modifier.align(Alignment.CenterHorizontally), color = TextSecondary, fontSize = 12.sp)
            AuthSectionGoogleLogin(onGoogleLogin, selectedRole)
            // The fingerprint button appears only when the caller's showBiometric test passed.
            if (showBiometric) {
                OutlinedButton(
                    onClick = onBiometricClick,
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    shape = RoundedCornerShape(14.dp)
                ) {
                    Icon(Icons.Default.Fingerprint, null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(8.dp))
                    Text("Ingresar con Huella", fontSize = 13.sp, fontWeight = FontWeight.Medium)
                }
            }
        }
    }
}
