package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.TreeElementInfo;
import com.solvito.tiku.json.SpacialExamInfoParser;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专项练习：按考点练习(extras SubjectID, DisplayTitle)。三页，各取 url_spacial_exam_tree(UserId, SubjectId, Type)：
 * 智能练习(Type 0，SpacialExamInfoParser.parser，ExamType 3)、智能刷题(Type 1，parserS，ExamType 22)、
 * 智能解析(Type 2，parserAsyncShuaTi 即带购买状态的树，ExamType 36 进解析)。点一行展开下一级考点；
 * 收费未买的考点点练习提示先购买，点购买进 SecurePayInfo2Activity。回到本页时重新加载
 */
public class SpacialExamActivity extends BaseActivity implements View.OnClickListener {
	private static final int LOAD_SUCCESS = 1, LOAD_FAILED = 2;

	private ListView mListView;
	private TextView mTvEmpty;
	private TextView mTvTotal;
	private TextView[] mTabs;
	protected int mSubjectId;
	protected int mType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_practice_tree);
		String title = getIntent().getStringExtra("DisplayTitle");
		setTitle(TextUtils.isEmpty(title) ? defaultTitle() : title);
		mSubjectId = getIntent().getIntExtra("SubjectID", ExamApplication.getSubjectID());
		mListView = (ListView) findViewById(R.id.tree_list);
		mTvEmpty = (TextView) findViewById(R.id.tv_empty);
		mTvTotal = (TextView) findViewById(R.id.tv_tree_total);
		mTabs = new TextView[] { (TextView) findViewById(R.id.tv_tree_tab0), (TextView) findViewById(R.id.tv_tree_tab1),
				(TextView) findViewById(R.id.tv_tree_tab2) };
		mTabs[0].setText(firstTabName());
		mTabs[1].setText("智能刷题");
		mTabs[2].setText("智能解析");
		for (TextView tab : mTabs) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		load();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mTabs.length; i++) {
			if (mTabs[i] == v && mType != i) {
				mType = i;
				load();
			}
		}
	}

	private void load() {
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setTextColor(Color.parseColor(i == mType ? "#FF7E00" : "#333333"));
		}
		final int type = mType;
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, Object> map = loadTree(type);
					mHandler.obtainMessage(map == null ? LOAD_FAILED : LOAD_SUCCESS, type, 0, map).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(LOAD_FAILED, type, 0).sendToTarget();
				}
			}
		});
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 != mType) {
				return;
			}
			List<TreeElementInfo> list = null;
			if (msg.what == LOAD_SUCCESS) {
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				list = (List<TreeElementInfo>) map.get("SpecialFirstList");
				if (showsTotal()) {
					mTvTotal.setText("已做 " + map.get("TotalUserQuestionCount") + " 题，共 " + map.get("TotalQuestionCount") + " 题");
					mTvTotal.setVisibility(View.VISIBLE);
				}
			} else {
				mTvTotal.setVisibility(View.GONE);
				MyToast.show(SpacialExamActivity.this, "加载失败", Toast.LENGTH_SHORT);
			}
			if (list == null || list.size() == 0) {
				mTvEmpty.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				mTvEmpty.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mListView.setAdapter(makeAdapter(list));
			}
		}
	};

	protected String defaultTitle() {
		return "专项练习";
	}

	protected String firstTabName() {
		return "智能练习";
	}

	/** 取第 type 页的树(在后台线程) */
	protected HashMap<String, Object> loadTree(int type) throws Exception {
		String url = String.format(getString(R.string.url_spacial_exam_tree), ExamApplication.getAccountInfo().userId,
				mSubjectId, type);
		String content = new HttpDownload(url).getContent();
		SpacialExamInfoParser parser = new SpacialExamInfoParser();
		return type == 0 ? parser.parser(content) : type == 1 ? parser.parserS(content) : parser.parserAsyncShuaTi(content);
	}

	/** 是否显示已做/总题数 */
	protected boolean showsTotal() {
		return true;
	}

	protected ListAdapter makeAdapter(List<TreeElementInfo> list) {
		return new SpacialTreeAdapter(new ArrayList<TreeElementInfo>(list), mType);
	}

	/** 考点树：一行一个考点，点开展开下一级；练习或购买 */
	class SpacialTreeAdapter extends BaseAdapter {
		private List<TreeElementInfo> treeElementList;
		private int type;

		SpacialTreeAdapter(List<TreeElementInfo> list, int type) {
			this.treeElementList = list;
			this.type = type;
		}

		@Override
		public int getCount() {
			return treeElementList.size();
		}

		@Override
		public Object getItem(int position) {
			return treeElementList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SpacialExamActivity.this).inflate(R.layout.new_adapter_syncbook_item, null);
			}
			final TreeElementInfo treeElement = treeElementList.get(position);
			ColorImageView icon = (ColorImageView) convertView.findViewById(R.id.icon);
			TextView caption = (TextView) convertView.findViewById(R.id.caption);
			TextView quantity = (TextView) convertView.findViewById(R.id.quantity);
			ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
			ColorTextView tvPractice = (ColorTextView) convertView.findViewById(R.id.btn_practice);
			ColorButton tvBuy = (ColorButton) convertView.findViewById(R.id.btn_buy);

			convertView.setPadding(Utils.dip2px(SpacialExamActivity.this, 20) * treeElement.getLevel(), 0,
					convertView.getPaddingRight(), 0);
			if (treeElement.isHasChild()) {
				icon.setImageRes(treeElement.isExpanded() ? R.attr.new_indicator1_expand : R.attr.new_indicator1_fold);
			} else {
				icon.setImageRes(R.attr.new_indicator);
			}
			caption.setText(treeElement.getExamSiteName());
			quantity.setText(String.format(getString(R.string.tv_quantity), treeElement.getUserTotalQuestions(),
					treeElement.getTotalQuestions()));
			progressBar.setProgress(treeElement.getUserTotalQuestions() * 100 / Math.max(treeElement.getTotalQuestions(), 1));

			final boolean bought = treeElement.getIsFree() == 0 || treeElement.getBuyState() == 1;
			if (!bought && treeElement.getLevel() == 0) {
				tvBuy.setVisibility(View.VISIBLE);
				tvPractice.setVisibility(View.GONE);
				tvBuy.setBackgroundResource(treeElement.getBuyState() == -1 ? R.attr.new_renew : R.attr.new_buy);
			} else {
				tvBuy.setVisibility(View.GONE);
				tvPractice.setVisibility(View.VISIBLE);
				if (type == 2) {
					tvPractice.setDrawRight(bought ? R.attr.new_btn_analytical_normal : R.attr.new_btn_analytical_disable);
				} else {
					tvPractice.setDrawRight(bought ? R.attr.new_btn_practice_normal : R.attr.new_btn_practice_disable);
				}
			}

			View.OnClickListener unfold = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!treeElement.isHasChild()) {
						MyToast.show(SpacialExamActivity.this, treeElement.getExamSiteName(), Toast.LENGTH_SHORT);
					} else {
						notifyExapanded(position);
						notifyDataSetChanged();
					}
				}
			};
			icon.setOnClickListener(unfold);
			convertView.findViewById(R.id.fram_control).setOnClickListener(unfold);
			caption.setOnClickListener(unfold);

			tvBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TouristManager.onClick(SpacialExamActivity.this, 1, 10, new TouristManager.ClickListener() {
						@Override
						public void onClick() {
							Intent intent = new Intent(SpacialExamActivity.this, SecurePayInfo2Activity.class);
							intent.putExtra("ExamSiteId", treeElement.getExamSiteId());
							startActivityForResult(intent, 273);
							overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
						}
					});
				}
			});
			tvPractice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (treeElement.getIsFree() == 1 && treeElement.getBuyState() == 0) {
						MyToast.show(SpacialExamActivity.this, "亲，请先购买~", Toast.LENGTH_SHORT);
					} else if (treeElement.getIsFree() == 1 && treeElement.getBuyState() == -1) {
						MyToast.show(SpacialExamActivity.this, "已过期，请续费", Toast.LENGTH_SHORT);
					} else {
						boolean isShowDialog = TouristManager.mTotalExerciseNum <= TouristManager.mExerciseNum;
						TouristManager.onClick(SpacialExamActivity.this, 1, 5, isShowDialog, new TouristManager.ClickListener() {
							@Override
							public void onClick() {
								startPractice(treeElement, treeElementList, type);
							}
						});
					}
				}
			});
			return convertView;
		}

		/** 展开或收起 position 处的考点 */
		private void notifyExapanded(int position) {
			TreeElementInfo element = treeElementList.get(position);
			if (element.isExpanded()) {
				element.setExpanded(false);
				List<TreeElementInfo> below = new ArrayList<TreeElementInfo>();
				for (int i = position + 1; i < treeElementList.size() && element.getLevel() < treeElementList.get(i).getLevel(); i++) {
					below.add(treeElementList.get(i));
				}
				treeElementList.removeAll(below);
			} else {
				element.setExpanded(true);
				List<TreeElementInfo> children = element.getChildList();
				for (int i = 0; i < children.size(); i++) {
					children.get(i).setLevel(element.getLevel() + 1);
					children.get(i).setExpanded(false);
					treeElementList.add(position + i + 1, children.get(i));
				}
			}
			for (int i = 0; i < treeElementList.size(); i++) {
				treeElementList.get(i).setPosition(i);
			}
		}
	}

	/** 按页开始：智能练习 ExamType 3、智能刷题 22 做题，智能解析 36 看解析 */
	private void startPractice(TreeElementInfo treeElement, List<TreeElementInfo> treeElementList, int type) {
		ExamApplication.shengYuTiShu = treeElement.getTotalQuestions() - treeElement.getUserTotalQuestions();
		ExamApplication.oldShengYuTiShu = treeElement.getTotalQuestions();
		ExamApplication.currentId0 = treeElement.getExamSiteId();
		ExamApplication.currentId = treeElement.getExamSiteId();
		ExamApplication.tag = treeElement.getSiteLevel() == 1 ? 0 : 1;
		ExamApplication.treeElementList0 = new ArrayList<TreeElementInfo>(treeElementList);
		ExamApplication.treeElementList = ExamApplication.treeElementList0;

		Bundle bundle = new Bundle();
		bundle.putString("DisplayTitle", treeElement.getExamSiteName());
		bundle.putString("ParseMark", "SpecialExercisePaperResult");
		bundle.putInt("IsReset", 0);
		Intent intent;
		if (type == 2) {
			bundle.putString("SubjectID", treeElement.getSubjectId() + "");
			bundle.putString("ExamSiteId", treeElement.getExamSiteId() + "");
			bundle.putInt("ExamType", 36);
			bundle.putBoolean("AnalysisModle", true);
			intent = new Intent(this, DisplayAnalysisActivity.class);
		} else {
			bundle.putInt("SubjectID", treeElement.getSubjectId());
			bundle.putInt("ExamSiteId", treeElement.getExamSiteId());
			bundle.putInt("ExamType", type == 0 ? 3 : 22);
			intent = new Intent(this, DisplayPapersActivity.class);
		}
		intent.putExtras(bundle);
		startActivityForResult(intent, 546);
		overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}
}
