/*
 * Lists in a RecyclerView what Utils.getListFromPath returns for one folder, starting at external
 * storage. Tapping a folder lists that folder in place, and tapping a file asks MainActivity to
 * open it in the editor. The browser keeps no state besides the rows handed to the adapter: each
 * change of folder replaces the whole list. Below the top folder, a back row is added that points
 * at the parent folder.
 */
package zennetro.xmlviewer.filesview

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import zennetro.xmlviewer.MainActivity
import zennetro.xmlviewer.R
import zennetro.xmlviewer.databinding.FileRecyclerItemBinding
import zennetro.xmlviewer.databinding.FragmentFilemanagerBinding
import zennetro.xmlviewer.other.FileModel
import zennetro.xmlviewer.other.Utils

import java.io.File

/**
 * In-app file browser: folders and .xml files, from the device's external storage down.
 */
class FileManagerFragment : Fragment() {
    /**
     * Read once when the fragment is built. It is the folder that gets no back row, and the back
     * row's target when File.parent is null.
     */
    private val topPath: String = Environment.getExternalStorageDirectory().path
    /**
     * Created with the fragment rather than the view, so it outlives a rebuilt view; onViewCreated
     * refills it from the top folder in any case.
     */
    private val adapter = FilesAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentFilemanagerBinding.inflate(inflater, container, false)
        binding.fileManagerRecycler.layoutManager = LinearLayoutManager(context)
        binding.fileManagerRecycler.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(R.string.file_explorer)
        // Every new view starts again at the top folder; the folder shown before the view was
        // rebuilt is not kept.
        openFolder(topPath)
    }

    private fun openFolder(path: String) {
        // Copied into a mutable list so that the back row can be put in front.
        val rows = Utils.getListFromPath(path).toMutableList()
        // Below the top folder, a back row leads one folder up.
        if (path != topPath) {
            // The back row's path is the parent folder, or topPath when File.parent is null.
            // Example: with topPath /sdcard, opening /sdcard/docs gives a back row to /sdcard;
            // opening /sdcard itself adds none.
            rows.add(0, FileModel(getString(R.string.back), File(path).parent ?: topPath, true, "", true))
        }
        adapter.swapData(rows)
    }

    private fun onItemClick(item: FileModel) {
        // A file row hands its path to MainActivity; under any other host the tap does nothing.
        if (item.isDirectory) openFolder(item.path) else (activity as? MainActivity)?.openEditFragment(item.path)
    }

    private inner class FilesAdapter : RecyclerView.Adapter<FilesAdapter.FileVH>() {
        private var data: List<FileModel> = listOf()

        /**
         * The whole list is replaced and redrawn without diffing, so every visible row is bound
         * again.
         */
        fun swapData(data: List<FileModel>) {
            this.data = data
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FileVH(FileRecyclerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = data.size

        override fun onBindViewHolder(holder: FileVH, position: Int) = holder.bind(data[position])

        inner class FileVH(private val binding: FileRecyclerItemBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(item: FileModel) {
                binding.itemText.text = item.title
                // isBackRow is checked first because the back row also counts as a folder; a tap
                // on it goes through openFolder, and without this order it would get the folder
                // icon.
                binding.itemIcon.setImageResource(when {
                    item.isBackRow -> R.drawable.ic_back
                    item.isDirectory -> R.drawable.ic_folder
                    else -> R.drawable.ic_blank
                })
                // The listener is set again on every bind and holds this row's item, so a recycled
                // holder never opens the entry it showed before.
                binding.root.setOnClickListener { onItemClick(item) }
            }
        }
    }

    companion object {
        fun newInstance() = FileManagerFragment()
    }
}
