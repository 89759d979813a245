/*
 * Status categories: open, closed by schedule, closed for the season, or no schedule.
 */
package cl.turismo.santabarbara.utils

enum class BusinessOpenStatusType {
    OPEN,
    CLOSED_SCHEDULE,
    CLOSED_SEASONAL,
    NO_SCHEDULE
}
