/*
 * Lists the exam areas for the account's subject, marks the chosen area with an icon, and uploads
 * the choice when the screen is left. onCreate runs initView, then execute, which attaches the
 * adapter and starts GetAllExamsRunnable through Utils.executeTask, and then onCompleteBtn, which
 * makes the save button take the back path. The fetched list reaches mHandler on the main thread
 * and replaces list. Tapping a row stores the area id and name in ExamApplication at once, and the
 * adapter compares each row with getProvinceID_guy to place the icon. Back, the top back button
 * and save all start UpLoadMyExamsRunnable, which sends getProvinceID, and finish right away
 * without waiting for it.
 */
package com.solvito.newer.tiku.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectGwyAreaActivity extends BaseActivity {

    private ListView mLvExams;
    private ExamAdapter examAdapter;
    private MyDialog mMyDialog;
    private LayoutInflater inflater;
    /**
     * Each entry maps "locationname" to the area name and "areaid" to its numeric id as text.
     */
    private List<HashMap<String, String>> list = null;
    public int SUCCESS = 0x11, FAILED = 0x22;
    private int UPLOAD_SUCCESS = 0x33, UPLOAD_FAILED = 0x44;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_gwy_area);
        initView();
        execute();
        onCompleteBtn();
        Log.v("GwyAreaActivity", "onCreate areaId = " + ExamApplication.getProvinceID());
    }


    @SuppressWarnings("unchecked")
    private void execute() {
        list = new ArrayList<HashMap<String, String>>();
        inflater = getLayoutInflater();
        examAdapter = new ExamAdapter();
        mLvExams.setAdapter(examAdapter);
        mLvExams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The redraw requested here happens after this handler returns, so rows compare
                // against the id set below.
                examAdapter.notifyDataSetChanged();
                // Stores a flag recording that an area has been chosen.
                MySharedPreferences.getMySharedPreferences(SelectGwyAreaActivity.this).setbooleanValue("AreaS", true);
                // "areaid" must be numeric text; anything else throws NumberFormatException.
                int areaId = Integer.parseInt(list.get(position).get("areaid"));
                // Both the plain and the _guy fields are set: the _guy id decides which row shows
                // the icon, and getProvinceID is what the upload URL sends.
                ExamApplication.setProvinceID(areaId);
                Log.v("GwyAreaActivity", "areaId = " + areaId);

                ExamApplication.setProvince(list.get(position).get("locationname"));
                ExamApplication.setProvinceID_guy(areaId);
                ExamApplication.setProvince_guy(list.get(position).get("locationname"));
            }
        });
        mMyDialog.setTextTip("正在获取考区");
        mMyDialog.show();
        Utils.executeTask(new GetAllExamsRunnable());

    }

    private void initView() {
        this.mLvExams = (ListView) findViewById(R.id.lv_selectexam);
        mMyDialog = new MyDialog(this, R.style.dialog);
        setTitle("选择考区");
    }

    private void onCompleteBtn() {
        getbtn_right().setText("保存");
        getbtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving goes through the same path as pressing back.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackTopPressed() {
        // The upload is started but not awaited. setResult(-1) is RESULT_OK, so the caller sees
        // success even if the upload later fails.
        Utils.executeTask(new UpLoadMyExamsRunnable());
        setResult(-1);
        finish();
    }

    @Override
    public void onBackPressed() {
        Utils.executeTask(new UpLoadMyExamsRunnable());
        setResult(-1);
        finish();
    }

    private final class ExamAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but the views are looked up again on each bind because no
            // holder is kept.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_select_examitem, null);
            }
            final HashMap<String, String> hashMap = list.get(position);
            ImageView mIvIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            TextView mTvSelect = (TextView) convertView.findViewById(R.id.tv_select);
            mTvSelect.setText(hashMap.get("locationname"));
            // Only the row whose id equals getProvinceID_guy shows the icon. INVISIBLE rather than
            // GONE keeps the space, so the text of all rows stays aligned.
            Integer priceId = Integer.parseInt(hashMap.get("areaid"));
            if (priceId == ExamApplication.getProvinceID_guy()) {
                mIvIcon.setVisibility(View.VISIBLE);
            } else {
                mIvIcon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

    }

    class GetAllExamsRunnable implements Runnable {

        public GetAllExamsRunnable() {
        }

        private String getExerciseCountURL(String md5) {
            //公考获取考区列表需要传科目ID

            int SubjectId = 0;
            // Without an account, subject id 0 is sent.
            if(ExamApplication.getAccountInfo()!=null){
                SubjectId = ExamApplication.getAccountInfo().subjectId;
            }

            // The secure code built from "GetGwyUserAreaAll" is appended after the formatted URL.
            String url = String.format(getString(R.string.url_all_exams), SubjectId) + md5;
            return url;
        }

        @Override
        public void run() {
            String Md5 = Utils.buildSecureCode("GetGwyUserAreaAll");
            String url = getExerciseCountURL(Md5);
            try {
                HttpDownload download = new HttpDownload(url);
                mHandler.obtainMessage(SUCCESS, parser(download.getContent())).sendToTarget();

            } catch (Exception e) {
                mHandler.sendEmptyMessage(FAILED);
                e.printStackTrace();
            }
        }

    }

    class UpLoadMyExamsRunnable implements Runnable {

        public UpLoadMyExamsRunnable() {
        }

        private String getExerciseCountURL(String md5) {
            // Formats subject id, user id and current province id into url_upload_exam in that
            // order, then appends the secure code built from "EditUserArea".
            String url = String.format(getString(R.string.url_upload_exam), ExamApplication.getAccountInfo().subjectId, ExamApplication.getAccountInfo().userId, ExamApplication.getProvinceID()) + md5;
            return url;
        }

        @Override
        public void run() {
            String Md5 = Utils.buildSecureCode("EditUserArea");
            String url = getExerciseCountURL(Md5);
            Log.v("GwyAreaActivity", "url = " + url);
            try {
                // Posts an empty UTF-8 body; all data travels in the URL.
                String postGetString = HttpUtil.postGetString(url, "", "UTF-8");
                JSONObject jsonObject = new JSONObject(postGetString);
                // The response field EditUserAreaResult.S is logged, and no message is sent for
                // it. Only an exception reaches mHandler, as UPLOAD_FAILED.
                String string = jsonObject.getJSONObject("EditUserAreaResult").getString("S");
                Log.v("GwyAreaActivity", "string = " + string);
                string.equals("1");

            } catch (Exception e) {
                mHandler.sendEmptyMessage(UPLOAD_FAILED);
                e.printStackTrace();
            }
        }

    }

    /**
     * Example: {"GetGwyUserAreaAllResult":{"EntityList":[{"LocationName":"X","AreaID":"5"}]}}
     * gives one map with locationname="X" and areaid="5". On a JSONException it returns what was
     * parsed so far.
     */
    public List<HashMap<String, String>> parser(String content) {
        List<HashMap<String, String>> listCache = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jobj = new JSONObject(content);
            JSONArray jarr = jobj.getJSONObject("GetGwyUserAreaAllResult").getJSONArray("EntityList");

            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jsonObject = jarr.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("locationname", jsonObject.getString("LocationName"));
                map.put("areaid", jsonObject.getString("AreaID"));
                listCache.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listCache;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message dismisses the loading dialog first, whatever its code.
            mMyDialog.dismiss();
            if (msg.what == SUCCESS) {
                list = (List<HashMap<String, String>>) msg.obj;
                examAdapter.notifyDataSetChanged();
            } else if (msg.what == FAILED) {
                MyToast.show(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT);
            } else if (msg.what == UPLOAD_SUCCESS) {
                setResult(RESULT_OK);
                SelectGwyAreaActivity.this.finish();
                overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
            } else if (msg.what == UPLOAD_FAILED) {
                MyToast.show(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT);
            }
        }
    };
}
