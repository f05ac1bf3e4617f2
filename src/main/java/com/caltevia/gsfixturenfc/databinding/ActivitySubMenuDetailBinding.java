/*
 * Gives typed access to the activity_sub_menu_detail layout: a done button, a sub-menu
 * RecyclerView, and the back arrow, menu text, title text and container of a top bar. Here each
 * top-bar view is its own field found directly under the root, not a nested binding. Both inflate
 * overloads hand the new root to bind, which resolves the six ids in order and throws on the first
 * that is absent.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class ActivitySubMenuDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton doneButton;

  @NonNull
  public final RecyclerView submenuRecyclerview;

  /**
   * The four top-bar fields come straight from this layout's tree, so any change to the bar's ids
   * has to be matched in bind.
   */
  @NonNull
  public final ImageView topBarBackArrow;

  @NonNull
  public final TextView topBarMenuTextview;

  @NonNull
  public final TextView topBarTitleTextview;

  @NonNull
  public final RelativeLayout topBarView;

  private ActivitySubMenuDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton doneButton, @NonNull RecyclerView submenuRecyclerview,
      @NonNull ImageView topBarBackArrow, @NonNull TextView topBarMenuTextview,
      @NonNull TextView topBarTitleTextview, @NonNull RelativeLayout topBarView) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.submenuRecyclerview = submenuRecyclerview;
    this.topBarBackArrow = topBarBackArrow;
    this.topBarMenuTextview = topBarMenuTextview;
    this.topBarTitleTextview = topBarTitleTextview;
    this.topBarView = topBarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubMenuDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubMenuDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attachment happens through addView,
    // so a null parent with attachToParent true cannot be used.
    View root = inflater.inflate(R.layout.activity_sub_menu_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubMenuDetailBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.doneButton;
      // Typed as AppCompatButton, so the view under doneButton must be that class or a subclass
      // for the cast in the assignment to succeed.
      AppCompatButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.submenu_recyclerview;
      RecyclerView submenuRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (submenuRecyclerview == null) {
        break missingId;
      }

      id = R.id.top_bar_back_arrow;
      ImageView topBarBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (topBarBackArrow == null) {
        break missingId;
      }

      id = R.id.top_bar_menu_textview;
      TextView topBarMenuTextview = ViewBindings.findChildViewById(rootView, id);
      if (topBarMenuTextview == null) {
        break missingId;
      }

      id = R.id.top_bar_title_textview;
      TextView topBarTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (topBarTitleTextview == null) {
        break missingId;
      }

      id = R.id.top_bar_view;
      RelativeLayout topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, which throws ClassCastException if bind is
      // handed a view of another type.
      return new ActivitySubMenuDetailBinding((ConstraintLayout) rootView, doneButton,
          submenuRecyclerview, topBarBackArrow, topBarMenuTextview, topBarTitleTextview, topBarView);
    }
    // Reached only by a break; id then holds the last id tried, such as top_bar_title_textview
    // when the arrow and menu text were found but the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
