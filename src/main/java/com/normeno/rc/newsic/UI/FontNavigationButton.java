/*
 * A vertical bottom-bar button built in code from styled attributes: a top glyph, either an image
 * or a font-glyph text, and an optional caption below. select and deselect recolor both parts,
 * swap the glyph text and track the active state that handleClick reads. Clicks on an already
 * active button go to the reselect listener with this button's index instead of the listener given
 * to setOnClickListener.
 */
package com.normeno.rc.newsic.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import normeno.news.R;

import androidx.core.content.res.ResourcesCompat;

/**
 * An item that will be shown in the bottom navigation bar, it can have a title, icon or both.
 */
public class FontNavigationButton extends LinearLayout {

    /**
     * The position reported to the reselect listener; it stays 0 until setIndex is called.
     */
    private int index;

    // This variable holds whether this item should currently be displaying in its checked state
    private boolean selected;

    private float iconSize;
    private float labelSize;
    private float labelBottomMargin;
    private float topPadding;
    private float bottomPadding;

    private AppCompatImageView iconView;
    private TextView labelView;

    private FontText fontTextView;

    private String label;

    private String selectedLabel;

    private String usageText;

    private int selectedColor;
    private int unselectedColor;

    /**
     * Receives the index when the button is clicked while active; see handleClick.
     */
    private IndexCallback reselectListener;

    public FontNavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

    }

    private void handleClick(View.OnClickListener onClickListener, View view) {
        if (isActive()) {
            getReselectItemListener().onIndexChanged(this.getIndex());
        } else {
            onClickListener.onClick(view);
        }
    }

    private void applyMargins(
            View view,
            int leftMargin,
            int topMargin,
            int rightMargin,
            int bottomMargin) {

        // Only margin-capable params can take the margins. A view never added to a layout has no
        // params and is left alone, which is the case for the caption when usageText is empty.
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams p = (MarginLayoutParams) view.getLayoutParams();
            p.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            view.requestLayout();
        }
    }


    void initAttributes(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setClickable(true);
        setMinimumHeight(0);
        setMinimumWidth(0);

        // The dimension defaults are raw pixels.
        TypedArray sizeArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.FontNavigationButton, 0, 0);
        iconSize = sizeArray.getDimension(R.styleable.FontNavigationButton_fnbIconSize, 20);
        labelSize = sizeArray.getDimension(R.styleable.FontNavigationButton_fnbTextSize, 12);

        label = sizeArray.getString(R.styleable.FontNavigationButton_fnbIconText);
        selectedLabel = sizeArray.getString(R.styleable.FontNavigationButton_fnbIconSelectedText);
        usageText = sizeArray.getString(R.styleable.FontNavigationButton_fnbText);

        topPadding = sizeArray.getDimension(R.styleable.FontNavigationButton_fnbPaddingTop, 10);
        labelBottomMargin = sizeArray.getDimension(R.styleable.FontNavigationButton_fnbBottomMargin, 10);
        bottomPadding = sizeArray.getDimension(R.styleable.FontNavigationButton_fnbPaddingBottom, 5);

        // Both colors fall back to app color resources when the attributes are absent.
        selectedColor = sizeArray.getColor(R.styleable.FontNavigationButton_fnbColorSelected, androidx.core.content.ContextCompat.getColor(context, R.color.bottom_navigation_selected_item_color));

        unselectedColor = sizeArray.getColor(R.styleable.FontNavigationButton_fnbColorUnselected, androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));

        // The drawable is read before recycle, since a recycled TypedArray must not be used again.
        Drawable icon = sizeArray.getDrawable(R.styleable.FontNavigationButton_fnbIcon);

        sizeArray.recycle();

        // An image icon is used only when there is no glyph text and a drawable is given; in every
        // other case a FontText is used, even with null text.
        if (label == null && icon != null) {
            iconView = new AppCompatImageView(context, null, 1);
            iconView.setImageDrawable(icon);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            addView(iconView, params);

            // The layout params exist only after addView, so the square icon size is set on them
            // after adding.
            ViewGroup.LayoutParams lp = iconView.getLayoutParams();
            lp.height = (int) iconSize;
            lp.width = (int) iconSize;
        } else {
            fontTextView = new FontText(context, null, 1);
            // getDimension returned pixels, so the size is set in pixels.
            fontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
            fontTextView.setText(label);
            fontTextView.setGravity(Gravity.CENTER);
            addView(fontTextView);
        }

        // The caption view is always created, so select, deselect and setUsageText can use it even
        // when it is not added.
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        labelView.setText(usageText);
        labelView.setGravity(Gravity.CENTER);

        // If the font resource cannot load, the caption keeps the default typeface and setup
        // continues.
        try {
            Typeface typeFace = ResourcesCompat.getFont(context, R.font.fonts);
            labelView.setTypeface(typeFace);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null or empty caption text keeps the caption out of the layout.
        if (usageText != null && !usageText.equals("")) {
            addView(labelView);
        }

        // Clicks must reach this layout and not its children, so both glyph views are made
        // non-clickable; the padding is applied to whichever glyph view exists.
        if (fontTextView != null) {
            fontTextView.setClickable(false);
            fontTextView.setPadding(0, (int) topPadding, 0, (int) bottomPadding);
        }

        if (iconView != null) {
            iconView.setClickable(false);
            iconView.setPadding(0, (int) topPadding, 0, (int) bottomPadding);
        }

        applyMargins(labelView, 0, 0, 0, (int) labelBottomMargin);

        //Remove all padding around the view - the position of our icon/text is determined by the same
        //padding properties throughout this class
        setPadding(0, 0, 0, 0);

        // Every button starts unselected, with the unselected colors and the normal glyph text.
        this.selected = false;
        deselect();
    }

    /**
     * @return Whether this item is currently in its 'active' (i.e. checked) state or not
     */
    public boolean isActive() {
        return selected;
    }

    /**
     * Make this item the currently selected item in the bottom nav bar ie make its icon/text
     * have the selected colour and mark it as active.
     */
    public void select() {
        if (fontTextView != null) {
            fontTextView.setTextColor(selectedColor);
            // Without a selected glyph text the normal one stays, and deselect always restores
            // label.
            if (selectedLabel != null) {
                fontTextView.setText(selectedLabel);
            }
        }

        labelView.setTextColor(selectedColor);
        // setSelected also updates the view's drawable state, while the selected field is what
        // isActive reads.
        setSelected(true);
        selected = true;
    }

    /**
     * Make this item a deselected item in the bottom nav bar ie make its icon/text
     * have the normal colour and mark it as inactive.
     */
    public void deselect() {
        if (fontTextView != null) {
            fontTextView.setTextColor(unselectedColor);
            fontTextView.setText(label);
        }

        labelView.setTextColor(unselectedColor);
        setSelected(false);
        selected = false;
    }

    public int getIndex() {
        return index;
    }

    public IndexCallback getReselectItemListener() {
        return reselectListener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Wraps the given listener so that handleClick can send clicks on an active button to the
        // reselect listener instead.
        super.setOnClickListener((view) -> this.handleClick(onClickListener, view));
    }

    public void setReselectItemListener(IndexCallback reselectItemListener) {
        this.reselectListener = reselectItemListener;
    }


    public void setUsageText(String text) {
        // Changes the caption text only; a caption left out at setup stays out of the layout.
        labelView.setText(text);
    }

}
