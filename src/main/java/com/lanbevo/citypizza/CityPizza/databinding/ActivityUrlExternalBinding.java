/*
 * Binds the activity_url_external layout, giving typed access to a close button, a WebView and the
 * root. Each inflate overload builds the tree and bind finds both children by id before the
 * private constructor stores them; bind throws for the first one missing.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityUrlExternalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttChiudi;

  @NonNull
  public final WebView webViewExt;

  private ActivityUrlExternalBinding(@NonNull ConstraintLayout rootView, @NonNull Button bttChiudi,
      @NonNull WebView webViewExt) {
    this.rootView = rootView;
    this.bttChiudi = bttChiudi;
    this.webViewExt = webViewExt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUrlExternalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUrlExternalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; it is attached just below when
    // asked, and asking with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_url_external, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUrlExternalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bttChiudi;
      Button bttChiudi = ViewBindings.findChildViewById(rootView, id);
      if (bttChiudi == null) {
        break missingId;
      }

      id = R.id.webViewExt;
      WebView webViewExt = ViewBindings.findChildViewById(rootView, id);
      if (webViewExt == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a ConstraintLayout fails
      // here with ClassCastException.
      return new ActivityUrlExternalBinding((ConstraintLayout) rootView, bttChiudi, webViewExt);
    }
    // Example: with bttChiudi present but webViewExt absent, id is R.id.webViewExt, so the message
    // names webViewExt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
