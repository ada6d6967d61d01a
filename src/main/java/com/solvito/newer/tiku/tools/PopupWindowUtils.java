/*
 * Shows a small three-entry mode menu as a dropdown under a ColorTextView, flipping that view's
 * right arrow up while the menu is open and down again on dismiss. Entries are addressed by index:
 * 0 is tv_shuati, 1 is tv_zhineng and 2 is tv_jiexi, consistently in GonePattern, RefreshState and
 * getModeStr. A tap calls the matching OnPopupListener method, recolors the entries to highlight
 * the chosen one, then dismisses. PopupWindowShow must come before dismiss, because dismiss
 * restores the arrow on the anchor that the show call recorded.
 */
package com.solvito.newer.tiku.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnPopupListener;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

public class PopupWindowUtils extends PopupWindow implements View.OnClickListener {
    private int screenWidth;
    private int screenHeigh;
    private TextView tv_zhineng, tv_shuati, tv_jiexi;
    private Context context;
    private OnPopupListener onPopupListener;
    private View parentView;
    /**
     * Written only by the two-argument show; it decides which down arrow dismiss restores.
     */
    private boolean ISupGray = false;

    public PopupWindowUtils(Context c, OnPopupListener onPopupListener) {
        this.context = c;
        this.onPopupListener = onPopupListener;
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.new_popup_group, null);
        setContentView(view);
        // Both sizes pass through Utils.dip2px, and setHight can replace the height later.
        setHeight(Utils.dip2px(c, 120));
        setWidth(Utils.dip2px(c, 110));
        setFocusable(true);
        setOutsideTouchable(true);
        // With a background set, taps outside and the back key close this focusable popup even on
        // older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        tv_zhineng = (TextView) view.findViewById(R.id.tv_zhineng);
        tv_shuati = (TextView) view.findViewById(R.id.tv_shuati);
        tv_jiexi = (TextView) view.findViewById(R.id.tv_jiexi);
        tv_zhineng.setOnClickListener(this);
        tv_shuati.setOnClickListener(this);
        tv_jiexi.setOnClickListener(this);

    }

    /**
     * The first title goes to tv_shuati (index 0) and the second to tv_zhineng (index 1), matching
     * the indices used by the other methods.
     */
    public void setFirstTittle(String OneTite) {
        tv_shuati.setText(OneTite);
    }

    public void setSecondTittle(String SecondTite) {
        tv_zhineng.setText(SecondTite);
    }

    public void setThreeTittle(String ThreeTite) {
        tv_jiexi.setText(ThreeTite);
    }

    public void PopupWindowShow(View parent) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int xPos = (wm.getDefaultDisplay().getWidth() / 2 - this.getWidth() / 2);
        parentView = parent;
        // The offset is 55 dp to the left, half of the 110 dp default width, which places the
        // popup's center over the anchor's left edge unless the platform clamps it to the screen.
        showAsDropDown(parent, -Utils.dip2px(context, 55), 0);
        ((ColorTextView) parentView).setDrawRight(R.attr.new_arrow_up);
    }

    /**
     * Uses the same placement as the one-argument show but with gray arrows, and stores that
     * choice for dismiss.
     */
    public void PopupWindowShow(View parent, boolean ISupGray) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int xPos = (wm.getDefaultDisplay().getWidth() / 2 - this.getWidth() / 2);
        parentView = parent;
        this.ISupGray = ISupGray;
        showAsDropDown(parent, -Utils.dip2px(context, 55), 0);
        ((ColorTextView) parentView).setDrawRight(R.attr.new_arrow_up_gray);
    }

    @Override
    public void dismiss() {
        // The platform also calls dismiss for outside taps and the back key, so the anchor's arrow
        // is restored on every close path.
        super.dismiss();
        if (ISupGray)
            ((ColorTextView) parentView).setDrawRight(R.attr.new_arrow_down_gray);
        else
            ((ColorTextView) parentView).setDrawRight(R.attr.new_arrow_down);
    }

    /**
     * Hides one entry by index. Any other value is ignored.
     */
    public void GonePattern(int flag) {
        switch (flag) {
            case 0:
                tv_shuati.setVisibility(View.GONE);
                break;
            case 1:
                tv_zhineng.setVisibility(View.GONE);
                break;
            case 2:
                tv_jiexi.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * Takes the height in the same unit as the constructor's 120 and converts it with Utils.dip2px
     * before use; the log shows the converted value.
     */
    public void setHight(int hight) {
        Log.v("setHight", "realHight::" + Utils.dip2px(context, hight));
        this.setHeight(Utils.dip2px(context, hight));
    }

    /**
     * The selected entry takes the color string from R.string.new_bg, which Color.parseColor must
     * accept (for example "#RRGGBB"), and the other two turn white. An unknown flag changes
     * nothing.
     */
    public void RefreshState(int flag) {
        switch (flag) {
            case 0:
                tv_shuati.setTextColor(Color.parseColor(ExamApplication.getInstance().getString(R.string.new_bg)));
                tv_zhineng.setTextColor(Color.parseColor("#FFFFFF"));
                tv_jiexi.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 1:
                tv_shuati.setTextColor(Color.parseColor("#FFFFFF"));
                tv_zhineng.setTextColor(Color.parseColor(ExamApplication.getInstance().getString(R.string.new_bg)));
                tv_jiexi.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 2:
                tv_shuati.setTextColor(Color.parseColor("#FFFFFF"));
                tv_zhineng.setTextColor(Color.parseColor("#FFFFFF"));
                tv_jiexi.setTextColor(Color.parseColor(ExamApplication.getInstance().getString(R.string.new_bg)));
                break;

        }

    }

    /**
     * Returns the label for an index; for example, 1 gives "智能模式", and any other value falls back
     * to "模式".
     */
    public String getModeStr(int flag) {
        String strMode = "模式";
        switch (flag) {
            case 0:
                strMode = "刷题模式";
                break;
            case 1:
                strMode = "智能模式";
                break;
            case 2:
                strMode = "自学模式";
                break;

        }
        return strMode;

    }


    /**
     * Order matters here: the listener runs first, then the highlight, then dismiss, which also
     * resets the anchor's arrow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shuati:
                onPopupListener.onShuaTi();
                RefreshState(0);
                dismiss();
                break;
            case R.id.tv_zhineng:
                onPopupListener.onZhiNeng();
                RefreshState(1);
                dismiss();
                break;
            case R.id.tv_jiexi:
                onPopupListener.onJieXi();
                RefreshState(2);
                dismiss();
                break;
        }
    }
}
