/*
 * Gives typed access to the seven required children of the fragment_ordini layout: two Buttons,
 * two TextViews, a ListView, a Switch and a TableLayout. inflate creates the tree from that layout
 * and passes the root to bind. bind looks up each child by id in a fixed order and throws a
 * NullPointerException naming the first one that is absent. A returned instance therefore has
 * every field set.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

/**
 * The constructor is private, so instances are made only by bind after every child is found.
 */
public final class FragmentOrdiniBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttOrdini;

  @NonNull
  public final Button bttPrenotazioni;

  /**
   * This field is simply named after its id, empty, and is typed as TextView. A view with that id
   * of another class would fail the typed assignment in bind.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView listMessaggi;

  /**
   * The field is typed as android.widget.Switch, so the view with this id must be that class or a
   * subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch switchOrdiniAperti;

  @NonNull
  public final TableLayout tableLayoutTipo;

  @NonNull
  public final TextView txtTitle;

  private FragmentOrdiniBinding(@NonNull ConstraintLayout rootView, @NonNull Button bttOrdini,
      @NonNull Button bttPrenotazioni, @NonNull TextView empty, @NonNull ListView listMessaggi,
      @NonNull Switch switchOrdiniAperti, @NonNull TableLayout tableLayoutTipo,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bttOrdini = bttOrdini;
    this.bttPrenotazioni = bttPrenotazioni;
    this.empty = empty;
    this.listMessaggi = listMessaggi;
    this.switchOrdiniAperti = switchOrdiniAperti;
    this.tableLayoutTipo = tableLayoutTipo;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdiniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. An attach requested through
    // attachToParent needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_ordini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdiniBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of checks decides which id is reported when several views are missing. For
    // example, if empty and tableLayoutTipo are both absent, the checks stop at empty.
    missingId: {
      id = R.id.bttOrdini;
      Button bttOrdini = ViewBindings.findChildViewById(rootView, id);
      if (bttOrdini == null) {
        break missingId;
      }

      id = R.id.bttPrenotazioni;
      Button bttPrenotazioni = ViewBindings.findChildViewById(rootView, id);
      if (bttPrenotazioni == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.listMessaggi;
      ListView listMessaggi = ViewBindings.findChildViewById(rootView, id);
      if (listMessaggi == null) {
        break missingId;
      }

      id = R.id.switchOrdiniAperti;
      Switch switchOrdiniAperti = ViewBindings.findChildViewById(rootView, id);
      if (switchOrdiniAperti == null) {
        break missingId;
      }

      id = R.id.tableLayoutTipo;
      TableLayout tableLayoutTipo = ViewBindings.findChildViewById(rootView, id);
      if (tableLayoutTipo == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups succeed. A root that is not a
      // ConstraintLayout fails with ClassCastException at this point.
      return new FragmentOrdiniBinding((ConstraintLayout) rootView, bttOrdini, bttPrenotazioni,
          empty, listMessaggi, switchOrdiniAperti, tableLayoutTipo, txtTitle);
    }
    // The failing id becomes its resource name, such as one ending in id/empty, in the thrown
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
