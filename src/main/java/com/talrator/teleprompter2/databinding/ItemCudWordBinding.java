/*
 * Wraps the item_cud_word layout, a LinearLayout row with two images, title and body text, and a
 * creation-time label. Inflation funnels into bind, which looks up five children by id and reuses
 * the root itself as llItemWord. Any missing child aborts binding with an exception naming its id.
 */
package com.talrator.teleprompter2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrator.teleprompter2.R;

public final class ItemCudWordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editImg;

  @NonNull
  public final ImageView folderImg;

  @NonNull
  public final TextView itemBodyTv;

  @NonNull
  public final TextView itemTitleTv;

  @NonNull
  public final LinearLayout llItemWord;

  @NonNull
  public final TextView tvCreatTime;

  private ItemCudWordBinding(@NonNull LinearLayout rootView, @NonNull ImageView editImg,
      @NonNull ImageView folderImg, @NonNull TextView itemBodyTv, @NonNull TextView itemTitleTv,
      @NonNull LinearLayout llItemWord, @NonNull TextView tvCreatTime) {
    this.rootView = rootView;
    this.editImg = editImg;
    this.folderImg = folderImg;
    this.itemBodyTv = itemBodyTv;
    this.itemTitleTv = itemTitleTv;
    this.llItemWord = llItemWord;
    this.tvCreatTime = tvCreatTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCudWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCudWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the addView below attaches, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_cud_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCudWordBinding bind(@NonNull View rootView) {
    // Updated before each search so that a break leaves the failing id here.
    int id;
    missingId: {
      id = R.id.edit_img;
      ImageView editImg = ViewBindings.findChildViewById(rootView, id);
      if (editImg == null) {
        break missingId;
      }

      id = R.id.folder_img;
      ImageView folderImg = ViewBindings.findChildViewById(rootView, id);
      if (folderImg == null) {
        break missingId;
      }

      id = R.id.item_body_tv;
      TextView itemBodyTv = ViewBindings.findChildViewById(rootView, id);
      if (itemBodyTv == null) {
        break missingId;
      }

      id = R.id.item_title_tv;
      TextView itemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTv == null) {
        break missingId;
      }

      // No lookup and no change to id: the root serves as this field, so it cannot be missing, and
      // the one lookup after it still reports tv_creat_time if that fails.
      LinearLayout llItemWord = (LinearLayout) rootView;

      id = R.id.tv_creat_time;
      TextView tvCreatTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatTime == null) {
        break missingId;
      }

      return new ItemCudWordBinding((LinearLayout) rootView, editImg, folderImg, itemBodyTv,
          itemTitleTv, llItemWord, tvCreatTime);
    }
    // Example: if item_title_tv is absent, edit_img, folder_img and item_body_tv are found, the
    // break fires with id set to item_title_tv, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
