package zennetro.xmlviewer

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.FileProvider

import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

import java.io.File

val app: App get() = RuntimeEnvironment.getApplication() as App

/** The app's files folder, as FileHelper has it. */
val filesFolder: File get() = app.getExternalFilesDir(null) ?: app.filesDir

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until condition holds; work on Dispatchers.IO runs on real threads. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(10)
    }
}

/** Starts MainActivity as the launcher does, or with the given intent. */
fun startMain(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) =
    Robolectric.buildActivity(MainActivity::class.java, intent.setClass(app, MainActivity::class.java)).setup()

/** The texts that a view shows, its children's included. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> listOf()
}

/**
 * Robolectric keeps static state from one test to the next, while each test has its own folders:
 * the roots that FileProvider caches per authority are dropped before each test.
 */
abstract class AppTest {
    @Before
    fun forgetProviderRoots() {
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }
}
