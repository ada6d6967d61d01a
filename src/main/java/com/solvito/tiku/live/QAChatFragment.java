/*
 * Shows a live session's question-and-answer list and lets the user post questions through the
 * RtSdk given to the constructor. The host calls initWidget to hand over a shared input box, send
 * button and switch label, and onActivityCreated builds the lists and registers this fragment as
 * the QA callback. Incoming questions reach onQaQuestion, become QaBean trees of one question plus
 * its answers, and are merged on the UI thread into myList and allList. mlList aliases whichever
 * of those two lists bAll selects, and OnQaAdapter renders mlList, so the switch only swaps the
 * reference and notifies the adapter.
 */
package com.solvito.tiku.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.gensee.callback.IQACallback;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.gensee.view.ChatEditText;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class QAChatFragment extends Fragment implements View.OnClickListener,IQACallback,GridViewAvatarAdapter.SelectAvatarInterface{
	private FragmentActivity mainActivity;
	private View mainView;
    private ChatEditText mChatEditText;
    private Button mSendmsgButton;
    private ListView mContextListView;
	private OnQaAdapter mOnQaAdapter;
	/**
	 * Questions for the "all" view: the user's own questions plus any other question that already
	 * has at least one answer.
	 */
	private List<QaBean> allList;
	/**
	 * Questions whose owner id equals myUser's id.
	 */
	private List<QaBean> myList;
	/**
	 * The list OnQaAdapter draws; it points at allList or myList rather than holding a copy.
	 */
	private List<QaBean> mlList;
	/**
	 * True while the all-questions view is shown; the switch label then offers the other view.
	 */
	private boolean bAll = true;
	
	
    private RtSdk mRtSdk;
    private String[] mNameString;
    private UserInfo myUser;
    /**
     * RtSdk and UserInfo are only set here; onActivityCreated registers the callback on mRtSdk,
     * and onQaQuestion compares owner ids against myUser.
     */
    public QAChatFragment(RtSdk rtSdk,UserInfo myUser){
    	mRtSdk = rtSdk;
    	this.myUser = myUser;
    }
    /**
     * Kept from onCreateView so the adapter can inflate list rows.
     */
    private LayoutInflater inflater;
    public QAChatFragment(){
    	
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.new_fragment_chat, null);
        mContextListView = (ListView)mainView.findViewById(R.id.chat_context_listview);
        this.inflater = inflater;
        return mainView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = getActivity();
        // The lists and adapter are created before the callback is registered, so a question
        // delivered right after registration finds them ready.
        mOnQaAdapter = new OnQaAdapter();
        mlList = new ArrayList<QaBean>();
        myList = new ArrayList<QaBean>();
        allList = new ArrayList<QaBean>();
        mContextListView.setAdapter(mOnQaAdapter);
        mRtSdk.setQACallback(this);

    }
    @Override
    public void onClick(View v) {
    	if(v.getId() == R.id.chat_sendmsg){        
    		String mStringText = mChatEditText.getText().toString();     
    		// Validation uses the trimmed text: "   " is rejected as empty and "ab c" (trimmed
    		// length 4) as too short, but the text that is sent keeps its original spacing.
    		if(mStringText.trim().equals("")){
    			MyToast.show(mainActivity, "提问内容不能为空", Toast.LENGTH_SHORT);
    		}else if(mStringText.trim().length()<5){
    			MyToast.show(mainActivity, "提问内容不能少于5个字", Toast.LENGTH_SHORT);
    		} else{
    			mRtSdk.qaAddQuestion(mStringText, null);
    			mChatEditText.setText("");
    			hideSoftWindow();
    		}
    	}else if(v.getId() == R.id.qa_switch){
    		// Each press flips bAll, points mlList at the other list and relabels the switch with
    		// the view the next press would show.
    		if(bAll){
    			bAll = false;
    			MyToast.show(mainActivity, "只看我的问答", Toast.LENGTH_SHORT);
    			mQaSwitch.setText("所有");
    			mlList= myList;
    			mOnQaAdapter.notifyDataSetChanged();
    		}else{
    			MyToast.show(mainActivity, "查看所有问答", Toast.LENGTH_SHORT);
    			mlList= allList;
    			mOnQaAdapter.notifyDataSetChanged();
    			mQaSwitch.setText("我的");
    			bAll = true;
    		}
    		
    		
    	}
    }

	@Override
	public void selectAvatar(String sAvatar, Drawable resId) {
		
		mChatEditText.insertAvatar(sAvatar, 0);
	}
	/**
	 * Needs mChatEditText from initWidget for its window token.
	 */
	public void hideSoftWindow(){
        InputMethodManager imm = (InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mChatEditText.getWindowToken(),0);
    }
	@Override
	public void onQaJoinConfirm(int arg0) {
	}
	@Override
	public void onQaSettingUpdate(boolean arg0, boolean arg1, boolean arg2) {
	}
	@Override
	public void onQaQuestion(QaQuestion qaQuestion, int arg1) {
		// Only second-argument values 0 and 1 are handled; any other value leaves the lists
		// unchanged.
		if(1 == arg1 ||arg1 == 0){
			final StringBuilder sBuilder = new StringBuilder("");
			
			final String questId = qaQuestion.getStrQuestionId();
			final String question = qaQuestion.getStrQuestionContent();
			final String quester = qaQuestion.getStrQuestionOwnerName();
			final long questUserId = qaQuestion.getLlQuestionOwnerId()
					;
			qaQuestion.getStrTaggedUserName();
			final long qTime = qaQuestion.getDwQuestionTime();
			final QaBean bean = new QaBean();
			bean.questionContent = question;
			bean.questionId = questId;
			bean.questionTime = qTime;
			bean.questionUser = quester;
			bean.qusetionUserId = questUserId;
			
			// A null answer list leaves bean.answers null, which the adapter and the allList check
			// treat as no answers; null entries inside the list are skipped.
			List<QaAnswer> answers = qaQuestion.getQaAnswerList();
			if (answers != null) {
				bean.answers =  new ArrayList<QaBean>();
				for (QaAnswer answer : answers) {
					if (answer != null) {
						// Answers reuse QaBean's question fields to hold the answer's text, id,
						// time and owner name.
						QaBean myanswer = new QaBean();
						String answerId = answer.getStrAnswerId();
						String answerContent = answer.getStrAnswerContent();
						String answerOwner = answer.getStrAnswerOwnerName();
						long answerOwnerId = answer.getLlAnswerOwnerId();
					
						long anwerTime = answer.getDwAnswerTime();
						myanswer.questionContent =answerContent;
						myanswer.questionId = answerId;
						myanswer.questionTime = anwerTime;
						myanswer.questionUser = answerOwner;
						bean.answers.add(myanswer);
					}
				}
			}
			// The merge changes lists the adapter reads, so it runs on the UI thread; the Runnable
			// captures the final bean built above.
			mainActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
		            try {
		            	// contains and indexOf go through QaBean.equals; a match is replaced at
		            	// the same index, so an updated question, such as one that gained an
		            	// answer, keeps its place.
		            	if(myList.contains(bean)){
		            		int index = myList.indexOf(bean);
		            		myList.remove(index);
		            		myList.add(index, bean);
		            	}else{
		            		if(bean.qusetionUserId == myUser.getId()){
		                		myList.add(bean);
		                	}else{
		                		
		                	}
		            	}
		            	if(allList.contains(bean)){
		            		int index = allList.indexOf(bean);
		            		allList.remove(index);
		            		allList.add(index, bean);
		            	}else{
		            		// Another user's new question enters allList only when it has an
		            		// answer; an unanswered one is left out, and if it arrives again with
		            		// an answer it is appended at the end.
		            		if(bean.qusetionUserId == myUser.getId() || (bean.answers !=null && bean.answers.size()>0)){
		                		allList.add(bean);
		                	}
		            	}
		            	
		            	// Reasserting mlList keeps the adapter on the list that matches the
		            	// current view.
		            	if(bAll){
		            		mlList = allList;
		            	}else{
		            		mlList = myList;
		            	}
		            	mOnQaAdapter.notifyDataSetChanged();
		            	// Selecting index size, one past the last row, scrolls the list to its
		            	// end.
		            	mContextListView.setSelection(mlList.size()); 
		            } catch (Exception e) {
		            	e.printStackTrace();
		            }           
				}
			});
		}
	}
    private TextView mQaSwitch;
    /**
     * Takes over widgets owned by the host: the send button is relabelled for asking, the emotion
     * button is hidden and handUp becomes the all/mine switch. Both clicks route to onClick, so
     * this must run before the user can send or switch.
     */
    public void initWidget(TextView handUp,ChatEditText chatEditText,final Button sendButton,Button emotionButton,GridView emotionGridView){
    	mSendmsgButton=sendButton;
    	mSendmsgButton.setText("提问");
    	mChatEditText = chatEditText;
    	emotionButton.setVisibility(View.GONE); 
    	mChatEditText.setText("");
    	mQaSwitch = handUp;
        // The label and mlList follow the current bAll, so calling this again restores the view
        // already chosen.
        if(!bAll){
        	mQaSwitch.setText("所有");
        	mlList= myList;
        }else{
        	mlList= allList;
        	mQaSwitch.setText("我的");
        }
    	mChatEditText.setHint("点击输入提问内容");
    	sendButton.setOnClickListener(this);
    	mQaSwitch.setVisibility(View.VISIBLE);
    	handUp.setOnClickListener(this);
    }
	/**
	 * Renders each QaBean of mlList as a question line, an owner and time line, and one pair of
	 * TextViews per answer.
	 */
	public class OnQaAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mlList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position, not the QaBean; rows read mlList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but their child views are looked up again on every call.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.qa_listitem_layout, null);
			}
			TextView mTv=(TextView) convertView.findViewById(R.id.qatext);
			TextView mTvTime=(TextView) convertView.findViewById(R.id.qatext_time);
			LinearLayout mLinear = (LinearLayout) convertView.findViewById(R.id.qallanswers);
			QaBean qaBean = mlList.get(position);
			// Example: questionTime 61200 gives hour (17+8)%24 = 1, minute 0 and second 0, so
			// "01:00:00"; only the time of day is kept.
			long time =qaBean.questionTime;
			// time of day as HH:mm:ss, shifted by 8 hours
			String qaTime_text =  String.format("%02d", (time/3600L%24L+8)%24)+":"
					+String.format("%02d", (time%3600L/60L))+":"+String.format("%02d", (time%3600L%60));
			mTv.setText("问："+qaBean.questionContent);
			if(ExamApplication.currentTheme==0){
				mTvTime.setText("—"+qaBean.questionUser+" "+qaTime_text);
			}else{
				mTvTime.setText("—"+qaBean.questionUser+" "+qaTime_text);
			}
			List<QaBean> answers = qaBean.answers;

			
			// A recycled row still holds the previous question's answer views, so they are cleared
			// before this question's answers are added.
			mLinear.removeAllViews();
			if(answers !=null){
				for(int i=0;i<answers.size();i++){
					TextView aTextView = new TextView(mainActivity);
					TextView aTextView1 = new TextView(mainActivity);
					QaBean qaBean2 =answers.get(i);
					long time2 =qaBean2.questionTime;
					String qaTime_text2 =  String.format("%02d", (time2/3600L%24L+8)%24)+":"
							+String.format("%02d", (time2%3600L/60L))+":"+String.format("%02d", (time2%3600L%60));
					aTextView.setPadding(0, 10, 0, 0);
					// Theme 0 uses the brighter pair of answer colours, and any other theme uses
					// the darker pair.
					if(ExamApplication.currentTheme==0){
						aTextView.setTextColor(Color.parseColor("#FF7E00"));
						aTextView1.setTextColor(Color.parseColor("#999999"));
					}else{
						aTextView.setTextColor(Color.parseColor("#8f4f12"));
						aTextView1.setTextColor(Color.parseColor("#555555"));
					}
					aTextView.setText("答："+qaBean2.questionContent);
					aTextView1.setPadding(0, 5, 0, 10);
					// The owner line is full width with right gravity at 12sp, so it sits under
					// its answer at the right edge.
					aTextView1.setText("-"+qaBean2.questionUser+"  "+qaTime_text2);
					aTextView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
					aTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					aTextView1.setGravity(Gravity.RIGHT);
					mLinear.addView(aTextView);
					mLinear.addView(aTextView1);
				}
			}
			
			return convertView;
		}
		
	}
	
}
