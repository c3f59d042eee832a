/*
 * Gives the script list screen typed access to the activity_main views. inflate creates the layout
 * without attaching it and passes its root to bind. bind looks up the seven views in a fixed order
 * and either builds the binding or throws, naming the first view not found. Callers then use the
 * public final fields directly.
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
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrator.teleprompter2.R;

/**
 * Binding for activity_main: the title bar with the Bluetooth icon, the folder label, the swipeable
 * script list with its empty hint, and the bottom bar with the add button.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView addImg;

    @NonNull
    public final TextView allCueWordTv;

    @NonNull
    public final ImageView bleSearchImg;

    @NonNull
    public final LinearLayout bottomBar;

    /**
     * Declared as SwipeRecyclerView, so the view behind cue_word_list must be of that class; any
     * other class fails with ClassCastException when bind assigns the lookup result.
     */
    @NonNull
    public final SwipeRecyclerView cueWordList;

    @NonNull
    public final TextView hintTv;

    @NonNull
    public final LinearLayout titleBar;

    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView addImg, @NonNull TextView allCueWordTv, @NonNull ImageView bleSearchImg, @NonNull LinearLayout bottomBar, @NonNull SwipeRecyclerView cueWordList, @NonNull TextView hintTv, @NonNull LinearLayout titleBar) {
        this.rootView = rootView;
        this.addImg = addImg;
        this.allCueWordTv = allCueWordTv;
        this.bleSearchImg = bleSearchImg;
        this.bottomBar = bottomBar;
        this.cueWordList = cueWordList;
        this.hintTv = hintTv;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false whatever the caller asked, and attaching happens afterwards
        // through addView, so bind always gets the inflated root. Passing true with a null parent
        // throws.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is absent.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup sets id before searching, so a break leaves id on the missing view's id.
        missingId:
        {
            id = R.id.add_img;
            ImageView addImg = ViewBindings.findChildViewById(rootView, id);
            if (addImg == null) {
                break missingId;
            }

            id = R.id.all_cue_word_tv;
            TextView allCueWordTv = ViewBindings.findChildViewById(rootView, id);
            if (allCueWordTv == null) {
                break missingId;
            }

            id = R.id.ble_search_img;
            ImageView bleSearchImg = ViewBindings.findChildViewById(rootView, id);
            if (bleSearchImg == null) {
                break missingId;
            }

            // bottom_bar is also an id in acitivity_add; the lookup searches only under this root,
            // so neither layout picks up the other's bar.
            id = R.id.bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.cue_word_list;
            SwipeRecyclerView cueWordList = ViewBindings.findChildViewById(rootView, id);
            if (cueWordList == null) {
                break missingId;
            }

            id = R.id.hint_tv;
            TextView hintTv = ViewBindings.findChildViewById(rootView, id);
            if (hintTv == null) {
                break missingId;
            }

            id = R.id.title_bar;
            LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, after all lookups
            // have succeeded.
            return new ActivityMainBinding((LinearLayout) rootView, addImg, allCueWordTv, bleSearchImg, bottomBar, cueWordList, hintTv, titleBar);
        }
        // getResourceName gives the full package:type/entry form, so a missing hint_tv yields a
        // message ending in id/hint_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
