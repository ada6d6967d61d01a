package com.solvito.newer.tiku.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.solvito.newer.tiku.colorUi.ColorUiInterface;
import com.solvito.newer.tiku.colorUi.util.ViewAttributeUtil;

public class ColorImageView extends ImageView implements ColorUiInterface {

    private int attr_img = -1;
    private int attr_background = -1;

    public ColorImageView(Context context) {
        super(context);
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_img = ViewAttributeUtil.getSrcAttribute(attrs);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    public ColorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attr_img = ViewAttributeUtil.getSrcAttribute(attrs);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    /** 图片取主题属性 resid（R.attr）的值 */
    public void setImageRes(int resid) {
        attr_img = resid;
        setTheme(getContext().getTheme());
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
        if (attr_background != -1) {
            ViewAttributeUtil.applyBackgroundDrawable(this, themeId, attr_background);
        }
    }
}
