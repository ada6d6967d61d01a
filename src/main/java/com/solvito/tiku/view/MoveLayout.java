/*
 * A FrameLayout the user drags with one finger, kept inside a rectangle of bounds; a touch that
 * never moves far toggles a close button through Listener. Bounds are set on attach and recomputed
 * in onConfigurationChanged. onLayout moves the view to a corner once each time the orientation
 * differs from the stored ScreenOrientation. onMeasure caches the size that the clamping and
 * corner placement both subtract from the bounds.
 */
package com.solvito.tiku.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.solvito.tiku.util.UiUtil;
import com.solvito.tiku.util.Utils;

/**
 * 可拖动的视图
 *
 */
public class MoveLayout extends FrameLayout {

    private static final String TAG = "MoveLayout";

    // 声明四个边的极值
    private int left = 0;
    private int right = 0;
    private int top = 0;
    private int bottom = 0;

    // 声明最终View的位置点
    private int toLeft;
    private int toTop;
    private int toRight;
    private int toBottom;

    /**
     * Cached in onMeasure; the clamping in onTouchEvent and the corner placement in onLayout
     * depend on these.
     */
    private int width;
    private int height;

    /**
     * Last raw pointer position; it is overwritten after every move, so dx and dy are per-step
     * deltas.
     */
    private int startx;
    private int starty;

    // 屏幕方向
    private int ScreenOrientation;

    // 定义Context
    private Context mContext;

    /**
     * Set only when a single move step exceeds 10 px, so a slow drag made of many smaller steps
     * still counts as a tap on release.
     */
    private boolean isMove = false;

    public MoveLayout(Context context) {
        super(context);
        this.mContext = context;
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        ScreenOrientation = mConfiguration.orientation; //获取屏幕方向
    }

    public MoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        ScreenOrientation = mConfiguration.orientation; //获取屏幕方向
    }

    public MoveLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        ScreenOrientation = mConfiguration.orientation; //获取屏幕方向
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In portrait the top bound sits three quarters of the screen width down, e.g. a width of
        // 1080 gives top 810; the bottom bound leaves 70 dp free at the bottom.
        left = 0;
        right = UiUtil.getScreenWidth();
        top = (right * 3) / 4;
        bottom = UiUtil.getScreenHeight() - Utils.dip2px(mContext, 70);
        Log.e(TAG, "left: " + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
    }

    /**
     * 手势监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // 手指按下屏幕
            case MotionEvent.ACTION_DOWN:
                startx = (int) event.getRawX();
                starty = (int) event.getRawY();
                break;
            // 手指离开屏幕
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "手指离开屏幕");
                getTop();
                getLeft();
                // On a tap the visibility flag is flipped first and the listener is then called
                // with the new state; mListener must already be set.
                if (!isMove) {
                    if (isSmallCloseVisible) {
                        isSmallCloseVisible = false;
                        // Posting defers the listener call until the current touch dispatch has
                        // returned.
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {
                                mListener.hiddenCloseBtn();
                            }
                        });
                    } else {
                        isSmallCloseVisible = true;
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {
                                mListener.showCloseBtn();
                            }
                        });
                    }
                }
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE: //移动点持续发生的事件。此移动位置被记录在 MotionEvent 中。
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                //计算手指移动了多少
                int dx = x - startx;
                int dy = y - starty;

                //设置移动后的位置
                int l = (int) getX();
                int r = (int) getX() + width;
                int t = (int) getY();
                int b = (int) getY() + height;

                // 判断移动是否超出屏幕
                // 上下左右不允许移出屏幕
                if (l + dx < 0) {
                    toLeft = 0;
                    toRight = width + left;
                } else if (r + dx > right) {
                    toLeft = right - width;
                    toRight = right;
                } else {
                    toLeft = l + dx;
                    toRight = r + dx;
                }

                // The vertical clamp works the same way, using top and bottom instead of the
                // screen edges.
                if (t + dy < top) {
                    toTop = top;
                    toBottom = top + height;
                } else if (b + dy > bottom) {
                    toBottom = bottom;
                    toTop = bottom - height;
                } else {
                    toTop = t + dy;
                    toBottom = b + dy;
                }

                Log.e(TAG, "left: " + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom);
                Log.e(TAG, "toLeft: " + toLeft + ",toTop:" + toTop + ",toRight:" + toRight + ",toBottom:" + toBottom);

                setX(toLeft);
                setY(toTop);

                startx = (int) event.getRawX();
                starty = (int) event.getRawY();

                if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                    isMove = true;
                }
                break;
        }
        // Returning true claims the whole gesture, so this view receives the move and up events
        // that follow the down.
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 当屏幕方向发生变化，重新计算极值
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 获取屏幕方向:横屏
            left = 0;
            right = UiUtil.getScreenWidth();
            top = 0;
            bottom = UiUtil.getScreenHeight();
            Log.e(TAG, "left: " + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            left = 0;
            right = UiUtil.getScreenWidth();
            // Portrait bounds here add 40 dp below the three-quarter-width line.
            top = (right * 3) / 4 + Utils.dip2px(mContext, 40);
            bottom = UiUtil.getScreenHeight() - Utils.dip2px(mContext, 70);
            Log.e(TAG, "left: " + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // ScreenOrientation starts as the orientation at construction, so the first layout does
        // not move the view; only a later orientation change snaps it to a corner.
        if (ori != ScreenOrientation) {
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                // 如果是横屏，则出现在右下角
                this.setX(right - width);
                this.setY(bottom - height);
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                // 如果是竖屏，则出现在右上角
                this.setX(right - width);
                this.setY(top);
            }

            ScreenOrientation = ori;
        }
    }

    private Listener mListener;

    public void setListener(Listener listener){
        this.mListener = listener;
    }

    /**
     * Starts false, so the first tap calls showCloseBtn and the next one calls hiddenCloseBtn.
     */
    private boolean isSmallCloseVisible = false;

    public interface Listener {
        void showCloseBtn();
        void hiddenCloseBtn();
    }

}
