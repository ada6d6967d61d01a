/*
 * Opens the app's screens. Each static method builds an explicit Intent for one Activity class and
 * may fill its extras from a caller Bundle, a String, or the caller's own Intent. It then starts
 * that Activity and sets a right-in entry transition. The transition call casts the caller to
 * Activity, so every caller must pass an Activity rather than any Context. The exceptions are
 * startMainActivity and the two methods whose parameter is already typed as an Activity. No state
 * is kept between calls.
 */
package com.solvito.tiku.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvito.newer.tiku.login.LoginPhoneActivity;
import com.solvito.newer.tiku.login.LoginPreAcitivity;
import com.solvito.newer.tiku.login.PhoneBindingActivity;
import com.solvito.newer.tiku.login.PhoneBindingSuccessActivity;
import com.solvito.newer.tiku.login.PhoneInforUpdateAcivity;
import com.solvito.newer.tiku.login.PhonePswResetActivity;
import com.solvito.newer.tiku.login.PhonePswResetVercodeActivity;
import com.solvito.newer.tiku.login.RegistUserInfoActivity;
import com.solvito.newer.tiku.login.WelcomeDesActivity;
import com.solvito.newer.tiku.test_activity.AboutActivity;
import com.solvito.newer.tiku.test_activity.AlarmListActivity;
import com.solvito.newer.tiku.test_activity.AnswerCartActivity;
import com.solvito.newer.tiku.test_activity.AppRecommmedActivity;
import com.solvito.newer.tiku.test_activity.BigDataActivity;
import com.solvito.newer.tiku.test_activity.CapacityReportActivity;
import com.solvito.newer.tiku.test_activity.CollectActivity;
import com.solvito.newer.tiku.test_activity.DisplayAnalysisActivity;
import com.solvito.newer.tiku.test_activity.DisplayPapersActivity;
import com.solvito.newer.tiku.test_activity.ErrorActivity;
import com.solvito.newer.tiku.test_activity.ExamSprintActivity;
import com.solvito.newer.tiku.test_activity.HighFrequencyFragmentActivity;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.newer.tiku.test_activity.LastNPaperActivity;
import com.solvito.newer.tiku.test_activity.LuckyEventActivity;
import com.solvito.newer.tiku.test_activity.LuckyRankActivity;
import com.solvito.newer.tiku.test_activity.MicrocommunityActivity;
import com.solvito.newer.tiku.test_activity.NoteEditAcitvity;
import com.solvito.newer.tiku.test_activity.NoteTopicActivity;
import com.solvito.newer.tiku.test_activity.NotificationInfoActivity;
import com.solvito.newer.tiku.test_activity.NotificationMessageActivity;
import com.solvito.newer.tiku.test_activity.PapersReportActivity;
import com.solvito.newer.tiku.test_activity.PastExamActivity;
import com.solvito.newer.tiku.test_activity.RankActivity;
import com.solvito.newer.tiku.test_activity.SettingsActivity;
import com.solvito.newer.tiku.test_activity.SimulationPaperActivity;
import com.solvito.newer.tiku.test_activity.SpacialExamActivity;
import com.solvito.newer.tiku.test_activity.SuggestionActivity;
import com.solvito.newer.tiku.test_activity.SyncBookActivity;
import com.solvito.newer.tiku.test_activity.UpScoreActivity;
import com.solvito.newer.tiku.test_activity.WalletAcitivty;
import com.solvito.newer.tiku.test_activity.WebviewActivity;
import com.solvito.newer.tiku.wanneng.WanNengHomeActivity;
import com.solvito.tiku.picture.PreviewPictureActivity;
import com.solvito.wantiku.R;

/**
 * Has no fields, and every method is static, so each launch depends only on its arguments.
 */
public class IntentUtil {

	/**
	 * Chooses the home screen from Utils.getPackageName, compared ignoring case: "wannengku" opens
	 * WanNengHomeActivity and "wantiku" opens HomeActivity. Any other value, including null
	 * (equalsIgnoreCase returns false for it), starts nothing. No transition is set and no cast is
	 * made here, so any Context works.
	 */
	public static void startMainActivity(Context context) {
		String packageName = Utils.getPackageName();
		if ("wannengku".equalsIgnoreCase(packageName)) {
			Intent intent = new Intent(context, WanNengHomeActivity.class);
			context.startActivity(intent);
		} else if ("wantiku".equalsIgnoreCase(packageName)) {
			Intent intent = new Intent(context, HomeActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Opens WelcomeDesActivity with no extras. overridePendingTransition has to follow
	 * startActivity directly, because Android applies a pending transition only right after a
	 * start or finish. With a non-Activity context, the cast throws ClassCastException after the
	 * new screen has already been requested.
	 */
	public static void startWelcomeDesActivity(Context context) {
		Intent intent = new Intent(context, WelcomeDesActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Opens SettingsActivity with no extras, using the same start-then-transition order.
	 */
	public static void startUserCenterActivity(Context context) {
		Intent intent = new Intent(context, SettingsActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Stores the caller's String under the key "data". The started screen has to read that same
	 * key, and a null String is still stored under it.
	 */
	public static void startNoteTopicActivity(Context context, String data) {
		Intent intent = new Intent(context, NoteTopicActivity.class);
		intent.putExtra("data", data);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}


    /**
     * Always sends "Flag" as the String "0", not an int, so the receiver must read it as a String
     * extra to see the value.
     */
    public static void startNotificationMessageActivity(Context context) {
        Intent intent = new Intent(context, NotificationMessageActivity.class);
        intent.putExtra("Flag","0");
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
    }
	/**
	 * Opens SuggestionActivity with no extras.
	 */
	public static void startUserSuggestionActivity(Context context) {
		Intent intent = new Intent(context, SuggestionActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Copies every entry of the caller's Bundle into the Intent, so the Bundle's keys are the
	 * whole contract with WebviewActivity.
	 */
	public static void startWebViewActivity(Context context, Bundle bundle) {
		Intent intent = new Intent(context, WebviewActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Targets the same WebviewActivity as startWebViewActivity. Instead of a caller Bundle, it
	 * sets only "Type" to "Recommend", so the started screen sees that one extra.
	 */
	public static void startRecommendActivity(Context context) {
		Intent intent = new Intent(context, WebviewActivity.class);
		intent.putExtra("Type","Recommend");
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Opens AppRecommmedActivity with no extras.
	 */
	public static void startAppRecommmedActivity(Context context) {
		Intent intent = new Intent(context, AppRecommmedActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Passes the whole SheQubundle to MicrocommunityActivity, following the same
	 * copy-start-transition pattern.
	 */
	public static void startWeiSheQuActivity(Context context, Bundle SheQubundle) {
		Intent intent = new Intent(context, MicrocommunityActivity.class);
		intent.putExtras(SheQubundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Opens AboutActivity with no extras.
	 */
	public static void startAboutActivity(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Copies the caller's Bundle into PastExamActivity's Intent before starting it.
	 */
	public static void startPastExamAxtivity(Context context, Bundle bundle) {
		Intent intent = new Intent(context, PastExamActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Copies the caller's Bundle for SpacialExamActivity.
	 */
	public static void startSpacialExamActivity(Context context, Bundle bundle) {
		Intent intent = new Intent(context, SpacialExamActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Opens RankActivity with no extras.
	 */
	public static void startRankActivity(Context context) {
		Intent intent = new Intent(context, RankActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}
	/**
	 * Fire-and-forget launch of DisplayPapersActivity; no result comes back to the caller.
	 */
	public static void startDisplayPapersAcitvity(Context context, Bundle bundle) {
		Intent intent = new Intent(context, DisplayPapersActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}
	/**
	 * Result-returning form of the launch above. The caller is typed as Activity, so no cast is
	 * needed. The result arrives in that Activity's onActivityResult with request code 546, which
	 * its handler has to check for.
	 */
	public static void startDisplayPapersForAcitvity(Activity context, Bundle bundle) {
		Intent intent = new Intent(context, DisplayPapersActivity.class);
		intent.putExtras(bundle);
		context.startActivityForResult(intent,546);
		context.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}
	/**
	 * Copies the caller's Bundle for PreviewPictureActivity.
	 */
	public static void startPreviewPictureActivity(Context context, Bundle bundle) {
		Intent intent = new Intent(context, PreviewPictureActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}
	
	/**
	 * Copies the caller's Bundle for AnswerCartActivity.
	 */
	public static void startAnserCartActivity(Context context, Bundle bundle) {
		Intent intent = new Intent(context, AnswerCartActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}


	/**
	 * Copies bunlde into CapacityReportActivity's Intent.
	 */
	public static void startCapacityReportActivity(Context context, Bundle bunlde){
	    Intent intent = new Intent(context, CapacityReportActivity.class);
		intent.putExtras(bunlde);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
	}
	/**
	 * Copies bunlde into PapersReportActivity's Intent.
	 */
	public static void startPapersReportActivity(Context context, Bundle bunlde){
	    Intent intent =new Intent(context,PapersReportActivity.class);
		intent.putExtras(bunlde);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
	}
	
	/**
	 * Opens SyncBookActivity with the caller's Bundle.
	 */
	public static void startSyncBookActivity(Context context, Bundle bundle){
		Intent intent =new Intent(context,SyncBookActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
	}
	/**
	 * Copies the caller's Bundle for ExamSprintActivity.
	 */
	public static void startExamSprintAcitvity(Context context, Bundle bundle){
		Intent intent = new Intent(context,ExamSprintActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}


	/**
	 * Copies the caller's Bundle for SimulationPaperActivity.
	 */
	public static void startSimulationPaperActivity(Context context, Bundle bundle){
		Intent intent = new Intent(context,SimulationPaperActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}


	/**
	 * Copies the caller's Bundle for BigDataActivity.
	 */
	public static void startBigDataActivity(Context context, Bundle bundle){
		Intent intent = new Intent(context, BigDataActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Copies the caller's Bundle for UpScoreActivity.
	 */
	public static void startUpScoreActivity(Context context, Bundle bundle){
		Intent intent = new Intent(context, UpScoreActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}
	/**
	 * Copies the caller's Bundle for DisplayAnalysisActivity.
	 */
	public static void startDisplayAnalysisActivity(Context context, Bundle bundle){
		Intent intent = new Intent(context, DisplayAnalysisActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Copies the caller's Bundle for NoteEditAcitvity.
	 */
	public static void startNoteEditAcitvity(Context context, Bundle bundle){
		Intent intent = new Intent(context, NoteEditAcitvity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Sends execiseData to CollectActivity under "data", the same key startNoteTopicActivity uses
	 * for its String.
	 */
	public static void startGetFavorActivity(Context context, String execiseData){
		Intent intent = new Intent(context, CollectActivity.class);
		intent.putExtra("data" ,execiseData);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Copies luckybundle for LuckyEventActivity.
	 */
	public static void startLuckyEventActivity(Context context, Bundle luckybundle){
		Intent intent = new Intent(context, LuckyEventActivity.class);
		intent.putExtras(luckybundle);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);

	}

	/**
	 * Opens LuckyRankActivity with no extras.
	 */
	public static void startLuckyRankActivity(Context context){
		Intent intent = new Intent(context, LuckyRankActivity.class);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Copies the caller's Bundle for ErrorActivity.
	 */
	public static void startErrorActivity(Context context, Bundle bundle){
		Intent intent = new Intent(context, ErrorActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);

	}

	/**
	 * Copies the Bundle first and then puts "Flag" as "0", so any "Flag" already in the Bundle is
	 * overwritten. For example, a Bundle carrying Flag "1" still reaches NotificationInfoActivity
	 * with "0".
	 */
	public static void startMessageInfo(Context context, Bundle bundle){
		Intent intent = new Intent(context, NotificationInfoActivity.class);
		intent.putExtras(bundle);
		intent.putExtra("Flag","0");
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);

	}

	/**
	 * Starts the same SyncBookActivity with the same Bundle copy as startSyncBookActivity, so the
	 * two calls have the same effect.
	 */
	public static void startAsyncBookAcitvity(Context context, Bundle bundle){
		Intent intent = new Intent(context,SyncBookActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
	}

	/**
	 * Copies the caller's Bundle for HighFrequencyFragmentActivity.
	 */
	public static void startHighFrequencyActivity(Context context,Bundle bundle){
		Intent intent =new Intent(context, HighFrequencyFragmentActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
	}


	/**
	 * Opens LoginPreAcitivity with no extras.
	 */
	public static void startLoginPreActivity(Context context) {
		Intent intent = new Intent(context, LoginPreAcitivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Opens LoginPhoneActivity with no extras.
	 */
	public static void startLoginPhoneActivity(Context context) {
		Intent intent = new Intent(context, LoginPhoneActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);

	}

	/**
	 * Opens PhoneBindingSuccessActivity with no extras.
	 */
	public static void startPhoneBindingSuccessActivity(Context context) {
		Intent intent = new Intent(context, PhoneBindingSuccessActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);

	}

	/**
	 * Copies infoUpdateBundle for PhoneInforUpdateAcivity.
	 */
	public static void startPhoneInforUpdateAcivity(Context context, Bundle infoUpdateBundle) {
		Intent intent= new Intent(context,PhoneInforUpdateAcivity.class);
		intent.putExtras(infoUpdateBundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Copies the caller's Bundle for RegistUserInfoActivity.
	 */
	public static void startRegistUserInfoActivity(Context context, Bundle bundle) {
		Intent intent= new Intent(context,RegistUserInfoActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Opens PhonePswResetVercodeActivity with no extras.
	 */
	public static void startPhonePswResetVercodeActivity(Context context) {
		Intent intent= new Intent(context,PhonePswResetVercodeActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Forwards the extras of the Intent that started the calling Activity; putExtras(Intent)
	 * copies its extras, not its action or component. PhoneBindingActivity therefore receives
	 * whatever the current screen was given. Here the cast happens while the Intent is being
	 * built, so a non-Activity context fails before anything starts.
	 */
	public static void startPhoneBindingActivity(Context context) {
		Intent intent= new Intent(context,PhoneBindingActivity.class);
		intent.putExtras(((Activity) context).getIntent());
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Opens PhonePswResetActivity with no extras.
	 */
	public static void startPhonePswResetActivity(Context context) {
		Intent intent= new Intent(context,PhonePswResetActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Opens AlarmListActivity with no extras.
	 */
	public static void startAlarmListActivity(Context context) {
		Intent intent= new Intent(context,AlarmListActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Takes a LuckyEventActivity, so only that screen can open WalletAcitivty through this method,
	 * and no cast is needed.
	 */
	public static void startBonusRecordActivity(LuckyEventActivity luckyEventActivity, Bundle bundle1) {
		Intent intent= new Intent(luckyEventActivity,WalletAcitivty.class);
		intent.putExtras(bundle1);
		luckyEventActivity.startActivity(intent);
		luckyEventActivity.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	/**
	 * Copies the caller's Bundle for LastNPaperActivity. mContext is still cast to Activity for
	 * the transition.
	 */
	public static void startLastNPaperActivity(Context mContext,Bundle bundle){
		Intent intent = new Intent(mContext,LastNPaperActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		((Activity)mContext).overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}
}
