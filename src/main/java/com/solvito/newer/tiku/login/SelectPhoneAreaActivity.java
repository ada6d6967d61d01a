/*
 * Lets the user pick a province and then a city from two lists, stores the choice in
 * ExamApplication and returns it to the caller. On creation it binds two adapters over the shared
 * lists mProviceInfoList and mCityInfos. It then loads the area JSON through Utils.executeTask,
 * using the copy cached in ExamApplication when one exists. Parsed provinces come back to the UI
 * through mHanlder, which refills the province list. Tapping a province fills the city list from
 * that province, and tapping a city writes the globals, puts a "cityname" extra on the result
 * intent and finishes.
 */
package com.solvito.newer.tiku.login;

import android.content.Intent;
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
import android.widget.RelativeLayout;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorRelativeLayout;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.CityInfo;
import com.solvito.tiku.info.ProviceInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectPhoneAreaActivity extends BaseActivity {

	/**
	 * Progress dialog shown by execute and dismissed by mHanlder on either result code.
	 */
	private MyDialog mMyDialog;
	/**
	 * Message "what" codes posted by the loader task; mHanlder ignores any other code.
	 */
	private final int Success = 111;
	private final int Failed = 222;
	private List<ProviceInfo> mProviceInfoList;
	private List<CityInfo> mCityInfos;
	private CityAdapter mCityAdapter;
	private ProviceAdapter mProviceAdapter;
	private LayoutInflater mInflater;
	private ListView mLvProvice, mLvCity;
	/**
	 * Province from the last province tap. Its ID is written to ExamApplication on that tap, but
	 * its name is only written once a city is tapped.
	 */
	private int provinceID;
	private String province;
	/**
	 * Success with a null or empty list is handled like Failed: the toast is shown and the list is
	 * left unchanged.
	 */
	private Handler mHanlder = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Success:
				mMyDialog.dismiss();
				List<ProviceInfo> listProvice = (List<ProviceInfo>) msg.obj;
				if (listProvice == null || listProvice.size() == 0) {
					MyToast.show(SelectPhoneAreaActivity.this, "省级列表加载失败", 0);
				} else {

					// Clear then addAll keeps the same list instance the adapter reads, so
					// notifyDataSetChanged is enough to redraw.
					mProviceInfoList.clear();
					mProviceInfoList.addAll(listProvice);
					mProviceAdapter.notifyDataSetChanged();
					
				}
				break;
			case Failed:
				mMyDialog.dismiss();
				MyToast.show(SelectPhoneAreaActivity.this, "省级列表加载失败", 0);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_select_area_phone);
		// Order matters: findViewById must fill the list views before initView sets adapters on
		// them, and initView must create the dialog and lists before execute and the click
		// listeners use them.
		findViewById();
		initView();
		execute();
		onListViewClick();
	}

	private void onListViewClick() {
		mLvProvice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shows the city column on the first province tap; ProviceAdapter switches to its
				// background-highlight style once this list is visible.
				if (mLvCity.getVisibility() == View.GONE) {
					mLvCity.setVisibility(View.VISIBLE);
				}
				// Replaces the city rows with the tapped province's cities, e.g. tapping the
				// second row shows mProviceInfoList.get(1).cityList.
				mCityInfos.clear();
				mCityInfos.addAll(mProviceInfoList.get(position).cityList);
				mCityAdapter.notifyDataSetChanged();
				provinceID = mProviceInfoList.get(position).ProvinceID;
				province = mProviceInfoList.get(position).Province;
				// The province ID is stored now so that the province redraw below highlights the
				// tapped row; the province name waits for a city tap.
				ExamApplication.setProvinceID(provinceID);
				mProviceAdapter.notifyDataSetChanged();
			}
		});

		mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Commits the full choice: city ID and name, plus the province kept from the last
				// province tap.
				ExamApplication.setCityID(mCityInfos.get(position).CityID);
				ExamApplication.setCityName(mCityInfos.get(position).City);
				ExamApplication.setProvinceID(provinceID);
				ExamApplication.setProvince(province);
				mCityAdapter.notifyDataSetChanged();
				// The extra joins province and city with one space, e.g. province "A" and city "B"
				// give "A B". It is put on the launching intent and returned with RESULT_OK.
				Intent intent = getIntent();
				intent.putExtra("cityname", ExamApplication.getProvince()+" "+mCityInfos.get(position).City);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.animation,
						R.anim.animation_right_out);
			}
		});

	}

	private void findViewById() {
		mLvProvice = (ListView) getContentView().findViewById(R.id.lv_provice);
		mLvCity = (ListView) getContentView().findViewById(R.id.lv_city);
	}

	private void initView() {
		mMyDialog = new MyDialog(this, R.style.dialog);
		mInflater = this.getLayoutInflater();
		mProviceInfoList = new ArrayList<ProviceInfo>();
		mCityInfos = new ArrayList<CityInfo>();
		mCityAdapter = new CityAdapter();
		mProviceAdapter = new ProviceAdapter();
		mLvProvice.setAdapter(mProviceAdapter);
		mLvCity.setAdapter(mCityAdapter);
		setTitle("选择报考地");
	}

	/**
	 * Shows the dialog, then hands the load to Utils.executeTask; results come back only as
	 * Success or Failed messages.
	 */
	private void execute() {
		mMyDialog.setTextTip("正在获取考区");
		mMyDialog.show();
		Utils.executeTask(new Runnable() {

			@Override
			public void run() {
				String url = getAreaList();
				try {
					HttpDownload httpDownload = new HttpDownload(url);
					// An empty cached string means there is no cache: the list is downloaded now
					// and bCache is set true, so the refresh step below is skipped. With a cached
					// string, the cache is shown and bCache stays false.
					String downloadContent = ExamApplication.getPhoneAreaContent();
					boolean bCache = false;
					if (downloadContent.equals("")) {
						bCache = true;
						downloadContent = httpDownload.getContent();
					}
					
					JSONObject jsonObject = new JSONObject(downloadContent);
					List<ProviceInfo> proviceInfoList = new ArrayList<ProviceInfo>();
					// Only MsgCode 1 counts as success; optInt yields 0 when the key is missing,
					// which posts Failed. getJSONArray throws if AreaModels or a CityList is
					// missing, and the catch turns that into Failed.
					if (jsonObject.optInt("MsgCode") == 1) {

						JSONArray jsonArray = jsonObject
								.getJSONArray("AreaModels");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonProvice = jsonArray.getJSONObject(i);
							ProviceInfo proviceInfo = new ProviceInfo();
							
							proviceInfo.Province = jsonProvice.optString("Province");
							proviceInfo.ProvinceID = jsonProvice.optInt("ProvinceID");
							
							JSONArray jsonArryCity = jsonProvice.getJSONArray("CityList");
							List<CityInfo> cityInfosList = new ArrayList<CityInfo>();
							for (int j = 0; j < jsonArryCity.length(); j++) {
								JSONObject jsonCity = jsonArryCity.getJSONObject(j);
								CityInfo cityInfo = new CityInfo();
								
								cityInfo.City = jsonCity.optString("City");
								cityInfo.CityID = jsonCity.optInt("CityID");
								cityInfosList.add(cityInfo);
							}
							proviceInfo.cityList = cityInfosList;
							proviceInfoList.add(proviceInfo);
							
						}

						
						Message msg = new Message();
						msg.what = Success;
						msg.obj = proviceInfoList;
						mHanlder.sendMessage(msg);
						
						// The raw JSON is cached only after a parse with MsgCode 1, so a rejected
						// reply is never stored.
						ExamApplication.setPhoneAreaContent(downloadContent);
					} else {
						mHanlder.sendEmptyMessage(Failed);
					}

					// 使用缓存显示时，重新下载并更新缓存
					if (!bCache) {
						
						// Reached only when the cached copy was displayed. It downloads again and
						// replaces the cache if MsgCode is 1, so the next opening uses the newer
						// list; the screen now shown is not updated.
						downloadContent = httpDownload.getContent();
						JSONObject jsonObjectCache = new JSONObject(
								downloadContent);
						if (jsonObjectCache.optInt("MsgCode") == 1) {

							ExamApplication.setPhoneAreaContent(downloadContent);
						}
					}
					
				} catch (Exception e) {
					// Any download, JSON or parse error posts Failed and is logged.
					mHanlder.sendEmptyMessage(Failed);
					e.printStackTrace();
					Log.v("Exam8Exception", "exception = " + e.toString());
				}
			}

			private String getAreaList() {
				String url = getString(R.string.url_province_city_list);
				return url;
			}

		});
	}

	/**
	 * Renders mCityInfos; the row whose CityID equals ExamApplication's city ID gets the tick and
	 * highlight colour, and the others are plain.
	 */
	class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCityInfos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mCityInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Recycled rows are reused; both branches below set visibility and colour, so a reused
			// row keeps no stale state.
			if (arg1 == null) {
				arg1 = mInflater.inflate(R.layout.view_select_examitem, null);
			}
			CityInfo cityInfo = mCityInfos.get(arg0);

			RelativeLayout layout = (RelativeLayout) arg1
					.findViewById(R.id.re_main);
			ImageView imageView = (ImageView) arg1.findViewById(R.id.iv_select);
			ColorTextView textView = (ColorTextView) arg1
					.findViewById(R.id.tv_select);

			textView.setText(cityInfo.City);
			if (cityInfo.CityID == ExamApplication.getCityID()) {

				imageView.setVisibility(View.VISIBLE);
				textView.setColorResource(R.attr.new_wenzi_cheng);
			} else {
				imageView.setVisibility(View.GONE);
				textView.setColorResource(R.attr.new_wenzi_shen);
			}

			return arg1;
		}

	}

	/**
	 * Renders mProviceInfoList; item IDs are the ProvinceID values rather than positions.
	 */
	class ProviceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mProviceInfoList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mProviceInfoList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return mProviceInfoList.get(arg0).ProvinceID;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			if (arg1 == null) {
				arg1 = mInflater.inflate(R.layout.view_select_examitem, null);
			}
			ColorRelativeLayout re = (ColorRelativeLayout) arg1
					.findViewById(R.id.re_main);
			ImageView imageView = (ImageView) arg1.findViewById(R.id.iv_select);
			ColorTextView textView = (ColorTextView) arg1
					.findViewById(R.id.tv_select);
			ProviceInfo proviceInfo = mProviceInfoList.get(arg0);
			textView.setText(proviceInfo.Province);
			// Before the city column is shown, the province matching ExamApplication's ID gets a
			// tick and the highlight colour.
			if (proviceInfo.ProvinceID == ExamApplication.getProvinceID()) {
				imageView.setVisibility(View.VISIBLE);
				textView.setColorResource(R.attr.new_wenzi_cheng);
			} else {
				imageView.setVisibility(View.GONE);
				textView.setColorResource(R.attr.new_wenzi_shen);
			}

			// Once the city column is visible, ticks are hidden and the selection is shown by
			// background instead: the matching province gets one resource and the rest get the
			// selector.
			if (mLvCity.getVisibility() == View.VISIBLE) {
				imageView.setVisibility(View.GONE);

				if (proviceInfo.ProvinceID == ExamApplication.getProvinceID()) {
					re.setBackgroundResource(R.attr.new_wenzi_qian);
				} else {
					re.setBackgroundResource(R.attr.new_color1_selector);
				}
			}
			return arg1;
		}

	}
}
