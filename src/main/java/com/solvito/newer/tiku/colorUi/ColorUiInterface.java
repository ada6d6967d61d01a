package com.solvito.newer.tiku.colorUi;

import android.content.res.Resources;
import android.view.View;

/**
 * 换肤控件：控件记下 ?attr 属性，主题切换时按新主题重新取值。
 */
public interface ColorUiInterface {

    View getView();

    void setTheme(Resources.Theme themeId);
}
