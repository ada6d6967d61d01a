package com.solvito.tiku.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.test_activity.DisplayAnalysisActivity;
import com.solvito.newer.tiku.test_activity.MineScreens;
import com.solvito.tiku.picture.PreviewPictureActivity;
import com.solvito.wantiku.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pictures, from the app's start → 我的笔记 → a noted question's analysis: the pictures of the note open in the gallery
 * (swipe, save), the picture in the question opens in the zoomable preview. The note with its pictures is the user's
 * own, kept by the stand-in (the app's note editor adds no pictures: they come from the website).
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	private static final String PICTURE_1 = "http://localhost:8099/img/note1.png";
	private static final String PICTURE_2 = "http://localhost:8099/img/note2.png";

	/** The analysis of question 100112 (原始凭证的基本内容, with a picture), noted with two pictures. */
	private static AppDriver notedQuestion() {
		AppDriver app = MineScreens.newUserAtHome();
		assertEquals(1, AppDriver.call("_test_note?UserId=" + MineScreens.userId()
				+ "&QuestionId=100112&NoteContent=%E5%8E%9F%E5%A7%8B%E5%87%AD%E8%AF%81%E6%A0%B7%E5%BC%8F&ImgPaths="
				+ PICTURE_1 + "," + PICTURE_2, null).optInt("MsgCode"));
		app.click("我的笔记");
		app.click("共1题");
		app.current(DisplayAnalysisActivity.class);
		// the analysis shows once its paper has loaded
		for (int i = 0; i < 50 && !app.texts().contains("原始凭证样式"); i++) {
			app.waitFor(100);
		}
		assertTrue(app.texts().toString(), app.texts().contains("原始凭证样式"));
		return app;
	}

	@Test
	public void theNotesPicturesOpenInTheGalleryToSwipeAndSave() throws Exception {
		AppDriver app = notedQuestion();
		List<View> pictures = shown(app.current().getWindow().getDecorView(), R.id.iv_photo, new ArrayList<View>());
		assertEquals(2, pictures.size());
		pictures.get(0).performClick();
		app.settle();
		app.current(GalleryActivity.class);
		ViewPager pager = app.view(R.id.vp_gallery);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());

		app.swipe(R.id.vp_gallery);
		assertEquals(1, pager.getCurrentItem());

		View page = pageOf(pager, PICTURE_2);
		TextView save = (TextView) page.findViewById(R.id.tv_download);
		assertEquals("保存", save.getText().toString());
		save.performClick();
		app.settle();
		File folder = new File(Environment.getExternalStorageDirectory(), "Exam8");
		assertEquals("保存图片成功，位于" + folder.getPath() + "目录下", app.toast());
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertArrayEquals(bytes(new URL(PICTURE_2).openStream()), bytes(new FileInputStream(saved[0])));

		app.back();
		app.current(DisplayAnalysisActivity.class);
	}

	@Test
	public void theQuestionsPictureOpensInThePreviewAndATapClosesIt() {
		AppDriver app = notedQuestion();
		// the picture is the view before its caption (图1)
		TextView caption = find(app.current().getWindow().getDecorView(), "(图1)");
		ViewGroup pictures = (ViewGroup) caption.getParent();
		pictures.getChildAt(pictures.indexOfChild(caption) - 1).performClick();
		app.settle();
		PreviewPictureActivity preview = app.current(PreviewPictureActivity.class);
		ImageView picture = (ImageView) preview.findViewById(R.id.iv_photo);
		assertNotNull(picture.getDrawable());

		// a tap on the picture keeps it; a tap beside it (above the picture, fitted to the width) closes the preview
		tap(picture, picture.getWidth() / 2, picture.getHeight() / 2);
		app.waitFor(500);
		app.current(PreviewPictureActivity.class);
		tap(picture, picture.getWidth() / 2, 2);
		app.waitFor(500);
		app.current(DisplayAnalysisActivity.class);
	}

	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The shown views with this id under root. */
	private static List<View> shown(View root, int id, List<View> found) {
		if (root.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (root.getId() == id) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				shown(((ViewGroup) root).getChildAt(i), id, found);
			}
		}
		return found;
	}

	private static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The gallery's page showing this picture (each page is tagged with its address). */
	private static View pageOf(ViewPager pager, String picture) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (picture.equals(pager.getChildAt(i).getTag())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page for " + picture);
	}

	private static byte[] bytes(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
