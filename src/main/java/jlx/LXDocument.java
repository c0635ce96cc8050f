/*
 * Holds one drawing: a plan layer with its world origin, a section layer with its own axes origin,
 * the undo history and the saved user views. Saving first turns the live selections of the user
 * views into indexes. It then writes a document element containing the plan layer, then the
 * section layer, then the user view manager's element. Reading depends on that order and takes the
 * first layer element as the plan and the second as the section.
 */
package jlx;

import LXXML.XMLObject;

import java.io.File;
import java.util.Vector;

import javax.swing.undo.UndoManager;

public class LXDocument {
  LXLayer _layer = new LXLayer();
  LXSectionLayer _sectionLayer = new LXSectionLayer();
  LXDocumentWorldSpace _world = new LXDocumentWorldSpace();
  LXUserViewManager _userViewManager;
  UndoManager _undoManager = new UndoManager();
  JLXFrame _frame;

  /**
   * No frame is set at this point, so anything that needs frame() must wait until setFrame is
   * called.
   */
  public LXDocument() {_userViewManager = new LXUserViewManager(this);}

  public LXDocument(File f) throws Exception {
    XMLObject root = XMLObject.read(f);
    Vector<XMLObject> layers = root.query("<layer>");
    // elementAt throws when the file has fewer than two layer elements, so such a file cannot be
    // opened.
    readLayer(layers.elementAt(0), layer(), world());
    readLayer(layers.elementAt(1), sectionLayer(), sectionLayer().axes());
    _userViewManager = new LXUserViewManager(this, root);
    // Resolving runs after both layers are filled, because saved selections are stored as indexes
    // into the plan layer.
    _userViewManager.resolveAfterUnarchiving();
  }

  public JLXFrame frame() {return _frame;}
  public void setFrame(JLXFrame f) {_frame = f;}
  public LXLayer layer() {return _layer;}
  public LXSectionLayer sectionLayer() {return _sectionLayer;}
  public LXDocumentWorldSpace world() {return _world;}
  public LXUserViewManager userViewManager() {return _userViewManager;}
  public UndoManager undoManager() {return _undoManager;}

  public void save(File f) throws Exception {
    // Synchronizing comes first so that each view's selection is written as plan-layer indexes in
    // the manager's XML.
    userViewManager().synchForArchiving();
    XMLObject root = new XMLObject("document");
    root.adoptChild(layerXML(layer(), world()));
    root.adoptChild(layerXML(sectionLayer(), sectionLayer().axes()));
    root.adoptChild(userViewManager().xmlobject());
    root.write(f);
  }

  /**
   * Origins are written as float text, which readLayer parses back with Float.parseFloat.
   */
  XMLObject layerXML(LXLayer l, LXDocumentWorldSpace origin) {
    XMLObject x = new XMLObject("layer");
    x.setAttribute("x", "" + origin.originX());
    x.setAttribute("y", "" + origin.originY());
    for (LXShape s : l.shapes()) x.adoptChild(s.xmlobject());
    return x;
  }

  void readLayer(XMLObject x, LXLayer l, LXDocumentWorldSpace origin) throws Exception {
    // A missing x or y attribute gives null here, and Float.parseFloat rejects null with an
    // exception.
    origin.setOrigin(Float.parseFloat(x.attribute("x")), Float.parseFloat(x.attribute("y")));
    for (XMLObject s : x.query("<shape>")) l.shapes().add(LXShape.shapeFromXML(s));
  }
}
