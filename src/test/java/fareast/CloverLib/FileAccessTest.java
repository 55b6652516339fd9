package fareast.CloverLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.Test;

public class FileAccessTest extends AppTestBase {
	static byte[] bytes(ByteBuffer buf) {
		buf.flip();
		byte[] data = new byte[buf.remaining()];
		buf.get(data);
		return data;
	}

	@Test
	public void systemInfoIsSavedWithBackupAndReadBack() {
		start();
		byte[] first = {1, 2, 3};
		byte[] second = {4, 5, 6, 7};
		assertEquals(3, mStab.writeSystemInfo(ByteBuffer.wrap(first)));
		assertEquals(4, mStab.writeSystemInfo(ByteBuffer.wrap(second)));
		File dir = mCore.mActivity.getFilesDir();
		assertTrue(new File(dir, "system.bin").exists());
		assertTrue(new File(dir, "~~system.bin").exists());
		assertEquals(3, new File(dir, "~~system.bin").length());
		assertArrayEquals(second, bytes(mStab.readSystemInfo()));
	}
}
