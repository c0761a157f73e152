/*
 * Splits a module file name into a prefix and a version so that two files of the same module can
 * be compared. The constructor strips any directory part and parses the name, and any failure
 * leaves the file marked as badly formatted instead of throwing.
 */
package aries.base;

import aries.version.VersionComparator;

import java.io.File;

public class ModFile {

    private File inner;
    private boolean formatOk = false;
    private String prefix;
    private String version;
    private String name;


    public ModFile(File file) {
        this.inner = file;
        try {
            // Backslashes become slashes first, so the last-slash cut works for both Windows and
            // Unix separators.
            name = file.getName().replace('\\','/');
            if (name.indexOf('/') >= 0) {
                name =  name.substring(name.lastIndexOf('/') + 1);
            }

            formatOk = parse(name);
        } catch (Exception e) {
            formatOk = false;
        }
    }


    public boolean isValidFormat() {
        return formatOk;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getVersion() {
        return version;
    }

    private boolean parse(String name) {
        // Both cuts use the last occurrence: "mod-1.2.3.jar" has its dash at 3 and its last dot at
        // 9, which gives prefix "mod" and version "1.2.3".
        int dashIndex = name.lastIndexOf("-");
        int dotIndex = name.lastIndexOf('.');
        if (dashIndex < 0 || dotIndex < 0) {
            return false;
        }

        prefix = name.substring(0, dashIndex);
        // If the last dash comes after the last dot, as in "a.b-c", then substring(4, 1) throws,
        // and the constructor's catch sets formatOk to false.
        version = name.substring(dashIndex + 1, dotIndex);

        return true;
    }


    public boolean isBiggerThan(ModFile other) {
        // A missing or malformed other file always loses, so any valid file beats it.
        if (other == null || other.isValidFormat() == false) {
            return true;
        }
        return VersionComparator.compare(version, other.version) > 0;
    }

	public File getFile() {
		return this.inner;
	}

    public static boolean isJarOrZip(String name) {
        if (name == null) {
            return false;
        }
        String nm = name.toLowerCase();

        return nm.endsWith(".jar") || nm.endsWith(".zip");
    }

}
