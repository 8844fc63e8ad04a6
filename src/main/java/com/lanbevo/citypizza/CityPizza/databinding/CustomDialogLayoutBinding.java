/*
 * Binds custom_dialog_layout, whose LinearLayout root holds the two buttons bttCervia and
 * bttCesenatico. Unlike the ConstraintLayout bindings, the root field and getRoot are typed
 * LinearLayout, so bind casts to that type. Every inflate path ends in bind, which requires both
 * buttons before building the object.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class CustomDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bttCervia;

  @NonNull
  public final Button bttCesenatico;

  private CustomDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button bttCervia,
      @NonNull Button bttCesenatico) {
    this.rootView = rootView;
    this.bttCervia = bttCervia;
    this.bttCesenatico = bttCesenatico;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand only when asked; passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.custom_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.bttCervia;
      // If the view with this id is not a Button, the assignment throws a ClassCastException
      // rather than the missing-view error.
      Button bttCervia = ViewBindings.findChildViewById(rootView, id);
      if (bttCervia == null) {
        break missingId;
      }

      id = R.id.bttCesenatico;
      Button bttCesenatico = ViewBindings.findChildViewById(rootView, id);
      if (bttCesenatico == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new CustomDialogLayoutBinding((LinearLayout) rootView, bttCervia, bttCesenatico);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
