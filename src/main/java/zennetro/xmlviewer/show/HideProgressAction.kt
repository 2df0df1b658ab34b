/*
 * Hides the showProgress bar when invoked as a no-argument function; INVISIBLE keeps the bar's
 * layout space.
 */
package zennetro.xmlviewer.show

import android.view.View
import android.widget.ProgressBar
import zennetro.xmlviewer.R

internal class HideProgressAction(private val view: View): () -> Unit {
	override fun invoke() {
		view.findViewById<ProgressBar>(R.id.showProgress).visibility = View.INVISIBLE
	}
}
