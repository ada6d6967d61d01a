package com.solvito.tiku.live;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.live_activity.PlayerLiveActivity;
import com.solvito.tiku.inter.ChatItemOnClick;
import com.solvito.tiku.inter.MyTouch;
import com.solvito.tiku.live.chat.PrivateChatManager;
import com.solvito.tiku.live.chat.PublicChatManager;
import com.solvito.tiku.live.chat.PublicChatMessage;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间聊天列表：currentUserId 为 -1000 时是公聊，否则是与 currentUserId 的私聊。
 * 点发言人的名字 → MyTouch.livePrivate(名字, ID)，点消息 → ChatItemOnClick.onItemClick()
 */
public class OnChatAdapter extends BaseAdapter {
	private ChatItemOnClick mItemOnClick;
	private PlayerLiveActivity mActivity;
	private MyTouch mMyTouch;
	private List<PublicChatMessage> mList = new ArrayList<PublicChatMessage>();

	public OnChatAdapter(ChatItemOnClick itemOnClick, PlayerLiveActivity activity, MyTouch myTouch) {
		mItemOnClick = itemOnClick;
		mActivity = activity;
		mMyTouch = myTouch;
	}

	/**
	 * 重新读取聊天记录
	 * 
	 * @param userId 刚有消息的用户
	 * @param currentUserId 正在看的私聊对象，-1000 为公聊
	 */
	public void init(long userId, long currentUserId) {
		mList.clear();
		if (currentUserId == -1000) {
			mList.addAll(PublicChatManager.getIns().getMsgList());
		} else {
			mList.addAll(PrivateChatManager.getIns().getMsgList(currentUserId));
		}
		notifyDataSetChanged();
	}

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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.chat_listitem_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (ColorTextView) convertView.findViewById(R.id.chatnametext);
			viewHolder.msg = (MyTextView) convertView.findViewById(R.id.chatcontexttextview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PublicChatMessage message = mList.get(position);
		String vipStr;
		String sendUserName = message.getSendUserName();
		String strMsg;
		int nameColor;
		if (message.getRole() == -1) {
			// 昵称#礼物名#礼物图#连击
			String[] gift = message.getText().split("#");
			vipStr = "";
			strMsg = "送给老师 " + (gift.length > 1 ? gift[1] : "") + (gift.length > 3 ? " " + gift[3] : "");
			nameColor = Color.parseColor("#ff7e00");
		} else {
			if (message.getRole() == 1) {
				vipStr = "【VIPlaoshi】";
				nameColor = Color.parseColor("#da5744");
			} else {
				vipStr = Utils.getVIPleVels(message.getSendUserId());
				if (vipStr.equals("【VIP0】")) {
					vipStr = "";
				}
				nameColor = Color.parseColor(ExamApplication.getInstance().getString(R.string.new_chat_user));
			}
			strMsg = message.getText().replaceAll("<span>", "").replaceAll("br", "").replaceAll("</span>", "");
			if (strMsg.equals("1")) {
				strMsg = "【Kou1】";
			} else if (strMsg.equals("2")) {
				strMsg = "【Kou2】";
			}
		}
		String nameShuo = vipStr + sendUserName + ": ";
		SpannableStringBuilder name = (SpannableStringBuilder) Utils.createSpannable(nameShuo);
		name.setSpan(new ForegroundColorSpan(nameColor), vipStr.length(), nameShuo.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		viewHolder.name.setText(name);
		viewHolder.msg.setText(Utils.createSpannable(strMsg));
		viewHolder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMyTouch.livePrivate(message.getSendUserName(), message.getSendUserId());
			}
		});
		viewHolder.msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemOnClick.onItemClick();
			}
		});
		return convertView;
	}

	class ViewHolder {
		ColorTextView name;
		MyTextView msg;
	}
}
