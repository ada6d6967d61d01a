/*
 * Shows a replay's chat as a list that keeps at most 20 rows, and passes each message to the
 * hosting activity as a danmaku. refresh() can run on any thread and queues each incoming message.
 * A worker thread started from onActivityCreated takes them one at a time and posts each to the
 * main-thread handler. The handler trims and appends to the list, redraws it and forwards the
 * cleaned text. onDestroyView stops the worker.
 */
package com.solvito.tiku.live;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.tiku.live.vod.PlayerSingleVodActivity;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;
import com.gensee.entity.ChatMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

//用来接收回看聊天列表 
public class VodChatFragment extends Fragment{
	private PlayerSingleVodActivity mainActivity;
	private View mainView;
    private ListView mChatListView;
    private ChatListAdapter mChatListAdapter;
    /**
     * Backing list for the adapter; it is created in onActivityCreated, and the handler skips the
     * add while it is null.
     */
    private List<Msg> mList;
    /**
     * Runs on the thread whose Looper this Handler was created on, so every change to mList and
     * the views happens there, not on the worker thread.
     */
    Handler handler = new Handler(){
    	@Override
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
			case 1:
				// keep at most the 20 latest messages
				if(mList != null){
					if(mList.size()<20){
						mList.add((Msg) msg.obj);
					}else {
						// Drops the oldest entries until 19 remain, so after the add below the
						// list holds exactly 20, e.g. 20 entries become 19 and then 20 again.
						while(mList.size()>=20){
							mList.remove(0);
						}
						mList.add((Msg) msg.obj);
					}
				}
				mChatListAdapter.notifyDataSetChanged();
				// Selecting the position equal to the count scrolls the list to its last row.
				mChatListView.setSelection(mChatListAdapter.getCount());
				String strMsg = msg.getData().getString("msg");
				// Removes every "<span>", "br" and "</span>" substring before the text becomes a
				// danmaku; text containing 【 goes to the text-and-image danmaku call.
				strMsg = strMsg.replaceAll("<span>", "");
				strMsg = strMsg.replaceAll("br", "");
				strMsg = strMsg.replaceAll("</span>", "");
				if(strMsg.contains("【")){
					mainActivity.addDanmaKuShowTextAndImage(true, strMsg);
				}else {
					mainActivity.addDanmaku(true, strMsg, false);
				}
				isRefresh = true;
				break;
			}
    	};
    };
    /**
     * Created in the constructor, so refresh() calls that arrive before the view exists are kept
     * until the worker starts.
     */
    private BlockingQueue<Msg> mBlockingQueue;
    private boolean isRefresh = true;
    /**
     * Volatile so the worker thread sees the false written by onDestroyView on the main thread.
     */
    private volatile boolean mIsRunnning = true;
    private Thread mChatThread;
    public VodChatFragment(){
    	mBlockingQueue = new LinkedBlockingQueue<Msg>();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.new_fragment_chat_vod, null);
        mChatListView = (ListView)mainView.findViewById(R.id.chat_listview);
        return mainView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (PlayerSingleVodActivity)getActivity();
        mChatListAdapter = new ChatListAdapter();
        mList = new ArrayList<Msg>();
        mChatListView.setAdapter(mChatListAdapter); 
        // Starts the worker only after mList and the adapter exist, because the handler uses both.
        startHistoryChat();
    }
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	mIsRunnning = false;
    	// Interrupting wakes the worker from a blocking take() or sleep(), so it can see the
    	// cleared flag and leave its loop.
    	mChatThread.interrupt();
    }
    private class ChatListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder viewHolder = null;
			if(convertView == null){
				view = LayoutInflater.from(getActivity()).inflate(R.layout.chat_listitem_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (ColorTextView) view.findViewById(R.id.chatnametext);
				viewHolder.msg = (MyTextView) view.findViewById(R.id.chatcontexttextview);
				view.setTag(viewHolder);
			}else{
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			String sendUserName = mList.get(position).sender;
			
			// Role 1 gets a fixed prefix and a fixed red colour. Other senders get a level prefix
			// from their id, and the "【VIP0】" prefix is dropped.
			if(mList.get(position).senderRole==1){
				String vipStr = "【VIP"+"laoshi"+"】";
    			String NameShuo = ": ";
    			String strMsg = mList.get(position).content;
    			strMsg = strMsg.replaceAll("<span>", "");
    			strMsg = strMsg.replaceAll("br", "");
    			strMsg = strMsg.replaceAll("</span>", "");
    			// A message that is exactly "1" or "2" is shown as 【Kou1】 or 【Kou2】.
    			if(strMsg.equals("1")){
    				strMsg = "【Kou1】";
    			}else if(strMsg.equals("2")){
    				strMsg = "【Kou2】";
    			}
				
				// The cast throws ClassCastException unless createSpannable returns a
				// SpannableStringBuilder.
				SpannableStringBuilder spannable = (SpannableStringBuilder) Utils.createSpannable(vipStr+sendUserName+NameShuo+strMsg);
				ForegroundColorSpan spanOne = new ForegroundColorSpan(Color.parseColor("#da5744"));
				ForegroundColorSpan spantwo = new ForegroundColorSpan(Color.parseColor("#da5744"));
				// Colours the name and then the ": " separator. For a 5-character prefix and the
				// name "Ann", the spans cover 5–8 and 8–10.
				spannable.setSpan(spanOne, vipStr.length(), vipStr.length()+sendUserName.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				spannable.setSpan(spantwo, vipStr.length()+sendUserName.length(), vipStr.length()+sendUserName.length()+NameShuo.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				viewHolder.msg.setText(spannable);
			}else {
				String vipStr = Utils.getVIPleVels(mList.get(position).SenderId);
				if(vipStr.equals("【VIP0】")){
					vipStr = "";
				}
    			String NameShuo = ": ";
    			String strMsg = mList.get(position).content;
    			strMsg = strMsg.replaceAll("<span>", "");
    			strMsg = strMsg.replaceAll("br", "");
    			strMsg = strMsg.replaceAll("</span>", "");
    			if(strMsg.equals("1")){
    				strMsg = "【Kou1】";
    			}else if(strMsg.equals("2")){
    				strMsg = "【Kou2】";
    			}
				
				SpannableStringBuilder spannable = (SpannableStringBuilder) Utils.createSpannable(vipStr+sendUserName+NameShuo+strMsg);
				// Both spans read the same colour string resource, so the name and the separator
				// share one colour.
				ForegroundColorSpan spanOne = new ForegroundColorSpan(Color.parseColor(ExamApplication.getInstance().getString(R.string.new_chat_user)));
				ForegroundColorSpan spantwo = new ForegroundColorSpan(Color.parseColor(ExamApplication.getInstance().getString(R.string.new_chat_user)));
				spannable.setSpan(spanOne, vipStr.length(), vipStr.length()+sendUserName.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				spannable.setSpan(spantwo, vipStr.length()+sendUserName.length(), vipStr.length()+sendUserName.length()+NameShuo.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				viewHolder.msg.setText(spannable);
			}
			
			return view;
		}
		class ViewHolder{
			ColorTextView name;
			MyTextView msg;
		}
    	
    }
    public class Msg{
    	public String sender;
    	public String richtext;
    	public String content;
    	public int senderRole;
    	public long SenderId;
    	public Msg(long SenderId,String sender,String richtext,String content,int senderRole){
    		this.sender = sender;
    		this.richtext = richtext;
    		this.content = content;
    		this.senderRole = senderRole;
    		this.SenderId = SenderId;
    	}
    }
    private void startHistoryChat(){
    	mChatThread = new Thread(){
    		public void run() {
    			super.run();
    			// Each pass takes at most one message and then sleeps 100 ms, so at most about ten
    			// messages reach the screen per second.
    			while(mIsRunnning){
    				
    				if(isRefresh){
    	    			try {
							// Blocks until refresh() adds a message or the thread is interrupted.
							Msg msg = mBlockingQueue.take();
							android.os.Message m = new android.os.Message();
			    	    	m.what = 1;
			    	    	m.obj = msg;
			    	    	Bundle data = new Bundle();
			    	    	data.putString("msg", msg.content);
			    	    	m.setData(data);
			    	    	// The message text also goes into the Bundle, because the handler
			    	    	// builds the danmaku from that copy and the row from msg.obj.
			    	    	handler.sendMessageDelayed(m, 10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
    				}
    				try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
    			}
    		};
    	};
    	mChatThread.start();
    }
    /**
     * Copies the SDK chat fields into a Msg. The add never blocks, because the queue has no
     * capacity limit.
     */
    public void refresh(ChatMsg chatMsg){
    	Msg msg = new Msg(chatMsg.getSenderId(), chatMsg.getSender(), chatMsg.getRichText(), chatMsg.getContent(), chatMsg.getSenderRole());
    	mBlockingQueue.add(msg);
    }
}
