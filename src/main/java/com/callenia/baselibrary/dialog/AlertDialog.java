/*
 * Builds a dialog from an inflated layout and keeps a per-dialog cache of the views looked up in
 * it. The Builder only collects settings and texts. create() inflates the layout, applies
 * cancelability, fills in the texts, then sizes and places the window; show() does the same and
 * also displays the dialog. The texts are applied after the content view is set, because setText
 * can only find views once the root is known.
 */
package com.callenia.baselibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.callenia.baselibrary.R;

/**
 * A dialog built from a layout, with helpers to reach its views. Built through the Builder:
 * {@code new AlertDialog.Builder(ctx).setContentView(layout).setCancelable(true).fullWidth()
 * .location().fromBottom(true).create()}.
 */
public class AlertDialog extends Dialog {
    private View contentView;
    /**
     * Maps a view id to its view and is filled on the first successful lookup; misses are not
     * cached, so a missing id is searched again on each call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Keeps the root so getView can search it; with setContentView alone, contentView would stay
     * null and every lookup would return null.
     */
    private void setContent(View view) {
        contentView = view;
        setContentView(view);
    }

    /** The view with this id in the dialog's layout, or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null && contentView != null) {
            view = contentView.findViewById(id);
            if (view != null) views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
        // caller, where the result is used.
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        View view = getView(id);
        // Ids that are missing or not TextViews are skipped without notice; a Button is a
        // TextView, so it is covered.
        if (view instanceof TextView) ((TextView) view).setText(text);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) view.setOnClickListener(listener);
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private boolean cancelable = true;
        private boolean fullWidth;
        private boolean noInset;
        private boolean fromBottom;
        private boolean animation;
        /**
         * Texts keyed by view id; a second setText with the same id replaces the first.
         */
        private final SparseArray<CharSequence> texts = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setText(int id, CharSequence text) {
            texts.put(id, text);
            return this;
        }

        /** Back and outside taps close the dialog when true. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** As wide as the screen. */
        public Builder fullWidth() {
            this.fullWidth = true;
            return this;
        }

        /** Sits right at its edge of the screen, without the window's inset. */
        public Builder location() {
            // Zeroes the decor view's padding, which otherwise sits between the window edge and
            // the content.
            this.noInset = true;
            return this;
        }

        /** At the bottom of the screen; animated (slides up) when true. */
        public Builder fromBottom(boolean animation) {
            this.fromBottom = true;
            this.animation = animation;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context, R.style.BaseAlertDialogStyle);
            // Inflated without a parent, so the layout root's own layout attributes are not
            // applied; the window size set below decides the size instead.
            View view = LayoutInflater.from(context).inflate(layoutId, null, false);
            dialog.setContent(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            // Runs after setContent, so getView can resolve each id; an id missing from the layout
            // is skipped.
            for (int i = 0; i < texts.size(); i++) dialog.setText(texts.keyAt(i), texts.valueAt(i));
            Window window = dialog.getWindow();
            if (window != null) {
                if (noInset) window.getDecorView().setPadding(0, 0, 0, 0);
                // The height always wraps the content; the width is MATCH_PARENT only when
                // fullWidth was called.
                window.setLayout(fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (fromBottom) {
                    window.setGravity(Gravity.BOTTOM);
                    // The platform's slide-up style is applied only together with bottom gravity,
                    // since it sits inside the fromBottom branch.
                    if (animation) window.setWindowAnimations(android.R.style.Animation_InputMethod);
                }
            }
            return dialog;
        }

        /**
         * Each call creates a new dialog, so calling show twice on one builder gives two separate
         * dialogs.
         */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
