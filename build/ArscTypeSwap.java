import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Build step: aapt 1 always puts an empty attr type at type id 1, so R's drawables (0x7f01xxxx)
 * are pinned at a free type id in public.xml. This swaps that type with attr in the apk's
 * resources.arsc, so the drawables land at type id 1.
 * Usage: java build/ArscTypeSwap.java APK TYPE_ID
 */
public class ArscTypeSwap {
	public static void main(String[] args) throws Exception {
		File apk = new File(args[0]);
		int other = Integer.parseInt(args[1]);
		if (!apk.isFile()) throw new IllegalStateException("aapt wrote no " + apk);
		Map<String, byte[]> entries = new LinkedHashMap<>();
		try (ZipFile zip = new ZipFile(apk)) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				try (InputStream in = zip.getInputStream(entry)) {
					entries.put(entry.getName(), in.readAllBytes());
				}
			}
		}
		ByteBuffer arsc = ByteBuffer.wrap(entries.get("resources.arsc")).order(ByteOrder.LITTLE_ENDIAN);
		int pos = arsc.getShort(2);
		while (pos < arsc.limit()) {
			if (arsc.getShort(pos) == 0x0200) swapInPackage(arsc, pos, other);
			pos += arsc.getInt(pos + 4);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				ZipEntry entry = new ZipEntry(e.getKey());
				entry.setMethod(ZipEntry.STORED);
				entry.setSize(e.getValue().length);
				CRC32 crc = new CRC32();
				crc.update(e.getValue());
				entry.setCrc(crc.getValue());
				out.putNextEntry(entry);
				out.write(e.getValue());
				out.closeEntry();
			}
		}
		try (FileOutputStream out = new FileOutputStream(apk)) {
			bytes.writeTo(out);
		}
	}

	static void swapInPackage(ByteBuffer arsc, int pkg, int other) {
		// The type name pool: swapping the offsets of names 1 and other swaps the names.
		int pool = pkg + arsc.getInt(pkg + 268);
		int offsets = pool + arsc.getShort(pool + 2);
		int first = arsc.getInt(offsets);
		arsc.putInt(offsets, arsc.getInt(offsets + 4 * (other - 1)));
		arsc.putInt(offsets + 4 * (other - 1), first);
		// Every type spec and type chunk carries its type id in the byte after its chunk header.
		int end = pkg + arsc.getInt(pkg + 4);
		for (int pos = pkg + arsc.getShort(pkg + 2); pos < end; pos += arsc.getInt(pos + 4)) {
			short type = arsc.getShort(pos);
			if (type == 0x0201 || type == 0x0202) {
				int id = arsc.get(pos + 8);
				if (id == 1) arsc.put(pos + 8, (byte) other);
				else if (id == other) arsc.put(pos + 8, (byte) 1);
			}
		}
	}
}
