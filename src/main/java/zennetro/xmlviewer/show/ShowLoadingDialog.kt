package zennetro.xmlviewer.show

import zennetro.xmlviewer.other.LoadingDialog

/**
 * Only shows the dialog; hiding it is the caller's job.
 */
private fun showLoadingDialog(loadingDialog: LoadingDialog) {
	loadingDialog.show()
}
