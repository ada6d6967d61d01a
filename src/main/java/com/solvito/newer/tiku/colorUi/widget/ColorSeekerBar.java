/*
 * A SeekBar that reads one resource id from the layout's src attribute in its XML constructors
 * and, in setTheme, passes it with the given theme to ViewAttributeUtil.applyImageDrawable.
 */
package com.solvito.newer.tiku.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.solvito.newer.tiku.colorUi.ColorUiInterface;
import com.solvito.newer.tiku.colorUi.util.ViewAttributeUtil;

public class ColorSeekerBar extends SeekBar  implements ColorUiInterface {


    /**
     * Resource id applied as the image in setTheme; -1 means none.
     */
    private int attr_img = -1;

    /**
     * Built from code, attr_img stays -1, so setTheme never applies anything for this instance.
     */
    public ColorSeekerBar(Context context) {
        super(context);
    }

    public ColorSeekerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_img = ViewAttributeUtil.getSrcAttribute(attrs);
    }

    public ColorSeekerBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attr_img = ViewAttributeUtil.getSrcAttribute(attrs);
    }


    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme themeId) {
        if (attr_img != -1) {
            ViewAttributeUtil.applyImageDrawable(this, themeId, attr_img);
        }
    }
}
