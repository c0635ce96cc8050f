// Stand-in for the maker's XML element class: an element of a JDK DOM document.
package LXXML;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLObject {
  static Document _owner;
  Element _element;

  public XMLObject(String name) {
    try {
      if (_owner == null) _owner = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      _element = _owner.createElement(name);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  XMLObject(Element e) {_element = e;}

  public static XMLObject read(File f) throws Exception {
    return new XMLObject(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement());
  }

  public void write(File f) throws Exception {
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(_element), new StreamResult(f));
  }

  public String attribute(String key) {
    return _element.hasAttribute(key) ? _element.getAttribute(key) : null;
  }

  public void setAttribute(String key, String value) {_element.setAttribute(key, value);}

  public void adoptChild(XMLObject child) {
    _element.appendChild(_element.getOwnerDocument().adoptNode(child._element));
  }

  // "<a><b>": the children named a, then their children named b.
  public Vector<XMLObject> query(String path) {
    Vector<XMLObject> found = new Vector<XMLObject>();
    found.add(this);
    for (String name : path.substring(1, path.length() - 1).split("><")) {
      Vector<XMLObject> next = new Vector<XMLObject>();
      for (XMLObject o : found) {
        for (Node n = o._element.getFirstChild(); n != null; n = n.getNextSibling()) {
          if (n.getNodeName().equals(name)) next.add(new XMLObject((Element) n));
        }
      }
      found = next;
    }
    return found;
  }
}
