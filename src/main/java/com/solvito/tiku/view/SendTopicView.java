/*
 * A bottom composer bar for posting a topic or reply. It inflates its own layout and adds it to
 * itself, then toggles two mutually exclusive panels: an image fragment taken from the host
 * activity and a non-scrolling view pager. Opening a panel hides the soft keyboard, and focusing
 * the text field closes both panels. The public hasShow flag mirrors whether a panel is open.
 * initView must run first, because every other method uses the views it looks up, and the post
 * button hands the text plus the current "@" target to the caller's MyTouch.
 */
package com.solvito.tiku.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solvito.newer.tiku.colorUi.widget.ColorLinearLayout;
import com.solvito.newer.tiku.test_fragment.ImageTopicFragment;
import com.solvito.tiku.inter.MyTouch;
import com.solvito.wantiku.R;

import java.util.ArrayList;

public class SendTopicView extends ColorLinearLayout {


    private Button mAddPost;
    private EditText mEtContent;
    /**
     * The "@" target captured by initView; clearFocus restores mAtName and mAtId from these after
     * showMethodManager has switched to another target.
     */
    private String orginAtName = "";
    private String orginAtId = "";
    /**
     * True while the image panel or the pager panel is open; set by the toggle listeners and
     * cleared by focus, closeView and collapse.
     */
    public boolean hasShow = false;
    private ImageTopicFragment mLinearImg;
    private ImageView mIvRed1;
    private CustomViewPager mViewPager;
    /**
     * Backing store for MyPagerAdapter; initView creates it empty, so the pager has as many pages
     * as are later added here.
     */
    private ArrayList<Fragment> list;

    private ImageView mIvRed2;

    private ImageView mIvVoiceImg;
    private ImageView mIvAddImg;

    private InputMethodManager inputMethodManager;
    private Context context;

    /**
     * Each constructor caches the context, which later methods use to inflate the layout and reach
     * the input method service.
     */
    public SendTopicView(Context context) {
        super(context);
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public SendTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public SendTopicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    /**
     * Wires the inflated layout, the activity's image fragment and the listeners, then applies the
     * initial "@" target; mAtId1 must not be null because it is compared with equals.
     */
    public void initView(FragmentActivity activity, final MyTouch myTouch, String mAtName1, String mAtId1, ArrayList<View> listView) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_send_topic_bottom, null);
        mEtContent = (EditText) view.findViewById(R.id.et_cotent);
        mAddPost = (Button) view.findViewById(R.id.add_post);
        this.mIvRed1 = (ImageView) view.findViewById(R.id.img_view_voice_red);
        this.mIvRed2 = (ImageView) view.findViewById(R.id.img_view_add_red);
        this.mIvAddImg = (ImageView) view.findViewById(R.id.img_view_add);
        this.mIvVoiceImg = (ImageView) view.findViewById(R.id.img_view_voice);
        // The image panel is a fragment declared in the host activity's layout, not in the
        // inflated view, so it must already exist there or the init call below fails.
        mLinearImg = (ImageTopicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.imagefragment);
        mLinearImg.init(myTouch, mIvRed2);
        mViewPager = (CustomViewPager) view.findViewById(R.id.pager);
        mViewPager.setScanScroll(false);
        list = new ArrayList<>();
        // Both panels start closed: the fragment is hidden here, and the pager is hidden on the
        // first toggle or focus.
        mLinearImg.getView().setVisibility(View.GONE);


        // Appends the tappable controls to the caller's list in a fixed order: add-image, voice,
        // text field, post button.
        listView.add(mIvAddImg);
        listView.add(mIvVoiceImg);
        listView.add(mEtContent);
        listView.add(mAddPost);
        mViewPager.setAdapter(new MyPagerAdapter(activity.getSupportFragmentManager()));
        mIvAddImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the image panel; opening it also closes the pager, so at most one panel
                // shows.
                if (mLinearImg.getView().getVisibility() == View.VISIBLE) {
                    mLinearImg.getView().setVisibility(View.GONE);
                    hasShow = false;
                } else {
                    mLinearImg.getView().setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.GONE);
                    hasShow = true;
                    // Focus is cleared before hiding the keyboard so the focus listener does not
                    // reopen input over the panel.
                    mEtContent.clearFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                }

            }
        });
        mIvVoiceImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mViewPager.getVisibility() == View.VISIBLE) {

                    mViewPager.setVisibility(View.GONE);
                    hasShow = false;

                } else {
                    mViewPager.setVisibility(View.VISIBLE);
                    mLinearImg.getView().setVisibility(View.GONE);
                    hasShow = true;
                    mEtContent.clearFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                }

            }
        });
        // Gaining focus closes both panels so the keyboard and a panel are not shown together.
        mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mViewPager.setVisibility(View.GONE);
                    mLinearImg.getView().setVisibility(View.GONE);
                    hasShow = false;
                }
            }
        });
        mAddPost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both branches make the same call: the current text with the current mAtName and
                // mAtId.
                if (!TextUtils.isEmpty(mAtName)) {

                    myTouch.post(mEtContent.getText().toString(), mAtName,
                            mAtId);

                } else

                    myTouch.post(mEtContent.getText().toString(), mAtName,
                            mAtId);
            }
        });
        addView(view);
        // The target is stored only after the listeners exist, and its copy is kept in orginAtName
        // and orginAtId for clearFocus.
        mAtName = mAtName1;
        mAtId = mAtId1;
        orginAtName = mAtName;
        orginAtId = mAtId;
        mEtContent.setText("");
        // Example: mAtId1 "" hides rl_voice, clears the hint and relabels the post button; any
        // other id shows "@" plus the name as the hint.
        if (!mAtId.equals("")) {
            mEtContent.setHint("@" + mAtName);
            findViewById(R.id.rl_voice).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_voice).setVisibility(View.GONE);
            mEtContent.setHint("");
            mAddPost.setText("提交");
        }

    }

    /**
     * Closes both panels without touching the text or the keyboard.
     */
    public void closeView() {
        mViewPager.setVisibility(View.GONE);
        mLinearImg.getView().setVisibility(View.GONE);
        hasShow = false;
    }

    /**
     * Runs the main initView, then hides the text field and post button when object is null,
     * leaving only the panel buttons usable.
     */
    public void initView(FragmentActivity sendTopicActivity, final MyTouch myTouch, Object object, String mAtName1, String mAtId1, ArrayList<View> listView) {
        initView(sendTopicActivity, myTouch, mAtName1, mAtId1, listView);
        if (object == null) {
            mEtContent.setVisibility(View.GONE);
            mAddPost.setVisibility(View.GONE);
        }
    }

    private String mAtName = "";
    /**
     * Null until initView assigns it.
     */
    private String mAtId;

    /**
     * Switches the reply target, focuses the field and asks the keyboard to show; a non-empty name
     * also clears any typed text.
     */
    public void showMethodManager(String atName, String mAtId1) {

        mAtName = atName;
        mAtId = mAtId1;
        mEtContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        if (!TextUtils.isEmpty(mAtName)) {
            mEtContent.setText("");
            mEtContent.setHint("@" + mAtName);
        } else {
            mEtContent.setHint("");
        }


    }

    /**
     * Overrides the View method to fully reset the composer: panels closed, text cleared, target
     * restored to the original, image fragment cleared, keyboard hidden.
     */
    @Override
    public void clearFocus() {
        mViewPager.setVisibility(View.GONE);
        mLinearImg.getView().setVisibility(View.GONE);
        mEtContent.setText("");
        mAtName = orginAtName;
        mAtId = orginAtId;

        // When the original id is empty the hint set by the last showMethodManager call stays, and
        // only the text is cleared again.
        if (!mAtId.equals("")) {
            mEtContent.setHint("@" + mAtName);
        } else {
            mEtContent.setText("");
        }
        if (mLinearImg != null) {
            mLinearImg.clear();
        }
        mEtContent.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
    }


    /**
     * 收起软键盘，不清空文字
     */
    public void clearSoft() {
        mEtContent.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
    }


    /**
     * Serves fragments straight from the enclosing list, so pages change only when that list
     * changes.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
