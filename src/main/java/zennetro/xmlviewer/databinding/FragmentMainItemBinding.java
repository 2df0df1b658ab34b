/*
 * Inflates the fragment_main_item layout, or wraps an existing view tree from it, and exposes its
 * LinearLayout root plus the ImageViews mainItemShare and mainItemToPdf and the TextView
 * mainItemTitle. Either inflate overload passes the new root to bind. bind checks each child in a
 * fixed order and builds the holder only when all three are found; otherwise it throws. The
 * private constructor means bind is the only way to obtain an instance, and the public fields are
 * final, so a holder keeps the same views for its whole life.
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

public final class FragmentMainItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mainItemShare;

  @NonNull
  public final TextView mainItemTitle;

  @NonNull
  public final ImageView mainItemToPdf;

  private FragmentMainItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView mainItemShare,
      @NonNull TextView mainItemTitle, @NonNull ImageView mainItemToPdf) {
    this.rootView = rootView;
    this.mainItemShare = mainItemShare;
    this.mainItemTitle = mainItemTitle;
    this.mainItemToPdf = mainItemToPdf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The root's layout_ attributes need a parent to become layout params, so with null they are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater call and done by addView below. Passing parent here
    // still lets the root get layout params of the parent's type. A null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_main_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups run share, title, then to-pdf. If both mainItemTitle and mainItemToPdf are
      // absent, the break happens at the title, so only that id is reported.
      id = R.id.mainItemShare;
      ImageView mainItemShare = ViewBindings.findChildViewById(rootView, id);
      if (mainItemShare == null) {
        break missingId;
      }

      id = R.id.mainItemTitle;
      TextView mainItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainItemTitle == null) {
        break missingId;
      }

      id = R.id.mainItemToPdf;
      ImageView mainItemToPdf = ViewBindings.findChildViewById(rootView, id);
      if (mainItemToPdf == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the supplied root is a LinearLayout.
      return new FragmentMainItemBinding((LinearLayout) rootView, mainItemShare, mainItemTitle,
          mainItemToPdf);
    }
    // Here id holds the failed lookup, and getResourceName turns it into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
