package zennetro.xmlviewer.other

import android.content.Context
import android.util.Log
import android.widget.Toast

/**
 * Расширения функции под короткий toast.
 * toast
 *
 * @param data
 */
fun Context?.toast(data: String) = Toast.makeText(this, data, Toast.LENGTH_SHORT).show()

/**
 * All messages share one debug tag; a null argument is logged as the text "null".
 */
fun log(data: Any?) = Log.d("xml_", "$data")
