/*
 * The base shape, a rectangle that draws its outline, moves by a delta, follows the mouse while it
 * is being drawn or dragged, and writes itself to XML and back. shapeFromXML rebuilds any subclass
 * from its simple class name within package jlx, so saved names must match classes there that have
 * no-argument constructors.
 */
package jlx;

import LXXML.XMLObject;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class LXShape {
  Rectangle2D.Float _bounds = new Rectangle2D.Float();
  /**
   * True from the moment a tool creates the shape until its mouse up.
   */
  boolean _creating;
  float _lastX, _lastY;	// snapped point of the last mouse event

  public Rectangle2D.Float bounds() {return _bounds;}
  public boolean isCreating() {return _creating;}
  public void setCreating(boolean b) {_creating = b;}

  public void setLocation(LXSelectionLocationProperty p) {
    // An absolute target is turned into a delta from the current corner, so an overriding moveBy
    // such as a group's still applies. For example, a corner at (10, 20) with a target of (30, 20)
    // gives moveBy(20, 0).
    if (p.relative()) moveBy(p.x(), p.y());
    else moveBy(p.x() - bounds().x, p.y() - bounds().y);
  }

  public void moveBy(float dx, float dy) {_bounds.x += dx; _bounds.y += dy;}
  public boolean containsPoint(float x, float y) {return bounds().contains(x, y);}
  public LXShape directSelectShapeAtPoint(float x, float y) {return this;}

  public void mouseDown(float x, float y, LXView view) {
    _lastX = view.snapX(x);
    _lastY = view.snapY(y);
  }

  public void mouseDragged(float x, float y, boolean shift, LXView view) {
    // Deltas are measured from the last snapped point, so with snapping on every step is a
    // multiple of 6.
    float dx = view.snapX(x) - _lastX, dy = view.snapY(y) - _lastY;
    if (isCreating()) {
      if (shift) {
        // Shift makes a square: both deltas take the larger magnitude and keep their own signs, so
        // dx 30 and dy 84 both become 84.
        float d = Math.max(Math.abs(dx), Math.abs(dy));
        dx = Math.copySign(d, dx);
        dy = Math.copySign(d, dy);
      }
      // While drawing, _lastX and _lastY stay at the press point, so the rectangle grows from
      // there in any direction.
      _bounds.setFrameFromDiagonal(_lastX, _lastY, _lastX + dx, _lastY + dy);
    } else {
      // Dragging an existing shape moves the whole selection, and the last point then advances by
      // the delta that was applied.
      view.selectionManager().moveSelectionBy(dx, dy);
      _lastX += dx;
      _lastY += dy;
    }
  }

  public void mouseUp(float x, float y, LXView view) {setCreating(false);}

  public void draw(Graphics2D g) {g.draw(bounds());}

  public XMLObject xmlobject() {
    XMLObject x = new XMLObject("shape");
    x.setAttribute("class", getClass().getSimpleName());
    // Bounds are four space-separated floats (x, y, width, height), split in that order by
    // shapeFromXML.
    x.setAttribute("bounds", bounds().x + " " + bounds().y + " " + bounds().width + " " + bounds().height);
    return x;
  }

  public static LXShape shapeFromXML(XMLObject x) throws Exception {
    // Reflection needs a public no-argument constructor, and an unknown class name throws
    // ClassNotFoundException.
    LXShape s = (LXShape) Class.forName("jlx." + x.attribute("class")).getDeclaredConstructor().newInstance();
    String[] b = x.attribute("bounds").split(" ");
    s._bounds.setRect(Float.parseFloat(b[0]), Float.parseFloat(b[1]), Float.parseFloat(b[2]), Float.parseFloat(b[3]));
    // A text shape with no text attribute gets null text.
    if (s instanceof LXEditableTextShape) ((LXEditableTextShape) s).setText(x.attribute("text"));
    // Only groups may have nested shape elements; a child under any other class fails this cast.
    for (XMLObject m : x.query("<shape>")) ((LXGroup) s).members().add(shapeFromXML(m));
    return s;
  }
}
