/*
 * Builds and immediately shows a full-screen, title-less prompt with an HTML-formatted message and
 * one or two text buttons, and reports the user's choice through an OnDialogListener. Both
 * constructors run the same steps in order: request the window feature, size the window, inflate
 * the layout, bind views in findView, fill the texts, then call show(). A caller therefore
 * receives a dialog that is already visible, and the color and close-icon setters act on it
 * afterwards. A button tap calls the listener and then dismisses, while cancelling (back key, or
 * an outside touch when enabled) calls onOutCancel instead.
 */
package com.solvito.newer.tiku.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.wantiku.R;

/**
 * 统一全局提示dialog类
 */
public class DialogUtils extends Dialog implements View.OnClickListener {

    TextView tvNegative;
    TextView tvPositive;
    Activity content;
    private ImageView imClose;
    private TextView tvMessage;
    private TextView tv_titile;// 标题
    private View viewLine;
    private OnDialogListener listener;

    public DialogUtils(Context context, int type, String message,
                       String[] strBtnText, boolean isOutSideCancelable,
                       OnDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        // requestWindowFeature must run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        setContentView(R.layout.new_view_dialog);
        setCanceledOnTouchOutside(isOutSideCancelable);
        // This fires only on cancel and not on the dismiss() calls in onClick, so a button tap
        // reports exactly one listener method.
        setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onOutCancel();
            }
        });
        this.listener = listener;
        findView();
        tvMessage.setText(Html.fromHtml(message));
        tvNegative.setText(strBtnText[0]);
        // Type 1 hides the divider and the positive button and reads only strBtnText[0]. Any other
        // type also reads strBtnText[1], so the array then needs at least two entries.
        if (type == 1) {// 单按钮
            viewLine.setVisibility(View.GONE);
            tvPositive.setVisibility(View.GONE);
        } else {
            tvPositive.setText(strBtnText[1]);
        }
        show();
    }

    public DialogUtils(Context context, int type, String message,
                       String megTile, String[] strBtnText, boolean isOutSideCancelable,
                       OnDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        setContentView(R.layout.new_view_dialog);
        setCanceledOnTouchOutside(isOutSideCancelable);
        setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onOutCancel();
            }
        });
        this.listener = listener;
        findView();
        tvMessage.setText(Html.fromHtml(message));
        // Only this constructor fills in the title view and makes it visible.
        tv_titile.setText(megTile);
        tv_titile.setVisibility(View.VISIBLE);
        tvNegative.setText(strBtnText[0]);
        if (type == 1) {// 单按钮
            viewLine.setVisibility(View.GONE);
            tvPositive.setVisibility(View.GONE);
        } else {
            tvPositive.setText(strBtnText[1]);
        }
        show();
    }

    /**
     * Binds the layout views and routes both buttons and the close icon to onClick. It must run
     * after setContentView, or findViewById has no content to search.
     */
    private void findView() {
        tvNegative = (TextView) findViewById(R.id.btn_negative);
        tvPositive = (TextView) findViewById(R.id.btn_positive);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tv_titile = (TextView) findViewById(R.id.tv_titile);
        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
        viewLine = findViewById(R.id.view_line);
        imClose = (ImageView) findViewById(R.id.im_close);
        imClose.setOnClickListener(this);
    }

    /**
     * The positive button in the layout must be a ColorTextView. The int is a theme attribute id,
     * such as R.attr.new_wenzi_cheng.
     */
    public void setPostiveTextColor(int TvAttrColor) {
        ((ColorTextView) tvPositive).setColorResource(TvAttrColor);
    }

    public void setNegativeTextColor(int TvAttrColor) {
        ((ColorTextView) tvNegative).setColorResource(TvAttrColor);
    }

    /**
     * Tapping the close icon only dismisses the dialog and calls no listener method.
     */
    public void showCloseView() {
        imClose.setVisibility(View.VISIBLE);
    }

    /**
     * The listener is called before dismiss, so its handler runs while the dialog is still
     * showing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_negative:
                listener.onLeftButton();
                dismiss();
                break;
            case R.id.im_close:
                dismiss();
                break;
            case R.id.btn_positive:
                listener.onRightButton();
                dismiss();
                break;

            default:
                break;
        }
    }
}
