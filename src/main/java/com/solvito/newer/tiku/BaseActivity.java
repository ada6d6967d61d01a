package com.solvito.newer.tiku;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solvito.newer.tiku.colorUi.util.ColorUiUtil;
import com.solvito.wantiku.R;

/**
 * 普通页面的基类：与 BaseFragmentActivity 相同的标题栏、主题、提醒与网络广播，
 * 另有样式 5（白底标题栏，登录、讲义）与讲义的页码、日间/夜间。
 */
public class BaseActivity extends BaseFragmentActivity {

	@Override
	public void setTagType(int type) {
		super.setTagType(type == 5 ? 2 : type);
	}

	/** 标题栏右侧的讲义页码（默认隐藏） */
	public View getHandoutText() {
		return getWindow().getDecorView().findViewById(R.id.tv_handout_number);
	}

	/** 讲义页码，html 文本 */
	public void setHandoutNumber(String number) {
		((TextView) getHandoutText()).setText(Html.fromHtml(number));
	}

	/** 讲义的日间/夜间（ExamApplication.getHandoutDay() 为 true 时夜间） */
	public void changeThemeHandout() {
		setTheme(ExamApplication.getHandoutDay() ? R.style.theme_2 : R.style.theme_1);
		ColorUiUtil.changeTheme(getWindow().getDecorView(), getTheme());
	}
}
