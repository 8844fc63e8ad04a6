/*
 * Binds the fragment_stories_cashmatic layout to typed final fields, so code that shows this
 * screen can reach its images, texts, progress bar and start view directly. inflate creates the
 * tree and passes its root to bind; bind can also be called on an existing tree. Lookups run one
 * after another in a fixed order, and the object is built only if none returns null. Otherwise an
 * exception reports the first missing id by its resource name. After construction, each field
 * refers to the same view for the life of the binding.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class FragmentStoriesCashmaticBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgContentStory;

  @NonNull
  public final ImageView imgLanguage;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgUp;

  @NonNull
  public final ConstraintLayout mainConstr;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtAction;

  @NonNull
  public final TextView txtGioca;

  @NonNull
  public final TextView txtNumStories;

  @NonNull
  public final TextView txtTocca;

  @NonNull
  public final View viewStart;

  private FragmentStoriesCashmaticBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgContentStory, @NonNull ImageView imgLanguage,
      @NonNull ImageView imgLogo, @NonNull ImageView imgUp, @NonNull ConstraintLayout mainConstr,
      @NonNull ProgressBar progressBar, @NonNull TextView txtAction, @NonNull TextView txtGioca,
      @NonNull TextView txtNumStories, @NonNull TextView txtTocca, @NonNull View viewStart) {
    this.rootView = rootView;
    this.imgContentStory = imgContentStory;
    this.imgLanguage = imgLanguage;
    this.imgLogo = imgLogo;
    this.imgUp = imgUp;
    this.mainConstr = mainConstr;
    this.progressBar = progressBar;
    this.txtAction = txtAction;
    this.txtGioca = txtGioca;
    this.txtNumStories = txtNumStories;
    this.txtTocca = txtTocca;
    this.viewStart = viewStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoriesCashmaticBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoriesCashmaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root rather than the parent.
    // With a parent given, that parent still decides the root's layout params.
    View root = inflater.inflate(R.layout.fragment_stories_cashmatic, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent is not allowed here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoriesCashmaticBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned just before each search, so when a lookup returns null and breaks out of this
    // block, id names the view that was missing. Later lookups are skipped.
    missingId: {
      id = R.id.imgContentStory;
      ImageView imgContentStory = ViewBindings.findChildViewById(rootView, id);
      if (imgContentStory == null) {
        break missingId;
      }

      id = R.id.imgLanguage;
      ImageView imgLanguage = ViewBindings.findChildViewById(rootView, id);
      if (imgLanguage == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.imgUp;
      ImageView imgUp = ViewBindings.findChildViewById(rootView, id);
      if (imgUp == null) {
        break missingId;
      }

      // No null check is needed here because the root was already required to be a
      // ConstraintLayout by this cast.
      ConstraintLayout mainConstr = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtAction;
      TextView txtAction = ViewBindings.findChildViewById(rootView, id);
      if (txtAction == null) {
        break missingId;
      }

      // A view with id txtGioca that is not a TextView makes this assignment throw
      // ClassCastException rather than reach the missing-id path.
      id = R.id.txtGioca;
      TextView txtGioca = ViewBindings.findChildViewById(rootView, id);
      if (txtGioca == null) {
        break missingId;
      }

      id = R.id.txtNumStories;
      TextView txtNumStories = ViewBindings.findChildViewById(rootView, id);
      if (txtNumStories == null) {
        break missingId;
      }

      id = R.id.txtTocca;
      TextView txtTocca = ViewBindings.findChildViewById(rootView, id);
      if (txtTocca == null) {
        break missingId;
      }

      id = R.id.viewStart;
      View viewStart = ViewBindings.findChildViewById(rootView, id);
      if (viewStart == null) {
        break missingId;
      }

      // Built only after all ten child lookups have succeeded.
      return new FragmentStoriesCashmaticBinding((ConstraintLayout) rootView, imgContentStory,
          imgLanguage, imgLogo, imgUp, mainConstr, progressBar, txtAction, txtGioca,
          txtNumStories, txtTocca, viewStart);
    }
    // Example: if txtTocca is the only view absent, every lookup before it succeeds, id ends as
    // R.id.txtTocca, and the thrown message ends with the resource name for id/txtTocca.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
