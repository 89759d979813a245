/*
 * Names the four tabs the passport screen can select between.
 */
package cl.turismo.santabarbara.presentation.passport

enum class PassportTab { MAPA, WISHLIST, LOGROS, HISTORIAL }
