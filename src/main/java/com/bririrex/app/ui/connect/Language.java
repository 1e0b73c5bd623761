/*
 * Selects which of a unit's two name resources getName in MetricUnit and ImperialUnit returns.
 */
package com.bririrex.app.ui.connect;

public enum Language {
    chinese,
    english,
}
