/*
 * Hosts the large-XML editor for the path in its arguments. Once the view exists it titles the
 * action bar with the file name and loads the file; the save item writes it back, and the search
 * action drives the web view's find-in-page. Load and save both go through withProgress, which
 * runs the editor's suspend call on the view's lifecycle scope. The binding exists only between
 * onCreateView and onDestroyView, so every callback reads it through a nullable field.
 */
package zennetro.xmlviewer.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import zennetro.xmlviewer.R
import zennetro.xmlviewer.databinding.FragmentEditBinding
import zennetro.xmlviewer.edit.view.LargeXmlEditorWebView
import zennetro.xmlviewer.other.toast

import java.io.File

import kotlinx.coroutines.launch

/**
 * Opens the file of its arguments in LargeXmlEditorWebView, saves it back, and searches in it.
 */
class EditFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; every other use goes through a null check,
     * so a callback that arrives without a view does nothing.
     */
    private var binding: FragmentEditBinding? = null

    /**
     * Built anew from the arguments on each read. The !! needs the fragment to be made through
     * getInstance, which always puts ARG_PATH.
     */
    private val file: File
        get() = File(requireArguments().getString(ARG_PATH)!!)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is never called, and neither search nor save would
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentEditBinding.inflate(inflater, container, false)
        this.binding = binding
        // findNext(true) moves forward through the matches that findAllAsync marked, and
        // findNext(false) moves back.
        binding.showNextSearch.setOnClickListener { binding.editWebView.findNext(true) }
        binding.showPrevSearch.setOnClickListener { binding.editWebView.findNext(false) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            title = file.name
            setDisplayHomeAsUpEnabled(true)
        }
        // The read runs in the view's lifecycle scope, so leaving the screen cancels the coroutine
        // of a read that has not finished.
        withProgress(R.string.error_file_read) { it.open(file) }
    }

    /**
     * Shows showProgress while the editor works; an error gives the toast of errorText.
     */
    private fun withProgress(errorText: Int, action: suspend (LargeXmlEditorWebView) -> Error?) {
        // With no view there is nothing to run on, so the call is dropped and no toast is shown.
        val binding = binding ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            binding.showProgress.visibility = View.VISIBLE
            // A null result means success. Any Error only decides whether a toast is shown; its
            // text comes from errorText, not from the Error.
            val error = action(binding.editWebView)
            binding.showProgress.visibility = View.GONE
            // context is null once the fragment is detached, and then the toast is skipped.
            if (error != null) context?.toast(getString(errorText))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        (searchItem.actionView as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // findAllAsync marks every match. The step buttons only make sense after that, so
                // they are shown only after a query is submitted.
                binding?.editWebView?.findAllAsync(query)
                binding?.showSearchButtons?.visibility = View.VISIBLE
                return true
            }

            // Returning false leaves typing to the SearchView's default handling, so the page is
            // searched only on submit.
            override fun onQueryTextChange(newText: String): Boolean = false
        })
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean = true

            // Closing the search undoes what a submit did: the marks are cleared and the step
            // buttons hidden. Returning true lets the collapse go ahead.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                binding?.editWebView?.clearMatches()
                binding?.showSearchButtons?.visibility = View.GONE
                return true
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            // Returning true marks the item as consumed, so the activity does not act on it as
            // well.
            withProgress(R.string.error_save) { it.saveAs() }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        // The web view gets onDestroy while the binding still reaches it; after the next line
        // nothing holds it.
        binding?.editWebView?.onDestroy()
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PATH = "path"

        /**
         * The path travels in the arguments, so a fragment the system rebuilds still knows its
         * file.
         */
        fun getInstance(path: String) = EditFragment().apply { arguments = bundleOf(ARG_PATH to path) }
    }
}
