/*
 * Binds the views of the R.layout.activity_show layout to typed final fields, so callers reach
 * each control without looking it up themselves. Either inflate overload inflates the layout and
 * passes the root to bind. bind looks up every required child ID under that root in a fixed order,
 * wraps the two included color panels in their own IncludeColorBinding, and passes all references
 * to the private constructor. The first ID that cannot be found stops the lookup and raises a
 * NullPointerException naming that ID, so every view looked up directly in a returned binding is
 * non-null. The root must be a RelativeLayout, and it is stored both as the root and as rlWord.
 */
package com.talrator.teleprompter2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrator.teleprompter2.R;
import com.talrator.teleprompter2.widget.LetterSpacingTextView;

/**
 * Instances come only from bind, called directly or through inflate, because the constructor is
 * private.
 */
public final class ActivityShowBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts it to RelativeLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView anew;

  @NonNull
  public final ImageView backImg;

  /**
   * Typed as the app's LetterSpacingTextView rather than a plain TextView, so whatever view
   * carries body_text_tv is cast to that class when bind assigns it; a layout with another view
   * type under that ID fails there with a ClassCastException.
   */
  @NonNull
  public final LetterSpacingTextView bodyTextTv;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final ImageView fontImg;

  @NonNull
  public final LinearLayout fontLl;

  @NonNull
  public final SeekBar fontSizeSb;

  /**
   * Not a view but the binding for an included color layout, built by IncludeColorBinding.bind on
   * the view with ID include_bg_color; includeTextColor is built the same way from
   * include_text_color.
   */
  @NonNull
  public final IncludeColorBinding includeBgColor;

  @NonNull
  public final IncludeColorBinding includeTextColor;

  @NonNull
  public final ImageView ivScreenTurn;

  @NonNull
  public final ImageView ivWordTurn;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llScrollview;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final ImageView playImg;

  @NonNull
  public final ImageView resetImg;

  /**
   * Not looked up by ID: bind assigns the root itself here, so rlWord and getRoot() return the
   * same RelativeLayout object.
   */
  @NonNull
  public final RelativeLayout rlWord;

  @NonNull
  public final ImageView scrollPageDownImg;

  @NonNull
  public final ImageView scrollPageUpImg;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SeekBar spaceSb;

  @NonNull
  public final ImageView speedImg;

  @NonNull
  public final LinearLayout speedLl;

  @NonNull
  public final SeekBar speedSb;

  /**
   * Declared as plain View because its lookup asks for no narrower type; viewSpace is the same.
   */
  @NonNull
  public final View statusInset;

  @NonNull
  public final NestedScrollView svBottom;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView tvBgColor;

  @NonNull
  public final TextView tvHangRange;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSpeedValue;

  @NonNull
  public final TextView tvTextColor;

  @NonNull
  public final TextView tvTextHangValue;

  @NonNull
  public final TextView tvTextRange;

  @NonNull
  public final TextView tvTextRangeValue;

  @NonNull
  public final TextView tvTextSizeValue;

  @NonNull
  public final TextView tvTextsize;

  @NonNull
  public final View viewSpace;

  @NonNull
  public final SeekBar wordSpaceSb;

  private ActivityShowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView anew,
      @NonNull ImageView backImg, @NonNull LetterSpacingTextView bodyTextTv, @NonNull FrameLayout fl,
      @NonNull ImageView fontImg, @NonNull LinearLayout fontLl, @NonNull SeekBar fontSizeSb,
      @NonNull IncludeColorBinding includeBgColor, @NonNull IncludeColorBinding includeTextColor,
      @NonNull ImageView ivScreenTurn, @NonNull ImageView ivWordTurn, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llScrollview, @NonNull LinearLayout llTitle, @NonNull ImageView playImg,
      @NonNull ImageView resetImg, @NonNull RelativeLayout rlWord,
      @NonNull ImageView scrollPageDownImg, @NonNull ImageView scrollPageUpImg,
      @NonNull NestedScrollView scrollView, @NonNull SeekBar spaceSb, @NonNull ImageView speedImg,
      @NonNull LinearLayout speedLl, @NonNull SeekBar speedSb, @NonNull View statusInset,
      @NonNull NestedScrollView svBottom, @NonNull TextView timeTv, @NonNull TextView tvBgColor,
      @NonNull TextView tvHangRange, @NonNull TextView tvSpeed, @NonNull TextView tvSpeedValue,
      @NonNull TextView tvTextColor, @NonNull TextView tvTextHangValue,
      @NonNull TextView tvTextRange, @NonNull TextView tvTextRangeValue,
      @NonNull TextView tvTextSizeValue, @NonNull TextView tvTextsize, @NonNull View viewSpace,
      @NonNull SeekBar wordSpaceSb) {
    // Assignments only; no view is configured here, so listeners and initial values are left to
    // whoever holds the binding.
    this.rootView = rootView;
    this.anew = anew;
    this.backImg = backImg;
    this.bodyTextTv = bodyTextTv;
    this.fl = fl;
    this.fontImg = fontImg;
    this.fontLl = fontLl;
    this.fontSizeSb = fontSizeSb;
    this.includeBgColor = includeBgColor;
    this.includeTextColor = includeTextColor;
    this.ivScreenTurn = ivScreenTurn;
    this.ivWordTurn = ivWordTurn;
    this.llBottom = llBottom;
    this.llScrollview = llScrollview;
    this.llTitle = llTitle;
    this.playImg = playImg;
    this.resetImg = resetImg;
    this.rlWord = rlWord;
    this.scrollPageDownImg = scrollPageDownImg;
    this.scrollPageUpImg = scrollPageUpImg;
    this.scrollView = scrollView;
    this.spaceSb = spaceSb;
    this.speedImg = speedImg;
    this.speedLl = speedLl;
    this.speedSb = speedSb;
    this.statusInset = statusInset;
    this.svBottom = svBottom;
    this.timeTv = timeTv;
    this.tvBgColor = tvBgColor;
    this.tvHangRange = tvHangRange;
    this.tvSpeed = tvSpeed;
    this.tvSpeedValue = tvSpeedValue;
    this.tvTextColor = tvTextColor;
    this.tvTextHangValue = tvTextHangValue;
    this.tvTextRange = tvTextRange;
    this.tvTextRangeValue = tvTextRangeValue;
    this.tvTextSizeValue = tvTextSizeValue;
    this.tvTextsize = tvTextsize;
    this.viewSpace = viewSpace;
    this.wordSpaceSb = wordSpaceSb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes get no container to apply to and
    // the root is not attached; the caller adds getRoot() to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added to parent in a separate
    // step; parent still supplies layout params during inflation, and when attachToParent is true
    // parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if an ID is missing the exception is thrown while
    // the root is already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityShowBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the ID that
    // was being looked up, and the error message can name it.
    int id;
    // Each lookup below follows one pattern: record the ID, search the subtree of rootView for it,
    // and break out of this block on null. Lookups run in field order, so when several IDs are
    // missing only the first is reported; for example, if both font_img and speed_sb are absent,
    // the break at font_img leaves id equal to R.id.font_img.
    missingId: {
      id = R.id.anew;
      ImageView anew = ViewBindings.findChildViewById(rootView, id);
      if (anew == null) {
        break missingId;
      }

      id = R.id.back_img;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.body_text_tv;
      LetterSpacingTextView bodyTextTv = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextTv == null) {
        break missingId;
      }

      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.font_img;
      ImageView fontImg = ViewBindings.findChildViewById(rootView, id);
      if (fontImg == null) {
        break missingId;
      }

      id = R.id.font_ll;
      LinearLayout fontLl = ViewBindings.findChildViewById(rootView, id);
      if (fontLl == null) {
        break missingId;
      }

      id = R.id.font_size_sb;
      SeekBar fontSizeSb = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSb == null) {
        break missingId;
      }

      id = R.id.include_bg_color;
      View includeBgColor = ViewBindings.findChildViewById(rootView, id);
      if (includeBgColor == null) {
        break missingId;
      }
      // The included layout's root is wrapped in its own binding, which does its own lookups on
      // that subtree; a failure inside it comes from IncludeColorBinding.bind, not from this
      // method's missing-ID path.
      IncludeColorBinding binding_includeBgColor = IncludeColorBinding.bind(includeBgColor);

      id = R.id.include_text_color;
      View includeTextColor = ViewBindings.findChildViewById(rootView, id);
      if (includeTextColor == null) {
        break missingId;
      }
      IncludeColorBinding binding_includeTextColor = IncludeColorBinding.bind(includeTextColor);

      id = R.id.iv_screen_turn;
      ImageView ivScreenTurn = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenTurn == null) {
        break missingId;
      }

      id = R.id.iv_word_turn;
      ImageView ivWordTurn = ViewBindings.findChildViewById(rootView, id);
      if (ivWordTurn == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_scrollview;
      LinearLayout llScrollview = ViewBindings.findChildViewById(rootView, id);
      if (llScrollview == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.play_img;
      ImageView playImg = ViewBindings.findChildViewById(rootView, id);
      if (playImg == null) {
        break missingId;
      }

      id = R.id.reset_img;
      ImageView resetImg = ViewBindings.findChildViewById(rootView, id);
      if (resetImg == null) {
        break missingId;
      }

      // No lookup for rlWord: the root is reused, and this cast throws ClassCastException before
      // the remaining lookups if the root is not a RelativeLayout.
      RelativeLayout rlWord = (RelativeLayout) rootView;

      id = R.id.scroll_page_down_img;
      ImageView scrollPageDownImg = ViewBindings.findChildViewById(rootView, id);
      if (scrollPageDownImg == null) {
        break missingId;
      }

      id = R.id.scroll_page_up_img;
      ImageView scrollPageUpImg = ViewBindings.findChildViewById(rootView, id);
      if (scrollPageUpImg == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.space_sb;
      SeekBar spaceSb = ViewBindings.findChildViewById(rootView, id);
      if (spaceSb == null) {
        break missingId;
      }

      id = R.id.speed_img;
      ImageView speedImg = ViewBindings.findChildViewById(rootView, id);
      if (speedImg == null) {
        break missingId;
      }

      id = R.id.speed_ll;
      LinearLayout speedLl = ViewBindings.findChildViewById(rootView, id);
      if (speedLl == null) {
        break missingId;
      }

      id = R.id.speed_sb;
      SeekBar speedSb = ViewBindings.findChildViewById(rootView, id);
      if (speedSb == null) {
        break missingId;
      }

      id = R.id.status_inset;
      // Looked up as plain View, so any view type with this ID passes the check.
      View statusInset = ViewBindings.findChildViewById(rootView, id);
      if (statusInset == null) {
        break missingId;
      }

      id = R.id.sv_bottom;
      NestedScrollView svBottom = ViewBindings.findChildViewById(rootView, id);
      if (svBottom == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.tv_bg_color;
      TextView tvBgColor = ViewBindings.findChildViewById(rootView, id);
      if (tvBgColor == null) {
        break missingId;
      }

      id = R.id.tv_hang_range;
      TextView tvHangRange = ViewBindings.findChildViewById(rootView, id);
      if (tvHangRange == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speed_value;
      TextView tvSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedValue == null) {
        break missingId;
      }

      id = R.id.tv_text_color;
      TextView tvTextColor = ViewBindings.findChildViewById(rootView, id);
      if (tvTextColor == null) {
        break missingId;
      }

      id = R.id.tv_textHang_value;
      TextView tvTextHangValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTextHangValue == null) {
        break missingId;
      }

      id = R.id.tv_text_range;
      TextView tvTextRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTextRange == null) {
        break missingId;
      }

      id = R.id.tv_textRange_value;
      TextView tvTextRangeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTextRangeValue == null) {
        break missingId;
      }

      id = R.id.tv_textSize_value;
      TextView tvTextSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSizeValue == null) {
        break missingId;
      }

      id = R.id.tv_textsize;
      TextView tvTextsize = ViewBindings.findChildViewById(rootView, id);
      if (tvTextsize == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      id = R.id.word_space_sb;
      SeekBar wordSpaceSb = ViewBindings.findChildViewById(rootView, id);
      if (wordSpaceSb == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the rootView
      // parameter, which gives the same object that rlWord holds.
      return new ActivityShowBinding((RelativeLayout) rootView, anew, backImg, bodyTextTv, fl,
          fontImg, fontLl, fontSizeSb, binding_includeBgColor, binding_includeTextColor,
          ivScreenTurn, ivWordTurn, llBottom, llScrollview, llTitle, playImg, resetImg, rlWord,
          scrollPageDownImg, scrollPageUpImg, scrollView, spaceSb, speedImg, speedLl, speedSb,
          statusInset, svBottom, timeTv, tvBgColor, tvHangRange, tvSpeed, tvSpeedValue, tvTextColor,
          tvTextHangValue, tvTextRange, tvTextRangeValue, tvTextSizeValue, tvTextsize, viewSpace,
          wordSpaceSb);
    }
    // Reached only through a break; getResourceName turns the recorded id into its full name in
    // package:type/entry form, ending in id/font_img for the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    // Because lookups stop at the first failure, adding the named ID to the layout may still leave
    // a later ID in the order missing, which the next bind call then reports.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
