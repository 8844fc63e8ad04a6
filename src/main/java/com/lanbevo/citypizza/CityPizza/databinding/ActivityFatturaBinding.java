/*
 * Binds the activity_fattura layout, a form with three buttons, six text inputs and an intro text,
 * to typed fields. Either inflate overload inflates the layout and passes the root to bind. bind
 * looks up the ten child views by ID in field order and reuses the root itself as mainScroll. It
 * then builds one immutable instance holding all of them. The first child that is missing aborts
 * binding with a NullPointerException naming that child; a root that is not a ConstraintLayout
 * aborts it with a ClassCastException.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityFatturaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttConfermaFattura;

  @NonNull
  public final Button bttIndietro;

  @NonNull
  public final Button bttNonVoglioFattura;

  /**
   * The edt fields are the form's text inputs. Reading their text is left to the activity that
   * holds this binding.
   */
  @NonNull
  public final EditText edtCodFisc;

  @NonNull
  public final EditText edtCodUnivoco;

  @NonNull
  public final EditText edtIndirizzoFattura;

  @NonNull
  public final EditText edtPartitaIva;

  @NonNull
  public final EditText edtPec;

  @NonNull
  public final EditText edtRagioneSociale;

  /**
   * Not found by ID. It is the root view cast to ConstraintLayout, so it refers to the same object
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mainScroll;

  @NonNull
  public final TextView txtIntro;

  /**
   * Private, so the eleven view arguments always come from bind's successful lookups.
   */
  private ActivityFatturaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttConfermaFattura, @NonNull Button bttIndietro,
      @NonNull Button bttNonVoglioFattura, @NonNull EditText edtCodFisc,
      @NonNull EditText edtCodUnivoco, @NonNull EditText edtIndirizzoFattura,
      @NonNull EditText edtPartitaIva, @NonNull EditText edtPec,
      @NonNull EditText edtRagioneSociale, @NonNull ConstraintLayout mainScroll,
      @NonNull TextView txtIntro) {
    this.rootView = rootView;
    this.bttConfermaFattura = bttConfermaFattura;
    this.bttIndietro = bttIndietro;
    this.bttNonVoglioFattura = bttNonVoglioFattura;
    this.edtCodFisc = edtCodFisc;
    this.edtCodUnivoco = edtCodUnivoco;
    this.edtIndirizzoFattura = edtIndirizzoFattura;
    this.edtPartitaIva = edtPartitaIva;
    this.edtPec = edtPec;
    this.edtRagioneSociale = edtRagioneSociale;
    this.mainScroll = mainScroll;
    this.txtIntro = txtIntro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFatturaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment. The caller must add the returned root to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFatturaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The explicit addView attaches the root only when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.activity_fattura, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFatturaBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in field order, so when several inputs are missing only the earliest one is
      // reported. For example, if both edtPec and txtIntro are absent, the message names edtPec.
      id = R.id.bttConfermaFattura;
      Button bttConfermaFattura = ViewBindings.findChildViewById(rootView, id);
      if (bttConfermaFattura == null) {
        break missingId;
      }

      id = R.id.bttIndietro;
      Button bttIndietro = ViewBindings.findChildViewById(rootView, id);
      if (bttIndietro == null) {
        break missingId;
      }

      id = R.id.bttNonVoglioFattura;
      Button bttNonVoglioFattura = ViewBindings.findChildViewById(rootView, id);
      if (bttNonVoglioFattura == null) {
        break missingId;
      }

      id = R.id.edtCodFisc;
      EditText edtCodFisc = ViewBindings.findChildViewById(rootView, id);
      if (edtCodFisc == null) {
        break missingId;
      }

      id = R.id.edtCodUnivoco;
      EditText edtCodUnivoco = ViewBindings.findChildViewById(rootView, id);
      if (edtCodUnivoco == null) {
        break missingId;
      }

      id = R.id.edtIndirizzoFattura;
      EditText edtIndirizzoFattura = ViewBindings.findChildViewById(rootView, id);
      if (edtIndirizzoFattura == null) {
        break missingId;
      }

      id = R.id.edtPartitaIva;
      EditText edtPartitaIva = ViewBindings.findChildViewById(rootView, id);
      if (edtPartitaIva == null) {
        break missingId;
      }

      id = R.id.edtPec;
      EditText edtPec = ViewBindings.findChildViewById(rootView, id);
      if (edtPec == null) {
        break missingId;
      }

      id = R.id.edtRagioneSociale;
      EditText edtRagioneSociale = ViewBindings.findChildViewById(rootView, id);
      if (edtRagioneSociale == null) {
        break missingId;
      }

      // This cast runs before the txtIntro lookup. A non-ConstraintLayout root therefore throws
      // ClassCastException even when txtIntro is also missing.
      ConstraintLayout mainScroll = (ConstraintLayout) rootView;

      id = R.id.txtIntro;
      TextView txtIntro = ViewBindings.findChildViewById(rootView, id);
      if (txtIntro == null) {
        break missingId;
      }

      // rootView and mainScroll get the same object, cast twice.
      return new ActivityFatturaBinding((ConstraintLayout) rootView, bttConfermaFattura, bttIndietro,
          bttNonVoglioFattura, edtCodFisc, edtCodUnivoco, edtIndirizzoFattura, edtPartitaIva,
          edtPec, edtRagioneSociale, mainScroll, txtIntro);
    }
    // id still holds the ID whose lookup failed, because each step overwrites it just before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
