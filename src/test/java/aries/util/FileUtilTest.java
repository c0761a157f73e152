/*
 * Exercises FileUtil in a temp directory. It saves bytes and text, copies a file between
 * directories with and without keeping an existing target, reads a file back from its end under a
 * megabyte limit, and lists the plain files of a directory.
 */
package aries.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {
    @Test
    void copySaveAndList(@TempDir File dir) throws Exception {
        File from = new File(dir, "from"), to = new File(dir, "to");
        assertTrue(FileUtil.ensureDirectoryExist(from.getPath()) && to.mkdir());
        byte[] data = new byte[10000];
        // The repeating byte pattern over 10000 bytes makes any truncated or shifted copy fail the
        // byte-for-byte check.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        FileUtil.save(new File(from, "a.bin").getPath(), data);
        FileUtil.copy(from.getPath(), to.getPath(), "a.bin");
        assertArrayEquals(data, Files.readAllBytes(new File(to, "a.bin").toPath()));
        // a limit of 2048 MB or more is counted in long
        assertArrayEquals(data, FileUtil.readFromEndOfFileByLimitedMegaByte(new File(from, "a.bin"), 2048));

        File t = new File(from, "t.txt");
        FileUtil.save(t.getPath(), "한글 text", "UTF-8");
        assertEquals("한글 text", new String(Files.readAllBytes(t.toPath()), StandardCharsets.UTF_8));
        FileUtil.save(new File(to, "t.txt").getPath(), "old", "UTF-8");
        // With the extra true argument, the existing "old" target is kept instead of being
        // overwritten.
        FileUtil.copy(from.getPath(), to.getPath(), "t.txt", true);
        assertEquals("old", new String(Files.readAllBytes(new File(to, "t.txt").toPath())));

        // getSubFiles leaves out this sub directory, and called on a plain file it returns an
        // empty array.
        assertTrue(new File(from, "sub").mkdir());
        File[] files = FileUtil.getSubFiles(from);
        Arrays.sort(files);
        assertArrayEquals(new File[] {new File(from, "a.bin"), t}, files);
        assertEquals(0, FileUtil.getSubFiles(t).length);
    }
}
