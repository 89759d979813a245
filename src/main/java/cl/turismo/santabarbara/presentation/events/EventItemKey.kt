package cl.turismo.santabarbara.presentation.events
