/*
 * Shows files in a RecyclerView, with one row per file holding its name and share and PDF buttons,
 * and passes taps on a row to optional callbacks set by the owner. swapData replaces the list and
 * redraws every row, and bind attaches listeners that hold that row's File. The listeners read the
 * callback properties at tap time, so callbacks set after binding still apply, and a null callback
 * makes the tap do nothing.
 */
package zennetro.xmlviewer.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import zennetro.xmlviewer.R

import java.io.File

class MainAdapter : RecyclerView.Adapter<MainAdapter.MainRecyclerVH>() {

    private var data: List<File> = listOf()

    var onItemClick: ((File) -> Unit)? = null
    var onPdfClick: ((File) -> Unit)? = null
    var onShareClick: ((File) -> Unit)? = null
    var onLongClick: ((View, File) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainRecyclerVH =
        MainRecyclerVH(
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_main_item, parent, false)
        )

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: MainRecyclerVH, position: Int) =
        holder.bind(data[position])

    /**
     * Обновление данных по файлам.
     * swapData
     *
     * @param data
     */
    fun swapData(data: List<File>) {
        // The list is stored as given, not copied, and every row is rebound because no change set
        // is computed.
        this.data = data
        notifyDataSetChanged()
    }

    inner class MainRecyclerVH(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: File) = with(itemView) {
            findViewById<TextView>(R.id.mainItemTitle).text = item.name
            findViewById<ImageView>(R.id.mainItemShare).setOnClickListener { onShareClick?.invoke(item) }
            findViewById<ImageView>(R.id.mainItemToPdf).setOnClickListener { onPdfClick?.invoke(item) }
            setOnClickListener { onItemClick?.invoke(item) }
            // Returning true consumes the long press even when onLongClick is null, so no ordinary
            // click follows it.
            setOnLongClickListener { onLongClick?.invoke(this, item); true }
        }
    }
}
