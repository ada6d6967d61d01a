/*
 * Runs the chat panel of a live class player, with a public chat list, a private chat list and a
 * list of private-chat partners shown in one view. Outgoing text goes through SensitivewordFilter
 * and then to RtSdk, as public or private chat depending on currentUserId. Incoming IChatCallBack
 * events store messages in PublicChatManager or PrivateChatManager, set mUserID and queue messages
 * on mHandler, which re-initialises the visible chat adapter and scrolls it to the end. The input
 * widgets come from the host activity through initWidget, and onActivityCreated registers this
 * fragment as the chat callback. All private-chat state is kept in currentUserId, mUserID,
 * currentAt and allUsers, a list shared with PlayerLiveActivity.
 */
package com.solvito.tiku.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.alipay.Keys;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.live_activity.PlayerLiveActivity;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.info.HeadMasterInfo;
import com.solvito.tiku.inter.ChatItemOnClick;
import com.solvito.tiku.inter.MyTouch;
import com.solvito.tiku.live.GridViewAvatarAdapter.SelectAvatarInterface;
import com.solvito.tiku.live.chat.PrivateChatManager;
import com.solvito.tiku.live.chat.PrivateChatMessage;
import com.solvito.tiku.live.chat.PublicChatManager;
import com.solvito.tiku.live.chat.PublicChatMessage;
import com.solvito.tiku.util.MasterIdCountRunnable;
import com.solvito.tiku.util.SensitivewordFilter;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.gensee.callback.IChatCallBack;
import com.gensee.room.RTRoom;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

/**
 * Lint's ValidFragment check is suppressed because of the constructor that takes an RtSdk. An
 * instance built with the no-argument constructor leaves mRtSdk unset, and onActivityCreated calls
 * setChatCallback on it.
 */
@SuppressLint("ValidFragment")
public class ChatFragment extends Fragment implements OnClickListener, IChatCallBack, SelectAvatarInterface,
        OnTaskRet, ChatItemOnClick {
    /**
     * Set in onActivityCreated, so it is null before that, and every null check on it below guards
     * this window.
     */
    private PlayerLiveActivity mainActivity;
    private View mainView;
    /**
     * Public chat list. It is shown while currentUserId is -1000 and hidden in private mode.
     */
    private ListView mContextListView;
    /**
     * Private chat list, driven by mOnChatAdapter1. Its visibility is always toggled opposite to
     * mContextListView.
     */
    private ListView mContextListView1;
    /**
     * List of private-chat partners backed by allUsers. It is visible only in private mode.
     */
    private ListView mUsersListView;
    private ChatEditText mChatEditText;
    private ColorTextView mSendmsgButton;
    private Button mExpressionButton;
    public GridView mGridView;
    private String[] mNameString;
    private OnChatAdapter mOnChatAdapter;
    private OnChatAdapter mOnChatAdapter1;
    private RtSdk mRtSdk;

    /**
     * Id handed to the chat adapters' init on every mHandler refresh. The incoming callbacks set
     * it to the sender (or to -1000 for public chat) before they queue the refresh.
     */
    private long mUserID = -1000;
    private UserAdapter mOnUserAdapter;
    public List<MyUserInfo> allUsers;
    public TextView mHandUp;
    /**
     * Index into allUsers of the selected private partner. UserAdapter highlights this row, and it
     * picks the partner when switching from public to private.
     */
    private int currentAt = 0;
    /**
     * -1000 means public chat mode. Any other value is the id of the private partner that outgoing
     * messages go to.
     */
    private long currentUserId = -1000;
    private LinearLayout mAddWeixinTongzhi;
    
    private HeadMasterInfo mHeadMasterInfo;

    /**
     * Message 101 refreshes the partner list. Any other what re-initialises the adapter of the
     * list now in use and scrolls it to its last row.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sent by onChatWithPersion after a private message arrives. The red point marks the
            // mode switch only while the user is still in public mode.
            if (msg.what == 101) {
                if (ChatFragment.this.isAdded()) {
                    if (currentUserId == -1000) {
                        mHandUp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                                R.drawable.red_point), null, null, null);
                    }
                    mOnUserAdapter.notifyDataSetChanged();
                }
            } else {
                // Only the adapter of the visible list is re-initialised, chosen by currentUserId.
                // For example, with currentUserId 42 only mOnChatAdapter1 gets init(mUserID, 42).
                if (currentUserId == -1000) {
                    mOnChatAdapter.init(mUserID, currentUserId);
                    mContextListView.setSelection(mOnChatAdapter.getCount());

                } else {
                    mOnChatAdapter1.init(mUserID, currentUserId);
                    mContextListView1.setSelection(mOnChatAdapter1.getCount());
                }
            }
        }
    };

    public ChatFragment() {
    }

    /**
     * Keeps the SDK session so that sends and setChatCallback can use it later.
     */
    public ChatFragment(RtSdk rtSdk) {
        super();
        mRtSdk = rtSdk;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only finds and wires views here. Adapters are attached in onActivityCreated, once the
        // host activity is known.
        mainView = inflater.inflate(R.layout.new_fragment_chat, null);
        mAddWeixinTongzhi =(LinearLayout) mainView.findViewById(R.id.add_weixin_tongzhi);
        mAddWeixinTongzhi.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showWeiXinDialog();
                
            }
        });
        mContextListView = (ListView) mainView.findViewById(R.id.chat_context_listview);
        mContextListView1 = (ListView) mainView.findViewById(R.id.chat_context_listview1);
        mUsersListView = (ListView) mainView.findViewById(R.id.chat_users_listview);

        // A tap on any chat row is forwarded to the activity's onTouchClick. mUsersListView's
        // listener here is replaced in onActivityCreated.
        mContextListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mainActivity != null) {
                    mainActivity.onTouchClick();
                }
            }
        });

        mContextListView1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mainActivity != null) {
                    mainActivity.onTouchClick();
                }
            }
        });
        mUsersListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mainActivity != null) {
                    mainActivity.onTouchClick();
                }
            }
        });

        // Returns false so the ListView still handles the touch itself (scrolling, item clicks)
        // after the activity has been notified.
        mContextListView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.v("onTouch", "mContextListView");
                if (mainActivity != null) {
                    mainActivity.onTouchClick();
                }
                return false;
            }
        });
        mContextListView1.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mainActivity != null) {
                    mainActivity.onTouchClick();
                }
                return false;
            }
        });
        mUsersListView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mainActivity != null) {
                    mainActivity.onTouchClick();
                }
                return false;
            }
        });

        return mainView;
    }
    
    /**
     * Copies the head master's WeChat id to the clipboard and shows a two-button dialog. The right
     * button opens WeChat when the installed client reports a high enough API level. It needs
     * mHeadMasterInfo to be set through showTongZhi or hidenTongzhi first.
     */
    private void showWeiXinDialog() {
        MobclickAgent.onEvent(getActivity(), "V4_add_weixin");
        // Logs the copy action for this master id with kind 1. Opening WeChat below logs kind 2.
        Utils.executeTask(new MasterIdCountRunnable(mHeadMasterInfo.masterId,1));
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the old text-only setText of ClipboardManager, so the copied value is a plain
        // string.
        cm.setText(mHeadMasterInfo.weChat);
        DialogUtils mDialog = new DialogUtils(getActivity(), 2, "已经成功复制“" + mHeadMasterInfo.masterName
                + "“的微信号啦！快去打开微信，加个好友吧！" + mHeadMasterInfo.masterName + "有问必答~", "好棒啊", new String[] { "加过了",
                "打开微信" }, true, new OnDialogListener() {

            @Override
            public void onRightButton() {

                // The API object is registered with the app id before its supported-API level is
                // read for the installed-client check.
                IWXAPI api = WXAPIFactory.createWXAPI(ExamApplication.getInstance(), Keys.APP_ID);
                api.registerApp(Keys.APP_ID);
                boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;

                if (!isPaySupported) {
                    MyToast.show(getActivity(), "检查是否安装微信", 1);
                } else {
                    MobclickAgent.onEvent(getActivity(), "V4_open_wexin");
                    Utils.executeTask(new MasterIdCountRunnable(mHeadMasterInfo.masterId,2));
                    Intent intent = new Intent();
                    // Targets WeChat's launcher activity directly. FLAG_ACTIVITY_NEW_TASK starts
                    // it in its own task.
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                }

            }
        });
        mDialog.setPostiveTextColor(R.attr.new_wenzi_cheng);
        mDialog.setNegativeTextColor(R.attr.new_wenzi_qian);

    }
    /**
     * Stores the master info and shows the add-WeChat bar. It must run after onCreateView has
     * found mAddWeixinTongzhi.
     */
    public void showTongZhi(HeadMasterInfo headMasterInfo) {
        mHeadMasterInfo = headMasterInfo;
            mAddWeixinTongzhi.setVisibility(View.VISIBLE);
        
    }

    /**
     * Stores the master info even while hiding the bar, so RefreshAddWeixinTongzhi can show it
     * again later when the user is back in public mode.
     */
    public void hidenTongzhi(HeadMasterInfo headMasterInfo) {
        mHeadMasterInfo = headMasterInfo;
        mAddWeixinTongzhi.setVisibility(View.GONE);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (PlayerLiveActivity) getActivity();

        mOnUserAdapter = new UserAdapter();
        // The MyTouch callback lets a tap on a public chat entry open a private chat with its
        // sender.
        mOnChatAdapter = new OnChatAdapter(this, mainActivity, new MyTouch() {

            @Override
            public void livePrivate(String name, long otherId) {
                if (mainActivity != null) {
                    mainActivity.onTouchClick();
                }
                // The branch runs only when otherId equals 1. Any other id just triggers
                // onTouchClick.
                if (otherId == 1) {
                    // Names longer than 12 characters are cut to their first 12 for the hint and
                    // the banner, so a 15-character name keeps characters 0 to 11.
                    if(name.length()>12){
                        name=name.substring(0, 12);
                    }
                    mChatEditText.setHint("@" + name);
                    mUserID = otherId;
                    mHandUp.setText("公聊");
                    boolean b = false;
                    // There is no break, so if the id appears more than once, currentAt ends on
                    // the last match.
                    for (int i = 0; i < allUsers.size(); i++) {
                        if (allUsers.get(i).getId() == otherId) {
                            b = true;
                            currentAt = i;
                        }
                    }
                    // An unknown partner is appended and selected. For example, with 3 users the
                    // new one gets currentAt 2 → 3, the last index.
                    if (!b) {
                        MyUserInfo user = new MyUserInfo();
                        user.setId(otherId);
                        user.setName(name);
                        allUsers.add(user);
                        currentAt = allUsers.size() - 1;
                    }
                    // Enters private mode. From here, sends from the input go through
                    // chatWithPersion to this id.
                    currentUserId = mUserID;
                    mOnUserAdapter.notifyDataSetChanged();
                    mUsersListView.setVisibility(View.VISIBLE);
                    mainActivity.mRlPrivate.setVisibility(View.VISIBLE);
                    // Theme 0 uses the day colour string for the name in the banner, any other
                    // theme the night one.
                    if (ExamApplication.currentTheme == 0) {
                        mainActivity.mBtnPrivate.setText(Html.fromHtml("与  <font color="
                                + ExamApplication.getInstance().getString(R.string.new_bg) + ">" + name
                                + " </font>私聊"));
                    } else {
                        mainActivity.mBtnPrivate.setText(Html.fromHtml("与  <font color="
                                + ExamApplication.getInstance().getString(R.string.new_bg_night) + ">" + name
                                + " </font>私聊"));
                    }
                    mContextListView1.setVisibility(View.VISIBLE);
                    mContextListView.setVisibility(View.GONE);
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
        // The private list's MyTouch overrides nothing, so taps on its entries do not open another
        // private chat.
        mOnChatAdapter1 = new OnChatAdapter(this, mainActivity, new MyTouch() {
        });

        // Same list object as the activity's hostUsers, so partners added here or there appear in
        // both places.
        allUsers = mainActivity.hostUsers;
        mContextListView.setAdapter(mOnChatAdapter);
        mContextListView1.setAdapter(mOnChatAdapter1);
        mUsersListView.setAdapter(mOnUserAdapter);
        // Replaces the listener set in onCreateView. Choosing a partner now switches to that
        // private chat instead of calling onTouchClick.
        mUsersListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentAt = position;
                // Clears the unread mark of the chosen partner, so UserAdapter drops its red point
                // on the next refresh.
                allUsers.get(currentAt).setNew(false);
                mUserID = allUsers.get(currentAt).getId();
                mUsersListView.setVisibility(View.VISIBLE);
                mContextListView1.setVisibility(View.VISIBLE);
                mContextListView.setVisibility(View.GONE);
                String name=allUsers.get(currentAt).getName();
                if(name.length()>12){
                    name=name.substring(0, 12);
                }
                mChatEditText.setHint("@" + name);
                mainActivity.mRlPrivate.setVisibility(View.VISIBLE);
                if (ExamApplication.currentTheme == 0) {
                    mainActivity.mBtnPrivate.setText(Html.fromHtml("与  <font color="
                            + ExamApplication.getInstance().getString(R.string.new_bg) + ">" + name
                            + " </font>私聊"));
                } else {
                    mainActivity.mBtnPrivate.setText(Html.fromHtml("与  <font color="
                            + ExamApplication.getInstance().getString(R.string.new_bg_night) + ">" + name
                            + " </font>私聊"));
                }

                // The refresh is queued before currentUserId is updated. It still sees the new
                // value because the handler runs it after this click handler returns.
                mHandler.sendEmptyMessage(0);
                currentUserId = mUserID;
                mOnUserAdapter.notifyDataSetChanged();
            }
        });
        // From here on, RtSdk delivers the chat events handled below to this fragment.
        mRtSdk.setChatCallback(this);

    }

    /**
     * Sends a one-character message: "2" when type is 2, "1" for any other type. It goes through
     * the same filter and the same public/private routing as a typed message.
     */
    public void onKouType(int type) {
        String strKou = "1";
        if (type == 2) {
            strKou = "2";
        }
        String mStringText = strKou;
        String richText = strKou;
        mStringText = SensitivewordFilter.getInstance().replaceSensitiveWord(mStringText,
                SensitivewordFilter.MATCH_TYPE_MAX, "*");
        richText = SensitivewordFilter.getInstance().replaceSensitiveWord(richText,
                SensitivewordFilter.MATCH_TYPE_MAX, "*");
        
        // -1000 routes to public chat. Any other currentUserId sends privately to that user, with
        // this fragment receiving the task result in onTaskRet.
        if (currentUserId == -1000) {
            mRtSdk.chatWithPublic(mStringText, richText, this);
        } else {
            mRtSdk.chatWithPersion(mStringText, richText, currentUserId, this);
        }
        if (mGridView.getVisibility() == View.VISIBLE) {
            mGridView.setVisibility(View.GONE);
        }
        mChatEditText.setText("");
        if (ChatFragment.this.mainActivity != null) {
            mainActivity.hideSoftWindow();
        }
    }

    public void hintChatExpression() {
        mGridView.setVisibility(View.GONE);
    }

    /**
     * Handles the three controls wired in initWidget: send, the expression grid, and the
     * public/private switch on mHandUp.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_sendmsg) {
            // Sending is wrapped in TouristManager's check with a login/register prompt. The inner
            // callback holds the send logic.
            TouristManager.onClick(getActivity(), 2,
                    9, true, "课堂互动请登录/注册。", new TouristManager.ClickListener() {
                        @Override
                        public void onClick() {
                            // isEnable is cleared through chatEnable when chat is muted. The user
                            // gets a toast and nothing is sent.
                            if (!isEnable) {
                                MyToast.show(mainActivity, "老师正在讲要点，请注意听讲哦", 0);
                                return;
                            }
                            String mStringText = mChatEditText.getChatText().toString();
                            String richText = mChatEditText.getRichText();
                            // Sending is refused only when both the plain and the rich text are
                            // empty.
                            if (mStringText.isEmpty() && richText.isEmpty()) {
                                MyToast.show(mainActivity, "聊天内容不能为空", 0);
                                return;
                            }
                            mStringText = SensitivewordFilter.getInstance().replaceSensitiveWord(mStringText,
                                    SensitivewordFilter.MATCH_TYPE_MAX, "*");
                            richText = SensitivewordFilter.getInstance().replaceSensitiveWord(richText,
                                    SensitivewordFilter.MATCH_TYPE_MAX, "*");
                            // Both strings are filtered before sending, so replaced words reach
                            // the room as "*".
                            if (currentUserId == -1000) {
                                mRtSdk.chatWithPublic(mStringText, richText, ChatFragment.this);

                            } else {
                                mRtSdk.chatWithPersion(mStringText, richText, currentUserId, ChatFragment.this);

                            }
                            if (mGridView.getVisibility() == View.VISIBLE) {
                                mGridView.setVisibility(View.GONE);
                            }
                            mChatEditText.setText("");
                            if (ChatFragment.this.mainActivity != null) {
                                mainActivity.hideSoftWindow();
                                mainActivity.setXiaoNengWexinVisible();
                            }
                        }
                    });
        } else if (v.getId() == R.id.chat_expression) {
            // Toggles the expression grid. Opening it hides the keyboard and the WeChat entry,
            // closing it shows the entry again.
            if (mGridView.getVisibility() == View.GONE) {
                mGridView.setVisibility(View.VISIBLE);
                if (ChatFragment.this.mainActivity != null) {
                    mainActivity.hideSoftWindow();
                    mainActivity.setXiaoNengWexinGone();
                }
            } else if (mGridView.getVisibility() == View.VISIBLE) {
                mGridView.setVisibility(View.GONE);
                if (ChatFragment.this.mainActivity != null) {
                    mainActivity.setXiaoNengWexinVisible();
                }
            }
            // The grid adapter is created lazily on the first toggle and only refreshed
            // afterwards.
            if (mGridViewAvatarAdapter == null) {
                mGridViewAvatarAdapter = new GridViewAvatarAdapter(mGridView.getContext(), this);
                mGridView.setAdapter(mGridViewAvatarAdapter);
            } else {
                mGridViewAvatarAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.qa_switch) {

            // In private mode the switch returns to public chat: mUserID and currentUserId go back
            // to -1000 and the hint follows isEnable.
            if (currentUserId != -1000) {
                mHandUp.setText("私聊");
                if (isEnable) {
                    mChatEditText.setHint("说点什么...");
                } else {
                    mChatEditText.setHint("休息一下吧");
                }

                mUsersListView.setVisibility(View.GONE);
                mainActivity.mRlPrivate.setVisibility(View.GONE);
                mContextListView1.setVisibility(View.GONE);
                mContextListView.setVisibility(View.VISIBLE);
                mUserID = -1000;
                currentUserId = mUserID;
                mHandler.sendEmptyMessage(0);
                RefreshAddWeixinTongzhi(false);
            } else {
                mHandUp.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // From public mode the switch needs at least one partner. It reopens
                // allUsers[currentAt], the last partner selected.
                if (allUsers.size() == 0) {
                    MyToast.show(getActivity(), "您现在还没有私聊数据哦", 0);
                } else {
                    mHandUp.setText("公聊");
                    // Relies on currentAt being a valid index. It is only ever set to positions
                    // inside allUsers.
                    mUserID = allUsers.get(currentAt).getId();
                    mUsersListView.setVisibility(View.VISIBLE);
                    mContextListView1.setVisibility(View.VISIBLE);
                    mContextListView.setVisibility(View.GONE);
                    String name=allUsers.get(currentAt).getName();
                    if(name.length()>12){
                        name=name.substring(0, 12);
                    }
                    if(mainActivity != null){
                        mainActivity.mRlPrivate.setVisibility(View.VISIBLE);
                        mainActivity.mBtnPrivate.setText(Html.fromHtml("与  <font color="
                                + ExamApplication.getInstance().getString(R.string.new_bg) + ">" + name
                                + " </font>私聊"));
                    }
                    RefreshAddWeixinTongzhi(true);
                    mChatEditText.setHint("@" + name);
                    currentUserId = mUserID;
                    mHandler.sendEmptyMessage(0);
                }
            }

        }
    }
    /**
     * Tells the activity which mode is active. The add-WeChat bar is hidden in private mode and
     * shown in public mode only when a head master with a non-zero masterId is known.
     */
    public void RefreshAddWeixinTongzhi(boolean isPrivate){
        if(mainActivity!=null){
            mainActivity.RefrshReKou(isPrivate);
        }
        if (isPrivate && mAddWeixinTongzhi != null) {
            mAddWeixinTongzhi.setVisibility(View.GONE);
        }else{
            if(mAddWeixinTongzhi != null && mHeadMasterInfo != null && mHeadMasterInfo.masterId != 0 ){
                mAddWeixinTongzhi.setVisibility(View.VISIBLE);
            }
            
        }
    }

    @Override
    public void onChatJoinConfirm(boolean bRet) {

    }

    @Override
    public void onChatWithPersion(UserInfo userInfo, String msg, String rich) {
        PrivateChatMessage message = new PrivateChatMessage();
        message.setText(msg);
        message.setTime(Calendar.getInstance().getTimeInMillis());
        message.setSendUserId(userInfo.getId());
        message.setRich(rich);
        message.setSendUserName(userInfo.getName());
        // Role 1 marks senders who are host, presenter or panelist. Everyone else gets 0.
        message.setRole(userInfo.IsHost() || userInfo.IsPresentor() || userInfo.IsPanelist() ? 1 : 0);
        PrivateChatManager.getIns().addMsg(userInfo.getId(), message);
        final long senderId = userInfo.getId();
        final String senderName = userInfo.getName();
        // Posted to mHandler, so the allUsers change is queued ahead of the 101 refresh sent right
        // after and is in place when that refresh runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean b = false;
                for (int i = 0; i < allUsers.size(); i++) {
                    if (allUsers.get(i).getId() == senderId) {
                        b = true;
                        // A message from the partner already selected is not marked new. Any other
                        // known partner gets the unread red point.
                        if (currentAt != i) {
                            allUsers.get(i).setNew(true);
                        } else {
                            allUsers.get(i).setNew(false);
                        }
                    }
                }
                if (!b) {
                    MyUserInfo user = new MyUserInfo();
                    user.setId(senderId);
                    user.setName(senderName);
                    user.setNew(true);
                    allUsers.add(user);
                }
            }
        });
        // 101 updates the partner list, and 0 re-initialises the visible chat list with mUserID
        // set to this sender.
        mHandler.sendEmptyMessage(101);
        mUserID = userInfo.getId();
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onChatWithPublic(UserInfo userInfo, String msg, String rich) {
        PublicChatMessage mPublicChatMessage = new PublicChatMessage();
        mPublicChatMessage.setText(msg);
        mPublicChatMessage.setRich(rich);

        mPublicChatMessage.setSendUserName(userInfo.getName());
        mPublicChatMessage.setTime(Calendar.getInstance().getTimeInMillis());
        mPublicChatMessage.setRole(userInfo.IsHost() || userInfo.IsPresentor() || userInfo.IsPanelist() ? 1 : 0);
        mPublicChatMessage.setSendUserId(userInfo.getId());
        PublicChatManager.getIns().addMsg(mPublicChatMessage);

        if (mainActivity != null) {
            // Strips span tags and every "br" substring before display. For example,
            // "<span>hi</span>" becomes "hi".
            String strMsg = msg.replaceAll("<span>", "").replaceAll("br", "").replaceAll("</span>", "");
            Log.v("onChatWithPublic", "strMsg :: " + strMsg);
            // Text containing "【" goes to the text-and-image danmaku path. Other text goes to the
            // plain danmaku.
            if (strMsg.contains("【")) {
                Log.v("onChatWithPublic", "鲜花 :: ");
                mainActivity.addDanmaKuShowTextAndImage(true, strMsg);
            } else {
                // The last flag is true only when the sender id, as a string, equals the
                // registered mobile, which marks the user's own message.
                if (ExamApplication.getRegMobile().equals("" + userInfo.getId())) {
                    mainActivity.addDanmaku(true, strMsg, true);
                } else
                    mainActivity.addDanmaku(true, strMsg, false);
            }
        }
        // -1000 passes public mode to the adapter init on the next refresh.
        mUserID = -1000;
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onChatToPersion(long userId, String msg, String rich) {
        PrivateChatMessage message = new PrivateChatMessage();
        message.setText(msg);
        message.setTime(Calendar.getInstance().getTimeInMillis());
        // The sender is the local user, taken from RTRoom, with the name taken from the SDK's self
        // info.
        message.setSendUserId(RTRoom.getIns().getUserId());
        message.setRich(rich);
        message.setReceiveUserId(userId);
        message.setSendUserName(mRtSdk.getSelfUserInfo().getName());
        PrivateChatManager.getIns().addMsg(userId, message);
        mUserID = userId;
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Kept in step with the room's chat-enable state by chatEnable. The send handler and
     * initWidget read it.
     */
    private boolean isEnable = true;

    @Override
    public void onChatEnable(boolean enable) {
        chatEnable(enable);
    }

    /**
     * Applies the enable state on the UI thread, and only while the fragment is attached. It needs
     * initWidget to have supplied the input widgets.
     */
    public void chatEnable(final boolean enable) {
        // Skipped when not attached. isEnable is then not updated either.
        if (isAdded()) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mChatEditText.setEnabled(enable);
                    mExpressionButton.setEnabled(enable);
                    isEnable = enable;
                    if (!enable) {
                        mChatEditText.setHint("休息一下吧");
                        mSendmsgButton.setText("禁言");
                        mSendmsgButton.setTextColor(Color.parseColor("#999999"));
                    } else {
                        mSendmsgButton.setText("发送");
                        String mStringText = mChatEditText.getChatText().toString();
                        String richText = mChatEditText.getRichText();
                        // When chat is re-enabled, the send button is grey for an empty input and
                        // in the theme colour otherwise, matching the TextWatcher in initWidget.
                        if (mStringText.isEmpty() && richText.isEmpty()) {
                            mSendmsgButton.setTextColor(Color.parseColor("#999999"));
                        } else {
                            mSendmsgButton.setTextColor(Color.parseColor(getString(R.string.new_bg)));
                        }
                    }

                }
            });
        }

    }

    @Override
    public void selectAvatar(String sAvatar, Drawable resId) {
        mChatEditText.insertAvatar(sAvatar, 0);
    }

    private GridViewAvatarAdapter mGridViewAvatarAdapter;

    @Override
    public void onTaskRet(boolean ret, int id, String desc) {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Receives the input widgets owned by the activity and sets them up for the current mode. It
     * must run before sends, the mode switch or chatEnable use these fields.
     */
    public void initWidget(TextView name, ChatEditText chatTextView, ColorTextView sendButton,
            ColorButton expressionButton, GridView gridView, View line) {
        mSendmsgButton = sendButton;
        mExpressionButton = expressionButton;
        mChatEditText = chatTextView;
        mExpressionButton.setVisibility(View.VISIBLE);
        mChatEditText.setText("");
        mGridView = gridView;
        mHandUp = name;
        // Public mode: the switch offers private chat, and the hint and button reflect isEnable.
        // Private mode shows the partner hint and the separator line.
        if (currentUserId == -1000) {
            mHandUp.setText("私聊");
            if (!isEnable) {
                mSendmsgButton.setText("禁言");
                chatTextView.setHint("休息一下吧");
            } else {
                mSendmsgButton.setText("发送");
                chatTextView.setHint("说点什么...");
            }
            line.setVisibility(View.GONE);

        } else {
            mHandUp.setText("公聊");
            // Needs allUsers to be set (done in onActivityCreated) and currentAt to be valid
            // whenever currentUserId is not -1000.
            String hitn = allUsers.get(currentAt).getName();
            if (hitn.length() > 12) {
                hitn = hitn.substring(0, 12);
            }
            chatTextView.setHint("@" + hitn);
            line.setVisibility(View.VISIBLE);
        }
        name.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        expressionButton.setOnClickListener(this);
        // Turns the send button grey for an empty input and the theme colour otherwise, on every
        // text change.
        chatTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                Log.v("TextChanged", "arg0 = " + arg0 + ",arg1 = " + arg1 + ",arg2 = " + arg2 + ",arg0.lagnth = "+ arg0.length());
                if (arg0.length() == 0) {
                    mSendmsgButton.setTextColor(Color.parseColor("#999999"));
                } else {
                    mSendmsgButton.setTextColor(Color.parseColor(getString(R.string.new_bg)));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

    }

    /**
     * Sends the same string as both plain and rich text to public chat, without the sensitive-word
     * filter.
     */
    public void sendDanmuChat(String richText) {
        mRtSdk.chatWithPublic(richText, richText, this);
    }

    /**
     * Adds a local public message through Utils.executeTask. Nothing is sent to the room.
     */
    public void sendLianjiChat(String richText, String userName) {
        Utils.executeTask(new SendLianjiChatRunnalbe(richText, userName));
    }

    /**
     * Builds a public message with role -1 and sender id -100, values no room user gets from
     * onChatWithPublic's 0/1 roles. It stores the message and refreshes the public list.
     */
    class SendLianjiChatRunnalbe implements Runnable {
        String richText;
        String userName;

        public SendLianjiChatRunnalbe(String richText1, String userName) {
            richText = richText1;
            this.userName = userName;
        }

        @Override
        public void run() {
            Log.v("richText", "richText :: " + richText);
            PublicChatMessage mPublicChatMessage = new PublicChatMessage();
            mPublicChatMessage.setText(richText);
            mPublicChatMessage.setRich(richText);

            mPublicChatMessage.setSendUserName(userName);
            mPublicChatMessage.setTime(Calendar.getInstance().getTimeInMillis());
            // Marks the entry as a local notice rather than a chat from a room member.
            mPublicChatMessage.setRole(-1);
            mPublicChatMessage.setSendUserId(-100);
            PublicChatManager.getIns().addMsg(mPublicChatMessage);
            mUserID = -1000;
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onItemClick() {
        Log.v("onItemClick", "onItemClick");
        if (mainActivity != null) {
            mainActivity.onTouchClick();
        }
    }

    /**
     * Full-screen, untitled dialog whose only wired button dismisses it.
     */
    class CancelDialog extends Dialog implements View.OnClickListener {
        TextView tvNegative;
        Activity content;

        public CancelDialog(Activity context) {
            super(context, R.style.upgrade_dialog);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setContentView(R.layout.view_handup_dialog);
            // Touches outside do not close it, so the negative button is the only way out besides
            // back.
            setCanceledOnTouchOutside(false);
            content = context;
            findViewById();

        }

        private void findViewById() {
            tvNegative = (TextView) super.findViewById(R.id.btn_negative);
            tvNegative.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_negative:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * 聊天对象适配器
     * 
     */
    public class UserAdapter extends BaseAdapter {

        /**
         * One row per entry of the shared allUsers list.
         */
        @Override
        public int getCount() {
            return allUsers.size();
        }

        /**
         * Returns the position itself, not the user object.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are reused through convertView. The colour and drawable of each row are reset every
         * time so reused rows do not keep an earlier state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ColorTextView mTv;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_user_name_item, null);
            }
            mTv = (ColorTextView) convertView.findViewById(R.id.chat_user_name);
            mTv.setText(allUsers.get(position).getName());
            // The row at currentAt is highlighted as the selected partner. Every other row uses
            // the unselected style.
            if (currentAt == position) {
                mTv.setBackResource(R.attr.chat_user_select_bg);
                mTv.setColorResource(R.attr.new_wenzi_cheng);
            } else {
                mTv.setBackResource(R.attr.chat_user_unselect_bg);
                mTv.setColorResource(R.attr.new_wenzi_zhong);
            }
            // The red point appears only for unselected partners flagged new by onChatWithPersion.
            // It is cleared when the user selects them.
            if (currentAt != position && allUsers.get(position).isNew()) {
                mTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.red_point), null,
                        null, null);
            } else {
                mTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            return convertView;
        }
    }

}
