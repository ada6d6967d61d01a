package com.solvito.newer.tiku.colorUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.solvito.newer.tiku.colorUi.util.ColorUiUtil;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.wantiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 标题栏（new_activity_base）按 BaseFragmentActivity.setTagType(2) 的方式拿 R.attr 上色，
 * 日间主题 theme_1 与夜间主题 theme_2（设置页切换时 ColorUiUtil.changeTheme）各取各的值
 */
@RunWith(RobolectricTestRunner.class)
public class ColorThemeTest
{
	@Test
	public void titleBarTakesEachThemesValues()
	{
		Context day = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.theme_1);
		Resources.Theme night = day.getResources().newTheme();
		night.applyStyle(R.style.theme_2, true);
		View root = LayoutInflater.from(day).inflate(R.layout.new_activity_base, null);
		View titleLayout = root.findViewById(R.id.title_layout);
		View headLine = root.findViewById(R.id.head_line);
		ColorTextView title = (ColorTextView) root.findViewById(R.id.tv_title);

		headLine.setBackgroundResource(R.attr.new_head_line2);
		title.setColorResource(R.attr.new_color_title1);
		assertEquals(color(day.getTheme(), R.attr.new_head_line2), background(headLine));
		assertEquals(color(day.getTheme(), R.attr.new_color_title1), title.getCurrentTextColor());
		assertEquals(color(day.getTheme(), R.attr.new_wanneng_bg), background(titleLayout));

		ColorUiUtil.changeTheme(root, night);
		assertEquals(color(night, R.attr.new_head_line2), background(headLine));
		assertEquals(color(night, R.attr.new_color_title1), title.getCurrentTextColor());
		assertEquals(color(night, R.attr.new_wanneng_bg), background(titleLayout));
		assertNotEquals(color(day.getTheme(), R.attr.new_color_title1), color(night, R.attr.new_color_title1));
	}

	private static int color(Resources.Theme theme, int attr)
	{
		TypedValue value = new TypedValue();
		theme.resolveAttribute(attr, value, true);
		return value.data;
	}

	private static int background(View view)
	{
		return ((ColorDrawable) view.getBackground()).getColor();
	}
}
