/*
 * Dialog for choosing which user becomes the provider of a business. A search field narrows the
 * given user list by email or full name, and a bounded lazy list built by AssignProviderItems lets
 * one user be picked. The query and the picked id live in local state tied to the business.
 * "Asignar" passes the picked id to onAssign through AssignProviderConfirm, while closing is left
 * to the caller.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cl.turismo.santabarbara.data.remote.AdminUserItemDto
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Picks the provider user of a business from a list searchable by name or email. "Asignar"
 * reports the selected user id; with nothing selected it does nothing.
 */
@Composable
internal fun AssignProviderDialog(
    business: Business,
    users: List<AdminUserItemDto>,
    onDismiss: () -> Unit,
    onAssign: (String) -> Unit,
) {
    // Both holders are keyed on business.id, so opening the dialog for another business clears the
    // search and the selection.
    val searchQuery = remember(business.id) { mutableStateOf("") }
    // An empty string stands for "no user selected".
    val selectedUserId = remember(business.id) { mutableStateOf("") }
    val query = searchQuery.value
    val filteredUsers = users.filter {
        query.isBlank() ||
                it.email.contains(query, ignoreCase = true) ||
                it.fullName?.contains(query, ignoreCase = true) == true
    }
    // The selected id is not tied to the filter, so a user picked before the search hides them
    // stays selected and is still sent by "Asignar".
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Asignar prestador", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(business.name, color = TextSecondary, fontSize = 13.sp)
                OutlinedTextField(
                    value = query,
                    onValueChange = AssignProviderSearchChange(searchQuery),
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    leadingIcon = { AdminSearchIconContent.Content() },
                    placeholder = { AdminSearchPlaceholderContent.Content() },
                    trailingIcon = {
                        if (query.isNotEmpty()) {
                            IconButton(onClick = AssignProviderSearchClear(searchQuery)) {
                                Icon(Icons.Default.Close, contentDescription = "Limpiar búsqueda")
                            }
                        }
                    }
                )
                // The height cap of 280dp keeps a long user list scrolling inside the dialog
                // instead of stretching it. The rows read and write selectedUserId.
                LazyColumn(
                    modifier = Modifier.heightIn(max = 280.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    content = AssignProviderItems(filteredUsers, selectedUserId)
                )
            }
        },
        confirmButton = {
            TextButton(onClick = AssignProviderConfirm(onAssign, selectedUserId)) { Text("Asignar") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancelar") }
        }
    )
}
