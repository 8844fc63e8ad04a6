/*
 * Binds the activity_prodotti_semplicei layout, giving typed access to its button, list, labels
 * and an editable quantity field. inflate builds the view tree and passes its root to bind, which
 * finds all six required children by id in order and throws on the first one missing.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityProdottiSempliceiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttCompletato;

  @NonNull
  public final TextView empty;

  @NonNull
  public final TextView lblDettaglioPrezzo;

  @NonNull
  public final ListView listFilter;

  /**
   * An EditText here, so callers can read and change its text; the field of the same name in the
   * kiosk detail binding is only a TextView.
   */
  @NonNull
  public final EditText txtQuant;

  @NonNull
  public final TextView txtTitle;

  private ActivityProdottiSempliceiBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttCompletato, @NonNull TextView empty,
      @NonNull TextView lblDettaglioPrezzo, @NonNull ListView listFilter,
      @NonNull EditText txtQuant, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bttCompletato = bttCompletato;
    this.empty = empty;
    this.lblDettaglioPrezzo = lblDettaglioPrezzo;
    this.listFilter = listFilter;
    this.txtQuant = txtQuant;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProdottiSempliceiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so it returns the inflated root rather than parent;
   * attaching, when requested, is done by addView and needs a non-null parent.
   */
  @NonNull
  public static ActivityProdottiSempliceiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_prodotti_semplicei, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches only the descendants of rootView; the first null sends control out of the
   * labeled block with id naming that view. The root is cast to ConstraintLayout, so a root of
   * another type throws ClassCastException.
   */
  @NonNull
  public static ActivityProdottiSempliceiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bttCompletato;
      Button bttCompletato = ViewBindings.findChildViewById(rootView, id);
      if (bttCompletato == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.lblDettaglioPrezzo;
      TextView lblDettaglioPrezzo = ViewBindings.findChildViewById(rootView, id);
      if (lblDettaglioPrezzo == null) {
        break missingId;
      }

      id = R.id.listFilter;
      ListView listFilter = ViewBindings.findChildViewById(rootView, id);
      if (listFilter == null) {
        break missingId;
      }

      id = R.id.txtQuant;
      EditText txtQuant = ViewBindings.findChildViewById(rootView, id);
      if (txtQuant == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ActivityProdottiSempliceiBinding((ConstraintLayout) rootView, bttCompletato, empty,
          lblDettaglioPrezzo, listFilter, txtQuant, txtTitle);
    }
    // If listFilter is absent, id is R.id.listFilter and the message ends with id/listFilter;
    // txtQuant and txtTitle are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
