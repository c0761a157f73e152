package aries.util;

import aries.logger.CommonLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.security.AccessControlException;
import java.util.zip.ZipFile;

/**
 * 파일를 복사, 읽기, 쓰기, 보관 등의 기능을 담당하는 유틸리티 클래스
 */
public class FileUtil {
    /**
     * KILO_BYTE sizes the read buffers; MEGA_BYTE is the byte count of one megabyte in
     * readFromEndOfFileByLimitedMegaByte.
     */
    private static final int KILO_BYTE = 1024;
    private static final int MEGA_BYTE = 1024 * 1024;
    
    /**
     * InputStream 을 close 한다.
     * 
     * @param in
     */
    public static void close(InputStream in) {
        // Null-safe; any exception from close is swallowed, so callers can use this in finally
        // blocks without hiding an earlier exception.
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception ex) {
        } 
    }
    
    /**
     * OutputStream 을 close 한다.
     * 
     * @param out
     */
    public static void close(OutputStream out) {
        try {
            if (out != null) {
                out.close();
            }
        } catch (Exception ex) {
        } 
    }
    
    /**
     * ZipFile 을 close 한다.
     * 
     * @param zipFile
     */
    public static void close(ZipFile zipFile) {
        // Null-safe; an IOException on close is ignored.
        try {
            if (zipFile != null) {
                zipFile.close();
            }
        } catch (IOException ignoreIOException) {
            
        }
    }
    
    /**
     * <code>fromPath</code> 디렉토리에 있는 name 파일을 <code>toPath</code> 에 복사한다.
     * <p>
     * <h1>Usage</h1>
     * <blockquote>
     * 
     * <pre>
     * {
     *     &#064;code
     *     try {
     *         FileUtil.copy(&quot;C:\\fromdir&quot;, &quot;C:\\toDir&quot;, &quot;copy.txt&quot;);
     *     } catch (IOException ignoreIOException) {
     *     }
     * }
     * </pre>
     * 
     * </blockquote>
     * <p>
     * <h1>Directory View</h1>
     * <blockquote>
     * 
     * <pre>
     * $ C:\\fromDir
     *     |----- copy.txt
     * $ C:\\toDir
     *     |
     * </pre>
     * 
     * </blockquote>
     * 
     * @param fromPath
     *            복사할 파일이 있는 디렉토리
     * @param toPath
     *            해당 파일을 복사해 넣을 디렉토리
     * @param name
     *            from 디렉토리에 있는 파일 이름
     * @throws IOException
     *             복사할 파일이 없거나, fromPath, toPath 가 잘못되었거나, 권한이 없는 경우
     */
    public static void copy(String fromPath, String toPath, String name) throws IOException {
        // Both directories go through replaceWindowsSeparator. An existing file with the same name
        // in toPath is truncated and overwritten.
        copy(new File(replaceWindowsSeparator(fromPath), name), new File(replaceWindowsSeparator(toPath), name));
    }
    
    /**
     * <code>fromPath</code> 디렉토리에 있는 name 파일을 <code>toPath</code> 에 복사한다.
     * <code>isExist</code> 가 참이고 <code>toPath</code> 에 같은 이름의 파일이 없을 때만 복사한다.
     * <p>
     * <h1>Directory View</h1>
     * <blockquote>
     * 
     * <pre>
     * $ C:\\fromDir
     *     |----- copy.txt
     * $ C:\\toDir
     *     |
     * </pre>
     * 
     * </blockquote>
     * 
     * @param fromPath
     *            복사할 파일이 있는 디렉토리
     * @param toPath
     *            해당 파일을 복사해 넣을 디렉토리
     * @param name
     *            from 디렉토리에 있는 파일 이름
     * @param isExist
     *            거짓이면 복사하지 않는다
     * @throws IOException
     *             복사할 파일이 없거나, fromPath, toPath 가 잘못되었거나, 권한이 없는 경우
     */
    public static void copy(String fromPath, String toPath, String name, boolean isExist) throws IOException {
        File to = new File(replaceWindowsSeparator(toPath), name);
        
        // Copies only when the flag is true and the target is absent, so an existing file in
        // toPath is never overwritten here.
        if (isExist && !to.exists()) {
            copy(new File(replaceWindowsSeparator(fromPath), name), to);
        }
    }

    /**
     * 파일를 복사한다.
     * 
     * @param from
     * @param to
     * @see #close(InputStream)
     * @see #close(OutputStream)
     * @throws IOException
     */
    private static void copy(File from, File to) throws IOException {
        // Streams are copied in 4096-byte chunks; read returns -1 only at end of file, and a
        // 0-length read writes nothing.
        byte[] buff = new byte[4096];
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(from));
        BufferedOutputStream out = null;
        
        try {
            out = new BufferedOutputStream(new FileOutputStream(to));
            int len = in.read(buff);
            while (len >= 0) {
                out.write(buff, 0, len);
                len = in.read(buff);
            }
        } finally {
            // Closing out flushes the BufferedOutputStream; without it the last partial buffer
            // never reaches the file.
            FileUtil.close(in);
            FileUtil.close(out);
        }
    }
    
    /**
     * 윈도우형식에서 \\ 를 \\\\ 로 바꿔준다.
     * 
     * @param path
     * @return
     */
    public static String replaceWindowsSeparator(String path) {
        // Each backslash is doubled on Windows, e.g. C:\dir becomes C:\\dir; other platforms and
        // null pass through unchanged.
        if (SystemProperty.WINDOWS_OS && path != null) {
            return path.replace("\\", "\\\\");
        }
        return path;
    }
    
    /**
     * <code>directoryPath</code> 디렉토리가 없으면 만들고 아니면 그대로 둔다.
     * 
     * @param directoryPath
     * @return 이미 디렉토리가 있거나 디렉토리를 만들 수 있는 권한이 있으면 참을 아니면 거짓을 리턴
     */
    public static boolean ensureDirectoryExist(String directoryPath) {
        File file = new File(replaceWindowsSeparator(directoryPath));
        try {
            // mkdirs also creates missing parent directories. A plain file at the path gives false.
            return (file.isDirectory() || file.mkdirs());
        } catch (AccessControlException accessControlException) {
            CommonLogger.debug(accessControlException.getMessage());
            return false;
        }
    }
    
    /**
     * <code>path</code> 디렉토리에 <code>fileName</code> 에 대한 파일을 생성한다.
     * 이미 존재하면 아무 일도 하지 않고 참을 리턴한다.
     * 
     * @param path
     * @param fileName
     * @return 성공하면 참 아니면 거짓을 리턴한다.
     */
    public static boolean ensureFile(String path, String fileName) {
        // Joins directory and name with the platform separator; only the directory part goes
        // through replaceWindowsSeparator.
        return ensureFile(replaceWindowsSeparator(path) + File.separator + fileName);
    }
    
    /**
     * <code>fileName</code> 파일 이름으로 파일을 생성한다.
     * 이미 존재하면 아무 일도 하지 않고 참을 리턴한다.
     * 
     * @param fileName 디렉토리를 포함한 파일 이름
     * @return 성공하거나 이미 존재하면 참 아니면 거짓을 리턴한다.
     */
    public static boolean ensureFile(String fileName) {
        File file = new File(fileName);
        try {
            // createNewFile does not create parent directories; a missing parent raises
            // IOException, which ends in false.
            return (file.exists() || file.createNewFile());
        } catch (AccessControlException accessControlException) {
            CommonLogger.debug(accessControlException.getMessage());
        } catch (IOException ioException) {
            CommonLogger.debug(ioException.getMessage());
        }

        return false;
    }
    
    /**
     * <code>fileName</code> 의 이름을 가진 파일을 삭제한다. 
     * 해당 파일이 존재하고 파일의 마지막 수정일이 elapsedTime보다 큰 경우 파일을 삭제한다.
     *  
     * @param fileName 디렉토리를 포함한 파일 이름
     * @param elapsedTime
     * @return 성공하면 참 아니면 거짓을 리턴한다.
     */
    public static boolean delete(String fileName, long elapsedTime) {
        File file = new File(replaceWindowsSeparator(fileName));
        try {
            // elapsedTime is compared with lastModified, so it is in milliseconds since the epoch.
            // Only a regular file modified strictly after it is deleted; directories always return
            // false.
            if (!file.exists() || !file.isFile() || file.lastModified() <= elapsedTime) {
                return false;
            }
            return file.delete();
        } catch (AccessControlException accessControlException) {
            CommonLogger.debug(accessControlException.getMessage());
            return false;
        } catch (Exception ex) {
            CommonLogger.warn(ex);
            return false;
        }
    }
    
    /**
     * <code>fileName</code> 의 이름을 가진 파일을 삭제한다. 
     * 해당 파일이 존재하면 파일을 삭제한다.
     *  
     * @param fileName 디렉토리를 포함한 파일 이름
     * @return 성공하면 참 아니면 거짓을 리턴한다.
     */
    public static boolean delete(String fileName) {
    	// -1 lies below any lastModified value (0 or more), so any existing regular file is
    	// deleted.
    	return delete(fileName, -1);
    }
    
    /**
     * <code>value</code> 를 <code>name</code> 파일에 써 넣습니다.
     * 
     * <h1>Usage:</h1>
     * <blockquote>
     * 
     * <pre>
     * String result = &quot;Make me a file!!!&quot;;
     * FileUtil.save(&quot;C:\\fileName&quot;, result, &quot;KSC5601&quot;);
     * </pre>
     * 
     * </blockquote>
     * 
     * @param name 파일 이름
     * @param value 저장할 내용
     * @param charset
     */
    public static void save(String name, String value, String charset) {
        try {
            // The file is opened and truncated before the writer checks the charset, so an unknown
            // charset leaves an empty file and only logs the error.
            FileOutputStream file = new FileOutputStream(new File(replaceWindowsSeparator(name)));
            try {
                OutputStreamWriter out = new OutputStreamWriter(file, charset);
                out.write(value);
                out.close();
            } finally {
                FileUtil.close(file);
            }
        } catch (IOException ex) {
            CommonLogger.warn(ex);
        }
    }
    
    /**
     * <code>buff</code> 를 <code>name</code> 파일에 써 넣습니다.
     * 
     * <h1>Usage:</h1>
     * <blockquote>
     * 
     * <pre>
     * byte[] result = &quot;Make me a file!!!&quot;.getBytes();
     * FileUtil.save(&quot;C:\\fileName&quot;, result);
     * </pre>
     * 
     * </blockquote>
     * 
     * @param name
     */
    public static void save(String name, byte[] buff) {
        try {
            // IOException is logged, not thrown; use saveV2 when the caller must know the write
            // failed.
            writeBytes(name, buff);
        } catch (IOException e) {
            CommonLogger.warn(e);
        }
    }
    
    /**
     * <code>buff</code> 를 <code>name</code> 파일에 써 넣습니다.
     * 쓰기 중 발생한 예외는 호출자에게 던진다.
     * 
     * <h1>Usage:</h1>
     * <blockquote>
     * 
     * <pre>
     * byte[] result = &quot;Make me a file!!!&quot;.getBytes();
     * FileUtil.saveV2(&quot;C:\\fileName&quot;, result);
     * </pre>
     * 
     * </blockquote>
     * 
     * @param name
     */
    public static void saveV2(String name, byte[] buff) throws IOException {
        writeBytes(name, buff);
    }
    
    /**
     * <code>name</code> 파일을 쓰기 모드로 오픈한 후에 <code>buff</code> 를 작성
     * 
     * @param name 파일명
     * @param buff 파일 내용
     */
    private static void writeBytes(String name, byte[] buff) throws IOException {
        // Truncates an existing file. close flushes the buffered bytes to disk.
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(new File(replaceWindowsSeparator(name))));
        try {
            out.write(buff);
        } finally {
            out.close();
        }
    }
    
    /**
     * <code>stream</code> 를 읽음.
     * <h1>Usage:</h1>
     * <blockquote>
     * 
     * <pre>
     * byte[] result = &quot;Read me!!!&quot;.getBytes();
     * InputStream is = new ByteArrayInputStream(result);
     * 
     * byte[] copy = FileUtil.readAll(is);
     * </pre>
     * 
     * </blockquote>
     * 
     * @param stream 읽을 스트림
     * @return stream 의 내용
     */
    public static byte[] readAll(InputStream stream) throws IOException {
        // A null stream yields null, not an empty array. The stream is read to its end but not
        // closed; the caller keeps ownership.
        if( stream == null ) {
            return null;
        }
        
        ByteArrayOutputStream out = new ByteArrayOutputStream(); 
        byte[] buff = new byte[KILO_BYTE];
        int n = stream.read(buff);
        while (n >= 0) {
            out.write(buff, 0, n);
            n = stream.read(buff);
        }
        return out.toByteArray();
    }
    
    /**
     * 파일의 끝에서부터 최대 <code>limitMegaByte</code> 메가바이트까지 읽는다.
     * 
     * @param file
     * @param limitMegaByte
     * @return 파일 내용, 파일이 없으면 null
     */
    public static byte[] readFromEndOfFileByLimitedMegaByte(File file, int limitMegaByte) throws IOException {
    	if( file == null || !file.exists() ) {
    		return null;
    	}
    	// Limit in bytes, e.g. 2 MB gives 1024 * 1024 * 2 = 2,097,152.
    	long limitation = (long) MEGA_BYTE * limitMegaByte;
    	ByteArrayOutputStream out = null;
    	RandomAccessFile randomAccessFile = null;
    	try {
	    	out = new ByteArrayOutputStream();
			randomAccessFile = new RandomAccessFile(file, "r");
			// A 5 MB file with a 2 MB limit starts reading at offset 3 MB; a file within the limit
			// is read from offset 0.
			if( randomAccessFile.length() > limitation ) {
				randomAccessFile.seek(randomAccessFile.length() - limitation);
			}
			
			long total = 0;
			int readLength = 0;
			byte[] buffer = new byte[KILO_BYTE];
			long filePointer = randomAccessFile.getFilePointer();
			// Reading stops at end of file, which lies exactly limitation bytes past the seek
			// point, so total never exceeds the limit.
			while (total < limitation && (readLength = randomAccessFile.read(buffer)) != -1) {
				out.write(buffer, 0, readLength);
				total += readLength;
			}
			// Reached only when the whole file fit within the limit. Then filePointer is 0, so
			// this reads and writes zero bytes.
			if (total < limitation) {
				randomAccessFile.seek(0);
				int n = randomAccessFile.read(buffer, 0, (int) filePointer);
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
    	} finally {
    		close(out);
    		if( randomAccessFile != null ) {
    			randomAccessFile.close();
    		}
    	}
    }
    
    /**
     * 디렉토리 바로 아래에 있는 일반 파일 목록을 리턴한다.
     * 읽을 수 없거나 디렉토리가 아닌 경우 빈 File 배열을 리턴한다.
     * 
     * @param file
     */
    public static File[] getSubFiles(File file) {
        // file must be non-null. An unreadable path or a non-directory gives an empty array, not
        // null.
        if( file.canRead() && file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error even for a readable directory.
            if (files == null) { 
                return new File[0];
            }
            
            ObjectList objectList = new ObjectList();
            for(File f : files) {
                // Only regular files are kept; subdirectories are skipped and not searched.
                if( f.isFile() ) {
                    objectList.add(f);
                }
            }
            return (File[])objectList.toArray(new File[objectList.size]);
        }
        return new File[0];
    }
    
    /**
     * path 와 그 아래에 존재하는 모든 파일과 디렉토리를 지운다.
     * @param path 문서를 지울 디렉토리의 Path
     */
    public static void deleteAllFiles(String path) {
        File file = new File(path);
        // Depth-first: a directory must be emptied before its own delete can succeed. isDirectory
        // follows symbolic links, so a link to a directory has the target's contents removed.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (int i=0; children != null && i<children.length; i++) {
            	if (children[i].isFile()) {
                    children[i].delete();
                }
                else {
                    deleteAllFiles(children[i].getPath());
                }
            	// For a subdirectory this is the delete that removes it once it is empty. All
            	// delete results are ignored.
            	children[i].delete();
            }
        }
        // Runs for a plain file path too, so a single file is simply deleted.
        file.delete();
    }
}
