/*
 * Binds the views of the bottom_sheet_slider_layout layout: a FrameLayout root holding a SeekBar,
 * minimum, maximum and current value texts, a title, and four AppCompatButtons (plus one, minus
 * one, done, cancel). The inflate overloads build the view tree from the layout resource and pass
 * its root to bind. bind looks up each of the nine children by id and either returns a binding
 * holding all of them or throws naming the first id it could not find. A built binding never
 * changes, since every field is final.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

/**
 * Only bind can create an instance, because the constructor is private, so each public field has
 * already passed a null check.
 */
public final class BottomSheetSliderLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final TextView currentValueTextView;

  @NonNull
  public final SeekBar customSeekBar;

  @NonNull
  public final AppCompatButton doneButton;

  @NonNull
  public final TextView integerPickerTitleTextView;

  @NonNull
  public final TextView maxValueTextView;

  @NonNull
  public final TextView minValueTextView;

  @NonNull
  public final AppCompatButton minusOneButton;

  @NonNull
  public final AppCompatButton plusOneButton;

  private BottomSheetSliderLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull TextView currentValueTextView,
      @NonNull SeekBar customSeekBar, @NonNull AppCompatButton doneButton,
      @NonNull TextView integerPickerTitleTextView, @NonNull TextView maxValueTextView,
      @NonNull TextView minValueTextView, @NonNull AppCompatButton minusOneButton,
      @NonNull AppCompatButton plusOneButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.currentValueTextView = currentValueTextView;
    this.customSeekBar = customSeekBar;
    this.doneButton = doneButton;
    this.integerPickerTitleTextView = integerPickerTitleTextView;
    this.maxValueTextView = maxValueTextView;
    this.minValueTextView = minValueTextView;
    this.minusOneButton = minusOneButton;
    this.plusOneButton = plusOneButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSliderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes on the root of the resource are not turned into
    // LayoutParams and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSliderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams; attaching is left
    // to addView below, so a true attachToParent with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.bottom_sheet_slider_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSliderLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, keeping its id.
    int id;
    missingId: {
      // The lookups run in this fixed order and id is set before each one, so the first absent
      // child is the one reported; with both cancelButton and doneButton gone, the error names
      // cancelButton.
      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.currentValueTextView;
      TextView currentValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentValueTextView == null) {
        break missingId;
      }

      id = R.id.customSeekBar;
      SeekBar customSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (customSeekBar == null) {
        break missingId;
      }

      id = R.id.doneButton;
      AppCompatButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.integerPickerTitleTextView;
      TextView integerPickerTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (integerPickerTitleTextView == null) {
        break missingId;
      }

      id = R.id.maxValueTextView;
      TextView maxValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxValueTextView == null) {
        break missingId;
      }

      id = R.id.minValueTextView;
      TextView minValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (minValueTextView == null) {
        break missingId;
      }

      id = R.id.minus_one_button;
      AppCompatButton minusOneButton = ViewBindings.findChildViewById(rootView, id);
      if (minusOneButton == null) {
        break missingId;
      }

      id = R.id.plus_one_button;
      AppCompatButton plusOneButton = ViewBindings.findChildViewById(rootView, id);
      if (plusOneButton == null) {
        break missingId;
      }

      // This is reached only when all nine lookups succeeded; the cast throws ClassCastException
      // if the root is not a FrameLayout.
      return new BottomSheetSliderLayoutBinding((FrameLayout) rootView, cancelButton,
          currentValueTextView, customSeekBar, doneButton, integerPickerTitleTextView,
          maxValueTextView, minValueTextView, minusOneButton, plusOneButton);
    }
    // getResourceName gives the package:id/name form, e.g. "Missing required view with ID:
    // com.caltevia.gsfixturenfc:id/cancelButton".
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so callers can rely on every field of a returned
    // binding being non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
