package zennetro.xmlviewer.other.billing

import android.content.Context
import android.widget.Toast

/**
 * Shows data as a short toast on this context.
 */
fun Context.toast(data: String) = Toast.makeText(this, data, Toast.LENGTH_SHORT).show()
