/*
 * Binds the activity_fixture_resource_detail layout into an object that holds its RecyclerView and
 * a nested binding for its top bar. inflate builds the layout and passes it to bind. bind finds
 * information_recycler and then top_bar, wraps top_bar in TopBarLayoutBinding, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class ActivityFixtureResourceDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView informationRecycler;

  /**
   * A nested binding, so the top bar's own children are reached through its fields instead of
   * through this class.
   */
  @NonNull
  public final TopBarLayoutBinding topBar;

  private ActivityFixtureResourceDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView informationRecycler, @NonNull TopBarLayoutBinding topBar) {
    this.rootView = rootView;
    this.informationRecycler = informationRecycler;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFixtureResourceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFixtureResourceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and attaches afterwards only if asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_fixture_resource_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFixtureResourceDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // A failed lookup breaks out of this block with id set to that lookup, skipping the return.
    missingId: {
      id = R.id.information_recycler;
      RecyclerView informationRecycler = ViewBindings.findChildViewById(rootView, id);
      if (informationRecycler == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // Taken as a plain View because only TopBarLayoutBinding.bind uses it; the binding it
      // returns is what gets stored.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      TopBarLayoutBinding binding_topBar = TopBarLayoutBinding.bind(topBar);

      // The top-level view must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityFixtureResourceDetailBinding((ConstraintLayout) rootView,
          informationRecycler, binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
