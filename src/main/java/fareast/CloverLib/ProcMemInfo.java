/*
 * Reads memory figures in bytes from /proc/meminfo. Each public method reads the file once into a
 * 1024-byte buffer and walks it line by line. It matches a label at the start of a line and
 * converts the first number after that label from kB to bytes. An I/O error gives 0.
 */
package fareast.CloverLib;

import java.io.FileInputStream;
import java.io.IOException;

// 空きメモリ
public class ProcMemInfo {

	/**
	 * Compares the label byte by byte against its chars; returns false when the label would reach
	 * the end of the buffer, so a label ending exactly at the last byte is not matched.
	 */
	private static boolean matchText(byte[] buffer, int index, String text) {
		int N = text.length();
		if ((index + N) >= buffer.length) {
			return false;
		}
		for (int i = 0; i < N; i++) {
			if (buffer[index + i] != text.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Skips to the first digit on the current line, reads the run of digits and multiplies it by
	 * 1024, so "MemFree:  123456 kB" gives 126418944. Returns 0 when the line has no digits before
	 * its newline or before the buffer ends.
	 */
	private static long extractMemValue(byte[] buffer, int index) {
		while (index < buffer.length && buffer[index] != '\n') {
			if (buffer[index] >= '0' && buffer[index] <= '9') {
				int start = index;
				index++;
				while (index < buffer.length && buffer[index] >= '0'&& buffer[index] <= '9') {
					index++;
				}
				String str = new String(buffer, 0, start, index - start);
				return ((long) Integer.parseInt(str)) * 1024;
			}
			index++;
		}
		return 0;
	}

	// 再利用可能なメモリを取得する
	public static long readAvailMem() {
		// Only one read is made, so only what that read returns, at most 1024 bytes, is searched.
		byte[] buffer = new byte[1024];
		try {
			FileInputStream inStream = new FileInputStream("/proc/meminfo");
			int size = inStream.read(buffer);
			inStream.close();

			long availMem = 0; // メモリ空き
			long activeMem = 0; // キャッシュ
			int len = buffer.length;
			// Matching happens only at the start of a line: after each check the inner loop runs
			// to the newline and the for step moves past it, so a SwapCached line is not taken for
			// Cached.
			for (int i = 0; i < size; i++) {
				// Stops once both values are nonzero; a value read as 0 keeps the scan going.
				if (availMem != 0 && activeMem != 0) {
					break;
				}
				if (matchText(buffer, i, "MemFree")) {
					i += 7;
					availMem = extractMemValue(buffer, i);
				} else if (matchText(buffer, i, "Cached")) {
					i += 6;
					activeMem = extractMemValue(buffer, i);
				}
				while (i < len && buffer[i] != '\n') {
					i++;
				}
			}
			// Sum of free and cached memory in bytes; if only one label was found, the other adds
			// 0.
			return availMem + activeMem;
		} catch (IOException ex) {
			return 0;
		}
	}

	/**
	 * Same scan as readAvailMem but for the MemTotal line; returns 0 when that line is missing or
	 * the read fails.
	 */
	public static long readTotalMem() {
		byte[] buffer = new byte[1024];
		try {
			FileInputStream inStream = new FileInputStream("/proc/meminfo");
			int size = inStream.read(buffer);
			inStream.close();
			long totalMem = 0; // 全メモリ
			int len = buffer.length;
			for (int i = 0; i < size; i++) {
				if (totalMem != 0) {
					break;
				}
				if (matchText(buffer, i, "MemTotal")) {
					i += 8;
					totalMem = extractMemValue(buffer, i);
				}
				while (i < len && buffer[i] != '\n') {
					i++;
				}
			}
			return totalMem;
		} catch (IOException ex) {
			return 0;
		}
	}
}
