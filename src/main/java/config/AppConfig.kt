package config

import androidx.appcompat.app.AppCompatDelegate

/** Whether the app runs in its dark theme (night mode "yes"). */
object AppConfig {
    @JvmStatic
    val useDarkTheme: Boolean
        get() = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
}
