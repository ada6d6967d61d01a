/*
 * Shows a feedback conversation as a chat list, loads it from a server one page at a time, and
 * lets the user post new entries. onActivityCreated builds the views in init and then runs
 * FeekBackList for page 1. FeekBackList downloads and parses JSON into Message objects, then posts
 * them through handler so they are merged into list, deduplicated, sorted and shown by
 * MessageAdapter. Pulling from the start asks for the next page through currentIndex. A post
 * through SendTopicView's MyTouch callback adds a local Message (kept in static m) to the list at
 * once, uploads it on a new thread, and on success reloads page 1; removeDuplicate then drops m.
 */
package com.solvito.newer.tiku.test_fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorListView;
import com.solvito.newer.tiku.view.CircleImageView;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.Message;
import com.solvito.tiku.inter.MyTouch;
import com.solvito.tiku.util.UiUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.tiku.view.SendTopicView;
import com.solvito.wantiku.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSuggestion2Fragment extends Fragment {

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment. FeekBackList posts every list and view change through it.
     */
    Handler handler = new Handler();
    /**
     * Saved in onCreateView so MessageAdapter can inflate rows later.
     */
    private LayoutInflater inflater;
    /**
     * Backing data for MessageAdapter. It is changed only in sendMessage and in the runnable that
     * FeekBackList posts to handler.
     */
    List<Message> list;
    MyPullToRefreshListView lv_message;
    MessageAdapter adapter;
    private View mainView;
    private SendTopicView sendTopicView;
    /**
     * The locally built message from the latest post. It is static so the static removeDuplicate
     * can remove it once server data arrives. Null when no local message is waiting.
     */
    protected static Message m = null;
    /**
     * Picture path reported by SendTopicView through setImgUrl. It is static, so it is shared by
     * every instance of this fragment. It is also the second half of the empty-post check in post.
     */
    protected static String imgUrl;
    /**
     * Page last asked for by pull-to-refresh. It starts at 1 and grows by one on each pull.
     * Reloads from loadData or after a post ask for page 1 and leave it unchanged.
     */
    public int currentIndex = 1;
    /**
     * PageCount from the latest successful response; -1 until the first one arrives.
     */
    public int maxIndex = -1;
    /**
     * PageIndex from the latest successful response. It decides whether the list scrolls to the
     * end and whether pulling stays enabled.
     */
    public int index = 1;

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        Utils.executeTask(new FeekBackList(1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in mainView so init can look up child views after onActivityCreated.
        mainView = inflater.inflate(R.layout.new_fragment_chatmain, null);
        this.inflater = inflater;
        return mainView;
    }

    private void init() {
        list = new ArrayList<Message>();
        lv_message = (MyPullToRefreshListView) mainView
                .findViewById(R.id.lv_message);
        // Pulling stays off until a response shows more pages than the current one. FeekBackList
        // switches the mode to PULL_FROM_START in that case.
        lv_message.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new MessageAdapter();
        lv_message.setAdapter(adapter);
        sendTopicView = (SendTopicView) mainView
                .findViewById(R.id.sendtopicview);
        // Hides the soft keyboard whenever the list is touched. Returning false lets the list
        // still handle scrolling and taps.
        lv_message.getRefreshableView().setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        sendTopicView.clearSoft();
                        return false;
                    }
                });
        lv_message
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ColorListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ColorListView> refreshView) {
                        // Each pull asks for the following page. For example, after the first load
                        // currentIndex is 1, so a pull requests page 2. Its rows are added to
                        // list, not swapped in for it.
                        currentIndex++;
                        Utils.executeTask(new FeekBackList(currentIndex));
                    }
                });
        sendTopicView.initView(getActivity(), new MyTouch() {

            @Override
            public void setImgUrl(String imgUrl) {
                UserSuggestion2Fragment.imgUrl = imgUrl;

            }

            @Override
            public void post(final String content, String name, String uid) {
                // A post is refused only when the text is empty and there is no picture. Text
                // alone or a picture alone is accepted.
                if ("".equals(content)
                        && (UserSuggestion2Fragment.imgUrl == null || "".equals(UserSuggestion2Fragment.imgUrl))) {
                    MyToast.show(getActivity(), "回复不能为空", 0);
                } else {
                    m = new Message();
                    // Uses the same pattern that getView parses to decide when to show a time
                    // header. A different format here would make that parse throw ParseException.
                    m.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .format(new Date(System.currentTimeMillis()));
                    m.text = content;
                    m.picUrl = imgUrl;
                    m.headUrl = ExamApplication.getAccountInfo().picUrl;
                    m.userId = "" + ExamApplication.getAccountInfo().userId;
                    // isReply 0 makes getView draw this message in the right-hand layout.
                    m.isReply = 0;
                    // Takes the last item's id plus one, so a last id of 41 gives 42. With an
                    // empty list the id keeps the Message default.
                    if (list.size() != 0) {
                        m.messageId = list.get(list.size() - 1).messageId + 1;
                    }
                    // The message shows up at once, before the upload finishes.
                    sendMessage(m);
                    sendTopicView.clearFocus();
                    // 上传数据
                    new Thread() {
                        public void run() {
                            // Sends the text and picture from the static m, with fixed values "0"
                            // and "" for the other two arguments, to the feedback-add URL
                            // resource.
                            final String content = Utils.PostFeedBackInfo(
                                    m.text, m.picUrl, "0", "", getResources()
                                            .getString(
                                                    R.string.url_Community_add_Feedback));
                            if (isAdded()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObj = new JSONObject(
                                                    content);
                                            int result = jsonObj
                                                    .getInt("MsgCode");
                                            // On MsgCode 1 the fragment reloads page 1. The
                                            // server's copy then arrives, and removeDuplicate
                                            // removes the local m.
                                            if (result == 1) {
                                                MyToast.show(getActivity(),
                                                        "发送成功", 0);
                                                Utils.executeTask(new FeekBackList(
                                                        1));
                                            } else {
                                                MyToast.show(getActivity(),
                                                        "发送失败", 0);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            MyToast.show(getActivity(), "发送失败",
                                                    0);

                                        }
                                    }
                                });
                            }

                        }

                    }.start();
                }
            }
        }, "", "", new ArrayList<View>());
    }

    /**
     * Adds the message, refreshes the adapter and asks for a position past the last row, so the
     * list scrolls to its end.
     */
    private void sendMessage(Message m) {
        list.add(m);
        adapter.notifyDataSetChanged();
        lv_message.getRefreshableView().setSelection(list.size() + 1);
    }

    /**
     * First removes the pending local message m through list.remove, which uses Message.equals,
     * and clears m. Then it keeps only the earliest of each group that Message.equals treats as
     * equal. j counts down from the end, so removing index j never shifts an element that is still
     * to be checked. Example: [A, B, A2, C] with A2 equal to A. For i = 0, C is kept, A2 is
     * removed and B is kept, giving [A, B, C].
     */
    public static void removeDuplicate(List<Message> list) {
        if (m != null) {
            list.remove(m);
            m = null;
        }
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
    }

    /**
     * Public way to reload page 1. The result is merged into list and deduplicated like any other
     * page.
     */
    public void loadData() {
        Utils.executeTask(new FeekBackList(1));

    }

    /**
     * getItemId returns 0 for every row, so rows have no stable ids.
     */
    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            final Message message = list.get(position);
            // Rows are recycled. The lookups run only for a new view, and the ViewHolder kept in
            // the tag is reused after that.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_list_message_item,
                        null);
                viewHolder = new ViewHolder();
                viewHolder.iv_userhead = (CircleImageView) convertView
                        .findViewById(R.id.iv_userhead);
                viewHolder.tv_chatcontent = (TextView) convertView
                        .findViewById(R.id.tv_chatcontent);
                viewHolder.iv_chatcontent = (ImageView) convertView
                        .findViewById(R.id.iv_chatcontent);
                viewHolder.iv_userhead1 = (CircleImageView) convertView
                        .findViewById(R.id.iv_userhead1);
                viewHolder.tv_chatcontent1 = (TextView) convertView
                        .findViewById(R.id.tv_chatcontent1);
                viewHolder.iv_chatcontent1 = (ImageView) convertView
                        .findViewById(R.id.iv_chatcontent1);
                viewHolder.tv_sendtime = (TextView) convertView
                        .findViewById(R.id.tv_sendtime);
                viewHolder.rl_left = (RelativeLayout) convertView
                        .findViewById(R.id.rl_left);
                viewHolder.rl_right = (RelativeLayout) convertView
                        .findViewById(R.id.rl_right);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The time header shows on the first row, and on any row at least three minutes after
            // the row before it. For example, 10:00:00 then 10:02:59 is 179000 ms, under 180000,
            // so it is hidden; 10:03:00 shows it. If either time fails to parse, visibility stays
            // as the recycled view had it.
            if (position == 0) {
                viewHolder.tv_sendtime.setVisibility(View.VISIBLE);
            } else {
                try {
                    long nextTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .parse(list.get(position).create_time).getTime();
                    long prevTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .parse(list.get(position - 1).create_time)
                            .getTime();
                    if (nextTime - prevTime >= 3 * 60 * 1000) {
                        viewHolder.tv_sendtime.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_sendtime.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            viewHolder.tv_sendtime.setText(message.create_time);
            // isReply 0 is drawn in the right-hand layout and any other value in the left-hand
            // one. Each row holds both layouts, and one of them is hidden.
            if (message.isReply == 0) {
                viewHolder.rl_left.setVisibility(View.GONE);
                viewHolder.rl_right.setVisibility(View.VISIBLE);
                // org.json getString returns the text "null" for a JSON null, so "null" is treated
                // like empty text and the text view is hidden.
                viewHolder.tv_chatcontent1
                        .setText(message.text.equals("null") ? "" : message.text);
                if (message.text.equals("null") || message.text.equals("")) {
                    viewHolder.tv_chatcontent1.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_chatcontent1.setVisibility(View.VISIBLE);
                }
                ExamApplication.imageLoader.displayImage(message.headUrl,
                        viewHolder.iv_userhead1, Utils.optionshead);
                if (message.picUrl == null || message.picUrl.equals("null")
                        || message.picUrl.equals("")) {
                    viewHolder.iv_chatcontent1.setVisibility(View.GONE);
                } else {
                    viewHolder.iv_chatcontent1.setVisibility(View.VISIBLE);
                    if (!message.picUrl.startsWith("http")
                            && !message.picUrl.startsWith("file:///"))
                        message.picUrl = "file:///" + message.picUrl;
                    ExamApplication.imageLoader.displayImage(message.picUrl,
                            viewHolder.iv_chatcontent1, Utils.options,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri,
                                                             View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri,
                                                            View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, Bitmap loadedImage) {
                                    // Scale the picture to half the screen width, keeping its aspect ratio
                                    int p_width = loadedImage.getWidth();
                                    int p_height = loadedImage.getHeight();
                                    int view_width = UiUtil.getScreenWidth() / 2;
                                    // The width is fixed at half the screen and the height keeps
                                    // the bitmap's aspect ratio. For example, an 800x600 bitmap on
                                    // a 1080-wide screen gives a width of 540 and a height of
                                    // 600*540/800 = 405.
                                    int view_height = (int) (p_height * view_width / (float) p_width);
                                    ViewGroup.LayoutParams lp = viewHolder.iv_chatcontent1
                                            .getLayoutParams();
                                    lp.width = view_width;
                                    lp.height = view_height;
                                    viewHolder.iv_chatcontent1
                                            .setLayoutParams(lp);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri,
                                                               View view) {

                                }
                            });
                }
            } else {
                // Mirrors the right-hand branch, using the left-hand views and the left avatar.
                viewHolder.rl_left.setVisibility(View.VISIBLE);
                viewHolder.rl_right.setVisibility(View.GONE);
                viewHolder.tv_chatcontent
                        .setText(message.text.equals("null") ? "" : message.text);
                if (message.text.equals("null") || message.text.equals("")) {
                    viewHolder.tv_chatcontent.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_chatcontent.setVisibility(View.VISIBLE);
                }
                ExamApplication.imageLoader.displayImage(message.headUrl,
                        viewHolder.iv_userhead, Utils.optionshead);
                if (message.picUrl == null || message.picUrl.equals("null")
                        || message.picUrl.equals("")) {
                    viewHolder.iv_chatcontent.setVisibility(View.GONE);
                } else {
                    viewHolder.iv_chatcontent.setVisibility(View.VISIBLE);
                    if (!message.picUrl.startsWith("http")
                            && !message.picUrl.startsWith("file:///"))
                        message.picUrl = "file:///" + message.picUrl;
                    ExamApplication.imageLoader.displayImage(message.picUrl,
                            viewHolder.iv_chatcontent, Utils.options,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri,
                                                             View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri,
                                                            View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, Bitmap loadedImage) {
                                    // Scale the picture to half the screen width, keeping its aspect ratio
                                    int p_width = loadedImage.getWidth();
                                    int p_height = loadedImage.getHeight();
                                    int view_width = UiUtil.getScreenWidth() / 2;
                                    // Same scaling as the right-hand image: half the screen width,
                                    // height in proportion to the bitmap.
                                    int view_height = (int) (p_height * view_width / (float) p_width);
                                    ViewGroup.LayoutParams lp = viewHolder.iv_chatcontent
                                            .getLayoutParams();
                                    lp.width = view_width;
                                    lp.height = view_height;
                                    viewHolder.iv_chatcontent.setLayoutParams(lp);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri,
                                                               View view) {

                                }
                            });
                }
            }
            return convertView;
        }

        /**
         * Each row holds both sets of views, a left one without the suffix and a right one ending
         * in 1. getView shows one set and hides the other for each message.
         */
        class ViewHolder {
            public CircleImageView iv_userhead;
            public CircleImageView iv_userhead1;
            public ImageView iv_chatcontent;
            public ImageView iv_chatcontent1;
            public TextView tv_chatcontent;
            public TextView tv_chatcontent1;
            public TextView tv_sendtime;
            public RelativeLayout rl_left;
            public RelativeLayout rl_right;
        }

    }

    /**
     * Loads one page of feedback, numbered by cindex, and hands the parsed rows to handler.
     */
    class FeekBackList implements Runnable {

        int cindex = 0;

        public FeekBackList(int index) {
            cindex = index;
        }

        @Override
        public void run() {
            // Does nothing when the fragment is not added, because getString in getDetailUrl needs
            // an attached context.
            if (isAdded()) {
                String detialUrl = getDetailUrl();
                Log.v("PostDetailActivity", "detialUrl = " + detialUrl);
                // Ends the pull indicator before the download starts, so it does not stay on while
                // the request runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        lv_message.onRefreshComplete();
                    }
                });
                try {
                    HttpDownload httpDownload = new HttpDownload(detialUrl);
                    String result = httpDownload.getContent();
                    JSONObject jsonObj = new JSONObject(result);
                    int code = jsonObj.getInt("MsgCode");
                    // A MsgCode other than 1 leaves list and the pull mode as they were.
                    if (code == 1) {
                        maxIndex = jsonObj.getJSONObject("Pager").getInt(
                                "PageCount");
                        index = jsonObj.getJSONObject("Pager").getInt(
                                "PageIndex");
                        // Rows are parsed into listCache on this task's thread. They reach list
                        // only inside the runnable posted to handler, so list is changed on
                        // handler's thread.
                        final ArrayList<Message> listCache = new ArrayList<Message>();
                        JSONArray msgArray = jsonObj
                                .getJSONArray("FeedbackList");
                        for (int i = 0; i < msgArray.length(); i++) {
                            Message msg = new Message();
                            JSONObject jobj = msgArray.getJSONObject(i);
                            msg.messageId = jobj.getInt("UserFBId");
                            msg.text = jobj.getString("FBContent");
                            msg.picUrl = jobj.getString("FBPicUrl");
                            msg.userId = jobj.getString("UserId");
                            msg.headUrl = jobj.getString("PhotoUrl");
                            msg.create_time = jobj.getString("DateStr");
                            msg.isReply = jobj.getInt("IsReply");
                            // For replies, the avatar comes from AdminPicUrl instead of PhotoUrl.
                            if (msg.isReply == 1)
                                msg.headUrl = jobj.getString("AdminPicUrl");
                            listCache.add(msg);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // New rows are added, deduplicated, then put in order by Message's
                                // own ordering through Collections.sort. So where a page lands in
                                // list depends on the sort, not on the order the pages arrive.
                                list.addAll(listCache);
                                removeDuplicate(list);
                                Collections.sort(list);
                                adapter.notifyDataSetChanged();
                                // Only a page-1 load scrolls to the end; loading an older page
                                // keeps the current position.
                                if (index == 1)
                                    lv_message.getRefreshableView()
                                            .setSelection(list.size() + 1);
                                // Pulling stays enabled while pages remain. For example, PageIndex
                                // 2 of PageCount 3 gives PULL_FROM_START, and PageIndex 3 of 3
                                // gives DISABLED.
                                if (index >= maxIndex) {
                                    lv_message.setMode(PullToRefreshBase.Mode.DISABLED);
                                } else {
                                    lv_message.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    Log.v("PostDetailActivity", "Exception = " + e.toString());

                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            lv_message.onRefreshComplete();
                        }
                    });
                }

            }
        }

        /**
         * Fills the feedback-list URL format string resource with cindex to build the request for
         * that page.
         */
        private String getDetailUrl() {
            String detialUrl = String.format(
                    getString(R.string.url_community_feedback_list), cindex);
            return detialUrl;
        }
    }

}
