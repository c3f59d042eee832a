/*
 * Wraps the dialog_lead layout, whose root ConstraintLayout is the only view it exposes; inflate
 * builds the tree and bind wraps it without looking up any children.
 */
package com.talrator.teleprompter2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrator.teleprompter2.R;

public final class DialogLeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogLeadBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens in the explicit
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_lead, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLeadBinding bind(@NonNull View rootView) {
    // Explicit check despite the annotation, so a null root fails with a message naming the
    // argument instead of passing silently through the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogLeadBinding((ConstraintLayout) rootView);
  }
}
