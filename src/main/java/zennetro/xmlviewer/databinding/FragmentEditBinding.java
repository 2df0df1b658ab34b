/*
 * Inflates or wraps the fragment_edit layout and holds its LargeXmlEditorWebView, the next and
 * previous search buttons, a progress bar and the LinearLayout holding the search buttons. The
 * inflate overloads end in bind, which resolves five required children in a fixed order. bind then
 * returns a binding over a RelativeLayout root, or throws NullPointerException naming the first id
 * it could not find.
 */
package zennetro.xmlviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.xmlviewer.R;
import zennetro.xmlviewer.edit.view.LargeXmlEditorWebView;

public final class FragmentEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the app's own LargeXmlEditorWebView, so the view under editWebView in the layout must
   * be that class.
   */
  @NonNull
  public final LargeXmlEditorWebView editWebView;

  @NonNull
  public final ImageButton showNextSearch;

  @NonNull
  public final ImageButton showPrevSearch;

  @NonNull
  public final ProgressBar showProgress;

  /**
   * The container around the search buttons; the buttons themselves are also bound separately
   * above.
   */
  @NonNull
  public final LinearLayout showSearchButtons;

  private FragmentEditBinding(@NonNull final RelativeLayout rootView,
      @NonNull final LargeXmlEditorWebView editWebView,
      @NonNull final ImageButton showNextSearch, @NonNull final ImageButton showPrevSearch,
      @NonNull final ProgressBar showProgress, @NonNull final LinearLayout showSearchButtons) {
    this.rootView = rootView;
    this.editWebView = editWebView;
    this.showNextSearch = showNextSearch;
    this.showPrevSearch = showPrevSearch;
    this.showProgress = showProgress;
    this.showSearchButtons = showSearchButtons;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditBinding inflate(@NonNull final LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToParent is honored by addView after inflation rather than by the inflater, so a null
    // parent with true throws there.
    final View root = inflater.inflate(R.layout.fragment_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditBinding bind(@NonNull final View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.editWebView;
      // findChildViewById returns a generic view type; if the view under this id is not a
      // LargeXmlEditorWebView, the assignment throws ClassCastException.
      final LargeXmlEditorWebView editWebView = ViewBindings.findChildViewById(rootView, id);
      if (editWebView == null) {
        break missingId;
      }

      // Order is editWebView, showNextSearch, showPrevSearch, showProgress, showSearchButtons;
      // with only the last two absent, the error names showProgress.
      id = R.id.showNextSearch;
      final ImageButton showNextSearch = ViewBindings.findChildViewById(rootView, id);
      if (showNextSearch == null) {
        break missingId;
      }

      id = R.id.showPrevSearch;
      final ImageButton showPrevSearch = ViewBindings.findChildViewById(rootView, id);
      if (showPrevSearch == null) {
        break missingId;
      }

      id = R.id.showProgress;
      final ProgressBar showProgress = ViewBindings.findChildViewById(rootView, id);
      if (showProgress == null) {
        break missingId;
      }

      id = R.id.showSearchButtons;
      final LinearLayout showSearchButtons = ViewBindings.findChildViewById(rootView, id);
      if (showSearchButtons == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new FragmentEditBinding((RelativeLayout) rootView, editWebView, showNextSearch,
          showPrevSearch, showProgress, showSearchButtons);
    }
    // id holds the identifier of the lookup that broke out of the block.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
