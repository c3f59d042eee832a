/*
 * Wraps the dialog_folder_settings layout, giving typed handles to its folder list, name field and
 * action views. Callers either inflate the layout through one of the inflate overloads or hand an
 * existing root to bind. Both routes end in bind, which looks up each required child by id and
 * builds the instance only when all eight are found. A missing child stops construction with an
 * exception naming the first absent id, so a returned binding never holds a null field.
 */
package com.talrator.teleprompter2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrator.teleprompter2.R;

public final class DialogFolderSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addFolderTv1;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView deleteTv;

  @NonNull
  public final TextView enterTv;

  @NonNull
  public final EditText folderEt;

  @NonNull
  public final RecyclerView folderList;

  @NonNull
  public final LinearLayout manageTv;

  @NonNull
  public final LinearLayout newFolderLayout;

  private DialogFolderSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addFolderTv1, @NonNull TextView cancelTv, @NonNull TextView deleteTv,
      @NonNull TextView enterTv, @NonNull EditText folderEt, @NonNull RecyclerView folderList,
      @NonNull LinearLayout manageTv, @NonNull LinearLayout newFolderLayout) {
    this.rootView = rootView;
    this.addFolderTv1 = addFolderTv1;
    this.cancelTv = cancelTv;
    this.deleteTv = deleteTv;
    this.enterTv = enterTv;
    this.folderEt = folderEt;
    this.folderList = folderList;
    this.manageTv = manageTv;
    this.newFolderLayout = newFolderLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFolderSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view gets no layout params from a container and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFolderSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true: the parent, if given,
    // still supplies layout params, and the addView below does the attaching, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_folder_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFolderSettingsBinding bind(@NonNull View rootView) {
    // Each lookup sets this before searching, so when a break leaves the block it still holds the
    // id of the view that was not found.
    int id;
    missingId: {
      id = R.id.add_folder_tv1;
      TextView addFolderTv1 = ViewBindings.findChildViewById(rootView, id);
      if (addFolderTv1 == null) {
        break missingId;
      }

      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.delete_tv;
      TextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.enter_tv;
      TextView enterTv = ViewBindings.findChildViewById(rootView, id);
      if (enterTv == null) {
        break missingId;
      }

      // Example: if folder_et is absent, the four lookups above succeed, id is R.id.folder_et at
      // the break, and the exception message ends with that resource's name.
      id = R.id.folder_et;
      EditText folderEt = ViewBindings.findChildViewById(rootView, id);
      if (folderEt == null) {
        break missingId;
      }

      id = R.id.folder_list;
      RecyclerView folderList = ViewBindings.findChildViewById(rootView, id);
      if (folderList == null) {
        break missingId;
      }

      id = R.id.manage_tv;
      LinearLayout manageTv = ViewBindings.findChildViewById(rootView, id);
      if (manageTv == null) {
        break missingId;
      }

      id = R.id.new_folder_layout;
      LinearLayout newFolderLayout = ViewBindings.findChildViewById(rootView, id);
      if (newFolderLayout == null) {
        break missingId;
      }

      return new DialogFolderSettingsBinding((LinearLayout) rootView, addFolderTv1, cancelTv,
          deleteTv, enterTv, folderEt, folderList, manageTv, newFolderLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
