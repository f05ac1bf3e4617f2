/*
 * Wraps an inflated item_task_name layout so callers reach its LinearLayout root and four child
 * views through typed fields instead of repeated lookups. Both inflate overloads end in bind,
 * which finds each child by id below the root. Only bind calls the private constructor, so every
 * instance holds all four child views, and a missing child stops construction with a
 * NullPointerException naming the first absent id.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class ItemTaskNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final TextView taskCreatedTime;

  @NonNull
  public final ImageView taskIcon;

  @NonNull
  public final TextView taskNameTextview;

  private ItemTaskNameBinding(@NonNull LinearLayout rootView, @NonNull ImageButton deleteButton,
      @NonNull TextView taskCreatedTime, @NonNull ImageView taskIcon,
      @NonNull TextView taskNameTextview) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.taskCreatedTime = taskCreatedTime;
    this.taskIcon = taskIcon;
    this.taskNameTextview = taskNameTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskNameBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false and the view is added by hand afterwards. That way this call
    // returns the layout's own root, which bind searches; with attach true, inflate would return
    // the parent instead. attachToParent true needs a non-null parent, or addView is called on
    // null.
    View root = inflater.inflate(R.layout.item_task_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskNameBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.delete_button;
      // Example: if delete_button and task_created_time exist but task_icon does not, id is left
      // at R.id.task_icon when the block is exited.
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.task_created_time;
      TextView taskCreatedTime = ViewBindings.findChildViewById(rootView, id);
      if (taskCreatedTime == null) {
        break missingId;
      }

      id = R.id.task_icon;
      ImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      id = R.id.task_name_textview;
      TextView taskNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (taskNameTextview == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemTaskNameBinding((LinearLayout) rootView, deleteButton, taskCreatedTime,
          taskIcon, taskNameTextview);
    }
    // getResourceName turns the int id into a readable name such as package:id/task_icon for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
