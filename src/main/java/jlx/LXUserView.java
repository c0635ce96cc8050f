/*
 * A named snapshot of the plan view's zoom, snap setting and scroll position, with the selection
 * kept optionally. For saving, the selection is turned into plan-layer indexes by
 * synchForArchivingWithDocument. resolveAfterUnarchivingWithDocument turns them back into shapes
 * and must run after the plan layer has been loaded. Views sort by name.
 */
package jlx;

import LXXML.XMLObject;

import java.awt.Point;
import java.util.StringTokenizer;
import java.util.Vector;

public class LXUserView implements Comparable<LXUserView> {
  String _name;
  float _zoom;
  Point _position;
  boolean _snaps;
  Vector<LXShape> _selection;	// null when saved without it
  String _indexes;	// the selection as plan layer indexes, for archiving

  /**
   * The document must already have a frame, because the options are read from its plan view and
   * scroll pane.
   */
  public LXUserView(String n, LXDocument doc, boolean withSelection) {
    _name = n;
    setOptionsWithDocument(doc, withSelection);
  }

  /**
   * A view read from XML has only _indexes, and _selection stays null until it is resolved; a
   * missing zoom, x or y attribute makes parsing throw.
   */
  public LXUserView(XMLObject x) {
    _name = x.attribute("name");
    _zoom = Float.parseFloat(x.attribute("zoom"));
    _position = new Point(Integer.parseInt(x.attribute("x")), Integer.parseInt(x.attribute("y")));
    _snaps = Boolean.parseBoolean(x.attribute("snaps"));
    _indexes = x.attribute("selection");
  }

  public XMLObject xmlobject() {
    XMLObject x = new XMLObject("userview");
    x.setAttribute("name", name());
    x.setAttribute("zoom", "" + _zoom);
    x.setAttribute("x", "" + _position.x);
    x.setAttribute("y", "" + _position.y);
    x.setAttribute("snaps", "" + _snaps);
    // The attribute is written only for views that keep a selection, so a view saved without one
    // reads back with null indexes.
    if (_indexes != null) x.setAttribute("selection", _indexes);
    return x;
  }

  public String name() {return _name;}
  public void setName(String n) {_name = n;}
  /**
   * Names are compared with String.compareTo, which is case sensitive, so "Beta" sorts before
   * "alpha".
   */
  public int compareTo(LXUserView o) {return name().compareTo(o.name());}

  public void setOptionsWithDocument(LXDocument doc, boolean withSelection) {
    LXView v = doc.frame().planView();
    _zoom = v.zoom();
    _snaps = v.snaps();
    // The position is taken from whatever the viewport shows, while zoom and snaps always come
    // from the plan view.
    _position = doc.frame().mainScrollPane().getViewport().getViewPosition();
    // The selection is copied, so later changes to the live selection leave the saved one alone.
    _selection = withSelection ? new Vector<LXShape>(v.selectionManager().selection()) : null;
  }

  public void setOptionsForDocument(LXDocument doc) {
    LXView v = doc.frame().planView();
    v.setZoom(_zoom);
    v.setSnaps(_snaps);
    doc.frame().mainScrollPane().getViewport().setViewPosition(_position);
    if (_selection != null) {
      // The selection is replaced without notices, and a single change notice afterwards updates
      // the frame's group item.
      v.selectionManager().deselectAllSendChange(false);
      for (LXShape s : _selection) v.selectionManager().selectShape(s);
      v.selectionManager().selectionChange();
    }
  }

  public void synchForArchivingWithDocument(LXDocument doc) {
    _indexes = null;
    if (_selection != null) {
      // For example, selected shapes at plan indexes 0 and 2 give " 0 2", and shapes no longer on
      // the plan layer are dropped; an empty string still marks a view saved with a selection.
      _indexes = "";
      for (LXShape s : _selection) {
        int i = doc.layer().shapes().indexOf(s);
        if (i >= 0) _indexes += " " + i;
      }
    }
  }

  public void resolveAfterUnarchivingWithDocument(LXDocument doc) {
    if (_indexes != null) {
      _selection = new Vector<LXShape>();
      // StringTokenizer skips the leading space; an index past the end of the layer makes
      // elementAt throw.
      StringTokenizer st = new StringTokenizer(_indexes);
      while (st.hasMoreTokens()) _selection.add(doc.layer().shapes().elementAt(Integer.parseInt(st.nextToken())));
    }
  }
}
