/*
 * Keeps two boolean flags in the private "mhtprefs" preferences file: an instance pick-type flag,
 * and, through static helpers, the ads-removed flag that BillingPrefs also writes under the same
 * key.
 */
package zennetro.xmlviewer.other

import android.content.Context
import android.content.SharedPreferences

class SharedHelper(val context: Context?) {
  private val sharedPrefs: SharedPreferences? = context?.getSharedPreferences(
    "mhtprefs", Context.MODE_PRIVATE)

  fun isPickTypeSystem(): Boolean {
    // With a null context sharedPrefs stays null, so this reports false without reading.
    return sharedPrefs != null && sharedPrefs.getBoolean(pickTypeName, false)
  }

  fun setPickTypeSystem(type: Boolean) {
    sharedPrefs?.edit()?.putBoolean(pickTypeName, type)?.apply()
  }

  companion object {
    // Preference key that marks ads as removed
    const val SHARED_ADS = "IS_NEED_OPEN_GL"
    const val pickTypeName = "SHARED_PICK_TYPE"
    /**
     * False when context is null or the key was never written; only a stored true counts.
     */
    fun isAdsRemoved(context: Context?) = context?.getSharedPreferences(
        "mhtprefs", Context.MODE_PRIVATE)?.getBoolean(SHARED_ADS, false) == true
    fun setAdsDisabled(context: Context?) =
        context?.getSharedPreferences("mhtprefs", Context.MODE_PRIVATE)?.edit()
            ?.putBoolean(SHARED_ADS, true)?.apply()
  }
}
