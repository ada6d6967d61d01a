package com.solvito.newer.tiku.colorUi.util;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvito.newer.tiku.colorUi.ColorUiInterface;

/**
 * 读取布局里写成 ?attr/xxx 的属性，并按当前主题把属性值用到控件上。
 */
public class ViewAttributeUtil {

    /** 布局中该属性的 ?attr 资源 id，不是主题引用时返回 -1 */
    public static int getAttributeValue(AttributeSet attr, int paramInt) {
        int value = -1;
        if (attr == null) {
            return value;
        }
        int count = attr.getAttributeCount();
        for (int i = 0; i < count; i++) {
            if (attr.getAttributeNameResource(i) == paramInt) {
                String str = attr.getAttributeValue(i);
                if (null != str && str.startsWith("?")) {
                    value = Integer.valueOf(str.substring(1, str.length())).intValue();
                    return value;
                }
            }
        }
        return value;
    }

    public static int getBackgroundAttibute(AttributeSet attr) {
        return getAttributeValue(attr, android.R.attr.background);
    }

    public static int getTextColorAttribute(AttributeSet attr) {
        return getAttributeValue(attr, android.R.attr.textColor);
    }

    public static int getRightAttribute(AttributeSet attr) {
        return getAttributeValue(attr, android.R.attr.drawableRight);
    }

    public static int getLeftAttribute(AttributeSet attr) {
        return getAttributeValue(attr, android.R.attr.drawableLeft);
    }

    public static int getTopAttribute(AttributeSet attr) {
        return getAttributeValue(attr, android.R.attr.drawableTop);
    }

    public static int getSrcAttribute(AttributeSet attr) {
        return getAttributeValue(attr, android.R.attr.src);
    }

    public static int getProgressBarAttibute(AttributeSet attr) {
        return getAttributeValue(attr, android.R.attr.progressDrawable);
    }

    /** 资源 id 是否为主题属性（R.attr），调用方有时传 R.color / R.drawable */
    public static boolean isAttr(View view, int resid) {
        return resid != 0 && "attr".equals(view.getResources().getResourceTypeName(resid));
    }

    private static Drawable getDrawable(Resources.Theme theme, int paramInt) {
        TypedArray ta = theme.obtainStyledAttributes(new int[]{paramInt});
        Drawable drawable = ta.getDrawable(0);
        ta.recycle();
        return drawable;
    }

    public static void applyBackgroundDrawable(ColorUiInterface ci, Resources.Theme theme, int paramInt) {
        Drawable drawable = getDrawable(theme, paramInt);
        if (null != ci) {
            (ci.getView()).setBackgroundDrawable(drawable);
        }
    }

    public static void applyImageDrawable(ColorUiInterface ci, Resources.Theme theme, int paramInt) {
        Drawable drawable = getDrawable(theme, paramInt);
        if (ci instanceof ImageView) {
            ((ImageView) ci.getView()).setImageDrawable(drawable);
        } else if (ci instanceof SeekBar) {
            ((SeekBar) ci.getView()).setThumb(drawable);
        }
    }

    public static void applyTextColor(ColorUiInterface ci, Resources.Theme theme, int paramInt) {
        TypedArray ta = theme.obtainStyledAttributes(new int[]{paramInt});
        ColorStateList color = ta.getColorStateList(0);
        ta.recycle();
        if (ci instanceof TextView && color != null) {
            ((TextView) ci.getView()).setTextColor(color);
        }
    }

    /** 上、左、右的图标按主题取；为 -1 的一边保留原来的图标 */
    public static void applyTextDrawable(ColorUiInterface ci, Resources.Theme theme, int top, int left, int right) {
        if (!(ci instanceof TextView) || (top == -1 && left == -1 && right == -1)) {
            return;
        }
        TextView textView = (TextView) ci.getView();
        Drawable[] drawables = textView.getCompoundDrawables();
        Drawable drawableLeft = left == -1 ? drawables[0] : getDrawable(theme, left);
        Drawable drawableTop = top == -1 ? drawables[1] : getDrawable(theme, top);
        Drawable drawableRight = right == -1 ? drawables[2] : getDrawable(theme, right);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawables[3]);
    }

    public static void applyProgressDrawable(ColorUiInterface ci, Resources.Theme theme, int paramInt) {
        Drawable drawable = getDrawable(theme, paramInt);
        if (ci instanceof ProgressBar) {
            ((ProgressBar) ci.getView()).setProgressDrawable(drawable);
        }
    }
}
