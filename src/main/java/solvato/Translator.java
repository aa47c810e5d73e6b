package solvato;

import java.io.InputStream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;

/**
 * The texts of the settings pages, read once from the language file. A text is named by an XPath
 * below the file's root element.
 */
final class Translator
{
    private static final Translator INSTANCE = new Translator();

    private final XPath xpath = XPathFactory.newInstance().newXPath();
    private final Element root;

    private Translator() {
        
        try (InputStream in = Translator.class.getResourceAsStream("language.xml")) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (final Exception e) {
            throw new IllegalStateException("The language file cannot be read", e);
        }
    }

    static Translator getInstance() {
        
        return INSTANCE;
    }

    String getText(final String path) {
        
        try {
            return xpath.evaluate(path, root);
        } catch (final XPathExpressionException e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    String getString(final String path) {
        
        return getText(path);
    }

    /**
     * @param path the element whose label is the button's text
     */
    void configure(final AbstractButton button, final String path) {
        
        button.setText(getText(path + "/label"));
    }

    /**
     * @param path the element whose label is the label's text
     */
    void configure(final JLabel label, final String path) {
        
        label.setText(getText(path + "/label"));
    }
}
