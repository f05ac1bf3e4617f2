/*
 * Holds the views of the activity_task_detail layout: add, remove and repush buttons, a bottom
 * layout, a custom-setup row with label and select texts, a RecyclerView of pushed fixtures and a
 * nested top-bar binding. Either inflate overload creates the tree and passes its root to bind.
 * bind checks the nine ids in a fixed order and returns a holder only if each is present;
 * otherwise it throws a NullPointerException naming the first one absent.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class ActivityTaskDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addButton;

  /**
   * Held alongside the three button fields; all four are found from the root by id, not through
   * one another.
   */
  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView customSetupLabel;

  @NonNull
  public final TextView customSetupSelect;

  @NonNull
  public final LinearLayout customSetupView;

  @NonNull
  public final Button removeButton;

  @NonNull
  public final Button repushButton;

  @NonNull
  public final RecyclerView taskPushedFixturesRecycler;

  /**
   * Wraps the included top bar in its own binding, built from the view found under top_bar.
   */
  @NonNull
  public final TopBarLayoutBinding topBar;

  private ActivityTaskDetailBinding(@NonNull ConstraintLayout rootView, @NonNull Button addButton,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull TextView customSetupLabel,
      @NonNull TextView customSetupSelect, @NonNull LinearLayout customSetupView,
      @NonNull Button removeButton, @NonNull Button repushButton,
      @NonNull RecyclerView taskPushedFixturesRecycler, @NonNull TopBarLayoutBinding topBar) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.customSetupLabel = customSetupLabel;
    this.customSetupSelect = customSetupSelect;
    this.customSetupView = customSetupView;
    this.removeButton = removeButton;
    this.repushButton = repushButton;
    this.taskPushedFixturesRecycler = taskPushedFixturesRecycler;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is left to addView below, so
    // attachToParent true with a null parent cannot work.
    View root = inflater.inflate(R.layout.activity_task_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskDetailBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.addButton;
      // Each lookup yields null when no descendant has the id, and that null is what triggers the
      // break.
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.bottomButtonsLayout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.custom_setup_label;
      TextView customSetupLabel = ViewBindings.findChildViewById(rootView, id);
      if (customSetupLabel == null) {
        break missingId;
      }

      id = R.id.custom_setup_select;
      TextView customSetupSelect = ViewBindings.findChildViewById(rootView, id);
      if (customSetupSelect == null) {
        break missingId;
      }

      id = R.id.custom_setup_view;
      LinearLayout customSetupView = ViewBindings.findChildViewById(rootView, id);
      if (customSetupView == null) {
        break missingId;
      }

      id = R.id.removeButton;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.repushButton;
      Button repushButton = ViewBindings.findChildViewById(rootView, id);
      if (repushButton == null) {
        break missingId;
      }

      id = R.id.task_pushed_fixtures_recycler;
      RecyclerView taskPushedFixturesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (taskPushedFixturesRecycler == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // Fetched as a plain View because it is only handed to TopBarLayoutBinding.bind, not stored
      // itself.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      TopBarLayoutBinding binding_topBar = TopBarLayoutBinding.bind(topBar);

      // The cast of the root to ConstraintLayout fails with ClassCastException for any other root
      // type.
      return new ActivityTaskDetailBinding((ConstraintLayout) rootView, addButton,
          bottomButtonsLayout, customSetupLabel, customSetupSelect, customSetupView, removeButton,
          repushButton, taskPushedFixturesRecycler, binding_topBar);
    }
    // id was set just before the failed check, so if addButton, bottomButtonsLayout and both
    // custom-setup texts were found but custom_setup_view was not, the message carries the full
    // resource name of custom_setup_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
