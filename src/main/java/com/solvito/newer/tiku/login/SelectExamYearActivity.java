/*
 * Shows a grid of exam years fetched from the server for the current user, lets the user toggle
 * each year on or off, and submits the chosen years as one comma-joined string. onCreate runs
 * initView, which sets up the dialog and the submit button, then execute, which attaches the
 * adapter, shows the dialog and hands GetAllExamsRunnable to Utils.executeTask. The runnables
 * never touch the views; they post SUCCESS, FAILED, UPLOAD_SUCCESS or UPLOAD_FAILED to mHandler,
 * which swaps in the parsed list, shows toasts or finishes with result 100. The adapter's checkbox
 * listener toggles the "IsSelect" value inside each map of list, and the submit button reads those
 * same maps, so list is the state that ties display, toggling and upload together.
 */
package com.solvito.newer.tiku.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorCheckedBox;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.HttpUtil;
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

public class SelectExamYearActivity extends BaseActivity {

    private GridView mLvExams;
    private ExamAdapter examAdapter;
    private MyDialog mMyDialog;
    private LayoutInflater inflater;
    @SuppressWarnings("unused")
    private int currentIndex = -1;
    /**
     * Each entry maps "Year" to the year text and "IsSelect" to "1" when chosen, otherwise "0".
     * The whole list is replaced by mHandler when the fetch succeeds.
     */
    private List<HashMap<String, String>> list = null;
    /**
     * Message codes shared by the runnables and mHandler; they must stay distinct so handleMessage
     * can tell the four outcomes apart.
     */
    public int SUCCESS = 0x11, FAILED = 0x22;
    private int UPLOAD_SUCCESS = 0x33, UPLOAD_FAILED = 0x44;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_selectctfw);
        // initView must run first, because execute uses mLvExams and mMyDialog, which initView
        // assigns.
        initView();
        execute();
    }


    @SuppressWarnings("unchecked")
    private void execute() {
        // An empty list is set before the adapter is attached, so getCount returns 0 until the
        // fetch result arrives.
        list = new ArrayList<HashMap<String, String>>();
        inflater = getLayoutInflater();
        examAdapter = new ExamAdapter();
        mLvExams.setAdapter(examAdapter);
        // A grid item click only records the position and redraws; selection itself is toggled by
        // the checkbox listener set in getView.
        mLvExams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentIndex = position;
                examAdapter.notifyDataSetChanged();
            }
        });

        // The dialog stays up until mHandler receives any message, since every branch there
        // dismisses it first.
        mMyDialog.setTextTip("正在获取出题年份");
        mMyDialog.show();
        Utils.executeTask(new GetAllExamsRunnable());

    }

    private void initView() {
        this.mLvExams = (GridView) findViewById(R.id.lv_selectexam);
        mMyDialog = new MyDialog(this, R.style.dialog);
        setTitle("选择出题年份");
        getbtn_right().setVisibility(View.VISIBLE);
        getbtn_right().setText("提交");
        getbtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list means the fetch failed or returned no years.
                if (list.size() == 0) {
                    MyToast.show(getApplicationContext(), "没有任何考试年份", Toast.LENGTH_SHORT);
                } else {
                    boolean b = false;
                    String result = "";
                    // Joins every selected year with a trailing comma, e.g. 2019 and 2021 selected
                    // with 2020 not gives "2019,2021,".
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).get("IsSelect").equals("1")) {
                            result += list.get(i).get("Year") + ",";
                            b = true;
                        }
                    }

                    if (!b) {
                        MyToast.show(getApplicationContext(), "没有选择任何考试年份", Toast.LENGTH_SHORT);
                    } else {
                        // Dropping the last character is only reached when b is true, so at least
                        // one "year," was appended; "2019,2021," becomes "2019,2021".
                        result = result.substring(0, result.length() - 1);
                        Utils.executeTask(new UpLoadMyExamsRunnable(result));
                    }
                }

            }
        });
    }

    /**
     * Reads list directly on every call, so after list is replaced, a notifyDataSetChanged call is
     * enough to show the new data. getItem returns the position rather than the map.
     */
    private final class ExamAdapter extends BaseAdapter {

        ViewHolder holder = null;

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when none is passed in, and the holder
            // kept in its tag saves repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.view_select_ctfwitem, null);
                holder.cb_Rel = (ColorCheckedBox) convertView.findViewById(R.id.cb_rel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final HashMap<String, String> hashMap = list.get(position);
            holder.cb_Rel.setText("" + hashMap.get("Year"));
            // The checkbox state and its text colour attribute both follow the map's "IsSelect"
            // value.
            if (hashMap.get("IsSelect").equals("1")) {
                holder.cb_Rel.setChecked(true);
                holder.cb_Rel.setColorResource(R.attr.new_wenzi_cheng);
            } else {
                holder.cb_Rel.setChecked(false);
                holder.cb_Rel.setColorResource(R.attr.new_wenzi_zhong);
            }

            // The listener is rebound on every bind and captures this position's map, so a toggle
            // writes into the same list entry that the submit button later reads.
            holder.cb_Rel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (hashMap.get("IsSelect").equals("1")) {
                        hashMap.put("IsSelect", "0");
                        holder.cb_Rel.setChecked(false);
                    } else {
                        hashMap.put("IsSelect", "1");
                        holder.cb_Rel.setChecked(true);
                    }
                    // Redraws so the colour set above matches the new selection.
                    notifyDataSetChanged();

                }
            });
            return convertView;
        }

    }

    class ViewHolder {
        ColorCheckedBox cb_Rel;
    }

    /**
     * Fetches the year list for the logged-in user, whose id is formatted into url_chuti_year.
     */
    class GetAllExamsRunnable implements Runnable {

        public GetAllExamsRunnable() {
        }

        private String getExerciseCountURL() {
            String url = String.format(getString(R.string.url_chuti_year), ExamApplication.getAccountInfo().userId);
            return url;
        }

        @Override
        public void run() {
            String url = getExerciseCountURL();
            try {
                HttpDownload download = new HttpDownload(url);
                // Parsing runs on the runnable's thread, and the finished list travels to mHandler
                // as msg.obj.
                mHandler.obtainMessage(SUCCESS, parser(download.getContent())).sendToTarget();

            } catch (Exception e) {
                mHandler.sendEmptyMessage(FAILED);
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts the comma-joined year string built by the submit button, together with the user id.
     */
    class UpLoadMyExamsRunnable implements Runnable {
        private String result;
        public UpLoadMyExamsRunnable(String result) {
            this.result = result;
        }

        private String getExerciseCountURL(String md5) {
            String url = getString(R.string.url_upload_examrange);
            return url;
        }

        @Override
        public void run() {
            String Md5 = Utils.buildSecureCode("GK_EditExamRange");
            String url = getExerciseCountURL(Md5);
            try {
                // Each map is one form field, with the field name under "key" and its content
                // under "value".
                List<HashMap<String, String>> listPost = new ArrayList<HashMap<String, String>>();
                HashMap<String,String> map1 = new HashMap<String,String>();
                HashMap<String,String> map2 = new HashMap<String,String>();
                map1.put("key","UserId");
                map1.put("value",""+ExamApplication.getAccountInfo().userId);
                map2.put("key","UserSelectYear");
                map2.put("value",result);
                listPost.add(map1);
                listPost.add(map2);
                String postGetString = HttpUtil.post(url,listPost);
                JSONObject jsonObject = new JSONObject(postGetString);
                String string = jsonObject.getString("MsgCode");
                // Only a "MsgCode" of "1" counts as success; any other code or any exception
                // (network or JSON) sends UPLOAD_FAILED.
                if(string.equals("1")){
                    mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
                }else {
                    mHandler.sendEmptyMessage(UPLOAD_FAILED);
                }

            } catch (Exception e) {
                mHandler.sendEmptyMessage(UPLOAD_FAILED);
                e.printStackTrace();
            }
        }

    }

    /**
     * Example: {"YearList":[{"Year":2020,"IsSelect":1}]} becomes one map with Year="2020" and
     * IsSelect="1". Both fields are read as ints and stored as strings, so the equals("1") checks
     * elsewhere work. On a JSONException it returns the entries parsed so far, possibly none.
     */
    public List<HashMap<String, String>> parser(String content) {
        List<HashMap<String, String>> listCache = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jobj = new JSONObject(content);
            JSONArray jarr = jobj.getJSONArray("YearList");

            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jsonObject = jarr.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Year", "" + jsonObject.getInt("Year"));
                map.put("IsSelect", "" + jsonObject.getInt("IsSelect"));
                listCache.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listCache;
    }

    /**
     * Created as a field initializer while the activity is constructed, so it handles messages on
     * the main thread, where the views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mMyDialog.dismiss();
            if (msg.what == SUCCESS) {
                list = (List<HashMap<String, String>>) msg.obj;
                Intent intent = getIntent();
                int intExtra = intent.getIntExtra("areaId", 0);
                if (intExtra != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String areaIdText = list.get(i).get("areaid");
                        if (areaIdText.equals("" + intExtra)) {
                            currentIndex = i;
                            break;
                        }
                    }
                }

                examAdapter.notifyDataSetChanged();

            } else if (msg.what == FAILED) {
                MyToast.show(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT);
            } else if (msg.what == UPLOAD_SUCCESS) {
                // The caller receives result code 100 after a successful upload.
                setResult(100);
                SelectExamYearActivity.this.finish();
                overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
            } else if (msg.what == UPLOAD_FAILED) {
                MyToast.show(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back leaves without uploading, so toggles made on this screen are not submitted.
        SelectExamYearActivity.this.finish();
        this.overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
    }
}
