/*
 * Binds the activity_cart layout and exposes its sixteen views as typed final fields, from
 * buttons, an EditText and a ListView to several text views. inflate builds the tree and passes
 * its root to bind. bind resolves each child by id in a fixed order and throws a
 * NullPointerException naming the first absent one. mainLayout is not looked up: it is the root
 * itself cast to ConstraintLayout, so rootView and mainLayout always refer to the same object.
 * Only a full set of views reaches the private constructor.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityCartBinding implements ViewBinding {
  /**
   * Same object as mainLayout; getRoot returns it under the ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttAddCoupon;

  @NonNull
  public final Button bttCambiaOra;

  @NonNull
  public final Button bttFinisciTutto;

  /**
   * Declared as a plain View, so any widget class with this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EditText edtNoteCarrello;

  /**
   * A material FloatingActionButton, so the view with this id must be that class or a subclass, or
   * the assignment fails with a ClassCastException.
   */
  @NonNull
  public final FloatingActionButton floatingActionButtonInfo;

  @NonNull
  public final ImageView imgTempo;

  @NonNull
  public final ListView listCartItems;

  /**
   * Public alias of the root view, giving callers a named ConstraintLayout field besides getRoot.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView txtAttesa;

  @NonNull
  public final TextView txtConsegna;

  @NonNull
  public final TextView txtInfoOrario;

  /**
   * Required like every other text view here; removing txtMINUS or txtPLUS from the layout makes
   * bind throw.
   */
  @NonNull
  public final TextView txtMINUS;

  @NonNull
  public final TextView txtPLUS;

  @NonNull
  public final TextView txtPriceTotal;

  @NonNull
  public final TextView txtTotali;

  /**
   * Private and reached only from bind, once every argument has been checked.
   */
  private ActivityCartBinding(@NonNull ConstraintLayout rootView, @NonNull Button bttAddCoupon,
      @NonNull Button bttCambiaOra, @NonNull Button bttFinisciTutto, @NonNull View divider,
      @NonNull EditText edtNoteCarrello, @NonNull FloatingActionButton floatingActionButtonInfo,
      @NonNull ImageView imgTempo, @NonNull ListView listCartItems,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView txtAttesa,
      @NonNull TextView txtConsegna, @NonNull TextView txtInfoOrario, @NonNull TextView txtMINUS,
      @NonNull TextView txtPLUS, @NonNull TextView txtPriceTotal, @NonNull TextView txtTotali) {
    this.rootView = rootView;
    this.bttAddCoupon = bttAddCoupon;
    this.bttCambiaOra = bttCambiaOra;
    this.bttFinisciTutto = bttFinisciTutto;
    this.divider = divider;
    this.edtNoteCarrello = edtNoteCarrello;
    this.floatingActionButtonInfo = floatingActionButtonInfo;
    this.imgTempo = imgTempo;
    this.listCartItems = listCartItems;
    this.mainLayout = mainLayout;
    this.txtAttesa = txtAttesa;
    this.txtConsegna = txtConsegna;
    this.txtInfoOrario = txtInfoOrario;
    this.txtMINUS = txtMINUS;
    this.txtPLUS = txtPLUS;
    this.txtPriceTotal = txtPriceTotal;
    this.txtTotali = txtTotali;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root stays detached and gets no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater returns the root rather than the parent.
    // Attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_cart, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCartBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow this order. If both bttCambiaOra and txtTotali are missing, the break
      // occurs at bttCambiaOra, so only that name appears in the message.
      id = R.id.bttAddCoupon;
      Button bttAddCoupon = ViewBindings.findChildViewById(rootView, id);
      if (bttAddCoupon == null) {
        break missingId;
      }

      id = R.id.bttCambiaOra;
      Button bttCambiaOra = ViewBindings.findChildViewById(rootView, id);
      if (bttCambiaOra == null) {
        break missingId;
      }

      id = R.id.bttFinisciTutto;
      Button bttFinisciTutto = ViewBindings.findChildViewById(rootView, id);
      if (bttFinisciTutto == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edtNoteCarrello;
      EditText edtNoteCarrello = ViewBindings.findChildViewById(rootView, id);
      if (edtNoteCarrello == null) {
        break missingId;
      }

      id = R.id.floatingActionButtonInfo;
      FloatingActionButton floatingActionButtonInfo = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButtonInfo == null) {
        break missingId;
      }

      id = R.id.imgTempo;
      ImageView imgTempo = ViewBindings.findChildViewById(rootView, id);
      if (imgTempo == null) {
        break missingId;
      }

      id = R.id.listCartItems;
      ListView listCartItems = ViewBindings.findChildViewById(rootView, id);
      if (listCartItems == null) {
        break missingId;
      }

      // The root is taken directly instead of searched for by id, so mainLayout can never be the
      // reported missing view. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      // From here the id checks continue; txtAttesa is checked only after all eight earlier
      // lookups and the root cast have succeeded.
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

      id = R.id.txtInfoOrario;
      TextView txtInfoOrario = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoOrario == null) {
        break missingId;
      }

      id = R.id.txtMINUS;
      TextView txtMINUS = ViewBindings.findChildViewById(rootView, id);
      if (txtMINUS == null) {
        break missingId;
      }

      id = R.id.txtPLUS;
      TextView txtPLUS = ViewBindings.findChildViewById(rootView, id);
      if (txtPLUS == null) {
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

      // rootView is cast again for the root field, so the first constructor argument and
      // mainLayout are the same instance.
      return new ActivityCartBinding((ConstraintLayout) rootView, bttAddCoupon, bttCambiaOra,
          bttFinisciTutto, divider, edtNoteCarrello, floatingActionButtonInfo, imgTempo,
          listCartItems, mainLayout, txtAttesa, txtConsegna, txtInfoOrario, txtMINUS, txtPLUS,
          txtPriceTotal, txtTotali);
    }
    // getResourceName maps the failed id to a name of the form package:id/entry, which is appended
    // to the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
