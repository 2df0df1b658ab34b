/*
 * Inflates or wraps the fragment_filemanager layout and holds its one RecyclerView. Both inflate
 * overloads end in bind, which returns a binding over the LinearLayout root or throws
 * NullPointerException naming the recycler's id when that view is absent.
 */
package zennetro.xmlviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.xmlviewer.R;

public final class FragmentFilemanagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView fileManagerRecycler;

  private FragmentFilemanagerBinding(@NonNull final LinearLayout rootView,
      @NonNull final RecyclerView fileManagerRecycler) {
    this.rootView = rootView;
    this.fileManagerRecycler = fileManagerRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilemanagerBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilemanagerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent is used only for layout params; the root is attached by addView when requested,
    // which then needs a non-null parent.
    final View root = inflater.inflate(R.layout.fragment_filemanager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilemanagerBinding bind(@NonNull final View rootView) {
    // With a single required view, one direct check replaces the labeled block, so id can be
    // final.
    final int id;
    id = R.id.fileManagerRecycler;
    final RecyclerView fileManagerRecycler = ViewBindings.findChildViewById(rootView, id);
    if (fileManagerRecycler == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the layout root is not a LinearLayout.
    return new FragmentFilemanagerBinding((LinearLayout) rootView, fileManagerRecycler);
  }
}
