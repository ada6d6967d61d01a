/*
 * A ProgressBar that keeps two resource ids and re-applies both against a given theme in setTheme.
 * One is read from the layout's progress-bar attribute and applied as the progress drawable; the
 * other is read from the background attribute and applied as the background. An id left at -1 is
 * skipped.
 */
package com.solvito.newer.tiku.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.solvito.newer.tiku.colorUi.ColorUiInterface;
import com.solvito.newer.tiku.colorUi.util.ViewAttributeUtil;

public class ColorProgressBar extends ProgressBar  implements ColorUiInterface {

    private int attr_backgound = -1;
    private int attr_backgound1 = -1;

    /**
     * Built from code, both ids stay -1 and setTheme does nothing until an id is set.
     */
    public ColorProgressBar(Context context) {
        super(context);
    }

    public ColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_backgound = ViewAttributeUtil.getProgressBarAttibute(attrs);
        attr_backgound1 = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    public ColorProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attr_backgound = ViewAttributeUtil.getProgressBarAttibute(attrs);
        attr_backgound1 = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    /**
     * Bypasses super; the stored id is resolved at once through the context's current theme and
     * kept for later theme switches.
     */
    @Override
    public void setBackgroundResource(int resid){
        attr_backgound = resid;
        setTheme(getContext().getTheme());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme themeId) {
        if (attr_backgound != -1) {
            ViewAttributeUtil.applyProgressDrawable(this, themeId, attr_backgound);
        }if (attr_backgound1 != -1) {
            ViewAttributeUtil.applyBackgroundDrawable(this, themeId, attr_backgound1);
        }
    }
}
