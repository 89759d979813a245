package cl.turismo.santabarbara.presentation.planner

import cl.turismo.santabarbara.domain.model.Category

// Joins a category's name and slug into one searchable text
internal val experienceOrHoneyOrRiverLabel: (Category) -> CharSequence = { it.name + " " + it.slug }
