/*
 * Robolectric tests of the file calls reached through mStab and CoreSystem. They cover private
 * system info with a ~~ backup, files in the app folder on external storage, full paths,
 * numbered-name scans, private files and another package's files. ByteBuffer helpers turn text
 * into buffers and filled buffers back into bytes. Open-descriptor counts taken before and after
 * check that copy and read leave no file open.
 */
package fareast.CloverLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class FileAccessTest extends AppTestBase {
	/**
	 * flip() sets the limit to the current position, so the buffer must arrive with its position
	 * at the end of the data; a freshly wrapped buffer would read as empty.
	 */
	static byte[] bytes(ByteBuffer buf) {
		buf.flip();
		byte[] data = new byte[buf.remaining()];
		buf.get(data);
		return data;
	}

	static ByteBuffer text(String s) {
		return ByteBuffer.wrap(s.getBytes(StandardCharsets.UTF_8));
	}

	static String string(ByteBuffer buf) {
		return new String(bytes(buf), StandardCharsets.UTF_8);
	}

	@Test
	public void systemInfoIsSavedWithBackupAndReadBack() {
		start();
		// The result is the byte count written, 3 for "one".
		assertEquals(3, mStab.writeSystemInfo(text("one")));
		assertEquals(3, mStab.writeSystemInfo(text("two")));
		File dir = mCore.mActivity.getFilesDir();
		// After two writes the older content sits in ~~system.bin, and no ~system.bin is left
		// behind.
		assertFalse(new File(dir, "~system.bin").exists());
		assertEquals("one", string(FileAccess.readFileFullPath(dir + "/~~system.bin")));
		assertEquals("two", string(mStab.readSystemInfo()));
	}

	@Test
	public void appFolderFilesAreWrittenReadAndRenamed() {
		start();
		assertEquals(5, mStab.writeSdCardFile("sub/a.dat", text("hello")));
		// Relative names land under CloverMemoLite on external storage, with the sub folder made
		// as needed.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "CloverMemoLite/sub/a.dat").exists());
		assertEquals("hello", string(mStab.readSdCardFile("sub/a.dat")));
		// The second name is moved onto the first; the first is kept as ~~ unless asked to go.
		mStab.writeSdCardFile("b.dat", text("new"));
		mStab.writeSdCardFile("c.dat", text("old"));
		assertTrue(mStab.renameOverSdCardFile("c.dat", "b.dat", false));
		assertEquals("new", string(mStab.readSdCardFile("c.dat")));
		assertEquals("old", string(mStab.readSdCardFile("~~c.dat")));
		// A missing source name gives false.
		assertFalse(mStab.renameOverSdCardFile("c.dat", "missing.dat", false));
		mStab.writeSdCardFile("d.dat", text("newer"));
		assertTrue(mStab.renameOverSdCardFile("c.dat", "d.dat", true));
		// With true, the old file is removed rather than kept as ~~c.dat; a missing file reads as
		// null.
		assertNull(mStab.readSdCardFile("~~c.dat"));
		assertNull(mStab.readSdCardFile("missing.dat"));
	}

	@Test
	public void fullPathFilesAreCopiedFromSourceToDestination() {
		start();
		String dir = mCore.mActivity.getCacheDir() + "/full/";
		// Nested folders are made in one call.
		assertTrue(mStab.createFolderFullPath(dir + "x/y"));
		assertTrue(new File(dir + "x/y").isDirectory());
		// The 25000-byte file of 7s is written after the descriptor count is taken, so write, copy
		// and read must all close what they open.
		byte[] big = new byte[25000];
		Arrays.fill(big, (byte) 7);
		int open = openFiles();
		assertEquals(25000, CoreSystem.writeFileFullPath(dir + "from.bin", ByteBuffer.wrap(big)));
		// The copy makes the destination folder copy/ itself.
		assertTrue(mStab.copyFileFullPath(dir + "from.bin", dir + "copy/to.bin"));
		assertArrayEquals(big, bytes(mStab.readFileFullPath(dir + "copy/to.bin")));
		assertEquals(open, openFiles());
		assertEquals(25000, new File(dir + "from.bin").length());
		// Copying a source that does not exist returns false.
		assertFalse(mStab.copyFileFullPath(dir + "none.bin", dir + "from.bin"));
		assertTrue(mStab.deleteFileFullPath(dir + "from.bin"));
		assertFalse(new File(dir + "from.bin").exists());
		// Deleting a file that is already gone still reports true.
		assertTrue(mStab.deleteFileFullPath(dir + "from.bin"));
	}

	@Test
	public void numberedFilesAndListingsFollowTheirPatterns() {
		start();
		String dir = mCore.mActivity.getCacheDir() + "/list/";
		for (String name : new String[] {"img003.png", "img12.png", "img045.png", "img046.jpg", "note.txt"}) {
			CoreSystem.writeFileFullPath(dir + name, text("x"));
		}
		new File(dir + "img099.png").mkdirs();
		// Only regular files named img, then exactly three digits, then .png match, giving 3 and
		// 45. img12 has two digits, img046 is a jpg and img099.png is a folder; the order is not
		// fixed, hence the sort.
		int[] found = mStab.checkExistFilesFullPath(dir, "img", 3, "png");
		Arrays.sort(found);
		assertArrayEquals(new int[] {3, 45}, found);
		// A missing folder gives an empty array, not null.
		assertEquals(0, mStab.checkExistFilesFullPath(dir + "none", "img", 3, "png").length);
		// The regex listing has no digit rule, so img12.png is listed too, while the folder
		// img099.png is not.
		assertEquals(new HashSet<String>(Arrays.asList("img003.png", "img045.png", "img12.png")),
				new HashSet<String>(Arrays.asList(mStab.enumExistFiles(dir, "img.*\\.png"))));
	}

	@Test
	public void privateFilesAreWrittenAndRead() {
		start();
		assertEquals(4, mStab.writeLocalFile("env.bin", text("data")));
		assertEquals("data", string(mStab.readLocalFile("env.bin")));
		// A missing private file reads as null.
		assertNull(mStab.readLocalFile("missing.bin"));
	}

	@Test
	public void anotherPackagesFilesAreCheckedReadAndCopied() throws Exception {
		start();
		// The package's data folder is placed in the cache, so its private files can be written
		// through createPackageContext.
		PackageInfo info = new PackageInfo();
		info.packageName = "fareast.CloverPaint";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.dataDir = mCore.mActivity.getCacheDir() + "/paint";
		shadowOf(mCore.mActivity.getPackageManager()).installPackage(info);
		Context other = mCore.mActivity.createPackageContext("fareast.CloverPaint", 0);
		try (FileOutputStream out = other.openFileOutput("icon.bin", 0)) {
			out.write("icon".getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(mStab.checkExistPackageLocalFile("fareast.CloverPaint", "icon.bin"));
		assertFalse(mStab.checkExistPackageLocalFile("fareast.CloverPaint", "none.bin"));
		// A package that is not installed gives false.
		assertFalse(mStab.checkExistPackageLocalFile("fareast.None", "icon.bin"));
		int open = openFiles();
		assertEquals("icon", string(mStab.readPackageLocalFile("fareast.CloverPaint", "icon.bin")));
		String dest = mCore.mActivity.getCacheDir() + "/pkg/icon.bin";
		assertTrue(mStab.copyFileFromPackageLocalFile("fareast.CloverPaint", "icon.bin", dest));
		assertEquals("icon", string(FileAccess.readFileFullPath(dest)));
		// Read and copy leave the descriptor count unchanged.
		assertEquals(open, openFiles());
	}
}
