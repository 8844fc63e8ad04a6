/*
 * Gives typed access to the views of the activity_last_step_cart_kiosk_axon layout, whose root is
 * a ConstraintLayout. Both inflate overloads inflate the layout detached, optionally add it to a
 * parent, then call bind. bind performs 25 id lookups in a fixed order plus one cast of the root
 * for mainParent. It constructs the binding only when all of them succeed. The first null lookup
 * leaves id pointing at that view and ends in a NullPointerException naming it. All fields are
 * final and assigned once in the private constructor.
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

public final class ActivityLastStepCartKioskAxonBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind stores the same ConstraintLayout object
   * here and in mainParent.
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
  public final ImageView imgPaga1;

  @NonNull
  public final ImageView imgPaga2;

  @NonNull
  public final ImageView imgTempo;

  @NonNull
  public final ListView listTipoPagamento;

  /**
   * The root view itself, obtained by a cast in bind rather than an id lookup. It always equals
   * rootView.
   */
  @NonNull
  public final ConstraintLayout mainParent;

  @NonNull
  public final TextView textView2;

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
  public final TextView txtPagamento1;

  @NonNull
  public final TextView txtPagamento2;

  @NonNull
  public final TextView txtPriceTotal;

  @NonNull
  public final TextView txtTitleScegliPagamento;

  @NonNull
  public final TextView txtTotali;

  /**
   * Found by id, so it must be a descendant of the root, not the root. viewPaga2 follows the same
   * rule.
   */
  @NonNull
  public final ConstraintLayout viewPaga1;

  @NonNull
  public final ConstraintLayout viewPaga2;

  /**
   * Private, so the only path to an instance is bind, which has already null-checked every
   * argument.
   */
  private ActivityLastStepCartKioskAxonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttFinisciTutto, @NonNull Button bttRichiediFattura,
      @NonNull Button bttSelCitta, @NonNull Button bttTorna3, @NonNull View divider,
      @NonNull EditText edtAddress, @NonNull EditText edtNote, @NonNull ImageView imgDisco,
      @NonNull ImageView imgPaga1, @NonNull ImageView imgPaga2, @NonNull ImageView imgTempo,
      @NonNull ListView listTipoPagamento, @NonNull ConstraintLayout mainParent,
      @NonNull TextView textView2, @NonNull TextView txtAttesa, @NonNull TextView txtConsegna,
      @NonNull TextView txtConsegnaA, @NonNull TextView txtNote, @NonNull TextView txtPag,
      @NonNull TextView txtPagamento1, @NonNull TextView txtPagamento2,
      @NonNull TextView txtPriceTotal, @NonNull TextView txtTitleScegliPagamento,
      @NonNull TextView txtTotali, @NonNull ConstraintLayout viewPaga1,
      @NonNull ConstraintLayout viewPaga2) {
    this.rootView = rootView;
    this.bttFinisciTutto = bttFinisciTutto;
    this.bttRichiediFattura = bttRichiediFattura;
    this.bttSelCitta = bttSelCitta;
    this.bttTorna3 = bttTorna3;
    this.divider = divider;
    this.edtAddress = edtAddress;
    this.edtNote = edtNote;
    this.imgDisco = imgDisco;
    this.imgPaga1 = imgPaga1;
    this.imgPaga2 = imgPaga2;
    this.imgTempo = imgTempo;
    this.listTipoPagamento = listTipoPagamento;
    this.mainParent = mainParent;
    this.textView2 = textView2;
    this.txtAttesa = txtAttesa;
    this.txtConsegna = txtConsegna;
    this.txtConsegnaA = txtConsegnaA;
    this.txtNote = txtNote;
    this.txtPag = txtPag;
    this.txtPagamento1 = txtPagamento1;
    this.txtPagamento2 = txtPagamento2;
    this.txtPriceTotal = txtPriceTotal;
    this.txtTitleScegliPagamento = txtTitleScegliPagamento;
    this.txtTotali = txtTotali;
    this.viewPaga1 = viewPaga1;
    this.viewPaga2 = viewPaga2;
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
  public static ActivityLastStepCartKioskAxonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   * Inflating with false and adding by hand keeps the value handed to bind as the inflated root.
   * Letting LayoutInflater attach would return the parent instead.
   */
  @NonNull
  public static ActivityLastStepCartKioskAxonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view to it.
    View root = inflater.inflate(R.layout.activity_last_step_cart_kiosk_axon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of an already-inflated activity_last_step_cart_kiosk_axon root.
   * Throws NullPointerException for the first id not found. Throws ClassCastException if the root
   * is not a ConstraintLayout, or if a found view does not match its local variable's type.
   */
  @NonNull
  public static ActivityLastStepCartKioskAxonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup assigns id, searches below rootView, and breaks out on null. Reaching the
    // return means all 25 lookups succeeded. If a layout lacks both imgPaga1 and viewPaga1, the
    // message names imgPaga1, because it is checked earlier.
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

      id = R.id.imgPaga1;
      ImageView imgPaga1 = ViewBindings.findChildViewById(rootView, id);
      if (imgPaga1 == null) {
        break missingId;
      }

      id = R.id.imgPaga2;
      ImageView imgPaga2 = ViewBindings.findChildViewById(rootView, id);
      if (imgPaga2 == null) {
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

      // No lookup is needed, because mainParent is the root itself. A non-ConstraintLayout root
      // throws ClassCastException here, after the first twelve lookups have passed.
      ConstraintLayout mainParent = (ConstraintLayout) rootView;

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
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

      id = R.id.txtPagamento1;
      TextView txtPagamento1 = ViewBindings.findChildViewById(rootView, id);
      if (txtPagamento1 == null) {
        break missingId;
      }

      id = R.id.txtPagamento2;
      TextView txtPagamento2 = ViewBindings.findChildViewById(rootView, id);
      if (txtPagamento2 == null) {
        break missingId;
      }

      id = R.id.txtPriceTotal;
      TextView txtPriceTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceTotal == null) {
        break missingId;
      }

      id = R.id.txtTitleScegliPagamento;
      TextView txtTitleScegliPagamento = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleScegliPagamento == null) {
        break missingId;
      }

      id = R.id.txtTotali;
      TextView txtTotali = ViewBindings.findChildViewById(rootView, id);
      if (txtTotali == null) {
        break missingId;
      }

      id = R.id.viewPaga1;
      ConstraintLayout viewPaga1 = ViewBindings.findChildViewById(rootView, id);
      if (viewPaga1 == null) {
        break missingId;
      }

      id = R.id.viewPaga2;
      ConstraintLayout viewPaga2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPaga2 == null) {
        break missingId;
      }

      // Casts rootView again for the typed root field. It is the same object as mainParent.
      return new ActivityLastStepCartKioskAxonBinding((ConstraintLayout) rootView, bttFinisciTutto,
          bttRichiediFattura, bttSelCitta, bttTorna3, divider, edtAddress, edtNote, imgDisco,
          imgPaga1, imgPaga2, imgTempo, listTipoPagamento, mainParent, textView2, txtAttesa,
          txtConsegna, txtConsegnaA, txtNote, txtPag, txtPagamento1, txtPagamento2, txtPriceTotal,
          txtTitleScegliPagamento, txtTotali, viewPaga1, viewPaga2);
    }
    // Reached only through break, with id still set to the failed lookup. getResourceName gives
    // the package:type/entry form. For example, when all views up to txtTotali are found but
    // viewPaga1 is not, the message ends in id/viewPaga1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
