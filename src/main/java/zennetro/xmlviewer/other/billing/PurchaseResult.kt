/*
 * Closed set of outcomes that buy and restore report to their callbacks.
 */
package zennetro.xmlviewer.other.billing

sealed class PurchaseResult {
  object Pending: PurchaseResult()
  object Purchased: PurchaseResult()
  object Restored: PurchaseResult()
  object NotFound: PurchaseResult()
  object Unsuccessful: PurchaseResult()
}
