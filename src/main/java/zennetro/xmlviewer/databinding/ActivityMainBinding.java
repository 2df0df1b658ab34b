/*
 * Inflates or wraps the activity_main layout and holds its two FrameLayout containers, adContainer
 * and mainFragmentsContainer. The inflate overloads funnel into bind, which checks the children in
 * that order and returns a binding over the RelativeLayout root, or throws NullPointerException
 * naming the first id it found missing.
 */
package zennetro.xmlviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.xmlviewer.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout mainFragmentsContainer;

  private ActivityMainBinding(@NonNull final RelativeLayout rootView,
      @NonNull final FrameLayout adContainer, @NonNull final FrameLayout mainFragmentsContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.mainFragmentsContainer = mainFragmentsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater) {
    // Detached inflation: no parent, no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView keeps attachment separate from
    // binding; a null parent with attachToParent true fails in addView.
    final View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull final View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.adContainer;
      // Checked first, so if both containers are absent the error names adContainer.
      final FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.mainFragmentsContainer;
      final FrameLayout mainFragmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainFragmentsContainer == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; any other root type makes this cast throw.
      return new ActivityMainBinding((RelativeLayout) rootView, adContainer,
          mainFragmentsContainer);
    }
    // id still holds the identifier whose lookup failed when the block was left.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
