/*
 * A dialog that previews one exam question and shares a link to it through WeChat, WeChat Moments,
 * QQ or QQ Zone. The constructor builds the layout and attaches one click listener to every
 * button. initDialog must then supply the question, because it builds the shared URL, title,
 * description and thumbnail that every share branch uses. Each branch dismisses the dialog after
 * handing off to ShareUtils.
 */
package com.solvito.tiku.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.alipay.Keys;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.info.PaperXiaoTiInfo;
import com.solvito.tiku.util.ShareUtils;
import com.solvito.wantiku.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener {

	Context mContext;
	ImageView mImClose;
	TextView mWeixin;
	TextView mPyq;
	TextView mQQ;
	TextView mQQZore;
	TextView mTvPaperOrigin;
	ExamTextView mTvPaperContent;
	TextView mTvPaperContent1;

	PaperXiaoTiInfo mPaperXiaoTiInfo;
	String mWebUrl;
	Bitmap mShareBp;
	String mTitle;
	String mDescripion;
	/**
	 * Sets a title-less content view that closes on outside touch, then looks up the views and
	 * attaches the dialog as their click handler.
	 */
	public ShareDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_paper_share_dialog);
		setCanceledOnTouchOutside(true);
		this.mContext = context;

		findViewById();
		initView();
	}

	/**
	 * Fills the URL template with the question id, the account's subject id and the parent
	 * subject, and decodes the bundled share image as the thumbnail.
	 */
	private void initMemeber() {
		mWebUrl = String.format(mContext
				.getString(R.string.url_paper_question_share),
				mPaperXiaoTiInfo.getRealQuestionId(), ExamApplication
						.getAccountInfo().subjectId, VersionConfig
						.getSubjectParent());
		mTitle = "考" + mContext.getString(R.string.app_share_name)
				+ "的朋友,快来帮我看看这道题吧!";
		mShareBp = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.share_img);
		mDescripion = "来自万能库" + mContext.getString(R.string.app_share_name)
				+ "自学APP的考题，来解答，得宝点";
	}

	private void findViewById() {
		mImClose = (ImageView) findViewById(R.id.close);
		mWeixin = (TextView) findViewById(R.id.weixin);
		mPyq = (TextView) findViewById(R.id.pyq);
		mQQ = (TextView) findViewById(R.id.qq);
		mQQZore = (TextView) findViewById(R.id.qq_zore);
		mTvPaperContent = (ExamTextView) findViewById(R.id.tv_paper_content);
		mTvPaperContent1 = (TextView) findViewById(R.id.tv_paper_content1);
		mTvPaperOrigin = (TextView) findViewById(R.id.tv_paper_origin);
	}

	private void initView() {
		mWeixin.setOnClickListener(this);
		mPyq.setOnClickListener(this);
		mQQ.setOnClickListener(this);
		mQQZore.setOnClickListener(this);
		mImClose.setOnClickListener(this);
	}

	/**
	 * Shows the paper name in parentheses and renders the question body, picking the widget by
	 * whether the HTML holds images.
	 */
	public void initDialog(PaperXiaoTiInfo paperXiaoTiInfo) {
		mPaperXiaoTiInfo = paperXiaoTiInfo;
		initMemeber();
		mTvPaperOrigin.setText("(" + mPaperXiaoTiInfo.getRealPaperName() + ")");
		String strContent = mPaperXiaoTiInfo.getFormatContent();
		// For a question with context id 0, underline spans become u tags, and every closing span
		// tag is rewritten too.
		if (mPaperXiaoTiInfo.getContextQuestionId() == 0) {
			strContent = strContent
					.replaceAll("<span style=\"text-decoration:\\s*underline;\\s*\">",
							"<u>").replace("</span>", "</u>");

		}
		// Paragraph openings are stripped, but closing tags are left for the HTML parser.
		strContent=strContent.replace("<p>", "");
		// Image-bearing HTML goes to ExamTextView, which is initialised first; otherwise
		// Html.fromHtml renders it in the plain TextView.
		if (strContent.contains("<img ")) {
			mTvPaperContent.setVisibility(View.VISIBLE);
			mTvPaperContent1.setVisibility(View.GONE);
			mTvPaperContent.init(mContext);
			mTvPaperContent.setText(strContent);
		} else {
			mTvPaperContent.setVisibility(View.GONE);
			mTvPaperContent1.setVisibility(View.VISIBLE);
			mTvPaperContent1.setText(Html.fromHtml(strContent));
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id; the close button only dismisses.
		switch (v.getId()) {
		case R.id.close:
			dismiss();
			break;
		case R.id.weixin: // 微信分享
		{

			IWXAPI api = WXAPIFactory.createWXAPI(
					ExamApplication.getInstance(), Keys.APP_ID);
			api.registerApp(Keys.APP_ID);

			// Compares the installed WeChat support level with a fixed minimum; below it a toast
			// shows and the dialog stays open.
			boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
			if (!isPaySupported) {
				MyToast.show(mContext, "您的手机不支持微信分享,检查是否安装微信",
						Toast.LENGTH_SHORT);
				return;
			}
			// Scene 0 sends to a chat; the Moments branch below passes 1.
			ShareUtils.wechatShare(0, mWebUrl, mTitle, mDescripion, mShareBp);
			dismiss();
			break;
		}
		case R.id.pyq: // 朋友圈
		{

			IWXAPI apiPyq = WXAPIFactory.createWXAPI(
					ExamApplication.getInstance(), Keys.APP_ID);
			apiPyq.registerApp(Keys.APP_ID);

			boolean isPaySupported = apiPyq.getWXAppSupportAPI() >= 570425345;
			if (!isPaySupported) {
				MyToast.show(mContext, "您的手机不支持微信朋友圈,检查是否安装微信",
						Toast.LENGTH_SHORT);
				return;
			}
			ShareUtils.wechatShare(1, mWebUrl, mTitle, mDescripion, mShareBp);
			dismiss();
			break;
		}
		// The QQ branches skip any install check and pass a fixed icon address as the image.
		case R.id.qq: {
			ShareUtils
					.SheraToQQ(
							mContext,
							mTitle,
							mDescripion,
							mWebUrl,
							"http://img.example/img/share/icon.png");
			dismiss();
			break;
		}
		case R.id.qq_zore: {
			ShareUtils
					.SheraToQQZero(
							mContext,
							mTitle,
							mDescripion,
							mWebUrl,
							"http://img.example/img/share/icon.png");
			dismiss();
			break;
		}
		default:
			break;

		}

	}
}
