/*
 * Gives typed, named access to the views of the activity_registrati layout. Both inflate overloads
 * build the view tree from that layout and pass its root to bind. bind can also be called directly
 * on a root inflated elsewhere. It looks up each required child by ID in a fixed order and throws
 * at the first one it cannot find. When all are found it calls the private constructor, so every
 * field of a returned instance is set once and is non-null.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

/**
 * Implements ViewBinding so the layout's top view is available through getRoot, for example to
 * pass to setContentView.
 */
public final class ActivityRegistratiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the child view whose R.id entry has the same name; bind throws before
   * construction if any is absent, so none is ever null.
   */
  @NonNull
  public final Button bttDoRegistrati;

  @NonNull
  public final Button bttExtra1;

  @NonNull
  public final Button bttExtra2;

  @NonNull
  public final Button bttLeggiPrivacy;

  @NonNull
  public final Button bttSeleCitta;

  @NonNull
  public final CheckBox chbPrivacy;

  @NonNull
  public final EditText edtAddress;

  @NonNull
  public final EditText edtCognome;

  @NonNull
  public final EditText edtConfPassword;

  @NonNull
  public final EditText edtConvenzione;

  @NonNull
  public final EditText edtDataNascita;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtNome;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final ScrollView mainScroll;

  @NonNull
  public final TextView txtIntro;

  /**
   * Private so instances come only from bind after every lookup has succeeded; it stores
   * references and performs no checks of its own.
   */
  private ActivityRegistratiBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttDoRegistrati, @NonNull Button bttExtra1, @NonNull Button bttExtra2,
      @NonNull Button bttLeggiPrivacy, @NonNull Button bttSeleCitta, @NonNull CheckBox chbPrivacy,
      @NonNull EditText edtAddress, @NonNull EditText edtCognome, @NonNull EditText edtConfPassword,
      @NonNull EditText edtConvenzione, @NonNull EditText edtDataNascita,
      @NonNull EditText edtEmail, @NonNull EditText edtNome, @NonNull EditText edtPassword,
      @NonNull EditText edtPhone, @NonNull ScrollView mainScroll, @NonNull TextView txtIntro) {
    this.rootView = rootView;
    this.bttDoRegistrati = bttDoRegistrati;
    this.bttExtra1 = bttExtra1;
    this.bttExtra2 = bttExtra2;
    this.bttLeggiPrivacy = bttLeggiPrivacy;
    this.bttSeleCitta = bttSeleCitta;
    this.chbPrivacy = chbPrivacy;
    this.edtAddress = edtAddress;
    this.edtCognome = edtCognome;
    this.edtConfPassword = edtConfPassword;
    this.edtConvenzione = edtConvenzione;
    this.edtDataNascita = edtDataNascita;
    this.edtEmail = edtEmail;
    this.edtNome = edtNome;
    this.edtPassword = edtPassword;
    this.edtPhone = edtPhone;
    this.mainScroll = mainScroll;
    this.txtIntro = txtIntro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityRegistratiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityRegistratiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent; parent is still passed so the root's layout parameters are built for that container.
    View root = inflater.inflate(R.layout.activity_registrati, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's top ConstraintLayout; any other type makes the cast at
   * construction throw ClassCastException.
   */
  @NonNull
  public static ActivityRegistratiBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that after a break it still holds the ID that failed.
    int id;
    // A null result breaks out of this labeled block to the error path below; the return inside is
    // reached only when all seventeen lookups succeed.
    missingId: {
      id = R.id.bttDoRegistrati;
      // findChildViewById searches the views beneath rootView and yields null, not an exception,
      // when no view has the ID.
      Button bttDoRegistrati = ViewBindings.findChildViewById(rootView, id);
      if (bttDoRegistrati == null) {
        break missingId;
      }

      id = R.id.bttExtra1;
      Button bttExtra1 = ViewBindings.findChildViewById(rootView, id);
      if (bttExtra1 == null) {
        break missingId;
      }

      id = R.id.bttExtra2;
      Button bttExtra2 = ViewBindings.findChildViewById(rootView, id);
      if (bttExtra2 == null) {
        break missingId;
      }

      id = R.id.bttLeggiPrivacy;
      Button bttLeggiPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (bttLeggiPrivacy == null) {
        break missingId;
      }

      id = R.id.bttSeleCitta;
      Button bttSeleCitta = ViewBindings.findChildViewById(rootView, id);
      if (bttSeleCitta == null) {
        break missingId;
      }

      id = R.id.chbPrivacy;
      CheckBox chbPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (chbPrivacy == null) {
        break missingId;
      }

      id = R.id.edtAddress;
      EditText edtAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtAddress == null) {
        break missingId;
      }

      id = R.id.edtCognome;
      EditText edtCognome = ViewBindings.findChildViewById(rootView, id);
      if (edtCognome == null) {
        break missingId;
      }

      id = R.id.edtConfPassword;
      EditText edtConfPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtConfPassword == null) {
        break missingId;
      }

      id = R.id.edtConvenzione;
      EditText edtConvenzione = ViewBindings.findChildViewById(rootView, id);
      if (edtConvenzione == null) {
        break missingId;
      }

      id = R.id.edtDataNascita;
      EditText edtDataNascita = ViewBindings.findChildViewById(rootView, id);
      if (edtDataNascita == null) {
        break missingId;
      }

      id = R.id.edtEmail;
      EditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edtNome;
      EditText edtNome = ViewBindings.findChildViewById(rootView, id);
      if (edtNome == null) {
        break missingId;
      }

      id = R.id.edtPassword;
      EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edtPhone;
      EditText edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.mainScroll;
      ScrollView mainScroll = ViewBindings.findChildViewById(rootView, id);
      if (mainScroll == null) {
        break missingId;
      }

      id = R.id.txtIntro;
      TextView txtIntro = ViewBindings.findChildViewById(rootView, id);
      if (txtIntro == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; with nine EditTexts and five
      // Buttons, a swap between two of the same type would still compile but wire the wrong view
      // to a field.
      return new ActivityRegistratiBinding((ConstraintLayout) rootView, bttDoRegistrati, bttExtra1,
          bttExtra2, bttLeggiPrivacy, bttSeleCitta, chbPrivacy, edtAddress, edtCognome,
          edtConfPassword, edtConvenzione, edtDataNascita, edtEmail, edtNome, edtPassword, edtPhone,
          mainScroll, txtIntro);
    }
    // Only the first missing view in lookup order is reported: if bttExtra1 and edtPhone were both
    // absent, the search stops at bttExtra1 and the name reads like package:id/bttExtra1.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never gets a binding with some fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
