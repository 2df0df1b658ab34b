/*
 * Inflates the fragment_show layout, or wraps an existing view tree from it, and holds typed
 * references to its RelativeLayout root and eight children. These are the TextViews navigationBack
 * and navigationForward, their LinearLayout navigationButtonsContainer, the ImageButtons
 * showNextSearch and showPrevSearch inside showSearchButtons, a ProgressBar, and an AppWebView
 * from the show package. Both inflate overloads pass the root to bind. bind resolves the children
 * one by one in a fixed order and builds the holder only when every lookup succeeds; the first
 * failure ends the search and throws with that view's resource name. Fields are final and set only
 * by the private constructor that bind calls.
 */
package zennetro.xmlviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.xmlviewer.R;
import zennetro.xmlviewer.show.AppWebView;

public final class FragmentShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView navigationBack;

  @NonNull
  public final LinearLayout navigationButtonsContainer;

  @NonNull
  public final TextView navigationForward;

  @NonNull
  public final ImageButton showNextSearch;

  @NonNull
  public final ImageButton showPrevSearch;

  @NonNull
  public final ProgressBar showProgress;

  @NonNull
  public final LinearLayout showSearchButtons;

  @NonNull
  public final AppWebView showWebView;

  private FragmentShowBinding(@NonNull RelativeLayout rootView, @NonNull TextView navigationBack,
      @NonNull LinearLayout navigationButtonsContainer, @NonNull TextView navigationForward,
      @NonNull ImageButton showNextSearch, @NonNull ImageButton showPrevSearch,
      @NonNull ProgressBar showProgress, @NonNull LinearLayout showSearchButtons,
      @NonNull AppWebView showWebView) {
    this.rootView = rootView;
    this.navigationBack = navigationBack;
    this.navigationButtonsContainer = navigationButtonsContainer;
    this.navigationForward = navigationForward;
    this.showNextSearch = showNextSearch;
    this.showPrevSearch = showPrevSearch;
    this.showProgress = showProgress;
    this.showSearchButtons = showSearchButtons;
    this.showWebView = showWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are ignored, because there is no container
    // type to build layout params for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. parent is passed so the root gets layout params of the parent's
    // type, and the addView below does the attaching. If attachToParent is true, parent must not
    // be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The eight lookups run in declaration order, and only the first missing one is reported.
      // For example, if showProgress and showWebView are both absent, the break happens at
      // showProgress and id is R.id.showProgress.
      id = R.id.navigationBack;
      TextView navigationBack = ViewBindings.findChildViewById(rootView, id);
      if (navigationBack == null) {
        break missingId;
      }

      id = R.id.navigationButtonsContainer;
      LinearLayout navigationButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationButtonsContainer == null) {
        break missingId;
      }

      id = R.id.navigationForward;
      TextView navigationForward = ViewBindings.findChildViewById(rootView, id);
      if (navigationForward == null) {
        break missingId;
      }

      id = R.id.showNextSearch;
      ImageButton showNextSearch = ViewBindings.findChildViewById(rootView, id);
      if (showNextSearch == null) {
        break missingId;
      }

      id = R.id.showPrevSearch;
      ImageButton showPrevSearch = ViewBindings.findChildViewById(rootView, id);
      if (showPrevSearch == null) {
        break missingId;
      }

      id = R.id.showProgress;
      ProgressBar showProgress = ViewBindings.findChildViewById(rootView, id);
      if (showProgress == null) {
        break missingId;
      }

      id = R.id.showSearchButtons;
      LinearLayout showSearchButtons = ViewBindings.findChildViewById(rootView, id);
      if (showSearchButtons == null) {
        break missingId;
      }

      id = R.id.showWebView;
      // findChildViewById is generic, so the result is cast to AppWebView on assignment. If a view
      // with this id exists but is of another class, a ClassCastException is thrown here instead
      // of the missing-view NullPointerException.
      AppWebView showWebView = ViewBindings.findChildViewById(rootView, id);
      if (showWebView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new FragmentShowBinding((RelativeLayout) rootView, navigationBack,
          navigationButtonsContainer, navigationForward, showNextSearch, showPrevSearch,
          showProgress, showSearchButtons, showWebView);
    }
    // Control gets here only through one of the breaks, with id left at the lookup that failed.
    // getResourceName expands it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
