/*
 * Wraps one DOM DocumentBuilder and one XPath object. parse turns a stream into a Document, and
 * the select methods run an XPath expression against any node, returning a node list, a single
 * node or a string.
 */
package android.support.shadow.utils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlXPathParser {
    /**
     * Shared by every parse call. DocumentBuilder and XPath are not guaranteed thread-safe, so
     * concurrent callers need separate instances or outside locking.
     */
    private DocumentBuilder documentBuilder;
    private XPath xPath;

    public XmlXPathParser() throws ParserConfigurationException {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // keep external entities from being resolved; not every parser supports these features
        try {
            // Each feature is set in its own try, so a parser that rejects one still gets the
            // other.
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (ParserConfigurationException ignored) {
        }
        try {
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }
        // Entity references stay as reference nodes instead of being replaced by their text.
        documentBuilderFactory.setExpandEntityReferences(false);
        documentBuilder = documentBuilderFactory.newDocumentBuilder();
        XPathFactory xPathFactory = XPathFactory.newInstance();
        xPath = xPathFactory.newXPath();
    }

    public Document parse(InputStream inputStream) throws IOException, SAXException {
        return documentBuilder.parse(inputStream);
    }

    public NodeList selectNodes(Node node, String xpath) throws XPathExpressionException {
        // The expression is compiled anew on each call, so a malformed path surfaces here as
        // XPathExpressionException. Relative paths are evaluated from the given node.
        XPathExpression xPathExpression = xPath.compile(xpath);
        return (NodeList) xPathExpression.evaluate(node, XPathConstants.NODESET);
    }

    public Node  selectNode(Node node, String xpath) throws XPathExpressionException {
        XPathExpression xPathExpression = xPath.compile(xpath);
        // Returns the first matching node in document order, or null if nothing matches.
        return (Node) xPathExpression.evaluate(node, XPathConstants.NODE);
    }

    public String selectString(Node node, String xpath) throws XPathExpressionException {
        XPathExpression xPathExpression = xPath.compile(xpath);
        // The result follows XPath string conversion, which gives the text value of the first
        // matching node.
        return (String) xPathExpression.evaluate(node, XPathConstants.STRING);
    }
}
