/*
 * Inflates or wraps the dialog_view_ads layout and exposes its message text, two buttons and a
 * progress bar as typed fields. The inflate overloads end in bind, which looks up four required
 * children in a fixed order and builds the binding over a LinearLayout root. If any child is
 * absent, it throws NullPointerException naming the first missing id.
 */
package zennetro.xmlviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.xmlviewer.R;

public final class DialogViewAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adsMessage;

  /**
   * Bound from the id remove_ads, not removeAds.
   */
  @NonNull
  public final Button removeAds;

  @NonNull
  public final ProgressBar removeAdsQuery;

  /**
   * Bound from the id restore_purch.
   */
  @NonNull
  public final Button restorePurch;

  private DialogViewAdsBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView adsMessage, @NonNull final Button removeAds,
      @NonNull final ProgressBar removeAdsQuery, @NonNull final Button restorePurch) {
    this.rootView = rootView;
    this.adsMessage = adsMessage;
    this.removeAds = removeAds;
    this.removeAdsQuery = removeAdsQuery;
    this.restorePurch = restorePurch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewAdsBinding inflate(@NonNull final LayoutInflater inflater) {
    // Root is created without a parent and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewAdsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true it must be non-null, since
    // addView is then called on it.
    final View root = inflater.inflate(R.layout.dialog_view_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewAdsBinding bind(@NonNull final View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // Lookups run adsMessage, remove_ads, removeAdsQuery, restore_purch; if the second and
      // fourth are both absent, the error names remove_ads because the block exits at the first
      // gap.
      id = R.id.adsMessage;
      final TextView adsMessage = ViewBindings.findChildViewById(rootView, id);
      if (adsMessage == null) {
        break missingId;
      }

      id = R.id.remove_ads;
      final Button removeAds = ViewBindings.findChildViewById(rootView, id);
      if (removeAds == null) {
        break missingId;
      }

      id = R.id.removeAdsQuery;
      final ProgressBar removeAdsQuery = ViewBindings.findChildViewById(rootView, id);
      if (removeAdsQuery == null) {
        break missingId;
      }

      id = R.id.restore_purch;
      final Button restorePurch = ViewBindings.findChildViewById(rootView, id);
      if (restorePurch == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DialogViewAdsBinding((LinearLayout) rootView, adsMessage, removeAds,
          removeAdsQuery, restorePurch);
    }
    // The numeric id becomes a readable resource name for the exception text.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
