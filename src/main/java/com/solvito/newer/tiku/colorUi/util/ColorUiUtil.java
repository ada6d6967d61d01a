package com.solvito.newer.tiku.colorUi.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.solvito.newer.tiku.colorUi.ColorUiInterface;

/**
 * 切换日间/夜间主题：遍历整棵 View 树，让每个换肤控件按新主题重新取值。
 */
public class ColorUiUtil {

    public static void changeTheme(View rootView, Resources.Theme theme) {
        if (rootView instanceof ColorUiInterface) {
            ((ColorUiInterface) rootView).setTheme(theme);
        }
        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                changeTheme(group.getChildAt(i), theme);
            }
        }
    }
}
