/*
 * Keeps a layer's shapes in drawing order, from back to front. As a StateEditable, it lets a
 * StateEdit record each shape's top-left corner and put the shapes back there on undo.
 */
package jlx;

import java.awt.geom.Point2D;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.undo.StateEditable;

public class LXLayer implements StateEditable {
  Vector<LXShape> _shapes = new Vector<LXShape>();

  public Vector<LXShape> shapes() {return _shapes;}

  // The topmost shape at the point, or with behind the one furthest back.
  public LXShape objectAtPoint(float x, float y, boolean behind) {
    LXShape found = null;
    for (LXShape s : shapes()) {
      // Without behind, each later hit replaces found, so the last one drawn (the topmost) wins;
      // with behind, only the first hit is kept.
      if (s.containsPoint(x, y) && (found == null || !behind)) found = s;
    }
    return found;
  }

  public void storeState(Hashtable<Object, Object> state) {
    // Only each shape's corner is recorded, keyed by the shape itself; sizes are not part of the
    // state.
    for (LXShape s : shapes()) state.put(s, new Point2D.Float(s.bounds().x, s.bounds().y));
  }

  public void restoreState(Hashtable<?, ?> state) {
    // An absolute location property moves each recorded shape back to its stored corner.
    for (Object s : state.keySet()) {
      Point2D.Float p = (Point2D.Float) state.get(s);
      ((LXShape) s).setLocation(new LXSelectionLocationProperty("loc", p.x, p.y, 0, false));
    }
  }
}
