/*
 * Binds the activity_card_reader layout, whose root is a ScrollView rather than a
 * ConstraintLayout, and exposes two amount inputs, a checkbox and five buttons as typed final
 * fields. inflate produces the view tree without attaching it, then optionally adds it to a parent
 * and passes the root to bind. bind resolves all eight children in a fixed order and builds the
 * binding only if none is missing. A missing child throws a NullPointerException naming the first
 * absent id.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityCardReaderBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns a ScrollView and callers can scroll it without
   * casting.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * An EditText, so reading a charge amount from it gives raw text that callers must parse
   * themselves.
   */
  @NonNull
  public final EditText amountInput;

  @NonNull
  public final Button chargeBtn;

  /**
   * A CheckBox field; its checked state is whatever the layout or later code sets, since binding
   * leaves it untouched.
   */
  @NonNull
  public final CheckBox installmentsCheckBox;

  @NonNull
  public final EditText refundAmountInput;

  @NonNull
  public final Button refundBtn;

  @NonNull
  public final Button retrieveBtn;

  @NonNull
  public final Button settingsBtn;

  @NonNull
  public final Button tippingStyleBtn;

  /**
   * Private, so construction happens only inside bind after all eight lookups succeed.
   */
  private ActivityCardReaderBinding(@NonNull ScrollView rootView, @NonNull EditText amountInput,
      @NonNull Button chargeBtn, @NonNull CheckBox installmentsCheckBox,
      @NonNull EditText refundAmountInput, @NonNull Button refundBtn, @NonNull Button retrieveBtn,
      @NonNull Button settingsBtn, @NonNull Button tippingStyleBtn) {
    this.rootView = rootView;
    this.amountInput = amountInput;
    this.chargeBtn = chargeBtn;
    this.installmentsCheckBox = installmentsCheckBox;
    this.refundAmountInput = refundAmountInput;
    this.refundBtn = refundBtn;
    this.retrieveBtn = retrieveBtn;
    this.settingsBtn = settingsBtn;
    this.tippingStyleBtn = tippingStyleBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the ScrollView root detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Passing false keeps the inflater's return value as
    // the ScrollView root rather than the parent.
    View root = inflater.inflate(R.layout.activity_card_reader, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardReaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ids use underscore names such as amount_input while the fields use camel case, so
      // renaming an id in the layout changes the R.id constant used here.
      id = R.id.amount_input;
      EditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.charge_btn;
      Button chargeBtn = ViewBindings.findChildViewById(rootView, id);
      if (chargeBtn == null) {
        break missingId;
      }

      id = R.id.installments_check_box;
      CheckBox installmentsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (installmentsCheckBox == null) {
        break missingId;
      }

      id = R.id.refund_amount_input;
      EditText refundAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (refundAmountInput == null) {
        break missingId;
      }

      id = R.id.refund_btn;
      Button refundBtn = ViewBindings.findChildViewById(rootView, id);
      if (refundBtn == null) {
        break missingId;
      }

      id = R.id.retrieve_btn;
      Button retrieveBtn = ViewBindings.findChildViewById(rootView, id);
      if (retrieveBtn == null) {
        break missingId;
      }

      id = R.id.settings_btn;
      Button settingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtn == null) {
        break missingId;
      }

      // Checked last, so a missing tipping_style_btn is reported only when the seven earlier views
      // were all found.
      id = R.id.tipping_style_btn;
      Button tippingStyleBtn = ViewBindings.findChildViewById(rootView, id);
      if (tippingStyleBtn == null) {
        break missingId;
      }

      // The root must be a ScrollView; a root of another type throws ClassCastException at this
      // cast.
      return new ActivityCardReaderBinding((ScrollView) rootView, amountInput, chargeBtn,
          installmentsCheckBox, refundAmountInput, refundBtn, retrieveBtn, settingsBtn,
          tippingStyleBtn);
    }
    // Reached only after a break, with id left at the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
