/*
 * Binds the option_picker_bottom_sheet_layout layout, exposing its FrameLayout root, a cancel
 * Button, a done AppCompatButton, a title TextView and a CustomWheelView as final fields. inflate
 * builds the view tree and passes its root to bind; bind can also be called on its own for a tree
 * inflated elsewhere. Each child is found by id beneath the root. An absent child stops
 * construction with a NullPointerException, so the fields are set once and hold no nulls.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;
import com.caltevia.gsfixturenfc.view.CustomWheelView;

public final class OptionPickerBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final AppCompatButton doneButton;

  @NonNull
  public final TextView optionsPickerTitleTextView;

  /**
   * Typed as CustomWheelView, so the view carrying this id must be that class or a subclass, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CustomWheelView optionsWheelPicker;

  private OptionPickerBottomSheetLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull Button cancelButton, @NonNull AppCompatButton doneButton,
      @NonNull TextView optionsPickerTitleTextView, @NonNull CustomWheelView optionsWheelPicker) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.optionsPickerTitleTextView = optionsPickerTitleTextView;
    this.optionsWheelPicker = optionsWheelPicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionPickerBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionPickerBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against a non-null parent without attaching lets the root's layout parameters be
    // built for that parent's type, while the FrameLayout root, not the parent, is returned.
    View root = inflater.inflate(R.layout.option_picker_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionPickerBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      // cancelButton is a plain Button but doneButton is an AppCompatButton; each lookup's
      // declared type must match the view in the layout, or the assignment throws
      // ClassCastException.
      AppCompatButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.optionsPickerTitleTextView;
      TextView optionsPickerTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (optionsPickerTitleTextView == null) {
        break missingId;
      }

      id = R.id.optionsWheelPicker;
      CustomWheelView optionsWheelPicker = ViewBindings.findChildViewById(rootView, id);
      if (optionsWheelPicker == null) {
        break missingId;
      }

      return new OptionPickerBottomSheetLayoutBinding((FrameLayout) rootView, cancelButton,
          doneButton, optionsPickerTitleTextView, optionsWheelPicker);
    }
    // Reached only by a break, with id still holding the lookup that returned null. For example,
    // if optionsWheelPicker alone is missing, the message ends in id/optionsWheelPicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
