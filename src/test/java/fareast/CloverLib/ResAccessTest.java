/*
 * Robolectric tests that look up the app's resources by field name and check what ResAccess hands
 * back or passes on to the engine. Each test calls start() first, works through mStab or mCore,
 * and compares the result with the same resource read through R, or with the engine call strings
 * from engine(), where the latest call comes last.
 */
package fareast.CloverLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import fareast.CloverMemoLite.R;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

public class ResAccessTest extends AppTestBase {
	@Test
	public void resourcesAreFoundByFieldNameAtRsIds() {
		start();
		assertEquals("Clover name", mStab.getStringResourceByFieldName("inputCloverName"));
		assertEquals("Clover name", mCore.mActivity.getString(R.string.inputCloverName));
		// An unknown name yields null rather than throwing, and raw data and bitmaps below do the
		// same.
		assertNull(mStab.getStringResourceByFieldName("noSuchString"));
		String page = new String(FileAccessTest.bytes(mStab.loadResourceRawData("brushexport")), StandardCharsets.UTF_8);
		assertTrue(page.contains("<html>"));
		assertNull(mStab.loadResourceRawData("noSuchRaw"));
		Bitmap icon = mStab.loadResourceBitmap("icon_lite");
		assertEquals(32, icon.getWidth());
		// Different first pixels show that each name picks its own bitmap and not one shared
		// default.
		assertNotEquals(icon.getPixel(0, 0), mStab.loadResourceBitmap("icon_paint").getPixel(0, 0));
		assertNull(mStab.loadResourceBitmap("noSuchBitmap"));
		View layout = LayoutInflater.from(mCore.mActivity).inflate(ResAccess.getResourceId("imageoutputsize", R.layout.class), null);
		assertTrue(layout.findViewById(R.id.imageOutputWidthEdit) instanceof EditText);
		// getResourceId answers 0 for a name absent from the given R class, and 0 is never a valid
		// resource id.
		assertEquals(0, ResAccess.getResourceId("noSuchLayout", R.layout.class));
	}

	@Test
	public void everyStringIsHandedToTheEngineThenTheEnd() throws Exception {
		start();
		mCore.mResAccess.transStringResources(R.string.class);
		List<String> calls = engine();
		Field[] fields = R.string.class.getDeclaredFields();
		int sent = 0;
		for (String call : calls) {
			if (call.startsWith("onTransStringResource(")) sent++;
		}
		// There are as many onTransStringResource calls as R.string declares fields, and the end
		// call must be the very last one.
		assertEquals(fields.length, sent);
		assertTrue(calls.contains("onTransStringResource(dialog_Return, Return)"));
		assertEquals("onEndTransStringResource()", calls.get(calls.size() - 1));
	}

	@Test
	public void fontsMeasureAndCacheGlyphs() {
		start();
		ResAccess.FontBitmap font = mStab.createFont(24);
		ResAccess.AllocFontCharsPacket packet = new ResAccess.AllocFontCharsPacket();
		packet.mBitmapId = 12;
		// Each character takes four shorts, and allocFontChars writes its measured width, cast to
		// short, into the fourth, as the asserts below check.
		packet.mAllocChars = new short[] {'W', 0, 0, 0, 'i', 64, 0, 0};
		mStab.allocFontChars(font, new ResAccess.AllocFontCharsPacket[] {packet});
		assertSame(mCore.mResAccess.mBitmapPool.get(12).mBitmap, packet.mBitmap);
		assertEquals((short) font.mPaint.measureText("W"), packet.mAllocChars[3]);
		assertEquals((short) font.mPaint.measureText("i"), packet.mAllocChars[7]);
	}

	@Test
	public void bitmapsAreCreatedAndDescribed() {
		start();
		int[] info = new int[4];
		JniStab.getBitmapInfo(mStab.createBitmapARGB_8888(64, 32), info);
		// The third value is the row stride in bytes: 64 pixels at four bytes give 256, RGB_565 at
		// two bytes per pixel gives 20, and ALPHA_8 at one gives 10. The fourth value differs for
		// each config.
		assertArrayEquals(new int[] {64, 32, 256, 1}, info);
		JniStab.getBitmapInfo(Bitmap.createBitmap(10, 4, Bitmap.Config.RGB_565), info);
		assertArrayEquals(new int[] {10, 4, 20, 4}, info);
		JniStab.getBitmapInfo(Bitmap.createBitmap(10, 4, Bitmap.Config.ALPHA_8), info);
		assertArrayEquals(new int[] {10, 4, 10, 8}, info);
	}
}
