/*
 * Inflates the fragment_main layout, or wraps a view tree already inflated from it, and holds
 * typed references to its RelativeLayout root, the LinearLayout mainOpenButton and the
 * RecyclerView mainRecyclerView. Both inflate overloads end in bind, which looks up each child by
 * id. It then either builds the holder or throws, naming the first id it could not find. The
 * fields are final and set once through the private constructor, so every holder that bind returns
 * carries non-null views.
 */
package zennetro.xmlviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.xmlviewer.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout mainOpenButton;

  @NonNull
  public final RecyclerView mainRecyclerView;

  private FragmentMainBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout mainOpenButton, @NonNull RecyclerView mainRecyclerView) {
    this.rootView = rootView;
    this.mainOpenButton = mainOpenButton;
    this.mainRecyclerView = mainRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has nothing to build layout params from, so the layout_
    // attributes on the XML root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, but it still gets parent so it can build matching
    // layout params for the root; attaching is done explicitly below. When attachToParent is true,
    // parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.mainOpenButton;
      LinearLayout mainOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (mainOpenButton == null) {
        break missingId;
      }

      id = R.id.mainRecyclerView;
      RecyclerView mainRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new FragmentMainBinding((RelativeLayout) rootView, mainOpenButton, mainRecyclerView);
    }
    // This is reached only through a break, so id holds the first lookup that failed. For example,
    // with the button present but the list absent, id is R.id.mainRecyclerView and the message
    // names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
