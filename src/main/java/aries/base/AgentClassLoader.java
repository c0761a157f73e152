/*
 * Builds a URLClassLoader over module jar paths given as one ';'-separated string, asking the
 * given parent first.
 */
package aries.base;

import aries.base.log.Logger;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Module jar 들(';' 로 구분)에서 클래스를 로딩한다. 부모에게 먼저 묻는다.
 */
public class AgentClassLoader extends URLClassLoader {

    public AgentClassLoader(String path, ClassLoader parent) {
        super(toURLs(path), parent);
    }

    private static URL[] toURLs(String path) {
        List<URL> urls = new ArrayList<URL>();
        // Empty pieces, as from "a.jar;;b.jar" or a trailing ';', are skipped, and a path that
        // cannot become a URL is logged and left out, so the loader still gets the rest.
        for (String module : path.split(";")) {
            try {
                if (module.length() > 0) {
                    urls.add(new File(module).toURI().toURL());
                }
            } catch (Exception e) {
                Logger.info("I001", e);
            }
        }
        return urls.toArray(new URL[0]);
    }
}
