/*
 * Menu screen for one subject, with four buttons that open the collection, error, paper-history
 * and note screens. The subject name and ID arrive as intent extras and are read once in
 * findViewById. They are forwarded unchanged to whichever screen is opened, and the subject name
 * also becomes the title.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

public class UserHistoryActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_user_collection;
    private Button btn_user_erro;
    private Button btn_user_history;
    private Button btn__user_notes;

    /**
     * Null when the caller sent no "SelectSubjectName" extra; it is passed on as it is.
     */
    private String SelectSubjectName;
    /**
     * Taken from the "SubjectID" extra, falling back to the logged-in account's subjectId.
     */
    private int SubjectID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_activity_user_history);
        // Must run after setContentLayout, because every lookup goes through getContentView.
        findViewById();
    }

    private void findViewById() {
        btn_user_collection = (Button) getContentView().findViewById(R.id.btn_user_collection);
        btn_user_erro = (Button) getContentView().findViewById(R.id.btn_user_erro);
        btn_user_history = (Button) getContentView().findViewById(R.id.btn_user_history);
        btn__user_notes = (Button) getContentView().findViewById(R.id.btn__user_notes);

        btn_user_collection.setOnClickListener(this);
        btn_user_erro.setOnClickListener(this);
        btn_user_history.setOnClickListener(this);
        btn__user_notes.setOnClickListener(this);

        SelectSubjectName = getIntent().getStringExtra("SelectSubjectName");
        SubjectID = getIntent().getIntExtra("SubjectID",
                ExamApplication.getAccountInfo().subjectId);
        this.setTitle(SelectSubjectName);
        // Logs the resolved subject ID, whether it came from the extra or from the account
        // default.
        Log.v("SubjectID", "SubjectID :: " + SubjectID);
    }

    @Override
    public void onClick(View v) {
        // Every branch sends SubjectID and SelectSubjectName and plays the slide-in transition.
        // Collection and notes also send an empty "data" extra. Collection, history and notes each
        // log an analytics event; the error branch logs none.
        Intent toActivity = null;
        switch (v.getId()) {
            case R.id.btn_user_collection:
                MobclickAgent.onEvent(UserHistoryActivity.this, "V3_ExerciseCollect");
                toActivity = new Intent(this, CollectActivity.class);
                toActivity.putExtra("data", "");
                toActivity.putExtra("SubjectID", SubjectID);
                toActivity.putExtra("SelectSubjectName", SelectSubjectName);

                startActivity(toActivity);
                overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                break;
            case R.id.btn_user_erro:
                toActivity = new Intent(this, ErrorActivity.class);
                toActivity.putExtra("SubjectID", SubjectID);
                toActivity.putExtra("SelectSubjectName", SelectSubjectName);
                startActivity(toActivity);
                overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                break;
            case R.id.btn_user_history:
                MobclickAgent.onEvent(UserHistoryActivity.this, "V3_new_user_history");
                toActivity = new Intent(this, PaperHistoryActivity.class);

                toActivity.putExtra("SubjectID", SubjectID);
                toActivity.putExtra("SelectSubjectName", SelectSubjectName);

                startActivity(toActivity);
                overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                break;
            case R.id.btn__user_notes:
                MobclickAgent.onEvent(UserHistoryActivity.this, "V3_ExerciseNote");
                toActivity = new Intent(this, NoteTopicActivity.class);
                toActivity.putExtra("data", "");
                toActivity.putExtra("SubjectID", SubjectID);
                toActivity.putExtra("SelectSubjectName", SelectSubjectName);
                startActivity(toActivity);
                overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                break;
        }

    }
}
