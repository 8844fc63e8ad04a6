/*
 * Gives typed access to the PAX configuration kiosk screen: four buttons, four text inputs, three
 * spinners, eight text views and one plain view. inflate creates the tree from the layout resource
 * and delegates to bind. bind resolves all twenty children in a fixed sequence and either builds
 * the holder or throws a NullPointerException naming the first id it could not resolve. Unlike the
 * payment screens, no child field aliases the root; the root is cast to ConstraintLayout only when
 * the holder is built.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityKioskPaxConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Once bind returns, none of the public fields is null, because any failed lookup aborts bind
   * before the constructor is reached.
   */
  @NonNull
  public final Button bttAccessoPanel;

  @NonNull
  public final Button bttAccessoPanel2;

  @NonNull
  public final Button bttAccessoPanel3;

  @NonNull
  public final Button bttPrimaDLL;

  @NonNull
  public final EditText editTextTextPersonName;

  @NonNull
  public final EditText edtGT;

  @NonNull
  public final EditText edtIP;

  @NonNull
  public final EditText edtPorta;

  @NonNull
  public final Spinner spinnerCertificatoSSL;

  @NonNull
  public final Spinner spinnerProtocol;

  @NonNull
  public final Spinner spinnerTipoConn;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView txtLog;

  /**
   * view2 is typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View view2;

  /**
   * The constructor is private, so bind is the only place where a binding is created, and it
   * passes views that have already been checked.
   */
  private ActivityKioskPaxConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttAccessoPanel, @NonNull Button bttAccessoPanel2,
      @NonNull Button bttAccessoPanel3, @NonNull Button bttPrimaDLL,
      @NonNull EditText editTextTextPersonName, @NonNull EditText edtGT, @NonNull EditText edtIP,
      @NonNull EditText edtPorta, @NonNull Spinner spinnerCertificatoSSL,
      @NonNull Spinner spinnerProtocol, @NonNull Spinner spinnerTipoConn,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull TextView textView9, @NonNull TextView txtLog, @NonNull View view2) {
    this.rootView = rootView;
    this.bttAccessoPanel = bttAccessoPanel;
    this.bttAccessoPanel2 = bttAccessoPanel2;
    this.bttAccessoPanel3 = bttAccessoPanel3;
    this.bttPrimaDLL = bttPrimaDLL;
    this.editTextTextPersonName = editTextTextPersonName;
    this.edtGT = edtGT;
    this.edtIP = edtIP;
    this.edtPorta = edtPorta;
    this.spinnerCertificatoSSL = spinnerCertificatoSSL;
    this.spinnerProtocol = spinnerProtocol;
    this.spinnerTipoConn = spinnerTipoConn;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.txtLog = txtLog;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object that bind received, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityKioskPaxConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout parameters come from a container and the tree is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKioskPaxConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false here. When attachToParent is true, addView below attaches the tree,
    // and it throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_kiosk_pax_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKioskPaxConfigBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id is reassigned before every lookup, so after a break it names the first missing view in
    // this order. For example, with edtIP and view2 both missing, the message names edtIP.
    missingId: {
      id = R.id.bttAccessoPanel;
      // The lookup result is assigned to a typed local. If a view has this id but a different
      // class, the assignment throws ClassCastException instead of taking the missing-view path.
      Button bttAccessoPanel = ViewBindings.findChildViewById(rootView, id);
      if (bttAccessoPanel == null) {
        break missingId;
      }

      id = R.id.bttAccessoPanel2;
      Button bttAccessoPanel2 = ViewBindings.findChildViewById(rootView, id);
      if (bttAccessoPanel2 == null) {
        break missingId;
      }

      id = R.id.bttAccessoPanel3;
      Button bttAccessoPanel3 = ViewBindings.findChildViewById(rootView, id);
      if (bttAccessoPanel3 == null) {
        break missingId;
      }

      id = R.id.bttPrimaDLL;
      Button bttPrimaDLL = ViewBindings.findChildViewById(rootView, id);
      if (bttPrimaDLL == null) {
        break missingId;
      }

      id = R.id.editTextTextPersonName;
      EditText editTextTextPersonName = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPersonName == null) {
        break missingId;
      }

      id = R.id.edtGT;
      EditText edtGT = ViewBindings.findChildViewById(rootView, id);
      if (edtGT == null) {
        break missingId;
      }

      id = R.id.edtIP;
      EditText edtIP = ViewBindings.findChildViewById(rootView, id);
      if (edtIP == null) {
        break missingId;
      }

      id = R.id.edtPorta;
      EditText edtPorta = ViewBindings.findChildViewById(rootView, id);
      if (edtPorta == null) {
        break missingId;
      }

      id = R.id.spinnerCertificatoSSL;
      Spinner spinnerCertificatoSSL = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCertificatoSSL == null) {
        break missingId;
      }

      id = R.id.spinnerProtocol;
      Spinner spinnerProtocol = ViewBindings.findChildViewById(rootView, id);
      if (spinnerProtocol == null) {
        break missingId;
      }

      id = R.id.spinnerTipoConn;
      Spinner spinnerTipoConn = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipoConn == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.txtLog;
      TextView txtLog = ViewBindings.findChildViewById(rootView, id);
      if (txtLog == null) {
        break missingId;
      }

      id = R.id.view2;
      // This last lookup accepts any View subclass, so only absence can fail it.
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root is cast only here, after all twenty lookups have succeeded, so a root of the
      // wrong class surfaces as ClassCastException only when every child is present.
      return new ActivityKioskPaxConfigBinding((ConstraintLayout) rootView, bttAccessoPanel,
          bttAccessoPanel2, bttAccessoPanel3, bttPrimaDLL, editTextTextPersonName, edtGT, edtIP,
          edtPorta, spinnerCertificatoSSL, spinnerProtocol, spinnerTipoConn, textView3, textView4,
          textView5, textView6, textView7, textView8, textView9, txtLog, view2);
    }
    // This line is reached solely through a break. getResourceName converts the numeric id into
    // its package:type/entry form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
