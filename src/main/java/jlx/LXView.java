/*
 * A Swing panel that draws one layer's shapes at the current zoom, draws the selection again in
 * red, and shows a marquee. It holds the state the mouse listener works on: zoom, snapping, the
 * drag anchor, the pending click mode, the selection manager and an in-place text editor. Shapes
 * are kept in unzoomed layer units; painting scales them by zoom, and the editor's bounds are
 * scaled the same way.
 */
package jlx;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.geom.*;

import javax.swing.*;

public class LXView extends JPanel {
  /**
   * The anchor is static, so all views share one drag anchor.
   */
  static Point2D.Float _dragAnchor = new Point2D.Float();
  JLXFrame _frame;
  LXLayer _layer;
  LXSelectionManager _selectionManager = new LXSelectionManager(this);
  float _zoom = 1;
  boolean _snaps, _shouldDrawMarquee, _beginEditingOnMouseUp;
  int _nextClickSets;
  Point2D.Float _lastClick = new Point2D.Float();
  Rectangle2D.Float _marquee = new Rectangle2D.Float();
  LXShape _editingField;
  JTextField _editor;

  public LXView(JLXFrame f, LXLayer l) {
    // A null layout lets the text editor sit at exact pixel bounds.
    super(null);
    _frame = f;
    _layer = l;
    // One listener object handles presses, drags, moves and wheel events.
    LXViewMouseInputListener listener = new LXViewMouseInputListener(this);
    addMouseListener(listener);
    addMouseMotionListener(listener);
    addMouseWheelListener(listener);
  }

  public JLXFrame frame() {return _frame;}
  public LXDocument document() {return frame().document();}
  public LXLayer currentLayer() {return _layer;}
  public LXLayer layerSelectionProvider() {return currentLayer();}
  public LXSelectionManager selectionManager() {return _selectionManager;}
  public boolean isSectionView() {return false;}

  public float zoom() {return _zoom;}
  public void setZoom(float z) {
    _zoom = z;
    // revalidate makes the scroll pane pick up the new preferred size.
    revalidate();
    repaint();
  }

  /**
   * The preferred size is 2400 by 1800 times the zoom, truncated to int, so a zoom of 2 gives 4800
   * by 3600.
   */
  public Dimension getPreferredSize() {return new Dimension((int) (2400 * zoom()), (int) (1800 * zoom()));}

  public boolean snaps() {return _snaps;}
  public void setSnaps(boolean b) {_snaps = b;}
  /**
   * Rounds to the nearest multiple of 6, so 10 becomes 12 and 20 becomes 18; Math.round returns an
   * int, which is widened back to float.
   */
  public float snapX(float x) {return snaps() ? Math.round(x / 6) * 6 : x;}
  public float snapY(float y) {return snapX(y);}

  public static Point2D dragAnchor() {return _dragAnchor;}
  public static void setDragAnchor(float x, float y) {_dragAnchor.setLocation(x, y);}

  // The layer's shapes inside the marquee become the selection.
  public void updateMarquee(float x, float y) {
    // setFrameFromDiagonal accepts the corners in any order, so a marquee dragged up or to the
    // left still works.
    _marquee.setFrameFromDiagonal(dragAnchor(), new Point2D.Float(x, y));
    selectionManager().deselectAllSendChange(false);
    for (LXShape s : currentLayer().shapes()) {
      // Only shapes lying wholly inside the marquee are selected; the selection is rebuilt on each
      // update, and the frame is not notified here.
      if (_marquee.contains(s.bounds())) selectionManager().selectShape(s);
    }
    repaint();
  }

  public void setShouldDrawMarquee(boolean b) {
    _shouldDrawMarquee = b;
    repaint();
  }

  public void setLastClick(float x, float y) {_lastClick.setLocation(x, y);}
  public boolean nextClickMode() {return _nextClickSets != 0;}
  public void setNextClickSets(int n) {_nextClickSets = n;}
  /**
   * LXSectionView overrides this to set the section axes instead of the world origin.
   */
  public void setPointFromClick(float x, float y) {document().world().setOrigin(x, y);}

  public LXShape shapeForCurrentTool() {
    LXShape s = frame().toolbar().newShapeForTool();
    if (s != null) {
      s.setCreating(true);
      // The new shape goes on top of the layer at once, in creating mode, before dragging gives it
      // a size.
      currentLayer().shapes().add(s);
    }
    return s;
  }

  public LXShape editingField() {return _editingField;}
  public boolean beginEditingOnMouseUp() {return _beginEditingOnMouseUp;}
  public void setBeginEditingOnMouseUp(boolean b) {_beginEditingOnMouseUp = b;}

  public void beginEditingTextField(LXShape s) {
    // Any edit already open is committed first, so only one editor exists at a time.
    endEditing();
    _editingField = s;
    _editor = new JTextField(((LXEditableTextShape) s).text());
    // Scaling the layer-unit bounds by zoom gives the panel pixels where the field is placed.
    _editor.setBounds(AffineTransform.getScaleInstance(zoom(), zoom()).createTransformedShape(s.bounds()).getBounds());
    // Pressing Enter in the field commits the text and removes the editor.
    _editor.addActionListener(e -> endEditing());
    add(_editor);
    _editor.requestFocusInWindow();
    repaint();
  }

  public void endEditing() {
    // The editor's text is copied back into the shape before the editor is removed; with no field
    // being edited, nothing happens.
    if (_editingField != null) {
      ((LXEditableTextShape) _editingField).setText(_editor.getText());
      remove(_editor);
      _editingField = null;
      repaint();
    }
  }

  public void dispatchEventToEditor(MouseEvent e) {
    // The point is converted into the editor's own coordinates before dispatch, which needs an
    // editor to exist.
    _editor.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, _editor));
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Painting works on a copy of the graphics, so the zoom scaling does not carry over into
    // painting the child editor.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.scale(zoom(), zoom());
    for (LXShape s : currentLayer().shapes()) s.draw(g2);
    g2.setColor(Color.red);
    // Selected shapes are drawn a second time in red, over their first drawing.
    for (LXShape s : selectionManager().selection()) s.draw(g2);
    if (_shouldDrawMarquee) g2.draw(_marquee);
  }
}
