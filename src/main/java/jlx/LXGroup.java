/*
 * Treats a list of shapes as one shape. Its bounds are the union of its members' bounds, and
 * moving, drawing and XML output are passed to each member in order.
 */
package jlx;

import LXXML.XMLObject;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public class LXGroup extends LXShape {
  Vector<LXShape> _members = new Vector<LXShape>();

  public Vector<LXShape> members() {return _members;}

  public Rectangle2D.Float bounds() {
    Rectangle2D.Float b = new Rectangle2D.Float();
    // Starting from the first member keeps the empty rectangle's origin out of the union; an empty
    // group throws NoSuchElementException here.
    b.setRect(members().firstElement().bounds());
    for (LXShape m : members()) b.add(m.bounds());
    return b;
  }

  public void moveBy(float dx, float dy) {
    for (LXShape m : members()) m.moveBy(dx, dy);
  }

  // The label: the first text member.
  public LXShape specialObject() {
    for (LXShape m : members()) {
      if (m instanceof LXEditableTextShape) return m;
    }
    return null;
  }

  // The innermost group under the point.
  public LXShape directSelectShapeAtPoint(float x, float y) {
    for (LXShape m : members()) {
      // Only nested groups are searched, so a plain member under the point still yields this
      // group; the recursion ends at the deepest group that contains the point.
      if ((m instanceof LXGroup) && m.containsPoint(x, y)) return m.directSelectShapeAtPoint(x, y);
    }
    return this;
  }

  public void draw(Graphics2D g) {
    for (LXShape m : members()) m.draw(g);
  }

  public XMLObject xmlobject() {
    XMLObject x = super.xmlobject();
    // Members are written as nested shape elements, which shapeFromXML reads back into the members
    // list.
    for (LXShape m : members()) x.adoptChild(m.xmlobject());
    return x;
  }
}
