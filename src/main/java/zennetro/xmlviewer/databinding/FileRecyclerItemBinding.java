/*
 * Inflates or wraps one file_recycler_item row and keeps typed references to its icon image and
 * text label. Both inflate overloads pass the new root to bind, which finds each child by id in
 * turn and returns a binding over the LinearLayout root. If either child is absent, bind throws
 * NullPointerException naming the missing id.
 */
package zennetro.xmlviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.xmlviewer.R;

public final class FileRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemText;

  private FileRecyclerItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView itemIcon, @NonNull final TextView itemText) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileRecyclerItemBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates detached, with no container to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileRecyclerItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Giving parent while passing false lets the row take the parent's layout params without being
    // added; addView then attaches it only on request, and needs a non-null parent.
    final View root = inflater.inflate(R.layout.file_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileRecyclerItemBinding bind(@NonNull final View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.itemIcon;
      // Checked before itemText, so a row missing both views reports itemIcon.
      final ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.itemText;
      final TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // Any root that is not a LinearLayout makes this cast throw ClassCastException.
      return new FileRecyclerItemBinding((LinearLayout) rootView, itemIcon, itemText);
    }
    // Only reached after a break, with id naming the failed lookup.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
