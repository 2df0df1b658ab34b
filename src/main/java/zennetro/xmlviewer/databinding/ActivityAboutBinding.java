/*
 * Inflates or wraps the activity_about layout and keeps typed references to its licenseButton and
 * versionNumber text views. Both inflate overloads end in bind, which looks up each required child
 * by id and either returns a binding over the LinearLayout root or throws, naming the first id it
 * could not find.
 */
package zennetro.xmlviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.xmlviewer.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView licenseButton;

  @NonNull
  public final TextView versionNumber;

  private ActivityAboutBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView licenseButton, @NonNull final TextView versionNumber) {
    this.rootView = rootView;
    this.licenseButton = licenseButton;
    this.versionNumber = versionNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull final LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView so both overloads
    // share bind. With attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    final View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull final View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.licenseButton;
      final TextView licenseButton = ViewBindings.findChildViewById(rootView, id);
      if (licenseButton == null) {
        break missingId;
      }

      id = R.id.versionNumber;
      final TextView versionNumber = ViewBindings.findChildViewById(rootView, id);
      if (versionNumber == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityAboutBinding((LinearLayout) rootView, licenseButton, versionNumber);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
