/*
 * An ImageButton that keeps resource ids for its image and its background and re-applies them
 * through ViewAttributeUtil against a given theme whenever setTheme runs. The XML constructors
 * read both ids from the layout attributes.
 */
package com.solvito.newer.tiku.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.solvito.newer.tiku.colorUi.ColorUiInterface;
import com.solvito.newer.tiku.colorUi.util.ViewAttributeUtil;

public class ColorImageButton extends ImageButton implements ColorUiInterface {

    /**
     * -1 means no id, and setTheme skips that drawable.
     */
    private int attr_drawable = -1;
    private int attr_background = -1;

    /**
     * Built from code, both ids stay -1, so setTheme changes nothing until setBackgroundResource
     * supplies a background id.
     */
    public ColorImageButton(Context context) {
        super(context);
    }

    public ColorImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_drawable = ViewAttributeUtil.getSrcAttribute(attrs);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    public ColorImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attr_drawable = ViewAttributeUtil.getSrcAttribute(attrs);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Does not call super: the id is stored so later setTheme calls reuse it, then resolved at
     * once against the context's current theme.
     */
    @Override
    public void setBackgroundResource(int resid){
        attr_background = resid;
        setTheme(getContext().getTheme());
    }

    @Override
    public void setTheme(Resources.Theme themeId) {
        if (attr_background != -1) {
            ViewAttributeUtil.applyBackgroundDrawable(this, themeId, attr_background);
        }
        if (attr_drawable != -1) {
            ViewAttributeUtil.applyImageDrawable(this, themeId, attr_drawable);
        }
    }
}
