/*
 * Wraps the landscape show layout in a typed holder, so callers reach its widgets through fields
 * instead of repeated id lookups. A caller either calls inflate, which builds the tree from
 * R.layout.activity_show_land and passes it to bind, or calls bind directly on a tree it already
 * has. bind looks up each required child by id in a fixed order and wraps the two included color
 * panels in their own IncludeColorBinding objects. It then hands everything to the private
 * constructor. If any looked-up view is absent, bind throws instead of returning a partly filled
 * binding.
 */
package com.talrator.teleprompter2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Every view reference is final and assigned once in the constructor, so a binding stays tied to
 * the one view tree it was built from.
 */
public final class ActivityShowLandBinding implements ViewBinding {
    /**
     * Top of the bound tree, returned by getRoot; bind stores this same object in rlWord as well.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView anew;

    @NonNull
    public final ImageView backImg;

    /**
     * Typed as the project's LetterSpacingTextView, so the view under body_text_tv must be that
     * class or a subclass; any other class fails with ClassCastException when bind assigns it.
     */
    @NonNull
    public final LetterSpacingTextView bodyTextTv;

    @NonNull
    public final ImageView fontImg;

    @NonNull
    public final LinearLayout fontLl;

    @NonNull
    public final SeekBar fontSizeSb;

    /**
     * Holds a nested binding rather than a raw view: bind finds the included layout's root under
     * include_bg_color and wraps it with IncludeColorBinding.bind, so the panel's inner widgets
     * are reached through this object.
     */
    @NonNull
    public final IncludeColorBinding includeBgColor;

    /**
     * Same scheme as includeBgColor, built from the view under include_text_color; the two are
     * separate objects even though they share one binding class.
     */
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
     * Not found by an id lookup: bind fills it with the root itself, so rlWord and getRoot() refer
     * to one RelativeLayout.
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
     * Declared as plain View, so any widget class may sit under status_inset without a cast
     * failure.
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

    /**
     * Private, so instances come only from bind, which supplies each argument only after its
     * lookup succeeded; the arguments are stored as given, with no checks here.
     */
    private ActivityShowLandBinding(@NonNull RelativeLayout rootView, @NonNull ImageView anew,
            @NonNull ImageView backImg, @NonNull LetterSpacingTextView bodyTextTv,
            @NonNull ImageView fontImg, @NonNull LinearLayout fontLl, @NonNull SeekBar fontSizeSb,
            @NonNull IncludeColorBinding includeBgColor,
            @NonNull IncludeColorBinding includeTextColor, @NonNull ImageView ivScreenTurn,
            @NonNull ImageView ivWordTurn, @NonNull LinearLayout llBottom,
            @NonNull LinearLayout llScrollview, @NonNull LinearLayout llTitle,
            @NonNull ImageView playImg, @NonNull ImageView resetImg, @NonNull RelativeLayout rlWord,
            @NonNull ImageView scrollPageDownImg, @NonNull ImageView scrollPageUpImg,
            @NonNull NestedScrollView scrollView, @NonNull SeekBar spaceSb,
            @NonNull ImageView speedImg, @NonNull LinearLayout speedLl, @NonNull SeekBar speedSb,
            @NonNull View statusInset, @NonNull NestedScrollView svBottom,
            @NonNull TextView timeTv, @NonNull TextView tvBgColor, @NonNull TextView tvHangRange,
            @NonNull TextView tvSpeed, @NonNull TextView tvSpeedValue,
            @NonNull TextView tvTextColor, @NonNull TextView tvTextHangValue,
            @NonNull TextView tvTextRange, @NonNull TextView tvTextRangeValue,
            @NonNull TextView tvTextSizeValue, @NonNull TextView tvTextsize, @NonNull View viewSpace,
            @NonNull SeekBar wordSpaceSb) {
        this.rootView = rootView;
        this.anew = anew;
        this.backImg = backImg;
        this.bodyTextTv = bodyTextTv;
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

    /**
     * Narrows the ViewBinding return type to RelativeLayout, the class bind cast the root to, so
     * callers need no cast of their own.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a detached tree with no parent and no attachment, so the root gets no parent-derived
     * layout params until the caller adds it somewhere.
     */
    @NonNull
    public static ActivityShowLandBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates and binds in one step; when attachToParent is true, parent must be non-null because
     * it is dereferenced to add the view.
     */
    @NonNull
    public static ActivityShowLandBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params matching its type.
        // Attachment is kept false here and done below, so bind receives this layout's own root
        // rather than the parent the inflater would return when attaching.
        View root = inflater.inflate(R.layout.activity_show_land, parent, false);
        // With attachToParent true and a null parent, the addView call below throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShowLandBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; because it is set before each search, it still
        // names the failed view when control leaves the block.
        int id;
        // Labeled block used as a forward jump: any break skips the remaining lookups and the
        // return, landing on the error code after the block. Example: if anew, back_img and
        // body_text_tv are found but font_img is not, id equals R.id.font_img at the break, and
        // the exception names that resource.
        missingId:
        {
            id = R.id.anew;
            // findChildViewById searches the children of rootView and their subtrees for the id
            // and yields null when nothing matches; the generic result is cast to the declared
            // type on assignment.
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
            // Wrapping happens before the next lookup, so if IncludeColorBinding.bind throws, it
            // does so before any later id is searched.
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

            // rlWord is the root itself, taken by cast rather than by a lookup; this cast throws
            // ClassCastException if the inflated root is not a RelativeLayout, before the
            // remaining lookups run.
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

            // Last lookup. The order of these searches decides which id is reported when several
            // are absent: the first one missing in this sequence is named.
            id = R.id.word_space_sb;
            SeekBar wordSpaceSb = ViewBindings.findChildViewById(rootView, id);
            if (wordSpaceSb == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root is cast again for the private
            // rootView field, so rootView and rlWord end up as the same object.
            return new ActivityShowLandBinding((RelativeLayout) rootView, anew, backImg, bodyTextTv, fontImg, fontLl, fontSizeSb, binding_includeBgColor, binding_includeTextColor, ivScreenTurn, ivWordTurn, llBottom, llScrollview, llTitle, playImg, resetImg, rlWord, scrollPageDownImg, scrollPageUpImg, scrollView, spaceSb, speedImg, speedLl, speedSb, statusInset, svBottom, timeTv, tvBgColor, tvHangRange, tvSpeed, tvSpeedValue, tvTextColor, tvTextHangValue, tvTextRange, tvTextRangeValue, tvTextSizeValue, tvTextsize, viewSpace, wordSpaceSb);
        }
        // Turns the numeric id into its resource name in package:type/entry form, so in the
        // earlier example the message ends with id/font_img; getResourceName throws
        // Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException so a layout lacking a required view fails at bind time
        // with the view's name, instead of later at first field use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
