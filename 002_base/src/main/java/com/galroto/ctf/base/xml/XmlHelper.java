package com.galroto.ctf.base.xml;

import com.galroto.ctf.base.logging.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Provides some helper methods for use in XML parsing and handling.
 */
public abstract class XmlHelper {

    private static DocumentBuilderFactory smDbf =
        DocumentBuilderFactory.newInstance();
    private static DtdResolver smDtdResolver = new DtdResolver();
    private static XmlErrorHandler smErrorHandler = new XmlErrorHandler();

    private static final Logger smLogger = Logger.getLogger(XmlHelper.class);

    static {
        // do not resolve external general entities in parsed documents
        try {
            smDbf.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
        } catch (ParserConfigurationException e) {
            smLogger.warn("Could not disable external general entities");
        }
    }

    /**
     * Parses an XML file and creates an XML document instance
     */
    public static Document parseXml(File xmlFile)
        throws XmlException {
        try {
            DocumentBuilder docBuilder = smDbf.newDocumentBuilder();
            docBuilder.setEntityResolver(smDtdResolver);
            docBuilder.setErrorHandler(smErrorHandler);
            return docBuilder.parse(xmlFile);
        } catch (Exception e) {
            throw new XmlException("Failed parsing XML file: " +
                xmlFile.getAbsoluteFile(), e);
        }
    }

    /**
     * Parses an XML stream and creates an XML document instance
     */
    public static Document parseXml(InputStream xmlStream)
        throws XmlException {
        try {
            DocumentBuilder docBuilder = smDbf.newDocumentBuilder();
            docBuilder.setEntityResolver(smDtdResolver);
            docBuilder.setErrorHandler(smErrorHandler);
            return docBuilder.parse(xmlStream);
        } catch (Exception e) {
            throw new XmlException("Failed parsing XML stream.", e);
        }
    }

    /**
     * Parses the XML at a URL and creates an XML document instance
     */
    public static Document parseXml(URL xmlUrl) throws XmlException {
        try {
            DocumentBuilder docBuilder = smDbf.newDocumentBuilder();
            docBuilder.setEntityResolver(smDtdResolver);
            docBuilder.setErrorHandler(smErrorHandler);
            return docBuilder.parse(xmlUrl.toExternalForm());
        } catch (Exception e) {
            String externalForm = xmlUrl == null ? null : xmlUrl
                .toExternalForm();
            smLogger.error("Failed parsing XML URL: " + externalForm, e);
            throw new XmlException("Failed parsing XML URL: " + externalForm, e);
        }
    }

    /**
     * Parses the XML at the given URI string and creates an XML document instance
     */
    public static Document parseXml(String xml)
        throws XmlException {
        try {
            DocumentBuilder docBuilder = smDbf.newDocumentBuilder();
            docBuilder.setEntityResolver(smDtdResolver);
            docBuilder.setErrorHandler(smErrorHandler);
            return docBuilder.parse(xml);
        } catch (Exception e) {
            throw new XmlException("Failed parsing XML string: " + xml, e);
        }
    }
    
    /**
     * Parses an XML string and creates an XML document instance
     */
    public static Document parseXmlString(String xml)
        throws XmlException {
        try {
            DocumentBuilder docBuilder = smDbf.newDocumentBuilder();
            docBuilder.setEntityResolver(smDtdResolver);
            docBuilder.setErrorHandler(smErrorHandler);
            return docBuilder.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new XmlException("Failed parsing XML string: " + xml, e);
        }
    }

    /**
     * Provides the first child element of a given XML element
     */
    public static Element getFirstChildElement(Element elParent) {
        for (Node childNode = elParent.getFirstChild(); childNode !=
             null; childNode = childNode.getNextSibling()) {
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) childNode;
            }
        }
        return null;
    }

    /**
     * Provides the sibling element of a given XML element
     */
    public static Element getNextChildElement(Element elSibling) {
        for (Node childNode = elSibling.getNextSibling(); childNode !=
             null; childNode = childNode.getNextSibling()) {
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) childNode;
            }
        }
        return null;
    }

    /**
     * Provides the first child of a given element and a given type
     */
    public static Element getFirstChildOfType(Element elParent,
                                              String childTag) {
        for (Node childNode = elParent.getFirstChild(); childNode !=
             null; childNode = childNode.getNextSibling()) {
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                Element elChild = (Element) childNode;
                if (elChild.getTagName().equals(childTag)) {
                    return elChild;
                }
            }
        }
        return null;
    }

    /**
     * Provides the sibling element of a given element and given type
     */
    public static Element getNextChildOfType(Element elSibling,
                                             String childTag) {
        for (Node childNode = elSibling.getNextSibling(); childNode !=
             null;
             childNode = childNode.getNextSibling()) {
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                Element elChild = (Element) childNode;
                if (elChild.getTagName().equals(childTag)) {
                    return elChild;
                }
            }
        }
        return null;
    }

    /**
     * Returns the text value for an element.
     */
    public static String getElementText(Element element) {
        StringBuffer elementText = new StringBuffer(256);
        for (Node childNode = element.getFirstChild(); childNode !=
             null; childNode = childNode.getNextSibling()) {
            if (childNode.getNodeType() == Node.TEXT_NODE) {
                Text textNode = (Text) childNode;
                elementText.append(textNode.getData());
            } else if (childNode.getNodeType() == Node.CDATA_SECTION_NODE) {
                CDATASection cdataNode = (CDATASection) childNode;
                elementText.append(cdataNode.getData());
            }
        }
        // trim any leading or trailing whitespace
        return elementText.toString().trim();
    }

    /**
     * Returns the CDATA value for an element.
     */
    public static String getElementCdata(Element element) {
        for (Node childNode = element.getFirstChild(); childNode !=
             null; childNode = childNode.getNextSibling()) {
            if (childNode.getNodeType() == Node.CDATA_SECTION_NODE) {
                CDATASection dataNode = (CDATASection) childNode;
                return dataNode.getData();
            }
        }
        return null;
    }

    /**
     * Gets the text value of the first child for the specified parent
     * with the specified tag
     */
    public static String getChildElementText(Element elParent, String childTag) {
        Element elChild = getFirstChildOfType(elParent, childTag);
        if (elChild == null) {
            return null;
        } else {
            return getElementText(elChild);
        }
    }

    /**
     * Gets the text values of all children of the specified parent
     * with the specified tag
     */
    public static String[] getChildrenElementText(Element elParent, String childTag) {
        List values = new ArrayList();
        Element elChild = getFirstChildOfType(elParent, childTag);
        while (elChild != null) {
            values.add(getElementText(elChild));
            elChild = getNextChildOfType(elChild, childTag);
        }
        return (String[])values.toArray(new String[0]);
    }
    
    /**
     * Gets the CDATA value of the first child for the specified parent
     * with the specified tag
     */
    public static String getChildElementCdata(Element elParent,
                                              String childTag) {
        Element elChild = getFirstChildOfType(elParent, childTag);
        if (elChild == null) {
            return null;
        } else {
            return getElementCdata(elChild);
        }
    }

    /**
     * Get the text value of the attribute with the specified name or
     * an empty string if not defined.
     */
    public static String getAttribute(Element element, String nodeName) {
        return element.getAttribute(nodeName);
    }

}
