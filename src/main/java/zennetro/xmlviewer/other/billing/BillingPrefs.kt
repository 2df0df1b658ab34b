/*
 * Stores billing state in the same "mhtprefs" file SharedHelper uses: a pending flag, the last
 * purchase token, one acknowledged flag per token keyed by the token string itself, and the
 * ads-disabled flag under the key that SharedHelper.SHARED_ADS holds.
 */
package zennetro.xmlviewer.other.billing

import android.content.Context

class BillingPrefs(context: Context) {
  private val prefs = context.getSharedPreferences("mhtprefs", Context.MODE_PRIVATE)
  private val SHARED_IS_PENDING = "pending"
  private val SHARED_TOKEN = "token"

  val isPendingPurchase: Boolean get() = prefs.getBoolean(SHARED_IS_PENDING, false)
  fun savePendingPurchase() = prefs.edit().putBoolean(SHARED_IS_PENDING, true).apply()
  fun setNotPending() = prefs.edit().putBoolean(SHARED_IS_PENDING, false).apply()
  fun setIsAcknowledged(token: String?) = prefs.edit().putBoolean(token, true).apply()
  /**
   * A null token counts as acknowledged, so no acknowledgment is attempted for it.
   */
  fun isAcknowledged(token: String?) = if (token == null) true else prefs.getBoolean(token, false)
  fun getToken(): String? = prefs.getString(SHARED_TOKEN, null)
  fun saveToken(token: String?) = prefs.edit().putString(SHARED_TOKEN, token).apply()
  fun setAdsDisabled() = prefs.edit().putBoolean("IS_NEED_OPEN_GL", true).apply()

  companion object {
    fun isAdsDisabled(context: Context) = context.getSharedPreferences(
      "mhtprefs", Context.MODE_PRIVATE).getBoolean("IS_NEED_OPEN_GL", false)
  }
}
