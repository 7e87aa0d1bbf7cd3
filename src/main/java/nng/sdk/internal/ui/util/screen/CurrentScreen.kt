package nng.sdk.internal.ui.util.screen

import android.content.Context

/**
 * The screen's density, for sizes given in dp. initInstance must run before instance is read.
 */
class CurrentScreen private constructor(private val density: Float) {

    fun dpToPx(dp: Float): Int = (dp * density + 0.5f).toInt()

    companion object {
        @JvmStatic
        var instance: CurrentScreen? = null
            private set

        @JvmStatic
        fun initInstance(context: Context) {
            instance = CurrentScreen(context.resources.displayMetrics.density)
        }
    }
}
