/*
 * Helpers shared by the Robolectric tests: reaching the app, running the main looper, starting
 * MainActivity, and reading what its views and dialogs show. Tests extend AppTest so each one
 * begins with androidx.startup's provider set up and ends with static process state reset. Most
 * readers run idle() first so posted work has happened. waitFor extends this to work that finishes
 * on background threads.
 */
package zennetro.xmlviewer

import android.content.Intent
import android.os.Looper
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider

import com.android.billingclient.api.PlayAccount

import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

import java.io.File

/**
 * The cast fails unless the application Robolectric creates from the manifest is App.
 */
val app: App get() = RuntimeEnvironment.getApplication() as App

/** The app's files folder, as FileHelper has it. */
val filesFolder: File get() = app.getExternalFilesDir(null) ?: app.filesDir

/**
 * Runs every task now due on the paused main looper. Delayed tasks stay queued until the clock
 * advances.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until condition holds; work on Dispatchers.IO runs on real threads. */
fun waitFor(condition: () -> Boolean) {
    // Gives up after ten seconds of wall time, polling every 10 ms. On timeout, check throws
    // IllegalStateException with the message.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Runs idle() before each read of condition, so results posted back from background
        // threads reach the main thread first.
        idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(10)
    }
}

/** Starts MainActivity as the launcher does, or with the given intent. */
fun startMain(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) =
    Robolectric.buildActivity(MainActivity::class.java, intent.setClass(app, MainActivity::class.java)).setup()

/** The fragment that MainActivity shows. */
fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.mainFragmentsContainer)

/** The rows that a list shows, once the main looper has run. */
fun MainActivity.rows(list: Int): List<View> {
    // Lets pending layout happen first. childCount covers only the rows laid out, not everything
    // in the adapter.
    idle()
    val view = findViewById<RecyclerView>(list)
    return (0 until view.childCount).map { view.getChildAt(it) }
}

/** The texts that a view shows, its children's included. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> listOf()
}

/**
 * Robolectric creates no provider of the manifest; before each test, androidx.startup's starts as
 * the system would start it, so that ProcessLifecycleOwner follows the app.
 * Robolectric keeps static state from one test to the next, while each test has its own app and
 * folders. After each test: FileProvider's cached roots go, androidx.startup and
 * ProcessLifecycleOwner start afresh, and the store account is emptied.
 */
abstract class AppTest {
    @Before
    fun startProviders() {
        // Uses androidx.startup's usual authority, the application id plus .androidx-startup, so
        // that its initializers run as at process start.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "zennetro.xmlviewer.androidx-startup")
    }

    @After
    fun forgetProcessState() {
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        // Without this, AppInitializer.getInstance would keep the previous test's instance, with
        // its old context and its already-run initializers.
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        val owner = ProcessLifecycleOwner.get()
        // These reflected names must match the lifecycle library's private fields, or
        // ReflectionHelpers throws. The values match a freshly made owner: nothing started or
        // resumed, and pause and stop already sent.
        ReflectionHelpers.setField(owner, "registry", LifecycleRegistry(owner))
        ReflectionHelpers.setField(owner, "startedCounter", 0)
        ReflectionHelpers.setField(owner, "resumedCounter", 0)
        ReflectionHelpers.setField(owner, "pauseSent", true)
        ReflectionHelpers.setField(owner, "stopSent", true)
        // PlayAccount is a global object, so a purchase added in one test would otherwise show up
        // in the next.
        PlayAccount.purchases.clear()
    }
}

/** The options menu in the action bar. */
fun MainActivity.menu(): Menu = findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu

/** The texts of the dialog shown last, or none when it is not showing. */
fun dialogTexts(): List<String> =
    ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.texts() ?: listOf()
