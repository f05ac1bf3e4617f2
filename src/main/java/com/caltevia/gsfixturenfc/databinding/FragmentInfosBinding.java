/*
 * Gives typed access to the views of the fragment_infos layout: a ConstraintLayout root holding a
 * RecyclerView, four RelativeLayout rows that each carry a label (three of them also an icon), and
 * a version TextView. Both inflate overloads build the view tree and pass it to bind. bind looks
 * up every child by id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. When every lookup succeeds, it hands the views to the private constructor. The
 * object keeps only these final references, so views are read straight from its public fields.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

/**
 * Implementing ViewBinding lets callers handle this like any other binding and reach the inflated
 * tree through getRoot().
 */
public final class FragmentInfosBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout because bind casts the root to that type; callers
   * get it through getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView fixturesRecycler;

  @NonNull
  public final ImageView includedFixturesIcon;

  @NonNull
  public final TextView includedFixturesLabel;

  @NonNull
  public final RelativeLayout includedFixturesLayout;

  @NonNull
  public final TextView infosLabel;

  @NonNull
  public final RelativeLayout infosLayout;

  @NonNull
  public final ImageView supportIcon;

  @NonNull
  public final TextView supportLabel;

  @NonNull
  public final RelativeLayout supportLayout;

  @NonNull
  public final ImageView tutorialIcon;

  @NonNull
  public final TextView tutorialLabel;

  @NonNull
  public final RelativeLayout tutorialLayout;

  @NonNull
  public final TextView versionLabel;

  private FragmentInfosBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView fixturesRecycler, @NonNull ImageView includedFixturesIcon,
      @NonNull TextView includedFixturesLabel, @NonNull RelativeLayout includedFixturesLayout,
      @NonNull TextView infosLabel, @NonNull RelativeLayout infosLayout,
      @NonNull ImageView supportIcon, @NonNull TextView supportLabel,
      @NonNull RelativeLayout supportLayout, @NonNull ImageView tutorialIcon,
      @NonNull TextView tutorialLabel, @NonNull RelativeLayout tutorialLayout,
      @NonNull TextView versionLabel) {
    this.rootView = rootView;
    this.fixturesRecycler = fixturesRecycler;
    this.includedFixturesIcon = includedFixturesIcon;
    this.includedFixturesLabel = includedFixturesLabel;
    this.includedFixturesLayout = includedFixturesLayout;
    this.infosLabel = infosLabel;
    this.infosLayout = infosLayout;
    this.supportIcon = supportIcon;
    this.supportLabel = supportLabel;
    this.supportLayout = supportLayout;
    this.tutorialIcon = tutorialIcon;
    this.tutorialLabel = tutorialLabel;
    this.tutorialLayout = tutorialLayout;
    this.versionLabel = versionLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so no parent supplies layout params for the root and
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentInfosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // parent, which is the view bind must receive; parent is still passed so it can supply layout
    // params.
    View root = inflater.inflate(R.layout.fragment_infos, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that is already inflated, provided its root is a ConstraintLayout; another
   * root type makes the cast in the final constructor call throw a ClassCastException after all
   * lookups pass.
   */
  @NonNull
  public static FragmentInfosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this block and jumps straight to the error path below, with
    // id still holding the view that was not found.
    missingId: {
      // id is set before each lookup so a break leaves it naming the absent view; for example, if
      // the recycler and the three included_fixtures views are found but infos_label is not,
      // control reaches the throw with id equal to R.id.infos_label.
      id = R.id.fixtures_recycler;
      RecyclerView fixturesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (fixturesRecycler == null) {
        break missingId;
      }

      id = R.id.included_fixtures_icon;
      ImageView includedFixturesIcon = ViewBindings.findChildViewById(rootView, id);
      if (includedFixturesIcon == null) {
        break missingId;
      }

      id = R.id.included_fixtures_label;
      TextView includedFixturesLabel = ViewBindings.findChildViewById(rootView, id);
      if (includedFixturesLabel == null) {
        break missingId;
      }

      id = R.id.included_fixtures_layout;
      RelativeLayout includedFixturesLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedFixturesLayout == null) {
        break missingId;
      }

      id = R.id.infos_label;
      TextView infosLabel = ViewBindings.findChildViewById(rootView, id);
      if (infosLabel == null) {
        break missingId;
      }

      id = R.id.infos_layout;
      RelativeLayout infosLayout = ViewBindings.findChildViewById(rootView, id);
      if (infosLayout == null) {
        break missingId;
      }

      id = R.id.support_icon;
      ImageView supportIcon = ViewBindings.findChildViewById(rootView, id);
      if (supportIcon == null) {
        break missingId;
      }

      id = R.id.support_label;
      TextView supportLabel = ViewBindings.findChildViewById(rootView, id);
      if (supportLabel == null) {
        break missingId;
      }

      id = R.id.support_layout;
      RelativeLayout supportLayout = ViewBindings.findChildViewById(rootView, id);
      if (supportLayout == null) {
        break missingId;
      }

      id = R.id.tutorial_icon;
      ImageView tutorialIcon = ViewBindings.findChildViewById(rootView, id);
      if (tutorialIcon == null) {
        break missingId;
      }

      id = R.id.tutorial_label;
      TextView tutorialLabel = ViewBindings.findChildViewById(rootView, id);
      if (tutorialLabel == null) {
        break missingId;
      }

      id = R.id.tutorial_layout;
      RelativeLayout tutorialLayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialLayout == null) {
        break missingId;
      }

      id = R.id.version_label;
      TextView versionLabel = ViewBindings.findChildViewById(rootView, id);
      if (versionLabel == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views.
      return new FragmentInfosBinding((ConstraintLayout) rootView, fixturesRecycler,
          includedFixturesIcon, includedFixturesLabel, includedFixturesLayout, infosLabel,
          infosLayout, supportIcon, supportLabel, supportLayout, tutorialIcon, tutorialLabel,
          tutorialLayout, versionLabel);
    }
    // Turns the numeric id into its resource name for a readable message; this local shares the
    // label's name, but labels and variables live in separate namespaces in Java.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view in lookup order is reported, so reordering the lookups changes
    // which id appears when several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
