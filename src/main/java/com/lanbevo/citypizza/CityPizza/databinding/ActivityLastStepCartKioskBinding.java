/*
 * Gives typed access to the views of the activity_last_step_cart_kiosk layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate the layout detached, optionally add it to a
 * parent, and pass the root to bind. bind performs 17 id lookups in a fixed order and constructs
 * the binding only after all succeed. The first null lookup ends in a NullPointerException naming
 * that id. Unlike the other two bindings, it keeps no separate field for the root besides
 * rootView. All fields are final and set once in the private constructor.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityLastStepCartKioskBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. Its only type check is the cast in bind's
   * final return.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttFinisciTutto;

  @NonNull
  public final Button bttRichiediFattura;

  @NonNull
  public final Button bttSelCitta;

  @NonNull
  public final Button bttTorna3;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText edtAddress;

  @NonNull
  public final EditText edtNote;

  @NonNull
  public final ImageView imgDisco;

  @NonNull
  public final ImageView imgTempo;

  @NonNull
  public final ListView listTipoPagamento;

  @NonNull
  public final TextView txtAttesa;

  @NonNull
  public final TextView txtConsegna;

  @NonNull
  public final TextView txtConsegnaA;

  @NonNull
  public final TextView txtNote;

  @NonNull
  public final TextView txtPag;

  @NonNull
  public final TextView txtPriceTotal;

  @NonNull
  public final TextView txtTotali;

  /**
   * Private, so instances come only from bind, which null-checks every view before calling it.
   */
  private ActivityLastStepCartKioskBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttFinisciTutto, @NonNull Button bttRichiediFattura,
      @NonNull Button bttSelCitta, @NonNull Button bttTorna3, @NonNull View divider,
      @NonNull EditText edtAddress, @NonNull EditText edtNote, @NonNull ImageView imgDisco,
      @NonNull ImageView imgTempo, @NonNull ListView listTipoPagamento, @NonNull TextView txtAttesa,
      @NonNull TextView txtConsegna, @NonNull TextView txtConsegnaA, @NonNull TextView txtNote,
      @NonNull TextView txtPag, @NonNull TextView txtPriceTotal, @NonNull TextView txtTotali) {
    this.rootView = rootView;
    this.bttFinisciTutto = bttFinisciTutto;
    this.bttRichiediFattura = bttRichiediFattura;
    this.bttSelCitta = bttSelCitta;
    this.bttTorna3 = bttTorna3;
    this.divider = divider;
    this.edtAddress = edtAddress;
    this.edtNote = edtNote;
    this.imgDisco = imgDisco;
    this.imgTempo = imgTempo;
    this.listTipoPagamento = listTipoPagamento;
    this.txtAttesa = txtAttesa;
    this.txtConsegna = txtConsegna;
    this.txtConsegnaA = txtConsegnaA;
    this.txtNote = txtNote;
    this.txtPag = txtPag;
    this.txtPriceTotal = txtPriceTotal;
    this.txtTotali = txtTotali;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root gets no container layout params, and the caller must attach
   * getRoot itself.
   */
  @NonNull
  public static ActivityLastStepCartKioskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   * Inflating with false and adding by hand keeps the inflated root, not the parent, as the value
   * passed to bind.
   */
  @NonNull
  public static ActivityLastStepCartKioskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without attaching.
    View root = inflater.inflate(R.layout.activity_last_step_cart_kiosk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of an already-inflated activity_last_step_cart_kiosk root. It
   * throws NullPointerException if a view is missing. It throws ClassCastException if a found view
   * does not match its local variable's type, or if the root is not a ConstraintLayout.
   */
  @NonNull
  public static ActivityLastStepCartKioskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id, searches below rootView, and breaks out of this labeled block on null.
    // When several ids are missing, the first in this order is the one reported.
    missingId: {
      id = R.id.bttFinisciTutto;
      Button bttFinisciTutto = ViewBindings.findChildViewById(rootView, id);
      if (bttFinisciTutto == null) {
        break missingId;
      }

      id = R.id.bttRichiediFattura;
      Button bttRichiediFattura = ViewBindings.findChildViewById(rootView, id);
      if (bttRichiediFattura == null) {
        break missingId;
      }

      id = R.id.bttSelCitta;
      Button bttSelCitta = ViewBindings.findChildViewById(rootView, id);
      if (bttSelCitta == null) {
        break missingId;
      }

      id = R.id.bttTorna3;
      Button bttTorna3 = ViewBindings.findChildViewById(rootView, id);
      if (bttTorna3 == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edtAddress;
      EditText edtAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtAddress == null) {
        break missingId;
      }

      id = R.id.edtNote;
      EditText edtNote = ViewBindings.findChildViewById(rootView, id);
      if (edtNote == null) {
        break missingId;
      }

      id = R.id.imgDisco;
      ImageView imgDisco = ViewBindings.findChildViewById(rootView, id);
      if (imgDisco == null) {
        break missingId;
      }

      id = R.id.imgTempo;
      ImageView imgTempo = ViewBindings.findChildViewById(rootView, id);
      if (imgTempo == null) {
        break missingId;
      }

      id = R.id.listTipoPagamento;
      ListView listTipoPagamento = ViewBindings.findChildViewById(rootView, id);
      if (listTipoPagamento == null) {
        break missingId;
      }

      id = R.id.txtAttesa;
      TextView txtAttesa = ViewBindings.findChildViewById(rootView, id);
      if (txtAttesa == null) {
        break missingId;
      }

      id = R.id.txtConsegna;
      TextView txtConsegna = ViewBindings.findChildViewById(rootView, id);
      if (txtConsegna == null) {
        break missingId;
      }

      id = R.id.txtConsegnaA;
      TextView txtConsegnaA = ViewBindings.findChildViewById(rootView, id);
      if (txtConsegnaA == null) {
        break missingId;
      }

      id = R.id.txtNote;
      TextView txtNote = ViewBindings.findChildViewById(rootView, id);
      if (txtNote == null) {
        break missingId;
      }

      id = R.id.txtPag;
      TextView txtPag = ViewBindings.findChildViewById(rootView, id);
      if (txtPag == null) {
        break missingId;
      }

      id = R.id.txtPriceTotal;
      TextView txtPriceTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceTotal == null) {
        break missingId;
      }

      id = R.id.txtTotali;
      TextView txtTotali = ViewBindings.findChildViewById(rootView, id);
      if (txtTotali == null) {
        break missingId;
      }

      // This cast is the only check of the root's type. A root that is not a ConstraintLayout
      // fails here with ClassCastException, but only after all 17 lookups have succeeded.
      return new ActivityLastStepCartKioskBinding((ConstraintLayout) rootView, bttFinisciTutto,
          bttRichiediFattura, bttSelCitta, bttTorna3, divider, edtAddress, edtNote, imgDisco,
          imgTempo, listTipoPagamento, txtAttesa, txtConsegna, txtConsegnaA, txtNote, txtPag,
          txtPriceTotal, txtTotali);
    }
    // Reached only through break, with id still set to the failed lookup. For example, if
    // everything through txtPag is found but txtPriceTotal is not, getResourceName returns a
    // package:type/entry name ending in id/txtPriceTotal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
