/*
 * Binds the activity_prenota_tavolo layout: inflate or bind produces an object whose final fields
 * point at its buttons, text fields, list and labels. inflate turns the layout resource into a
 * view tree and hands its root to bind. bind resolves every required child by id and fails with a
 * NullPointerException naming the first id not found. getRoot returns the same root that
 * mainConstr holds, so either can be used to set the activity content.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityPrenotaTavoloBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets both this and mainConstr from the same root object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton bttCalendario;

  @NonNull
  public final Button bttConfPrenotazione;

  @NonNull
  public final ImageButton bttFinale;

  @NonNull
  public final ImageButton bttOrario;

  @NonNull
  public final ImageButton bttPersone;

  @NonNull
  public final EditText edtMail;

  @NonNull
  public final EditText edtNome;

  @NonNull
  public final EditText edtNote;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final LinearLayout finalLayout;

  @NonNull
  public final ListView lstPreno;

  /**
   * Not a child lookup: it is the root view cast to ConstraintLayout, identical to rootView.
   */
  @NonNull
  public final ConstraintLayout mainConstr;

  @NonNull
  public final TextView txtInfo;

  @NonNull
  public final TextView txtPrivacy;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private ActivityPrenotaTavoloBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton bttCalendario, @NonNull Button bttConfPrenotazione,
      @NonNull ImageButton bttFinale, @NonNull ImageButton bttOrario,
      @NonNull ImageButton bttPersone, @NonNull EditText edtMail, @NonNull EditText edtNome,
      @NonNull EditText edtNote, @NonNull EditText edtPhone, @NonNull LinearLayout finalLayout,
      @NonNull ListView lstPreno, @NonNull ConstraintLayout mainConstr, @NonNull TextView txtInfo,
      @NonNull TextView txtPrivacy) {
    this.rootView = rootView;
    this.bttCalendario = bttCalendario;
    this.bttConfPrenotazione = bttConfPrenotazione;
    this.bttFinale = bttFinale;
    this.bttOrario = bttOrario;
    this.bttPersone = bttPersone;
    this.edtMail = edtMail;
    this.edtNome = edtNome;
    this.edtNote = edtNote;
    this.edtPhone = edtPhone;
    this.finalLayout = finalLayout;
    this.lstPreno = lstPreno;
    this.mainConstr = mainConstr;
    this.txtInfo = txtInfo;
    this.txtPrivacy = txtPrivacy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a container; the root is detached and carries no parent layout
   * params.
   */
  @NonNull
  public static ActivityPrenotaTavoloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is applied here by addView rather than by the inflater, so root stays the
   * inflated layout root that bind expects. A true flag with a null parent fails at addView.
   */
  @NonNull
  public static ActivityPrenotaTavoloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_prenota_tavolo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is overwritten before each lookup; when a lookup returns null, the break leaves the block
   * with id set to that view's id, and the code after the block reports it.
   */
  @NonNull
  public static ActivityPrenotaTavoloBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bttCalendario;
      ImageButton bttCalendario = ViewBindings.findChildViewById(rootView, id);
      if (bttCalendario == null) {
        break missingId;
      }

      id = R.id.bttConfPrenotazione;
      Button bttConfPrenotazione = ViewBindings.findChildViewById(rootView, id);
      if (bttConfPrenotazione == null) {
        break missingId;
      }

      id = R.id.bttFinale;
      ImageButton bttFinale = ViewBindings.findChildViewById(rootView, id);
      if (bttFinale == null) {
        break missingId;
      }

      id = R.id.bttOrario;
      ImageButton bttOrario = ViewBindings.findChildViewById(rootView, id);
      if (bttOrario == null) {
        break missingId;
      }

      id = R.id.bttPersone;
      ImageButton bttPersone = ViewBindings.findChildViewById(rootView, id);
      if (bttPersone == null) {
        break missingId;
      }

      id = R.id.edtMail;
      EditText edtMail = ViewBindings.findChildViewById(rootView, id);
      if (edtMail == null) {
        break missingId;
      }

      id = R.id.edtNome;
      EditText edtNome = ViewBindings.findChildViewById(rootView, id);
      if (edtNome == null) {
        break missingId;
      }

      id = R.id.edtNote;
      EditText edtNote = ViewBindings.findChildViewById(rootView, id);
      if (edtNote == null) {
        break missingId;
      }

      id = R.id.edtPhone;
      EditText edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.finalLayout;
      LinearLayout finalLayout = ViewBindings.findChildViewById(rootView, id);
      if (finalLayout == null) {
        break missingId;
      }

      id = R.id.lstPreno;
      ListView lstPreno = ViewBindings.findChildViewById(rootView, id);
      if (lstPreno == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById never matches the root itself because it searches only
      // descendants, so this field comes from a cast; a root of another type throws
      // ClassCastException, not the missing-view error.
      ConstraintLayout mainConstr = (ConstraintLayout) rootView;

      id = R.id.txtInfo;
      TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txtPrivacy;
      TextView txtPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (txtPrivacy == null) {
        break missingId;
      }

      return new ActivityPrenotaTavoloBinding((ConstraintLayout) rootView, bttCalendario,
          bttConfPrenotazione, bttFinale, bttOrario, bttPersone, edtMail, edtNome, edtNote,
          edtPhone, finalLayout, lstPreno, mainConstr, txtInfo, txtPrivacy);
    }
    // For example, if edtPhone were absent, id would be R.id.edtPhone and the message would end
    // with id/edtPhone; views after it in the order are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
