/*
 * Loads the file at its path argument directly into a WebView and wires the app's client classes
 * so the progress indicator follows page loading. When the chrome client reports an error,
 * showErrorDialogWhenResumed is launched on the fragment's lifecycle scope. The dialog built in
 * showErrorDialog then offers to parse the file, to open it as text, or to keep the page as shown.
 * The first two run helpers on the IO dispatcher and hand them this fragment and the dialog
 * builder.
 */
package zennetro.xmlviewer.show

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import zennetro.xmlviewer.R
import zennetro.xmlviewer.databinding.FragmentShowBinding
import zennetro.xmlviewer.other.LoadingDialog

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows a file in the XML page; on a broken file it offers a lenient parse or plain text, and a big
 * file is shown in pieces (tmpFiles) one at a time.
 */
class ShowFragment : Fragment() {
    /**
     * Read from the arguments each time; getInstance is what sets ARG_PATH, and without it the !!
     * throws.
     */
    val path: String
        get() = requireArguments().getString(ARG_PATH)!!
    /**
     * Nothing in this class reads or writes these two fields; they are public, so the helpers that
     * receive this fragment can reach them.
     */
    val tmpFiles = mutableListOf<String>()
    var currentTmpPath: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentShowBinding.inflate(inflater, container, false)
        val view = binding.root
        binding.showWebView.settings.javaScriptEnabled = true
        binding.showWebView.settings.allowFileAccess = true
        binding.showWebView.webViewClient = AppWebViewClient().apply {
            onPageStarted = ShowProgressAction(view)
            onFinishedLoading = HideProgressAction(view)
        }
        binding.showWebView.webChromeClient = AppWebChromeClient(binding.showWebView).apply {
            progressListener = ShowProgressUpdater(view)
            // The fragment's lifecycle scope is cancelled when the fragment is destroyed, so an
            // error reported after that point starts no dialog.
            onError = { lifecycleScope.launch { showErrorDialogWhenResumed() } }
        }
        // Loading starts here, after both clients are set, so they see every event of this load.
        binding.showWebView.loadUrl("file://$path")
        return view
    }

    /**
     * The line as it stands in the plain-text copy, with the line break that readLine dropped.
     */
    fun addParagraphsAndEscape(line: String): String = line + "\n"

    /**
     * The neutral button has no listener, so showing the file as it is only closes the dialog and
     * keeps what the WebView already rendered.
     */
    fun showErrorDialog() {
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(R.string.error_parsing)
            .setMessage(R.string.error_parsing_message)
            .setPositiveButton(R.string.parse_file) { _, _ ->
                lifecycleScope.launch(Dispatchers.IO) { ShowErrorDialogParse(File(path), builder, this@ShowFragment).run() }
            }
            .setNegativeButton(R.string.open_as_text) { _, _ ->
                val loadingDialog = LoadingDialog(requireContext())
                // The LoadingDialog is built on the main thread before the work moves to
                // Dispatchers.IO.
                lifecycleScope.launch(Dispatchers.IO) { ErrorFileLoader(this@ShowFragment, builder, loadingDialog)() }
            }
            .setNeutralButton(R.string.show_as_is, null)
            .show()
    }

    companion object {
        private const val ARG_PATH = "path"

        fun getInstance(path: String) = ShowFragment().apply { arguments = bundleOf(ARG_PATH to path) }
    }
}
