/*
 * Robolectric tests of the in-app file browser and the storage permission screen. The browser test
 * builds a small tree under external storage and checks the listing, the icons and the back row,
 * and that opening an XML file shows EditFragment with that path. The permission test answers the
 * system request by hand, first denying and then granting.
 */
package zennetro.xmlviewer

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import android.widget.ImageView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import zennetro.msgfilereader.permfragment.PermRequestFragment
import zennetro.xmlviewer.edit.EditFragment
import zennetro.xmlviewer.main.MainFragment

import java.io.File

@RunWith(RobolectricTestRunner::class)
class BrowserAndPermissionTest : AppTest() {
    /**
     * A row is found by its only text; single() fails on a row with no text or with more than one.
     */
    private fun MainActivity.row(name: String) = rows(R.id.fileManagerRecycler).first { it.texts().single() == name }

    private fun MainActivity.names() = rows(R.id.fileManagerRecycler).map { it.texts().single() }

    private fun MainActivity.open(name: String) = row(name).performClick()

    /**
     * createdFromResId gives the resource the icon's drawable came from, so it can be compared
     * with R.drawable ids.
     */
    private fun MainActivity.icon(name: String) = shadowOf(row(name).findViewById<ImageView>(R.id.itemIcon).drawable).createdFromResId

    @Test
    fun browserWalksFoldersAndOpensAnXmlFileInTheEditor() {
        val top = Environment.getExternalStorageDirectory()
        File(top, "docs/inner").mkdirs()
        File(top, "docs/note.xml").writeText("<note/>")
        File(top, "a.xml").writeText("<a/>")
        File(top, "readme.txt").writeText("text")
        val activity = startMain().get()
        activity.openFileManagerFragment()

        // Only docs and a.xml are listed: readme.txt is not shown, and the XML file inside docs is
        // not shown yet.
        assertEquals(listOf("docs", "a.xml"), activity.names())
        assertEquals(R.drawable.ic_folder, activity.icon("docs"))
        assertEquals(R.drawable.ic_blank, activity.icon("a.xml"))
        activity.open("docs")
        val back = app.getString(R.string.back)
        // Inside docs the back row comes first, then the subfolder and the XML file.
        assertEquals(listOf(back, "inner", "note.xml"), activity.names())
        assertEquals(R.drawable.ic_back, activity.icon(back))
        // Back returns to the top folder, which has no back row.
        activity.open(back)
        assertEquals(listOf("docs", "a.xml"), activity.names())

        activity.open("docs")
        activity.open("note.xml")
        idle()
        val editor = activity.shown() as EditFragment
        // The editor gets the file's full path through its "path" argument.
        assertEquals(File(top, "docs/note.xml").path, editor.requireArguments().getString("path"))
    }

    @Test
    fun grantingTheStoragePermissionOpensTheMainScreenAndDenyingStays() {
        val activity = startMain().get()
        // The permission screen is put into the container directly, in place of whatever startMain
        // showed.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.mainFragmentsContainer, PermRequestFragment.newInstance()).commitNow()
        // Each answer clicks the button, checks that READ_EXTERNAL_STORAGE alone was requested,
        // and sends the result back through onRequestPermissionsResult with the request's own
        // code, so the fragment's launcher receives it.
        fun answer(result: Int) {
            activity.findViewById<View>(R.id.mainButtonPerms).performClick()
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), request.requestedPermissions.toList())
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
            idle()
        }

        answer(PackageManager.PERMISSION_DENIED)
        // After a denial the permission screen is still the one shown.
        assertTrue(activity.shown() is PermRequestFragment)
        answer(PackageManager.PERMISSION_GRANTED)
        assertTrue(activity.shown() is MainFragment)
    }
}
