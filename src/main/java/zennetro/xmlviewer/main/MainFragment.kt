/*
 * Shows the home screen that lists saved XML files and wires each list callback to open, share,
 * convert to PDF or delete a file. A picked document goes from the picker contract through
 * FileHelper, which turns the Uri into a local file, and then to MainActivity's edit screen. The
 * list is loaded inside lifecycleScope and reloaded after every deletion. filesHelper is created
 * in onCreate, so the view callbacks and the picker result can rely on it.
 */
package zennetro.xmlviewer.main

import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import zennetro.xmlviewer.App
import zennetro.xmlviewer.MainActivity
import zennetro.xmlviewer.R
import zennetro.xmlviewer.about.AboutActivity
import zennetro.xmlviewer.main.pdf.XmlPdfConverter
import zennetro.xmlviewer.other.FileHelper
import zennetro.xmlviewer.other.LoadingDialog
import zennetro.xmlviewer.other.SharedHelper
import zennetro.xmlviewer.other.billing.BillingHelper
import zennetro.xmlviewer.other.toast

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainFragment : Fragment() {
    private var adsMenuItem: MenuItem? = null
    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var filesHelper: FileHelper

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts, as the
     * activity result API requires; a null result means nothing was picked and is ignored.
     */
    private val fileRequest = registerForActivityResult(PickXMLContract()) {
        if (it != null) {
            val dialog = LoadingDialog(requireContext())
            dialog.show()

            // The callback receives null when the Uri cannot be turned into a file; the dialog is
            // hidden in both outcomes.
            filesHelper.saveUriToFile(it, lifecycleScope) { file ->
                dialog.hide()

                if (file == null) {
                    context?.toast(getString(R.string.error_file_decode))
                } else {
                    (activity as? MainActivity)?.openEditFragment(file)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        filesHelper = FileHelper(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = MainAdapter()
        view.findViewById<RecyclerView>(R.id.mainRecyclerView).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.mainRecyclerView).adapter = adapter

        // The authority string must match the app's declared FileProvider, and the read-grant flag
        // lets the chosen app open the content Uri.
        adapter.onShareClick = {
            val contentUri = FileProvider.getUriForFile(requireContext(), "zennetro.xmlviewer.provider", it)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.type = "*/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            startActivity(Intent.createChooser(shareIntent, null))
        }

        // Saved entries can point to paths removed or moved outside the app, so existence is
        // checked before opening.
        adapter.onItemClick = {
            if (File(it.path).exists()) {
                (activity as? MainActivity)?.openEditFragment(it.path)
            } else {
                Toast.makeText(view.context, getString(R.string.del_or_moved), Toast.LENGTH_SHORT).show()
            }
        }

        adapter.onPdfClick = { file ->
            lifecycleScope.launch {
                val dialog = LoadingDialog(requireContext())
                dialog.show()

                // The PDF goes to cacheDir under the source's base name, so "report.xml" becomes
                // "report.pdf" and converting it again overwrites the earlier result.
                val dst = File(requireContext().cacheDir, file.nameWithoutExtension + ".pdf")
                // Conversion runs off the main thread, and any exception is turned into false so a
                // failure shows a toast instead of crashing.
                val isConverted = withContext(Dispatchers.IO) {
                    try {
                        XmlPdfConverter.convert(file, dst)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                }
                dialog.hide()

                if (isConverted) {
                    // The share step is skipped if the fragment lost its context while converting.
                    context?.apply {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "application/pdf"
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(requireContext(), "zennetro.xmlviewer.provider", dst))
                        startActivity(Intent.createChooser(intent, null))
                    }
                } else {
                    context?.toast(getString(R.string.error_conversion_pdf))
                }
            }
        }

        // The themed wrapper gives the popup its dark style; the menu has a single entry, so any
        // click deletes.
        adapter.onLongClick = { view, file ->
            val context = ContextThemeWrapper(requireContext(), R.style.PopupMenuDark)
            val popupMenu = PopupMenu(context, view)
            popupMenu.menu.add(R.string.delete)
            popupMenu.setOnMenuItemClickListener {
                lifecycleScope.launch {
                    file.delete()
                    // The list is re-read from FileHelper after deleting, so the adapter matches
                    // the stored files.
                    adapter.swapData(filesHelper.getAllSavedFiles())
                }
                return@setOnMenuItemClickListener true
            }
            popupMenu.show()
        }

        lifecycleScope.launch {
            adapter.swapData(filesHelper.getAllSavedFiles())
        }

        view.findViewById<LinearLayout>(R.id.mainOpenButton).setOnClickListener {
            // The flag is set before the picker is launched.
            App.isFilesOpened = true
            fileRequest.launch(null)
        }

        setActionBarTitle()
    }

    /**
     * Sets title and hide backButton in ActionBar
     */
    private fun setActionBarTitle() {
        (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.app_name)
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayShowHomeEnabled(false)
        (activity as? AppCompatActivity)?.supportActionBar?.show()

    }

    /**
     * Inflate options menu in ActionBar
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The whole options menu, including the About entry, is inflated only while SharedHelper
        // reports that ads have not been removed.
        if (!SharedHelper.isAdsRemoved(context)) {
            inflater.inflate(R.menu.main_menu, menu)
            adsMenuItem = menu.findItem(R.id.actionNoAds)
        }
    }

    /**
     * Handle clicks in options menu
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionNoAds) {
            // The item is hidden and the ad container cleared only when the dialog reports that
            // the removal succeeded.
            BillingHelper.showRemoveAdsDialog(requireActivity()) { isAdsRemoved ->
                if (isAdsRemoved) {
                    item.isVisible = false
                    (activity as? MainActivity)?.clearAdContainer()
                }
            }

            return true
        } else if (item.itemId == R.id.actionAbout) {
            startActivity(Intent(requireContext(), AboutActivity::class.java))

            return true
        }

        // Items this fragment does not handle fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }
}
