/*
 * Binds the activity_profilo_custom layout to three fields: a FrameLayout container, a back image
 * and a title text. inflate creates the tree and bind checks that all three children exist under
 * the root before building the object, throwing with the resource name of the first one not found.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityProfiloCustomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView txtTitleScreen;

  private ActivityProfiloCustomBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameContent, @NonNull ImageView imgBack,
      @NonNull TextView txtTitleScreen) {
    this.rootView = rootView;
    this.frameContent = frameContent;
    this.imgBack = imgBack;
    this.txtTitleScreen = txtTitleScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfiloCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false keeps root as the layout root; addView then attaches it
   * when asked, which requires a non-null parent.
   */
  @NonNull
  public static ActivityProfiloCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_profilo_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run frameContent, imgBack, then txtTitleScreen; the first one not found leaves id set
   * to its id and reaches the throw below. The root itself must be a ConstraintLayout or the cast
   * fails.
   */
  @NonNull
  public static ActivityProfiloCustomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frameContent;
      FrameLayout frameContent = ViewBindings.findChildViewById(rootView, id);
      if (frameContent == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.txtTitleScreen;
      TextView txtTitleScreen = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleScreen == null) {
        break missingId;
      }

      return new ActivityProfiloCustomBinding((ConstraintLayout) rootView, frameContent, imgBack,
          txtTitleScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
