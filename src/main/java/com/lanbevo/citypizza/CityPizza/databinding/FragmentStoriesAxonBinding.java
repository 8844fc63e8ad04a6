/*
 * Wraps the fragment_stories_axon layout so callers reach its child views through typed final
 * fields instead of repeated id lookups. A caller either uses inflate, which builds the view tree
 * and passes its root to bind, or calls bind directly on a tree it already holds. bind looks up
 * each required child in a fixed order and builds the object only when all of them are found;
 * otherwise it throws and names the first id it could not find. Once built, the fields never
 * change, and getRoot returns the top ConstraintLayout.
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

public final class FragmentStoriesAxonBinding implements ViewBinding {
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

  private FragmentStoriesAxonBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentStoriesAxonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoriesAxonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when the caller wants attaching, so here the parent only supplies
    // layout params. Attaching is done by hand below, which means bind receives the layout's own
    // root and not the parent.
    View root = inflater.inflate(R.layout.fragment_stories_axon, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoriesAxonBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to the id being looked up. A break out of this labeled block
    // therefore leaves id holding the first missing child, in the order listed here.
    missingId: {
      id = R.id.imgContentStory;
      // Each typed assignment needs the found view to be of that class; a view of another class
      // with the same id raises ClassCastException instead of taking the break.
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

      // Reached only when every lookup above found its view.
      return new FragmentStoriesAxonBinding((ConstraintLayout) rootView, imgContentStory,
          imgLanguage, imgLogo, imgUp, mainConstr, progressBar, txtAction, txtGioca,
          txtNumStories, txtTocca, viewStart);
    }
    // Example: if imgLogo is absent, the lookups for imgContentStory and imgLanguage succeed. id
    // then holds R.id.imgLogo, and the exception message ends with the full resource name for
    // id/imgLogo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
