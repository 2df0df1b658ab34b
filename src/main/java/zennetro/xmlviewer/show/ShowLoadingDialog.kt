/*
 * Shows the given loading dialog; it only forwards the call to show.
 */
package zennetro.xmlviewer.show

import zennetro.xmlviewer.other.LoadingDialog

internal fun showLoadingDialog(loadingDialog: LoadingDialog) {
	loadingDialog.show()
}
