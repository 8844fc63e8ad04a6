/*
 * Binds the activity_q_r_code layout, exposing two buttons, an editable text field and an
 * instruction label as final fields. inflate produces the view tree from the layout resource, and
 * bind confirms that all four children exist under the root. bind then returns the binding, or
 * throws for the first missing id.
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

public final class ActivityQRCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttRilevaQRcode;

  @NonNull
  public final Button bttVaiAvantiQRCode;

  @NonNull
  public final EditText edtExtraData;

  @NonNull
  public final TextView txtIstruzioniQrCode;

  /**
   * Reached only from bind once every view is found, so each field is non-null for the object's
   * lifetime.
   */
  private ActivityQRCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttRilevaQRcode, @NonNull Button bttVaiAvantiQRCode,
      @NonNull EditText edtExtraData, @NonNull TextView txtIstruzioniQrCode) {
    this.rootView = rootView;
    this.bttRilevaQRcode = bttRilevaQRcode;
    this.bttVaiAvantiQRCode = bttVaiAvantiQRCode;
    this.edtExtraData = edtExtraData;
    this.txtIstruzioniQrCode = txtIstruzioniQrCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQRCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, supplies layout params during inflation but is not attached by the
   * inflater; attaching happens through addView only if attachToParent is true, which then needs
   * parent to be non-null.
   */
  @NonNull
  public static ActivityQRCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_q_r_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block keeps the last attempted id in id, so a break can report exactly which view
   * was missing.
   */
  @NonNull
  public static ActivityQRCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bttRilevaQRcode;
      Button bttRilevaQRcode = ViewBindings.findChildViewById(rootView, id);
      if (bttRilevaQRcode == null) {
        break missingId;
      }

      id = R.id.bttVaiAvantiQRCode;
      Button bttVaiAvantiQRCode = ViewBindings.findChildViewById(rootView, id);
      if (bttVaiAvantiQRCode == null) {
        break missingId;
      }

      id = R.id.edtExtraData;
      EditText edtExtraData = ViewBindings.findChildViewById(rootView, id);
      if (edtExtraData == null) {
        break missingId;
      }

      id = R.id.txtIstruzioniQrCode;
      TextView txtIstruzioniQrCode = ViewBindings.findChildViewById(rootView, id);
      if (txtIstruzioniQrCode == null) {
        break missingId;
      }

      return new ActivityQRCodeBinding((ConstraintLayout) rootView, bttRilevaQRcode,
          bttVaiAvantiQRCode, edtExtraData, txtIstruzioniQrCode);
    }
    // If edtExtraData is missing, the two buttons were already found, id equals R.id.edtExtraData,
    // and the thrown message ends with id/edtExtraData.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
