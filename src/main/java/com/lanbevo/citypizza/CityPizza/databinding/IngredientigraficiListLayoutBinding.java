/*
 * Binds one row layout to typed, non-null fields for its nine child views, so callers skip
 * repeated lookups. Callers either inflate, which inflates the layout and hands the root to bind,
 * or call bind directly on a view inflated elsewhere. bind checks the children by ID one after
 * another and throws a NullPointerException naming the first one it cannot find. ingContainer is
 * not a child but the root view itself, so the root has to be a ConstraintLayout.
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

public final class IngredientigraficiListLayoutBinding implements ViewBinding {
  /**
   * The view that bind received, returned unchanged by getRoot.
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
   * Same object as rootView; bind fills it with a cast of the root rather than a child lookup.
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
   * Only bind calls this, and only once all nine views are found, so no field is ever null on a
   * built binding.
   */
  private IngredientigraficiListLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static IngredientigraficiListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IngredientigraficiListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only supplies layout params. Attaching is
    // done below, when asked, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.ingredientigrafici_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IngredientigraficiListLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup skip straight to the error path while id keeps the
    // last ID tried. If txtBadge is missing, for instance, id ends equal to R.id.txtBadge.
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

      // A root that is not a ConstraintLayout fails here with ClassCastException, not with the
      // missing-view message.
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

      return new IngredientigraficiListLayoutBinding((ConstraintLayout) rootView, bttAdd, bttMinus,
          deleteBtt, imgIngrediente, ingContainer, txtBadge, txtNomeIngrediente, txtNomeSezione,
          txtPrice);
    }
    // Only a break reaches here. getResourceName turns the integer ID into its full resource name,
    // so the exception names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
