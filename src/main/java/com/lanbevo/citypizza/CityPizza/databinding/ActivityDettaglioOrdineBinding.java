/*
 * Binds the order detail screen, exposing a button, a floating action button, the ListView of
 * order contents and six text views. Either inflate overload inflates the layout and then calls
 * bind. bind looks up all nine views by id in a fixed order and builds the binding only when every
 * one exists, throwing with the first absent id otherwise. The instance keeps the root for getRoot
 * and final public references for callers to read.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityDettaglioOrdineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttRiordina;

  /**
   * A FloatingActionButton from the Material components library, so the view under this id must be
   * of that type.
   */
  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final ListView listContenutoOrdine;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtCoinsGuadagnati;

  @NonNull
  public final TextView txtDataOra;

  @NonNull
  public final TextView txtPagamento;

  @NonNull
  public final TextView txtTotal;

  @NonNull
  public final TextView txtTotalprice;

  /**
   * Private so that instances only come from bind, after every argument has been found.
   */
  private ActivityDettaglioOrdineBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttRiordina, @NonNull FloatingActionButton floatingActionButton,
      @NonNull ListView listContenutoOrdine, @NonNull TextView txtAddress,
      @NonNull TextView txtCoinsGuadagnati, @NonNull TextView txtDataOra,
      @NonNull TextView txtPagamento, @NonNull TextView txtTotal, @NonNull TextView txtTotalprice) {
    this.rootView = rootView;
    this.bttRiordina = bttRiordina;
    this.floatingActionButton = floatingActionButton;
    this.listContenutoOrdine = listContenutoOrdine;
    this.txtAddress = txtAddress;
    this.txtCoinsGuadagnati = txtCoinsGuadagnati;
    this.txtDataOra = txtDataOra;
    this.txtPagamento = txtPagamento;
    this.txtTotal = txtTotal;
    this.txtTotalprice = txtTotalprice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout parameters.
   */
  @NonNull
  public static ActivityDettaglioOrdineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDettaglioOrdineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_dettaglio_ordine, parent, false);
    // A true attachToParent requires a non-null parent, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, since it is cast when the binding is built.
   */
  @NonNull
  public static ActivityDettaglioOrdineBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bttRiordina;
      Button bttRiordina = ViewBindings.findChildViewById(rootView, id);
      if (bttRiordina == null) {
        break missingId;
      }

      id = R.id.floatingActionButton;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.listContenutoOrdine;
      ListView listContenutoOrdine = ViewBindings.findChildViewById(rootView, id);
      if (listContenutoOrdine == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtCoinsGuadagnati;
      TextView txtCoinsGuadagnati = ViewBindings.findChildViewById(rootView, id);
      if (txtCoinsGuadagnati == null) {
        break missingId;
      }

      id = R.id.txtDataOra;
      TextView txtDataOra = ViewBindings.findChildViewById(rootView, id);
      if (txtDataOra == null) {
        break missingId;
      }

      id = R.id.txtPagamento;
      TextView txtPagamento = ViewBindings.findChildViewById(rootView, id);
      if (txtPagamento == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      id = R.id.txtTotalprice;
      TextView txtTotalprice = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalprice == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view.
      return new ActivityDettaglioOrdineBinding((ConstraintLayout) rootView, bttRiordina,
          floatingActionButton, listContenutoOrdine, txtAddress, txtCoinsGuadagnati, txtDataOra,
          txtPagamento, txtTotal, txtTotalprice);
    }
    // The message names the first missing id. For example, if txtTotal were absent, the seven
    // lookups before it would have succeeded, txtTotalprice would never be searched, and
    // txtTotal's resource name would be reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
