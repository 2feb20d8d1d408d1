/*
 * Drives the cut dialog end to end on morning_bell.mp3: range entry, name and point checks, saving
 * to kilo/audio, setting a ringtone from kilo/ring, and the activation and point-query menu items.
 * Points are awarded through YoumiPointsManager before each scenario. After each action the tests
 * check the balance, the latest toast and the files under sdcard. The helpers cut and confirm
 * follow the same btnCut, dialog, btnSaveSure path in every test.
 */
package kilo.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import kilo.com.activity.Mp3cutActivity;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CutTest extends AppTestBase {

	/**
	 * Starts the app with the bell picked and gives it the points the scenario needs.
	 */
	private File startWithBell(int points) throws Exception {
		File bell = startAndPick("morning_bell.mp3");
		YoumiPointsManager.awardPoints(main, points);
		return bell;
	}

	private int points() {
		return YoumiPointsManager.queryPoints(main);
	}

	/** Fills the range, presses btnCut and returns the dialog it opened, or null. */
	private Dialog cut(String begin, String end) {
		// Resetting first lets getLatestDialog return null when btnCut rejects the input and opens
		// nothing.
		ShadowDialog.reset();
		((EditText) view(R.id.etBegin)).setText(begin);
		((EditText) view(R.id.etEnd)).setText(end);
		view(R.id.btnCut).performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	private void confirm(Dialog dialog, int choice) {
		((Spinner) dialog.findViewById(R.id.spinnerSaveChoice)).setSelection(choice);
		idle();
		dialog.findViewById(R.id.btnSaveSure).performClick();
		idle();
	}

	/**
	 * Toasts are expected as the expression string, a hyphen, then the message.
	 */
	private String toast(int expression, String text) {
		return main.getString(expression) + "-" + text;
	}

	private File saved(String dir) {
		// The default save name shown in etSaveName, with the .mp3 extension kept.
		return new File(sdcard, "kilo/" + dir + "/morning_bell_片段.mp3");
	}

	@Test
	public void savingWritesTheRangesBytesAndCostsTenPoints() throws Exception {
		File bell = startWithBell(25);
		Dialog dialog = cut("2", "6");
		assertEquals("morning_bell_片段", ((EditText) dialog.findViewById(R.id.etSaveName)).getText().toString());
		assertEquals("目前你还有25积分", ((TextView) dialog.findViewById(R.id.tvLastScore)).getText().toString());
		assertEquals("保存本地需要消费10个积分", ((TextView) dialog.findViewById(R.id.tvSpendScore)).getText().toString());

		confirm(dialog, 0);
		long duration = Mp3cutActivity.currentAudio.getDuration();
		// Seconds map to bytes in proportion: for a 20000 ms file of 320000 bytes, 2 s gives from
		// = 32000 and 6 s gives to = 96000. The saved file must equal exactly that slice.
		int from = (int) (bell.length() * (2f * 1000 / duration));
		int to = (int) (bell.length() * (6f * 1000 / duration));
		byte[] source = Files.readAllBytes(bell.toPath());
		assertArrayEquals(Arrays.copyOfRange(source, from, to), Files.readAllBytes(saved("audio").toPath()));
		// 25 - 10 = 15, so a local save costs ten points.
		assertEquals(15, points());
		assertEquals(toast(R.string.expression_happy, "成功保存,耗费10个积分"), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		// The saved file joins the list, so the count goes from one item to two.
		assertEquals("共有2项", ((TextView) view(R.id.tvShowCount)).getText().toString());
	}

	@Test
	public void aCutIsRefusedWithoutPointsNameOrBegin() throws Exception {
		File bell = startWithBell(0);
		// With zero points the dialog still opens, but confirming is refused and nothing is
		// written.
		confirm(cut("2", "6"), 0);
		assertEquals(toast(R.string.expression_cry, "你的积分不够咯~"), ShadowToast.getTextOfLatestToast());
		assertFalse(saved("audio").exists());

		YoumiPointsManager.awardPoints(main, 10);
		Dialog dialog = cut("2", "6");
		((EditText) dialog.findViewById(R.id.etSaveName)).setText(" ");
		confirm(dialog, 0);
		assertEquals(toast(R.string.expression_care, "请输入要保存文件的名字哦"), ShadowToast.getTextOfLatestToast());

		// An empty or non-numeric begin is rejected before any dialog opens, hence null.
		assertEquals(null, cut("", "6"));
		assertEquals(toast(R.string.expression_care, "请先输入剪切的开始位置"), ShadowToast.getTextOfLatestToast());
		assertEquals(null, cut("two", "6"));
		assertEquals(toast(R.string.expression_care, "请输入正确的位置值"), ShadowToast.getTextOfLatestToast());
		assertFalse(saved("audio").exists());
		// None of the refusals spent points.
		assertEquals(10, points());

		bell.delete();// the source is gone when a ringtone is cut from it
		confirm(cut("2", "6"), 1);
		// The ringtone choice reports the failure and keeps the ten points.
		assertEquals(toast(R.string.expression_cry, "设置失败,积分未扣除:音乐剪切出错>"), ShadowToast.getTextOfLatestToast());
		assertFalse(saved("ring").exists());
		assertEquals(10, points());
	}

	/**
	 * Finds the file's MediaStore row and checks that it is flagged as a ringtone and that its
	 * content URI is the system default ringtone.
	 */
	private void assertDefaultRingtone(File file) {
		String path = file.getAbsolutePath();
		Uri media = MediaStore.Audio.Media.getContentUriForPath(path);
		Cursor row = main.getContentResolver().query(media, new String[] { "_id", "is_ringtone" }, "_data=?",
				new String[] { path }, null);
		assertTrue(row.moveToFirst());
		assertEquals(1, row.getInt(1));
		assertEquals(Uri.withAppendedPath(media, row.getString(0)),
				RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
		row.close();
	}

	@Test
	public void settingARingtoneMakesTheCutTheDefaultRingtone() throws Exception {
		startWithBell(10);
		Dialog dialog = cut("2", "6");
		confirm(dialog, 1);// 设置为铃声
		assertDefaultRingtone(saved("ring"));
		// Ten awarded and ten spent, so a ringtone costs the same as a save.
		assertEquals(0, points());
		assertFalse(dialog.isShowing());

		YoumiPointsManager.awardPoints(main, 10);// a cut of a voice recording
		openRecorder();
		record(1500);
		use();
		// The recording becomes the current audio, so this range covers 0.2 s to 1.2 s of a 1.5 s
		// recording.
		dialog = cut("0.2", "1.2");
		((EditText) dialog.findViewById(R.id.etSaveName)).setText("my_voice");
		confirm(dialog, 1);
		// The cut of a recording keeps the .amr extension and uses the typed name.
		assertDefaultRingtone(new File(sdcard, "kilo/ring/my_voice.amr"));
		assertEquals(0, points());
		assertEquals("共有2项", ((TextView) view(R.id.tvShowCount)).getText().toString());// no .amr row
	}

	/**
	 * Menu item 8 opens a confirmation; its positive button attempts activation.
	 */
	private void activate() {
		menu(8);// 永久激活
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void activationCostsFortyPointsThenCutsAreFree() throws Exception {
		startWithBell(39);
		// 39 points is one short of the 40 needed, so activation is refused and nothing is spent.
		activate();
		assertEquals(toast(R.string.expression_cry, "你的积分还不够哦，先去获得吧"), ShadowToast.getTextOfLatestToast());
		assertEquals(39, points());

		YoumiPointsManager.awardPoints(main, 1);
		activate();
		assertEquals(toast(R.string.expression_send_grift, "恭喜你激活成功"), ShadowToast.getTextOfLatestToast());
		// 40 - 40 leaves zero.
		assertEquals(0, points());
		GridView items = openMenu();// item 6 is relabelled at once
		TextView label = items.getAdapter().getView(6, null, items).findViewById(R.id.item_text);
		assertEquals("精品应用推荐", label.getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		// A new activity instance still sees the activation, and the cut after it succeeds with
		// zero points.
		controller.pause().stop().destroy();
		start();// the activation holds after a restart
		menu(6);
		assertEquals("精品应用推荐在这里不可用，没有获得积分", ShadowToast.getTextOfLatestToast());
		pick("morning_bell.mp3");
		confirm(cut("2", "6"), 0);
		assertTrue(saved("audio").exists());
		assertEquals(0, points());
	}

	@Test
	public void freePointsReachTheOfferWallAndLookShowsTheBalance() throws Exception {
		startWithBell(25);
		// The offer wall is unavailable in this environment, so a toast says so and the balance
		// stays at 25.
		menu(6);// 免费获取积分
		assertEquals("积分墙在这里不可用，没有获得积分", ShadowToast.getTextOfLatestToast());
		assertEquals(25, points());
		menu(7);// 查看积分
		AlertDialog look = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("积分", shadowOf(look).getTitle().toString());
		assertEquals("目前你还有25积分", ((TextView) shadowOf(look).getView()).getText().toString());
	}
}
