/*
 * Gives typed access to the views of the fragment_custom_home layout so callers don't have to look
 * each one up by id. inflate builds the view tree from that layout and passes its root to bind.
 * bind searches the tree for nineteen required children by id and hands them all to the private
 * constructor. If any child is absent, bind throws a NullPointerException naming that id, so a
 * returned instance never has an empty field. The object keeps only the root and these child
 * references, not the inflater or the parent.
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

/**
 * The constructor is private, so the only way to get an instance is through bind, directly or via
 * inflate.
 */
public final class FragmentCustomHomeBinding implements ViewBinding {
  /**
   * bind casts the view it is given to this type only in the final return, after every child
   * lookup succeeds. A root of another class therefore fails with ClassCastException only when no
   * child is missing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind checks bttEntra1 through bttEntra6 in that order, ahead of every other view. When several
   * of them are absent, the lowest-numbered one is the one reported.
   */
  @NonNull
  public final ImageView bttEntra1;

  @NonNull
  public final ImageView bttEntra2;

  @NonNull
  public final ImageView bttEntra3;

  @NonNull
  public final ImageView bttEntra4;

  @NonNull
  public final ImageView bttEntra5;

  @NonNull
  public final ImageView bttEntra6;

  /**
   * The field is typed as Button, so the view carrying this id must be a Button or a subclass.
   * Otherwise the typed assignment in bind throws ClassCastException instead of the missing-view
   * error.
   */
  @NonNull
  public final Button bttStartPizza;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final ImageView imgCredits;

  @NonNull
  public final ImageView imgEntra;

  @NonNull
  public final ImageView imgGluten;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgPizza;

  @NonNull
  public final ListView listAggregatore;

  @NonNull
  public final ImageView qrCodeButton;

  @NonNull
  public final ImageView titleDG;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtInfoHome;

  /**
   * The field is typed as plain View, so any view class with the id viewSep satisfies the lookup.
   */
  @NonNull
  public final View viewSep;

  private FragmentCustomHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bttEntra1,
      @NonNull ImageView bttEntra2, @NonNull ImageView bttEntra3, @NonNull ImageView bttEntra4,
      @NonNull ImageView bttEntra5, @NonNull ImageView bttEntra6, @NonNull Button bttStartPizza,
      @NonNull ImageView imgBackground, @NonNull ImageView imgCredits, @NonNull ImageView imgEntra,
      @NonNull ImageView imgGluten, @NonNull ImageView imgLogo, @NonNull ImageView imgPizza,
      @NonNull ListView listAggregatore, @NonNull ImageView qrCodeButton, @NonNull ImageView titleDG,
      @NonNull TextView txtAddress, @NonNull TextView txtInfoHome, @NonNull View viewSep) {
    this.rootView = rootView;
    this.bttEntra1 = bttEntra1;
    this.bttEntra2 = bttEntra2;
    this.bttEntra3 = bttEntra3;
    this.bttEntra4 = bttEntra4;
    this.bttEntra5 = bttEntra5;
    this.bttEntra6 = bttEntra6;
    this.bttStartPizza = bttStartPizza;
    this.imgBackground = imgBackground;
    this.imgCredits = imgCredits;
    this.imgEntra = imgEntra;
    this.imgGluten = imgGluten;
    this.imgLogo = imgLogo;
    this.imgPizza = imgPizza;
    this.listAggregatore = listAggregatore;
    this.qrCodeButton = qrCodeButton;
    this.titleDG = titleDG;
    this.txtAddress = txtAddress;
    this.txtInfoHome = txtInfoHome;
    this.viewSep = viewSep;
  }

  /**
   * Returns the same root object on every call, and it is the tree that all the child fields point
   * into.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent means the inflater has no parent to build layout params from, so the
   * root's layout_ attributes are not applied.
   */
  @NonNull
  public static FragmentCustomHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater create the root's layout params from
    // parent while leaving attachment to the next step. When attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_custom_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. A missing child therefore throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCustomHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id in id before searching, so a break leaves id holding the lookup that
    // failed. The only normal exit from the block is the return, so reaching the code after it
    // always means a miss. For example, if imgGluten and viewSep are both absent, the checks stop
    // at imgGluten and viewSep is never searched.
    missingId: {
      id = R.id.bttEntra1;
      ImageView bttEntra1 = ViewBindings.findChildViewById(rootView, id);
      if (bttEntra1 == null) {
        break missingId;
      }

      id = R.id.bttEntra2;
      ImageView bttEntra2 = ViewBindings.findChildViewById(rootView, id);
      if (bttEntra2 == null) {
        break missingId;
      }

      id = R.id.bttEntra3;
      ImageView bttEntra3 = ViewBindings.findChildViewById(rootView, id);
      if (bttEntra3 == null) {
        break missingId;
      }

      id = R.id.bttEntra4;
      ImageView bttEntra4 = ViewBindings.findChildViewById(rootView, id);
      if (bttEntra4 == null) {
        break missingId;
      }

      id = R.id.bttEntra5;
      ImageView bttEntra5 = ViewBindings.findChildViewById(rootView, id);
      if (bttEntra5 == null) {
        break missingId;
      }

      id = R.id.bttEntra6;
      ImageView bttEntra6 = ViewBindings.findChildViewById(rootView, id);
      if (bttEntra6 == null) {
        break missingId;
      }

      id = R.id.bttStartPizza;
      Button bttStartPizza = ViewBindings.findChildViewById(rootView, id);
      if (bttStartPizza == null) {
        break missingId;
      }

      id = R.id.imgBackground;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.imgCredits;
      ImageView imgCredits = ViewBindings.findChildViewById(rootView, id);
      if (imgCredits == null) {
        break missingId;
      }

      id = R.id.imgEntra;
      ImageView imgEntra = ViewBindings.findChildViewById(rootView, id);
      if (imgEntra == null) {
        break missingId;
      }

      id = R.id.imgGluten;
      ImageView imgGluten = ViewBindings.findChildViewById(rootView, id);
      if (imgGluten == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.imgPizza;
      ImageView imgPizza = ViewBindings.findChildViewById(rootView, id);
      if (imgPizza == null) {
        break missingId;
      }

      id = R.id.listAggregatore;
      ListView listAggregatore = ViewBindings.findChildViewById(rootView, id);
      if (listAggregatore == null) {
        break missingId;
      }

      id = R.id.qrCodeButton;
      ImageView qrCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeButton == null) {
        break missingId;
      }

      id = R.id.titleDG;
      ImageView titleDG = ViewBindings.findChildViewById(rootView, id);
      if (titleDG == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtInfoHome;
      TextView txtInfoHome = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoHome == null) {
        break missingId;
      }

      id = R.id.viewSep;
      View viewSep = ViewBindings.findChildViewById(rootView, id);
      if (viewSep == null) {
        break missingId;
      }

      return new FragmentCustomHomeBinding((ConstraintLayout) rootView, bttEntra1, bttEntra2,
          bttEntra3, bttEntra4, bttEntra5, bttEntra6, bttStartPizza, imgBackground, imgCredits,
          imgEntra, imgGluten, imgLogo, imgPizza, listAggregatore, qrCodeButton, titleDG, txtAddress,
          txtInfoHome, viewSep);
    }
    // getResourceName turns the numeric id into its full resource name, ending in id/imgGluten in
    // the example above, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null keeps the @NonNull promise on bind's return value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
