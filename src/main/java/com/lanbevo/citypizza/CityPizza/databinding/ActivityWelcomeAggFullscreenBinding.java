/*
 * Binds the activity_welcome_agg_fullscreen layout, giving typed access to two buttons, a
 * full-screen image and the root. Each inflate overload builds the tree and passes it to bind.
 * bind finds the three children by id and throws for the first one missing before the private
 * constructor stores them.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityWelcomeAggFullscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttNuovoIndirizzo;

  @NonNull
  public final Button bttPosizioneAttuale;

  @NonNull
  public final ImageView imgFullScreen;

  private ActivityWelcomeAggFullscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttNuovoIndirizzo, @NonNull Button bttPosizioneAttuale,
      @NonNull ImageView imgFullScreen) {
    this.rootView = rootView;
    this.bttNuovoIndirizzo = bttNuovoIndirizzo;
    this.bttPosizioneAttuale = bttPosizioneAttuale;
    this.imgFullScreen = imgFullScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeAggFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeAggFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater, so parent can still supply layout
    // parameters; attachToParent true needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_welcome_agg_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeAggFullscreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bttNuovoIndirizzo;
      Button bttNuovoIndirizzo = ViewBindings.findChildViewById(rootView, id);
      if (bttNuovoIndirizzo == null) {
        break missingId;
      }

      id = R.id.bttPosizioneAttuale;
      Button bttPosizioneAttuale = ViewBindings.findChildViewById(rootView, id);
      if (bttPosizioneAttuale == null) {
        break missingId;
      }

      id = R.id.imgFullScreen;
      ImageView imgFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (imgFullScreen == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException
      // after all three lookups succeed.
      return new ActivityWelcomeAggFullscreenBinding((ConstraintLayout) rootView, bttNuovoIndirizzo,
          bttPosizioneAttuale, imgFullScreen);
    }
    // Example: if both buttons exist but imgFullScreen does not, id is R.id.imgFullScreen and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
