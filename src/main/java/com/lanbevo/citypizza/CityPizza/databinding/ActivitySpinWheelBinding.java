/*
 * Gives typed access to the seven child views of the activity_spin_wheel layout under a
 * ConstraintLayout root. inflate builds that layout and passes the root to bind, the one place the
 * private constructor is called. bind looks up two Buttons, three ImageViews, a ListView and a
 * TextView in order and throws for the first one absent, so a returned instance never has a null
 * field.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivitySpinWheelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttComeFunziona;

  @NonNull
  public final Button bttLanciaGiro;

  @NonNull
  public final ImageView imgBase;

  @NonNull
  public final ImageView imgInterno;

  @NonNull
  public final ImageView imgPuntatore;

  @NonNull
  public final ListView listPremiVincenti;

  @NonNull
  public final TextView txtIstruzioniPremi;

  /**
   * Stores the seven views and the root exactly as bind found them, without further checks.
   */
  private ActivitySpinWheelBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttComeFunziona, @NonNull Button bttLanciaGiro, @NonNull ImageView imgBase,
      @NonNull ImageView imgInterno, @NonNull ImageView imgPuntatore,
      @NonNull ListView listPremiVincenti, @NonNull TextView txtIstruzioniPremi) {
    this.rootView = rootView;
    this.bttComeFunziona = bttComeFunziona;
    this.bttLanciaGiro = bttLanciaGiro;
    this.imgBase = imgBase;
    this.imgInterno = imgInterno;
    this.imgPuntatore = imgPuntatore;
    this.listPremiVincenti = listPremiVincenti;
    this.txtIstruzioniPremi = txtIstruzioniPremi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, leaving the root unattached.
   */
  @NonNull
  public static ActivitySpinWheelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, as parent.addView is invoked on it.
   */
  @NonNull
  public static ActivitySpinWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view the layout's own root, which bind requires; the
    // addView below does the attaching instead.
    View root = inflater.inflate(R.layout.activity_spin_wheel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a ConstraintLayout holding all seven IDs.
   */
  @NonNull
  public static ActivitySpinWheelBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each null lookup jump to the shared error path with id still set to
    // the failing ID.
    missingId: {
      id = R.id.bttComeFunziona;
      Button bttComeFunziona = ViewBindings.findChildViewById(rootView, id);
      if (bttComeFunziona == null) {
        break missingId;
      }

      id = R.id.bttLanciaGiro;
      Button bttLanciaGiro = ViewBindings.findChildViewById(rootView, id);
      if (bttLanciaGiro == null) {
        break missingId;
      }

      id = R.id.imgBase;
      ImageView imgBase = ViewBindings.findChildViewById(rootView, id);
      if (imgBase == null) {
        break missingId;
      }

      id = R.id.imgInterno;
      ImageView imgInterno = ViewBindings.findChildViewById(rootView, id);
      if (imgInterno == null) {
        break missingId;
      }

      id = R.id.imgPuntatore;
      ImageView imgPuntatore = ViewBindings.findChildViewById(rootView, id);
      if (imgPuntatore == null) {
        break missingId;
      }

      id = R.id.listPremiVincenti;
      ListView listPremiVincenti = ViewBindings.findChildViewById(rootView, id);
      if (listPremiVincenti == null) {
        break missingId;
      }

      id = R.id.txtIstruzioniPremi;
      TextView txtIstruzioniPremi = ViewBindings.findChildViewById(rootView, id);
      if (txtIstruzioniPremi == null) {
        break missingId;
      }

      // Reached only after all seven lookups; the three ImageViews share a type, so argument order
      // must match the constructor exactly.
      return new ActivitySpinWheelBinding((ConstraintLayout) rootView, bttComeFunziona,
          bttLanciaGiro, imgBase, imgInterno, imgPuntatore, listPremiVincenti, txtIstruzioniPremi);
    }
    // If imgInterno and listPremiVincenti are both missing, the lookup stops at imgInterno and
    // only its name, such as package:id/imgInterno, appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
