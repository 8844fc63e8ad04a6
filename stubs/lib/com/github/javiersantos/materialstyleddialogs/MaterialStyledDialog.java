// Stand-in for MaterialStyledDialogs' MaterialStyledDialog, which no registry serves: the members
// this app calls, handing on to material-dialogs' MaterialDialog. The builder lays out a coloured
// header (with the icon or the title, over an optional header image and darker overlay) above
// the title, description and custom view; buttons, callbacks and cancelable go to
// MaterialDialog.Builder, so the callbacks receive this dialog and the pressed DialogAction.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

/**
 * Builds a MaterialDialog whose custom view is a coloured header over the title, description and
 * optional custom view, and passes the buttons, callbacks and cancelable flag straight to
 * MaterialDialog.Builder. If no header colour is set, the header falls back to the theme's
 * colorPrimary, and an empty title or description adds no text view. Unlike the library, the
 * header icon is never animated, and the builder offers only the setters the app uses.
 */
public class MaterialStyledDialog extends MaterialDialog {

    private MaterialStyledDialog(MaterialDialog.Builder builder) {
        super(builder);
    }

    public static class Builder {
        private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
        private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

        private final Context context;
        private final MaterialDialog.Builder md;
        private final float dp;
        private CharSequence title;
        private CharSequence description;
        private Style style = Style.HEADER_WITH_ICON;
        private int iconRes;
        private Integer headerColor;
        private Drawable headerDrawable;
        private ImageView.ScaleType headerScaleType = ImageView.ScaleType.CENTER_CROP;
        private boolean darkerOverlay;
        private View customView;
        private int[] customPadding;

        public Builder(Context context) {
            this.context = context;
            this.md = new MaterialDialog.Builder(context);
            this.dp = context.getResources().getDisplayMetrics().density;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            return setHeaderColorInt(ContextCompat.getColor(context, colorRes));
        }

        public Builder setHeaderColorInt(int color) {
            this.headerColor = color;
            return this;
        }

        public Builder setHeaderDrawable(int drawableRes) {
            return setHeaderDrawable(ContextCompat.getDrawable(context, drawableRes));
        }

        public Builder setHeaderDrawable(Drawable drawable) {
            this.headerDrawable = drawable;
            return this;
        }

        public Builder setHeaderScaleType(ImageView.ScaleType scaleType) {
            this.headerScaleType = scaleType;
            return this;
        }

        public Builder withDarkerOverlay(boolean darkerOverlay) {
            this.darkerOverlay = darkerOverlay;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            md.cancelable(cancelable);
            return this;
        }

        /** The paddings around the view are in dp. */
        public Builder setCustomView(View view, int left, int top, int right, int bottom) {
            this.customView = view;
            this.customPadding = new int[] {left, top, right, bottom};
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            md.positiveText(text);
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            md.negativeText(text);
            return this;
        }

        public Builder setNeutralText(CharSequence text) {
            md.neutralText(text);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            md.onPositive(callback);
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            md.onNegative(callback);
            return this;
        }

        public Builder onNeutral(MaterialDialog.SingleButtonCallback callback) {
            md.onNeutral(callback);
            return this;
        }

        public MaterialStyledDialog show() {
            md.customView(content(), false);
            MaterialStyledDialog dialog = new MaterialStyledDialog(md);
            dialog.show();
            return dialog;
        }

        private View content() {
            boolean titleInHeader = style == Style.HEADER_WITH_TITLE;
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);

            FrameLayout header = new FrameLayout(context);
            header.setBackgroundColor(headerColor != null ? headerColor : themePrimaryColor());
            int headerHeight = titleInHeader && headerDrawable == null ? 80 : 136;
            root.addView(header, new LinearLayout.LayoutParams(MATCH, px(headerHeight)));
            if (headerDrawable != null) {
                header.addView(image(headerDrawable, headerScaleType), new FrameLayout.LayoutParams(MATCH, MATCH));
            }
            if (darkerOverlay) {
                View overlay = new View(context);
                overlay.setBackgroundColor(0x66000000);
                header.addView(overlay, new FrameLayout.LayoutParams(MATCH, MATCH));
            }
            if (titleInHeader) {
                addText(header, title, 20, Color.WHITE, true, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER));
            } else if (iconRes != 0) {
                header.addView(image(ContextCompat.getDrawable(context, iconRes), ImageView.ScaleType.FIT_CENTER),
                        new FrameLayout.LayoutParams(px(64), px(64), Gravity.CENTER));
            }

            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            body.setPadding(px(16), px(16), px(16), 0);
            if (!titleInHeader) {
                addText(body, title, 20, 0xDE000000, true, new LinearLayout.LayoutParams(MATCH, WRAP));
            }
            addText(body, description, 15, 0x8A000000, false, new LinearLayout.LayoutParams(MATCH, WRAP));
            root.addView(body, new LinearLayout.LayoutParams(MATCH, WRAP));

            if (customView != null) {
                FrameLayout frame = new FrameLayout(context);
                frame.setPadding(px(customPadding[0]), px(customPadding[1]), px(customPadding[2]), px(customPadding[3]));
                frame.addView(customView);
                root.addView(frame, new LinearLayout.LayoutParams(MATCH, WRAP));
            }
            return root;
        }

        private ImageView image(Drawable drawable, ImageView.ScaleType scaleType) {
            ImageView view = new ImageView(context);
            view.setImageDrawable(drawable);
            view.setScaleType(scaleType);
            return view;
        }

        private void addText(ViewGroup parent, CharSequence text, int sizeSp, int color, boolean bold,
                             ViewGroup.LayoutParams params) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextSize(sizeSp);
            view.setTextColor(color);
            view.setPadding(px(8), px(4), px(8), px(4));
            if (bold) {
                view.setTypeface(null, Typeface.BOLD);
                view.setGravity(Gravity.CENTER);
            }
            parent.addView(view, params);
        }

        private int themePrimaryColor() {
            TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
            int color = a.getColor(0, Color.DKGRAY);
            a.recycle();
            return color;
        }

        private int px(int dpValue) {
            return Math.round(dpValue * dp);
        }
    }
}
