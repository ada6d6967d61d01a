/*
 * Shows a ViewPager of exam subjects whose tabs come from a TabPageIndicator handed in by the
 * parent, and keeps the app-wide current subject in step with the selected tab. initView
 * dereferences the indicator, so the view can only be built after the three-argument constructor
 * has supplied it. Selecting a page writes that subject's name and id into ExamApplication's
 * static state, raises three refresh flags, notifies the listener and starts a background fetch of
 * mock-exam info for that subject. refresh() swaps in a new subject list and moves the tabs to the
 * subject whose position field matches a given id.
 */
package com.solvito.newer.tiku.wanneng;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.ExamSubject;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.info.MoKaoInfo;
import com.solvito.tiku.util.PreUserManger;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 万能题库的main Fragment
 */
public class WanNengStudyFragment extends BaseFragment{
    private View mainView;
    private TabPageIndicator mTabIndicator;
    private ViewPager mViewPager;
    private FragmentCategoryAdapter mFragmentCategoryAdapter;
    /**
     * Starts empty so the adapter has a list before refresh() supplies data; refresh() replaces
     * this reference rather than copying into it.
     */
    private List<ExamSubject> mCateLists = new ArrayList<ExamSubject>();
    private ProgressDialog mProgressDialog;
    /**
     * Only forwarded as the first argument of every setCategoryList call.
     */
    private int height;
    private TextView mFailView;
    private ImageButton mImageButton;

    public WanNengStudyFragment(){
    }

    /**
     * Android re-creates fragments through the no-argument constructor, so after such a
     * re-creation the indicator, height and listener set here are absent.
     */
    @SuppressLint("ValidFragment")
    public WanNengStudyFragment(TabPageIndicator tabIndicator, int height, RefreshListener listener){
        this.height = height;
        this.mTabIndicator = tabIndicator;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mainView = inflater.inflate(R.layout.new_fragment_wanneng_study_home, null);
        initView();
        return mainView;
    }

    private void initView(){
        mViewPager = (ViewPager) mainView.findViewById(R.id.pager);
        // Uses the activity's fragment manager, so the page fragments are managed at activity
        // level.
        mFragmentCategoryAdapter = new FragmentCategoryAdapter(getActivity().getSupportFragmentManager());
        // Binds the list, still empty at this point, with the fourth flag false; refresh() rebinds
        // it with that flag true.
        mFragmentCategoryAdapter.setCategoryList(height, mCateLists, true, false, 2);
        mViewPager.setAdapter(mFragmentCategoryAdapter);
        mTabIndicator.setViewPager(mViewPager);
        // The indicator is given the page-change listener, so selection handling below runs
        // whenever the pager's page changes.
        mTabIndicator.setOnPageChangeListener(onPageChangeListener);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener(){

        @Override
        public void onPageScrollStateChanged(int arg0){
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2){
        }

        @Override
        public void onPageSelected(int arg0){
            Log.e("ddddd", "====arg0=== " + arg0);
            for (int i = 0; i < mCateLists.size(); i++){
                if (i == arg0){
                    int position = i;
                    ExamApplication.setExamName(mCateLists.get(position).getExamName());
                    ExamApplication.currentExamName = mCateLists.get(position).getExamName();
                    // The account object is fetched, its subjectId changed and stored back, so the
                    // new subject persists in ExamApplication.
                    AccountInfo accountInfo = ExamApplication.getAccountInfo();
                    accountInfo.subjectId = mCateLists.get(position).getSubjectID();
                    ExamApplication.setSubjectID(accountInfo.subjectId);
                    ExamApplication.setAccountInfo(accountInfo);
                    mCateLists.get(position).setChoice(true);
                    ExamApplication.goRefreshWanNengSwitchSubject1 = true;
                    ExamApplication.goRefreshWanNengSwitchSubject2 = true;
                    ExamApplication.goRefreshWanNengSwitchSubject3 = true;
                    if (listener != null){
                        listener.refresh(arg0);
                    }
                    // Runs after setSubjectID above because the task keys its cached result by
                    // ExamApplication.getSubjectID().
                    Utils.executeTask(new ExamFightBySubjecRunnable());
                } else{
                    mCateLists.get(i).setChoice(false);
                }
            }
        }
    };
    /**
     * Set only by the three-argument constructor and null-checked before use.
     */
    RefreshListener listener = null;

    public interface RefreshListener{
        public void refresh(int position);
    }

    public void refresh(List<ExamSubject> mCateList, int id){
        // Skipped when the fragment is not attached, since getActivity() is needed for the
        // fragment manager.
        if (this.isAdded()){
            this.mCateLists = mCateList;
            if (mFragmentCategoryAdapter == null){
                mFragmentCategoryAdapter = new FragmentCategoryAdapter(getActivity().getSupportFragmentManager());
            }
            mFragmentCategoryAdapter.setCategoryList(height, mCateLists, true, true, 2);
            // Makes the indicator rebuild its tabs from the updated pager data before a tab is
            // selected.
            mTabIndicator.notifyDataSetChanged();
            changeTabAbility(id);
        }
    }

    /**
     * Matches on each ExamSubject's position field, not its list index, and the first match wins;
     * e.g. positions [5, 7, 9] with categoryID 7 select tab 1. With no match the current tab
     * stays.
     */
    public void changeTabAbility(int categoryID) {
        int size = mCateLists.size();
        for (int index = 0; index < size; index++) {
            ExamSubject cate = mCateLists.get(index);
            if (cate.position == categoryID) {
                mTabIndicator.setCurrentItem(index);
                break;
            }
        }
    }

    /**
     * 根据科目id异步加载模考信息
     */
    class ExamFightBySubjecRunnable implements Runnable{

        @SuppressLint("LongLogTag")
        @Override
        public void run(){
            // Reset first so that any failure below leaves the fight id at -1.
            ExamApplication.ExamFightID = -1;
            try{
                // 获取模考
                HttpDownload download1 = new HttpDownload(getString(R.string.url_MKExamFight_GetExamFightBySubjec));
                String mokao = download1.getContent();
                Log.v("ExamFightBySubjecRunnable", "content::---" + mokao);
                JSONObject obj = new JSONObject(mokao);
                // optJSONObject yields null when the key is absent, and the next line then throws,
                // which the catch absorbs.
                JSONObject moKaoObj = obj.optJSONObject("MoKaoInfo");
                MoKaoInfo moKaoInfo = new MoKaoInfo();
                // The opt getters fall back to 0, an empty string or false for missing keys.
                moKaoInfo.BeginDate = moKaoObj.optLong("BeginDate");
                moKaoInfo.EndDate = moKaoObj.optLong("EndDate");
                moKaoInfo.ExamName = moKaoObj.optString("ExamName");
                moKaoInfo.ExamFightID = moKaoObj.optInt("ExamFightID");
                moKaoInfo.SubjectId = moKaoObj.optInt("SubjectId");
                moKaoInfo.HadEntry = moKaoObj.optBoolean("HadEntry");
                moKaoInfo.HadSubmitPager = moKaoObj.optBoolean("HadSubmitPager");
                moKaoInfo.IsIndexTip = moKaoObj.optBoolean("IsIndexTip");
                moKaoInfo.PaperId = moKaoObj.optInt("PaperId");
                moKaoInfo.ExamTimeTip = moKaoObj.optString("ExamTimeTip");
                ExamApplication.HadEntry = moKaoInfo.HadEntry;
                ExamApplication.ExamFightID = moKaoInfo.ExamFightID;
                ExamApplication.HadSubmitPager = moKaoInfo.HadSubmitPager;

                // The subject id is read when the response arrives, not when the task was started.
                String subjectId = ExamApplication.getSubjectID() + "";
                PreUserManger.getPreUserManger().setMoKaoInfo(subjectId, moKaoInfo);

            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
