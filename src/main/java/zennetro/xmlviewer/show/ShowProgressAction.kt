/*
 * Makes the showProgress bar visible when invoked; HideProgressAction makes it invisible again.
 */
package zennetro.xmlviewer.show

import android.view.View
import android.widget.ProgressBar
import zennetro.xmlviewer.R

internal class ShowProgressAction(private val view: View): () -> Unit {
	override fun invoke() {
		view.findViewById<ProgressBar>(R.id.showProgress).visibility = View.VISIBLE
	}
}
