/*
 * A TextView whose background, text color and top, left and right compound drawables come from
 * resource ids that are read from the layout attributes and re-applied against a theme in
 * setTheme. Each setter stores one id and then calls setTheme with the context's current theme.
 * That call applies every stored id again, not just the changed one.
 */
package com.solvito.newer.tiku.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solvito.newer.tiku.colorUi.ColorUiInterface;
import com.solvito.newer.tiku.colorUi.util.ViewAttributeUtil;

public class ColorTextView extends TextView implements ColorUiInterface {

    /**
     * Background id: read from the background attribute and applied by setTheme as the background;
     * -1 means none.
     */
    private int attr_drawable = -1;
    private int attr_textAppearance = -1;
    private int attr_textColor = -1;

    /**
     * Compound drawable ids for each side; -1 where none was given.
     */
    private int attr_right = -1;
    private int attr_left = -1;
    private int attr_top = -1;

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_drawable = ViewAttributeUtil.getBackgroundAttibute(attrs);
        attr_textColor = ViewAttributeUtil.getTextColorAttribute(attrs);
        attr_right = ViewAttributeUtil.getRightAttribute(attrs);
        attr_left = ViewAttributeUtil.getLeftAttribute(attrs);
        attr_top = ViewAttributeUtil.getTopAttribute(attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attr_drawable = ViewAttributeUtil.getBackgroundAttibute(attrs);
        attr_textColor = ViewAttributeUtil.getTextColorAttribute(attrs);
        attr_right = ViewAttributeUtil.getRightAttribute(attrs);
        attr_left = ViewAttributeUtil.getLeftAttribute(attrs);
        attr_top = ViewAttributeUtil.getTopAttribute(attrs);
    }
    public void  setDrawRight(int resid){
        attr_right = resid;
        setTheme(getContext().getTheme());
    }
    public void  setDrawLeft(int resid){
        attr_left = resid;
        setTheme(getContext().getTheme());
    }
    public void  setDrawTop(int resid){
        attr_top = resid;
        setTheme(getContext().getTheme());
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The background is applied first, then the text color, each only when its id is not -1. The
     * three side ids are always passed on, including any still at -1, so
     * ViewAttributeUtil.applyTextDrawable receives all sides in one call.
     */
    @Override
    public void setTheme(Resources.Theme themeId) {
        if (attr_drawable != -1) {
            ViewAttributeUtil.applyBackgroundDrawable(this, themeId, attr_drawable);
        }
        if (attr_textColor != -1) {
            ViewAttributeUtil.applyTextColor(this, themeId, attr_textColor);
        }
        ViewAttributeUtil.applyTextDrawable(this, themeId, attr_top, attr_left, attr_right);
    }
    public void setColorResource(int resid){
        attr_textColor = resid;
        setTheme(getContext().getTheme());
    }
    public void setBackResource(int resid){
        attr_drawable = resid;
        setTheme(getContext().getTheme());
    }
}
