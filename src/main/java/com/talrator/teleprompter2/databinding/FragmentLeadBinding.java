/*
 * Wraps the fragment_lead layout, whose root is a single AppCompatImageView exposed both as the
 * root and as ivLead. inflate builds the view and passes it to bind, which performs no child
 * lookups and so cannot fail on a missing id.
 */
package com.talrator.teleprompter2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talrator.teleprompter2.R;

public final class FragmentLeadBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView ivLead;

  private FragmentLeadBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView ivLead) {
    this.rootView = rootView;
    this.ivLead = ivLead;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lead, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeadBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the image view, so it is cast rather than searched for; a root of any
    // other type throws ClassCastException here.
    AppCompatImageView ivLead = (AppCompatImageView) rootView;

    return new FragmentLeadBinding((AppCompatImageView) rootView, ivLead);
  }
}
