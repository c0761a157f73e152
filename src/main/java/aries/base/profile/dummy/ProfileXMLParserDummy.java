/*
 * No-op IProfileXMLParser: the DOM and SAX start hooks return null, and the matching end hooks
 * ignore parser, stat and Throwable.
 */
package aries.base.profile.dummy;

import aries.base.profile.IProfileXMLParser;

public class ProfileXMLParserDummy implements IProfileXMLParser {
    private static ProfileXMLParserDummy instance = new ProfileXMLParserDummy();

    /**
     * Hands out the same shared instance on every call, not a new object.
     */
    public static ProfileXMLParserDummy newInstance() {
        return instance;
    }

    public Object domParserStart(Object domParser, Object xmlFileOrName) {
        return null;
    }

    public void domParserEnd(Object domParser, Object stat, Throwable t) {
    }

    public Object saxParserStart(Object saxParser, Object xmlFileOrName) {
        return null;
    }

    public void saxParserEnd(Object saxParser, Object stat, Throwable t) {
    }
}
