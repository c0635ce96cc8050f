/*
 * Tracks which shapes of one view's layer are selected, moves them together with unselected shapes
 * that overlap them, and groups them. It also wraps a change in one undoable StateEdit.
 * beginCompoundEdit records the layer's positions and endCompoundEdit files the edit with the
 * document's undo manager, so the two calls must bracket every change that one undo should revert.
 */
package jlx;

import java.util.Vector;

import javax.swing.undo.StateEdit;

public class LXSelectionManager {
  LXView _view;
  Vector<LXShape> _selection = new Vector<LXShape>();
  Vector<LXShape> _nearby = new Vector<LXShape>();	// unselected shapes that move with the selection
  StateEdit _edit;

  public LXSelectionManager(LXView v) {_view = v;}

  public Vector<LXShape> selection() {return _selection;}
  public boolean isShapeSelected(LXShape s) {return _selection.contains(s);}

  public void selectShape(LXShape s) {
    // This guard keeps any shape from being listed twice.
    if (!isShapeSelected(s)) _selection.add(s);
  }

  public boolean toggleSelectionOfShape(LXShape s) {
    // Vector.remove returns false when the shape was absent, and then the shape is added; the
    // method returns the shape's new state.
    if (!_selection.remove(s)) _selection.add(s);
    return isShapeSelected(s);
  }

  public void deselectAllSendChange(boolean send) {
    _selection.clear();
    // Passing false lets a caller rebuild the selection and notify the frame once at the end.
    if (send) selectionChange();
  }

  public void resetSelection() {deselectAllSendChange(true);}
  public void repaintSelection() {_view.repaint();}
  public void selectionChange() {_view.frame().selectionChanged(_selection.size());}

  public void moveSelectionBy(float dx, float dy) {
    for (LXShape s : _selection) s.moveBy(dx, dy);
    // Nearby shapes move by the same delta, so they keep their place relative to the selection.
    for (LXShape s : _nearby) s.moveBy(dx, dy);
    _view.repaint();
  }

  public void findLightsNearbyAccessoriesAndOwnedDevices() {
    _nearby.clear();
    for (LXShape s : _view.currentLayer().shapes()) {
      for (LXShape sel : _selection) {
        // A shape that overlaps several selected shapes is still added only once.
        if (!isShapeSelected(s) && !_nearby.contains(s) && s.bounds().intersects(sel.bounds())) _nearby.add(s);
      }
    }
  }

  public void resetLightsNearbyAccessoriesAndOwnedDevices() {_nearby.clear();}

  /**
   * The StateEdit constructor records the layer's positions now; end() later records the positions
   * after the change.
   */
  public void beginCompoundEdit() {_edit = new StateEdit(_view.currentLayer());}

  public void endCompoundEdit() {
    if (_edit != null) {
      _edit.end();
      // Only an edit that was begun is filed, so an end call without a begin adds nothing.
      _view.document().undoManager().addEdit(_edit);
      _edit = null;
    }
  }

  // The group takes the place of its first member on the layer.
  public void groupSelection() {
    Vector<LXShape> shapes = _view.currentLayer().shapes();
    LXGroup g = new LXGroup();
    for (LXShape s : shapes) {
      // Members keep the layer's order, not the order in which they were selected.
      if (isShapeSelected(s)) g.members().add(s);
    }
    // At least one selected shape must be on the layer, or firstElement throws. For example, with
    // a layer of [a, b, c] and a and c selected, i is 0, removal leaves [b], and inserting gives
    // [g, b].
    int i = shapes.indexOf(g.members().firstElement());
    shapes.removeAll(g.members());
    shapes.add(i, g);
    // Deselecting without a notice, then notifying once after g is selected, lets the frame see a
    // count of 1 and disable grouping.
    deselectAllSendChange(false);
    selectShape(g);
    selectionChange();
    repaintSelection();
  }
}
