/*
 * Writes each progress value it receives into the showProgress bar, looking the bar up again on
 * every call.
 */
package zennetro.xmlviewer.show

import android.view.View
import android.widget.ProgressBar
import zennetro.xmlviewer.R

internal class ShowProgressUpdater(private val view: View): (Int) -> Unit {
	override fun invoke(progress: Int) {
		val showProgress = view.findViewById<ProgressBar>(R.id.showProgress)
		showProgress.progress = progress
	}
}
