/*
 * Gives typed access to the activity_allergeni_list layout: a ConstraintLayout root with one image
 * view, one LinearLayout and one text view. Inflating always goes through bind. bind requires all
 * three children, looked up by id beneath the root, before the private constructor runs. If any
 * child is absent, the resource name of the first missing id is thrown in a NullPointerException.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityAllergeniListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgAllergeni;

  /**
   * Exposed as a LinearLayout, so callers can add or remove child views on it directly.
   */
  @NonNull
  public final LinearLayout linearAllergeni;

  @NonNull
  public final TextView nomeAllergeni;

  private ActivityAllergeniListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgAllergeni, @NonNull LinearLayout linearAllergeni,
      @NonNull TextView nomeAllergeni) {
    this.rootView = rootView;
    this.imgAllergeni = imgAllergeni;
    this.linearAllergeni = linearAllergeni;
    this.nomeAllergeni = nomeAllergeni;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllergeniListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the returned root is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllergeniListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root get layout params suited to it. Attachment is still
    // deferred, so the inflater returns the root itself.
    View root = inflater.inflate(R.layout.activity_allergeni_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllergeniListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The three lookups run in this order. If only nomeAllergeni is missing, the first two
      // succeed and the message names nomeAllergeni.
      id = R.id.imgAllergeni;
      ImageView imgAllergeni = ViewBindings.findChildViewById(rootView, id);
      if (imgAllergeni == null) {
        break missingId;
      }

      id = R.id.linearAllergeni;
      LinearLayout linearAllergeni = ViewBindings.findChildViewById(rootView, id);
      if (linearAllergeni == null) {
        break missingId;
      }

      id = R.id.nomeAllergeni;
      TextView nomeAllergeni = ViewBindings.findChildViewById(rootView, id);
      if (nomeAllergeni == null) {
        break missingId;
      }

      // Succeeds only when the root is a ConstraintLayout; a different root type fails the cast.
      return new ActivityAllergeniListBinding((ConstraintLayout) rootView, imgAllergeni,
          linearAllergeni, nomeAllergeni);
    }
    // The numeric id is converted to its resource name so the message reads as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
