/*
 * Binds the activity_fixture_select layout: a RecyclerView, a ProgressBar and a nested top bar
 * binding. The inflate overloads build the layout from R.layout.activity_fixture_select and pass
 * it to bind. bind finds the three children in order, wraps top_bar in a TopBarLayoutBinding, and
 * builds the instance only if all three are present. Otherwise it throws a NullPointerException
 * with the resource name of the first id it could not find.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class ActivityFixtureSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView customSetupRecycler;

  @NonNull
  public final ProgressBar fixtureSelectProgressBar;

  /**
   * Holds the nested binding rather than the top bar view, so callers go through topBar to reach
   * its children.
   */
  @NonNull
  public final TopBarLayoutBinding topBar;

  /**
   * Private, so instances come only from bind, after each view has been checked for null.
   */
  private ActivityFixtureSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView customSetupRecycler,
      @NonNull ProgressBar fixtureSelectProgressBar, @NonNull TopBarLayoutBinding topBar) {
    this.rootView = rootView;
    this.customSetupRecycler = customSetupRecycler;
    this.fixtureSelectProgressBar = fixtureSelectProgressBar;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFixtureSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the root is neither given parent layout params
    // nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFixtureSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the branch below does, and only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_fixture_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFixtureSelectBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup writes id first, so breaking out of this block leaves id naming the first
    // missing view.
    missingId: {
      id = R.id.custom_setup_recycler;
      RecyclerView customSetupRecycler = ViewBindings.findChildViewById(rootView, id);
      if (customSetupRecycler == null) {
        break missingId;
      }

      id = R.id.fixture_select_progressBar;
      ProgressBar fixtureSelectProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fixtureSelectProgressBar == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // Runs only when both earlier lookups succeeded; a missing top_bar is reported before this
      // is reached.
      TopBarLayoutBinding binding_topBar = TopBarLayoutBinding.bind(topBar);

      // Casts the root to ConstraintLayout, which throws ClassCastException if the layout's
      // top-level view is another type.
      return new ActivityFixtureSelectBinding((ConstraintLayout) rootView, customSetupRecycler,
          fixtureSelectProgressBar, binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
