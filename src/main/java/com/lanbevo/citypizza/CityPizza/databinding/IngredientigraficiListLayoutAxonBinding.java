/*
 * Inflates or binds one row layout and gives callers typed, non-null references to its nine child
 * views. Both inflate overloads inflate the layout and pass the root to bind. bind looks up each
 * child by ID in a fixed order and builds the binding only when every lookup succeeds. The first
 * missing ID stops it with a NullPointerException that names that ID. The root itself is reused as
 * the ingContainer field, so the layout's root must be a ConstraintLayout.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class IngredientigraficiListLayoutAxonBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, handed out by getRoot and also stored in ingContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttAdd;

  @NonNull
  public final Button bttMinus;

  @NonNull
  public final ImageView deleteBtt;

  @NonNull
  public final ImageView imgIngrediente;

  /**
   * Not looked up by ID: bind stores the root view here, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout ingContainer;

  @NonNull
  public final TextView txtBadge;

  @NonNull
  public final CheckedTextView txtNomeIngrediente;

  @NonNull
  public final TextView txtNomeSezione;

  @NonNull
  public final TextView txtPrice;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned a non-null view.
   */
  private IngredientigraficiListLayoutAxonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttAdd, @NonNull Button bttMinus, @NonNull ImageView deleteBtt,
      @NonNull ImageView imgIngrediente, @NonNull ConstraintLayout ingContainer,
      @NonNull TextView txtBadge, @NonNull CheckedTextView txtNomeIngrediente,
      @NonNull TextView txtNomeSezione, @NonNull TextView txtPrice) {
    this.rootView = rootView;
    this.bttAdd = bttAdd;
    this.bttMinus = bttMinus;
    this.deleteBtt = deleteBtt;
    this.imgIngrediente = imgIngrediente;
    this.ingContainer = ingContainer;
    this.txtBadge = txtBadge;
    this.txtNomeIngrediente = txtNomeIngrediente;
    this.txtNomeSezione = txtNomeSezione;
    this.txtPrice = txtPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IngredientigraficiListLayoutAxonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IngredientigraficiListLayoutAxonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params; the add
    // below happens only on request, and passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.ingredientigrafici_list_layout_axon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IngredientigraficiListLayoutAxonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still holding the ID that was not found.
    // For example, if bttAdd and bttMinus are found but deleteBtt is not, control leaves with id
    // equal to R.id.deleteBtt.
    missingId: {
      id = R.id.bttAdd;
      Button bttAdd = ViewBindings.findChildViewById(rootView, id);
      if (bttAdd == null) {
        break missingId;
      }

      id = R.id.bttMinus;
      Button bttMinus = ViewBindings.findChildViewById(rootView, id);
      if (bttMinus == null) {
        break missingId;
      }

      id = R.id.deleteBtt;
      ImageView deleteBtt = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtt == null) {
        break missingId;
      }

      id = R.id.imgIngrediente;
      ImageView imgIngrediente = ViewBindings.findChildViewById(rootView, id);
      if (imgIngrediente == null) {
        break missingId;
      }

      // This is a cast, not a lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the first four lookups have already passed.
      ConstraintLayout ingContainer = (ConstraintLayout) rootView;

      id = R.id.txtBadge;
      TextView txtBadge = ViewBindings.findChildViewById(rootView, id);
      if (txtBadge == null) {
        break missingId;
      }

      id = R.id.txtNomeIngrediente;
      CheckedTextView txtNomeIngrediente = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeIngrediente == null) {
        break missingId;
      }

      id = R.id.txtNomeSezione;
      TextView txtNomeSezione = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeSezione == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      return new IngredientigraficiListLayoutAxonBinding((ConstraintLayout) rootView, bttAdd,
          bttMinus, deleteBtt, imgIngrediente, ingContainer, txtBadge, txtNomeIngrediente,
          txtNomeSezione, txtPrice);
    }
    // Reached only through a break; the resource name of the failing ID points the message at the
    // exact view, e.g. a name ending in id/deleteBtt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
