/*
 * Reads, writes, copies, renames and lists files for the app, using two kinds of path. Static
 * full-path helpers work on java.io.File, while instance helpers go through the activity's private
 * file area (openFileInput/openFileOutput) or another installed package's context. File contents
 * travel as direct ByteBuffers: readers fill one from a byte array, and writers drain a buffer
 * from its position to its limit. The system info file is saved in two steps, writing
 * "~system.bin" through writeLocalFile and then swapping it into place with renameOverFileFullPath
 * under getBodyAppPath(), so a failed write leaves the previous file untouched. Caught I/O
 * exceptions are printed and reported as null, false or 0.
 */
package fareast.CloverLib;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FileAccess
{
    /**
     * Name of the system info file in the app's private files directory; writeSystemInfo stages it
     * as "~system.bin" and keeps the replaced copy as "~~system.bin".
     */
    static final String kSystemInfoFileName = "system.bin";
    
    /**
     * Owner whose mActivity supplies the private files directory, openFileInput/openFileOutput and
     * createPackageContext for the instance methods.
     */
    CoreSystem mCore;

    FileAccess(CoreSystem core)
    {
        mCore = core;
    }

    /**
     * Ends with "/" so that a name can be appended directly, as renameOverFileFullPath does with
     * its dirPath.
     */
    public String getBodyAppPath()
    {
        return mCore.mActivity.getFilesDir() + "/";
    }

    /**
     * Loads a whole file into a new direct buffer. Returns null when the file cannot be read, is
     * empty, or a single read() returns fewer bytes than file.length(). The buffer is returned
     * without flip(), so its position sits at fileSize.
     */
    public static ByteBuffer readFileFullPath(String fullFileName)
    {
        try {
            java.io.File file = new java.io.File(fullFileName);
            if (file.canRead() == false) return null;
            if (file.length() == 0) return null;
            
            try (java.io.FileInputStream fileInputStream = new java.io.FileInputStream(file)) {
                int fileSize = (int)file.length();
                byte[] bytes = new byte[fileSize];
                if (fileInputStream.read(bytes) != fileSize) return null;
            
                ByteBuffer buffer = ByteBuffer.allocateDirect(fileSize);
                buffer.put(bytes);
                return buffer;
            }
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the file with the bytes from the buffer's position to its limit, creating missing
     * parent folders first. Returns the file's length after closing, or 0 on an I/O error; for
     * example position 0 and limit 100 writes 100 bytes and returns 100, leaving the buffer's
     * position at its limit.
     */
    public static int writeFileFullPath(String fullFileName, ByteBuffer buffer)
    {
        int fileSize;
        try {
            java.io.File file = new java.io.File(fullFileName);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
        
            try (java.io.FileOutputStream fileOutputStream = new java.io.FileOutputStream(file)) {
                fileSize = buffer.remaining();
                byte[] bytes = new byte[fileSize];
                buffer.get(bytes);
                fileOutputStream.write(bytes);
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            // The size is read back from disk after the stream is closed, so the result reports
            // what was stored rather than what was requested.
            fileSize = (int)file.length();
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
            return 0;
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return 0;
        }
        return fileSize;
    }

    // ディレクトリつきのファイル名（フルパス）
    public static boolean renameOverFileFullPath(String dirPath, String source, String dest, boolean is_delete_source)
    {
        // dirPath is joined to the names with no separator, so it must end with "/" as
        // getBodyAppPath() does. The file named dest takes over the name source; for example
        // source "system.bin" and dest "~system.bin" leave the new data in system.bin and the old
        // data in "~~system.bin", unless is_delete_source is true.
        String src = dirPath + source;
        String dst = dirPath + dest;
        java.io.File file_src = new java.io.File(src);
        java.io.File file_dst = new java.io.File(dst);
        
        // With nothing to move in, returns false without touching source.
        if (file_dst.exists() == false) return false; //コピー先がない
        // When source exists it is first moved aside to "~~"+source, then dest is renamed to
        // source; if that second rename fails, false is returned and the previous contents remain
        // only under the "~~" name.
        if (file_src.exists() == true) { // 同名ファイルが元にある
            // 同名ファイルポインタに対して待避処理をする
            String rnm_src = dirPath + "~~" + source;
            java.io.File file_rnm = new java.io.File(rnm_src);
            // 待避ファイルが既にあれば削除する
            if (file_rnm.exists() == true) {
                // Removes an older backup so the rename below targets a free name.
                file_rnm.delete();
            }
            // 同名ファイルが存在することにより、待避ファイル名に対してrename
            
            // 待避ポインタ名にrename
            if (file_src.renameTo(file_rnm) == false) return false;
            // 新ファイルポインタを元の名前にrename
            if (file_dst.renameTo(new java.io.File(src)) == false) return false;
            // 削除指定時は、待避ファイル名のものを削除
            if (is_delete_source == true) file_rnm.delete();
        } else {
            // 同名ファイルが元に無いので
            // 新ファイルポインタを元の名前にrename
            if (file_dst.renameTo(file_src) == false) return false;
        }
        return true;
    }

    /**
     * Reads a file from the activity's private files directory, sized by available(). Unlike
     * readFileFullPath, an empty file gives a zero-capacity buffer rather than null, while a short
     * read or a missing file gives null.
     */
    public ByteBuffer readLocalFile(String fileName)
    {
        try (java.io.FileInputStream fileInputStream = mCore.mActivity.openFileInput(fileName)) {
            int fileSize = fileInputStream.available();
            byte[] bytes = new byte[fileSize];
            if (fileInputStream.read(bytes) != fileSize) return null;

            ByteBuffer buffer = ByteBuffer.allocateDirect(fileSize);
            buffer.put(bytes);
            fileInputStream.close();
            return buffer;
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the buffer's remaining bytes to a private file in MODE_PRIVATE, replacing any earlier
     * contents, and advances the buffer's position to its limit. Returns that byte count, or 0
     * when opening or writing fails.
     */
    public int writeLocalFile(String fileName, ByteBuffer buffer)
    {
        int bufferSize;
        try {
            // Measured before writing, so the result is the requested size, not a size read back
            // from disk as in writeFileFullPath.
            bufferSize = buffer.remaining();
            try (java.io.FileOutputStream fileOutputStream =
                    mCore.mActivity.openFileOutput(fileName, android.content.Context.MODE_PRIVATE)) {
                if (fileOutputStream == null) return 0;
                byte[] bytes = new byte[bufferSize];
                buffer.get(bytes);
                fileOutputStream.write(bytes);
                fileOutputStream.flush();
                fileOutputStream.close();
                return bufferSize;
            }
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns true if the path already exists or exists after mkdirs(); an existing plain file
     * with that name also counts as success.
     */
    public static boolean createFolderFullPath(String folderName)
    {
        java.io.File file = new java.io.File(folderName);
        if (file.exists() == true) return true;
        file.mkdirs();
        if (file.exists() == true) return true;
        return false;
    }

    /**
     * Returns true whether or not the file existed or the delete succeeded.
     */
    public static boolean deleteFileFullPath(String fullFileName)
    {
        java.io.File file = new java.io.File(fullFileName);
        if (file.exists() == true) file.delete();
        return true;
    }



    /**
     * Takes the destination first. Copies in 10240-byte chunks and reports success only if the
     * destination length equals the source length read before copying; missing parent folders are
     * created even when the copy later fails.
     */
    public static boolean copyFileFullPath(String destFilePath, String srcFileNmae)
    {
        try {
            java.io.File destFile = new java.io.File(destFilePath);
            java.io.File srcFile  = new java.io.File(srcFileNmae);

            if (srcFile.canRead() == false) return false;
            if (destFile.getParentFile() != null) {
                destFile.getParentFile().mkdirs();
            }
            
            long fileSize = srcFile.length();
            //ファイル入出力ストリームを生成する。
            try (java.io.FileInputStream srcInput = new java.io.FileInputStream(srcFile);
                 java.io.FileOutputStream destOutput = new java.io.FileOutputStream(destFile)) {
                //データを読み取るためのバッファを生成する。
                byte[] byteBuf = new byte[10240];
                // The loop runs while each read fills the whole buffer, so the first shorter read
                // ends it, including -1 at end of stream. The length check below turns any
                // shortfall into false.
                int readSize;
                //コピー処理を実行する。
                do{
                    //ファイルを読み取る。
                    readSize = srcInput.read(byteBuf);
                    //ファイルに書き込む。
                    if (readSize > 0) destOutput.write(byteBuf,0,readSize);
                }while(readSize >= byteBuf.length);
                srcInput.close();
                destOutput.flush();
                destOutput.close();

                // A size mismatch falls through to return false.
                if (fileSize == destFile.length()) return true;
            }
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Collects the numbers of files in fullDirectoryPath named header, then exactly
     * fileNumberColumnSize digits, then "." and ext. For example, header "img" with 3 digits and
     * ext "png" matches "img042.png", and substring(3, 6) = "042" goes to
     * CloverDialog.getIntegerFromString. The order follows listFiles and is not sorted. header and
     * ext go into the regex unescaped, so any regex metacharacters in them act as pattern syntax.
     */
    public static int[] checkExistFilesFullPath(String fullDirectoryPath, String header, int fileNumberColumnSize, String ext)
    {
        // Used only for its side effect: accept() adds each matching number to mIds and always
        // rejects the file, so the array that listFiles returns is empty and ignored.
        class checkExistFilesFilter implements java.io.FileFilter {
            List<Integer> mIds;
            String mBaseName;
            int mColumn;
            String mExt;
            String mFilter;

            @Override
            public boolean accept(File file) {
                String name = file.getName();

                // ファイルのみ 
                if (file.isFile() == true) {
                    // 先頭がベース名、指定桁の数字、末尾が拡張子のものを
                    if (name.matches(mFilter) == true) {
                        String numberStr = name.substring(mBaseName.length(), mBaseName.length() + mColumn);
                        int num = CloverDialog.getIntegerFromString(numberStr, 0);
                        mIds.add(num);
                    }
                }
                return false;
            }

            checkExistFilesFilter(List<Integer> dflist, String h, int c, String e) {
                mIds = dflist;
                mBaseName = h;
                mColumn = c;
                mExt = e;
                String col = String.format("[0-9]{%d}", mColumn);
                mFilter = mBaseName + col + "\\u002e" + mExt;
            }
        }
        List<Integer> dflist = new ArrayList<Integer>();
        // フィルタ内で番号を収集する
        File filepath = new java.io.File(fullDirectoryPath);
        // If the directory does not exist or cannot be listed, listFiles returns null without
        // calling the filter, and the result is an empty array.
        filepath.listFiles(new checkExistFilesFilter(dflist, header, fileNumberColumnSize, ext));
        
        int [] list = new int[dflist.size()];
        for (int i=0; i<dflist.size(); i++) {
            list[i] = dflist.get(i).intValue();
        }
        return list;
    }

    // 指定のフォルダに存在するファイルを列挙して一覧を返す
    public static String[] enumExistFiles(String dirPath, String filter)
    {
        // Works like the filter above: names of plain files that match filter are added to mFFS.
        // filter is a Java regex that must match the whole name, as String.matches requires, and
        // the array from listFiles is ignored.
        class checkExistFilesFilter implements java.io.FileFilter {
            List<String> mFFS;
            String mFilter;

            @Override
            public boolean accept(File file) {
                String name = file.getName();

                // ファイルのみ 
                if (file.isFile() == true) {
                    // フィルタに一致するものを列挙
                    if (name.matches(mFilter) == true) {
                        mFFS.add(name);
                    }
                }
                return false;
            }

            checkExistFilesFilter(List<String> ffs, String e) {
                mFFS = ffs;
                mFilter = e;
            }
        }

        List<String> ffs = new ArrayList<String>();
        // フィルタ内でファイル名を収集する
        File filepath = new java.io.File(dirPath);
        // A missing or unlistable directory yields an empty array.
        filepath.listFiles(new checkExistFilesFilter(ffs, filter));

        String [] names = new String[ffs.size()];
        for (int i=0; i<ffs.size(); i++) {
            names[i] = ffs.get(i);
        }
        return names;
    }
    /**
     * Returns null if the file is missing or unreadable.
     */
    public ByteBuffer readSystemInfo()
    {
        return readLocalFile(kSystemInfoFileName);
    }

    /**
     * Stages the data in "~system.bin", then swaps it in with renameOverFileFullPath, keeping the
     * former file as "~~system.bin". Returns the written size, or 0 if the swap fails.
     */
    public int writeSystemInfo(ByteBuffer buffer)
    {
	int wroteSize = writeLocalFile("~" + kSystemInfoFileName, buffer);
        // The count is compared with limit(), not the starting remaining(), so it matches only
        // when the buffer starts at position 0. On a mismatch the staged file is left unswapped
        // and the short count is returned.
        if (wroteSize != buffer.limit()) return wroteSize;

        if (renameOverFileFullPath(getBodyAppPath(), kSystemInfoFileName, "~" + kSystemInfoFileName, false) == false) {
            return 0; // エラーは0で返す
        }
        return wroteSize;      
    }
    /**
     * Returns true if fileName can be opened in the private files directory of the installed
     * package packageName, through a context created with flags 0. An unknown package or a file
     * that cannot be opened gives false.
     */
    public boolean checkExistPackageLocalFile(String packageName, String fileName)
    {
        try {
            android.content.Context anotherAplicationContext =
                mCore.mActivity.createPackageContext(packageName, 0);
            if (anotherAplicationContext != null) {
                java.io.FileInputStream fileInputStream = anotherAplicationContext.openFileInput(fileName);
                fileInputStream.close();
                return true;
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Works like readLocalFile but reads another package's private files; an empty file or a short
     * read gives null.
     */
    public ByteBuffer readPackageLocalFile(String packageName, String fileName)
    {
        try {
            android.content.Context anotherAplicationContext =
                mCore.mActivity.createPackageContext(packageName, 0);
            if (anotherAplicationContext != null) {
                try (java.io.FileInputStream fileInputStream = anotherAplicationContext.openFileInput(fileName)) {
                    int fileSize = fileInputStream.available();
                    if (fileSize == 0) return null;
                
                    byte[] bytes = new byte[fileSize];
                    if (fileInputStream.read(bytes) != fileSize) return null;
                
                    ByteBuffer buffer = ByteBuffer.allocateDirect(fileSize);
                    buffer.put(bytes);
                    return buffer;
                }
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies srcFileName from packageName's private files to destFullFileName with the same chunk
     * loop as copyFileFullPath. The expected size is available() taken before the first read, and
     * success requires the destination length to equal it.
     */
    public boolean copyFileFromPackageLocalFile(
        String destFullFileName, String packageName, String srcFileName)
    {
        java.io.File destFile = new java.io.File(destFullFileName);
        if (destFile.getParentFile() != null) {
            destFile.getParentFile().mkdirs();
        }

        try {
            android.content.Context anotherAplicationContext =
                mCore.mActivity.createPackageContext(packageName, 0);
            if (anotherAplicationContext != null) {
                try (java.io.FileInputStream fileInputStream =
                        anotherAplicationContext.openFileInput(srcFileName);
                     java.io.FileOutputStream fileOutputStream =
                        new java.io.FileOutputStream(destFile)) {
                    long fileSize = fileInputStream.available();

                    //データを読み取るためのバッファを生成する。
                    byte[] byteBuf = new byte[10240];
                    int readSize;
                    //コピー処理を実行する。
                    do{
                        //ファイルを読み取る。
                        readSize = fileInputStream.read(byteBuf);
                        //ファイルに書き込む。
                        if (readSize > 0) fileOutputStream.write(byteBuf,0,readSize);
                    }while(readSize >= byteBuf.length);
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();

                    if (fileSize == destFile.length()) return true;
                }
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
