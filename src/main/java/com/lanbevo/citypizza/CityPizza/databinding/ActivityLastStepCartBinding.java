/*
 * Gives typed access to the views of the activity_last_step_cart layout, so callers don't repeat
 * findViewById calls. Both inflate overloads inflate the layout without attaching it, optionally
 * add it to a parent, and pass the root to bind. bind looks up each required child by id in a
 * fixed order and casts the root to ScrollView. It builds the binding only when every lookup
 * succeeds, and the first missing id ends it with a NullPointerException that names that id. Every
 * field is final and set once in the private constructor, so an instance never changes which views
 * it points to.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityLastStepCartBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind passes the same ScrollView object here
   * and as mainParent.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bttFinisciTutto;

  @NonNull
  public final Button bttRichiediFattura;

  @NonNull
  public final Button bttSelCitta;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText edtAddress;

  @NonNull
  public final EditText edtNote;

  @NonNull
  public final ImageView imgTempo;

  @NonNull
  public final ListView listTipoPagamento;

  /**
   * Found by id beneath the root, unlike mainParent, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  /**
   * Not looked up by id: bind casts the root view to ScrollView and stores it here, so it is
   * always the same object as rootView.
   */
  @NonNull
  public final ScrollView mainParent;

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
  public final TextView txtPriceConsegna;

  @NonNull
  public final TextView txtPriceTotal;

  @NonNull
  public final TextView txtTotConsegna;

  @NonNull
  public final TextView txtTotali;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private ActivityLastStepCartBinding(@NonNull ScrollView rootView,
      @NonNull Button bttFinisciTutto, @NonNull Button bttRichiediFattura,
      @NonNull Button bttSelCitta, @NonNull View divider, @NonNull EditText edtAddress,
      @NonNull EditText edtNote, @NonNull ImageView imgTempo, @NonNull ListView listTipoPagamento,
      @NonNull ConstraintLayout mainContainer, @NonNull ScrollView mainParent,
      @NonNull TextView txtAttesa, @NonNull TextView txtConsegna, @NonNull TextView txtConsegnaA,
      @NonNull TextView txtNote, @NonNull TextView txtPag, @NonNull TextView txtPriceConsegna,
      @NonNull TextView txtPriceTotal, @NonNull TextView txtTotConsegna,
      @NonNull TextView txtTotali) {
    this.rootView = rootView;
    this.bttFinisciTutto = bttFinisciTutto;
    this.bttRichiediFattura = bttRichiediFattura;
    this.bttSelCitta = bttSelCitta;
    this.divider = divider;
    this.edtAddress = edtAddress;
    this.edtNote = edtNote;
    this.imgTempo = imgTempo;
    this.listTipoPagamento = listTipoPagamento;
    this.mainContainer = mainContainer;
    this.mainParent = mainParent;
    this.txtAttesa = txtAttesa;
    this.txtConsegna = txtConsegna;
    this.txtConsegnaA = txtConsegnaA;
    this.txtNote = txtNote;
    this.txtPag = txtPag;
    this.txtPriceConsegna = txtPriceConsegna;
    this.txtPriceTotal = txtPriceTotal;
    this.txtTotConsegna = txtTotConsegna;
    this.txtTotali = txtTotali;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container, and the caller must attach
   * getRoot itself.
   */
  @NonNull
  public static ActivityLastStepCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   * Inflating with false and adding by hand keeps the inflated root as the value passed to bind.
   * Attaching through LayoutInflater.inflate would return the parent instead.
   */
  @NonNull
  public static ActivityLastStepCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view to it.
    View root = inflater.inflate(R.layout.activity_last_step_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of an already-inflated activity_last_step_cart root. Throws
   * NullPointerException if one is absent. Throws ClassCastException if the root is not a
   * ScrollView, or if a found view does not match its local variable's type.
   */
  @NonNull
  public static ActivityLastStepCartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, then breaks out of this labeled block on null, so falling through
    // to the return means all views were found. When several ids are missing, order decides which
    // one is reported: the earliest in this sequence wins.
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

      id = R.id.mainContainer;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // The root is the ScrollView itself, so no lookup or null check is needed. A root of any
      // other type throws ClassCastException here, after the nine lookups above have already
      // succeeded.
      ScrollView mainParent = (ScrollView) rootView;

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

      id = R.id.txtPriceConsegna;
      TextView txtPriceConsegna = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceConsegna == null) {
        break missingId;
      }

      id = R.id.txtPriceTotal;
      TextView txtPriceTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceTotal == null) {
        break missingId;
      }

      id = R.id.txtTotConsegna;
      TextView txtTotConsegna = ViewBindings.findChildViewById(rootView, id);
      if (txtTotConsegna == null) {
        break missingId;
      }

      id = R.id.txtTotali;
      TextView txtTotali = ViewBindings.findChildViewById(rootView, id);
      if (txtTotali == null) {
        break missingId;
      }

      // rootView is cast again for the typed root field. It is the same object already stored as
      // mainParent.
      return new ActivityLastStepCartBinding((ScrollView) rootView, bttFinisciTutto,
          bttRichiediFattura, bttSelCitta, divider, edtAddress, edtNote, imgTempo,
          listTipoPagamento, mainContainer, mainParent, txtAttesa, txtConsegna, txtConsegnaA,
          txtNote, txtPag, txtPriceConsegna, txtPriceTotal, txtTotConsegna, txtTotali);
    }
    // Reached only through break, with id still holding the failed lookup. getResourceName returns
    // the package:type/entry form. For example, if the five views before edtNote are found but
    // edtNote is not, the message ends in id/edtNote.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
