/*
 * Builds the top of the home screen: an app bar row, a greeting and a search field, all on a
 * blue-to-teal gradient with rounded bottom corners. It holds no state. The caller owns searchTerm
 * and must pass back each value it gets from onSearchTermChange, or the field will not show what
 * is typed. Every button only forwards to its callback, so what menu, SOS and account do is
 * decided by the caller.
 */
package cl.turismo.santabarbara.presentation.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Home header: menu, SOS and account buttons over a greeting and the search field. The field only
 * reports its text through onSearchTermChange; the keyboard's search action and the search icon
 * hand the current text to onSearch.
 */
@Composable
internal fun SantappHeader(
    searchTerm: String,
    onSearchTermChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    onMenuClick: () -> Unit,
    onSosClick: () -> Unit,
    onProfileClick: () -> Unit
) {
    // The shape is passed to background, so the gradient itself is cut to the 28 dp bottom
    // corners. padding comes after background, so the gradient also fills the padded area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.horizontalGradient(listOf(Color(0xFF0369A1), Color(0xFF0D9488))),
                shape = RoundedCornerShape(bottomStart = 28.dp, bottomEnd = 28.dp)
            )
            .padding(start = 8.dp, end = 8.dp, top = 8.dp, bottom = 20.dp)
    ) {
        // The app bar row holds three icon buttons around the app name.
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onMenuClick) {
                Icon(Icons.Default.Menu, contentDescription = "Abrir menú", tint = Color.White)
            }
            // weight(1f) lets the name take all the space between the menu button and the two
            // trailing buttons, which pushes those to the end.
            Text(
                text = "Santapp",
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            // The SOS icon gets a pale red tint instead of white, which sets it apart from the
            // other two buttons.
            IconButton(onClick = onSosClick) {
                Icon(Icons.Default.Warning, contentDescription = "SOS", tint = Color(0xFFFECACA))
            }
            IconButton(onClick = onProfileClick) {
                Icon(Icons.Default.AccountCircle, contentDescription = "Mi cuenta", tint = Color.White)
            }
        }
        // This 12 dp horizontal padding adds to the outer 8 dp, so the greeting and search field
        // sit further in than the icon buttons.
        Column(modifier = Modifier.padding(horizontal = 12.dp)) {
            Text(
                text = "Descubre Santa Bárbara",
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Naturaleza, sabores y tradición en la Región del Biobío",
                color = Color(0xFFE0F2FE),
                fontSize = 13.sp
            )
            // The 14 dp spacer separates the subtitle from the search field.
            Spacer(Modifier.height(14.dp))
            // singleLine together with ImeAction.Search makes the keyboard show a search key
            // instead of inserting a newline. Both search triggers send searchTerm as it was in
            // this composition, which is the value the caller last passed in.
            OutlinedTextField(
                value = searchTerm,
                onValueChange = onSearchTermChange,
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Buscar comercios, cabañas, rutas...", fontSize = 14.sp) },
                singleLine = true,
                shape = RoundedCornerShape(24.dp),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch(searchTerm) }),
                trailingIcon = {
                    IconButton(onClick = { onSearch(searchTerm) }) {
                        // Tapping this button in the field's trailing slot does the same as the
                        // keyboard's search key.
                        Icon(Icons.Default.Search, contentDescription = "Buscar", tint = Color(0xFF0369A1))
                    }
                },
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    focusedBorderColor = Color.White,
                    unfocusedBorderColor = Color.White
                )
            )
        }
    }
}
