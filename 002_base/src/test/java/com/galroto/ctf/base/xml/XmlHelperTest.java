/*
 * Parses one small document from five kinds of source (file, stream, URL, URI string and XML text)
 * and checks the same child-element reads on each. The DOCTYPE names a DTD on an unresolvable
 * host, so each parse passes only if the parser never fetches it. A second test feeds malformed
 * XML and expects an XmlException plus a message logged by XmlErrorHandler.
 */
package com.galroto.ctf.base.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galroto.ctf.base.LogCapture;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlHelperTest {

    private static final String XML = "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE config SYSTEM \"http://unreachable.invalid/config.dtd\">\n"
            + "<config><name> first </name><skip/><name>second</name><data><![CDATA[<raw>]]></data></config>";

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void parsesEveryKindOfSourceOfflineAndReadsChildren() throws Exception {
        File file = mFolder.newFile("config.xml");
        Files.write(file.toPath(), XML.getBytes(StandardCharsets.UTF_8));
        Document[] documents = {XmlHelper.parseXml(file),
            XmlHelper.parseXml(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8))),
            XmlHelper.parseXml(file.toURI().toURL()), XmlHelper.parseXml(file.toURI().toString()),
            XmlHelper.parseXmlString(XML)};
        for (Document document : documents) {
            Element root = document.getDocumentElement();
            // " first " comes back as "first", so the child text is trimmed.
            assertArrayEquals(new String[] {"first", "second"}, XmlHelper.getChildrenElementText(root, "name"));
            Element first = XmlHelper.getFirstChildElement(root);
            // getNextChildElement moves to the next sibling element of any tag, while
            // getNextChildOfType skips ahead to the next one with the given tag, passing over
            // skip.
            assertEquals("skip", XmlHelper.getNextChildElement(first).getTagName());
            assertEquals("second", XmlHelper.getElementText(XmlHelper.getNextChildOfType(first, "name")));
            assertEquals("<raw>", XmlHelper.getChildElementCdata(root, "data"));
            // A missing child gives null text, but a missing attribute gives an empty string.
            assertNull(XmlHelper.getChildElementText(root, "missing"));
            assertEquals("", XmlHelper.getAttribute(root, "id"));
        }
    }

    @Test
    public void malformedXmlIsAnXmlExceptionAndTheParserErrorIsLogged() {
        try (LogCapture log = new LogCapture(XmlErrorHandler.class)) {
            try {
                XmlHelper.parseXmlString("<config><open></config>");
                fail("no XmlException");
            } catch (XmlException e) {
                // The message starts with the XML_ERROR prefix followed by the helper's own
                // description of the failure.
                assertTrue(e.getMessage().startsWith(XmlException.XML_ERROR + "Failed parsing XML string"));
            }
            assertTrue(log.messages().get(0).startsWith("XML Parsing Exception: "));
        }
    }
}
