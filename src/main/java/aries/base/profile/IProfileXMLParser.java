/*
 * Start and end hooks for DOM and SAX parsing; each end takes the parser, a stat object and any
 * throwable.
 */
package aries.base.profile;

public interface IProfileXMLParser {
    Object domParserStart(Object domParser, Object xmlFileOrName);

    void domParserEnd(Object domParser, Object stat, Throwable t);

    Object saxParserStart(Object saxParser, Object xmlFileOrName);

    void saxParserEnd(Object saxParser, Object stat, Throwable t);
}
