/*
 * Turns mouse events on a view into coordinate readouts, shape creation, selection, dragging,
 * marquee selection, ctrl-drag scrolling and wheel zooming. Pixel positions are divided by the
 * view's zoom into model units before they reach shapes, the selection manager or the marquee. The
 * press decides the gesture: it may set the drag shape, start a compound edit or set the shared
 * drag anchor. Drags then act on that choice, and release ends the edit and clears the drag shape.
 * While a text editor is active, presses inside it, drags and releases go to the editor instead.
 */
package jlx;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.event.MouseInputAdapter;

public class LXViewMouseInputListener extends MouseInputAdapter {

	LXView _view;
	/**
	 * The shape being created or moved from press to release; it is null when the gesture is a
	 * marquee, a scroll or an ignored click.
	 */
	LXShape _dragshape;

	public LXViewMouseInputListener (LXView lxv) {
		_view = lxv;
	}

  /**
   * Shows the pointer's model position in the toolbar, and any null link in the chain ends it
   * quietly. Section views format the position through their section layer, and other views
   * through the document world. The frame gets the raw pixel position even when the toolbar or
   * document is missing.
   */
  public void updateToolbar (MouseEvent e) {
    LXView v = view();
    if (v != null) {
      JLXFrame jf = v.frame();
      if (jf != null) {
        LXToolbar tb = jf.toolbar();
        if (tb != null) {
          LXDocument doc = view().document();
          if (doc != null) {
            LXDocumentWorldSpace world = doc.world();
            if (world != null) {
              if (v instanceof LXSectionView) {
                LXSectionLayer sl = ((LXSectionView) v).sectionLayer();
                // For example, pixel x 300 at zoom 1.5 gives model x 200 before formatting.
                tb.setXCoordinate(sl.stringFromX(e.getX() / view().zoom()));
                tb.setYCoordinate(sl.stringFromY(e.getY() / view().zoom()));
              } else {
                tb.setXCoordinate(world.stringFromX(e.getX() / view().zoom()));
                tb.setYCoordinate(world.stringFromY(e.getY() / view().zoom()));
              }
            }
          }
        }
        jf.updateMousePosition(e.getX(), e.getY());
      }
    }
  }

	public void mouseMoved(MouseEvent e) {
    updateToolbar (e);
	}

	public void mouseExited(MouseEvent e)
	{
	view().frame().toolbar().setXCoordinate("");
	view().frame().toolbar().setYCoordinate("");
	}

	public void mouseDragged(MouseEvent e) {
		// While the view waits for a point click, drags do nothing.
		if (view().nextClickMode()) return;

		LXShape ef = view().editingField();
		if (ef != null) {
			view().dispatchEventToEditor (e);
			return;
		}

    updateToolbar (e);
		float ptx = e.getX() / view().zoom();
		float pty = e.getY() / view().zoom();
		LXShape ds = dragShape();
		if (ds != null) {
			// The shift state is passed along so the shape can apply its own constrained drag.
			ds.mouseDragged (ptx, pty, e.isShiftDown(), view());
		} else if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) != 0) {
      // The scroll offset is in screen pixels: anchor x 100, pointer 90, zoom 2 gives dx = 20,
      // moving the viewport 20 px right. The anchor stays where the drag began: the view's
      // coordinates move with the scroll, so the grabbed point stays under the pointer.
      int dx = (int)((LXView.dragAnchor().getX() - ptx)*view().zoom());
      int dy = (int)((LXView.dragAnchor().getY() - pty)*view().zoom());
      // this is an insane amount of labor to drag a scrollpane
      Point vp =  view().frame().mainScrollPane().getViewport().getViewPosition();
      vp.x += dx; vp.y += dy;
      view().frame().mainScrollPane().getViewport().setViewPosition(vp);
		} else {
			// With nothing grabbed and ctrl not held, the drag stretches the marquee from the
			// anchor set on press.
			view().updateMarquee (ptx, pty);
		}
	}

	public void mousePressed(MouseEvent e) {
		float ptx = e.getX() / view().zoom();
		float pty = e.getY() / view().zoom();
		LXShape ef = view().editingField();
		// A press inside the field being edited stays with the editor; any other press ends
		// editing first.
		if ((ef != null) && ef.containsPoint(ptx, pty)) {
			view().dispatchEventToEditor (e);
			return;
		} else {
			view().endEditing();
		}

		view().setLastClick (ptx, pty);

		// In this mode the press only supplies a point to the view and starts no selection or
		// drag.
		if (view().nextClickMode()) {
			view().setPointFromClick (ptx, pty);
			return;
		}

		// The current tool gives a new shape to create; it is placed at the snapped press point
		// and becomes the only selection.
		LXShape ds = setDragShape (view().shapeForCurrentTool());
		if (ds != null) {
			selectionManager().deselectAllSendChange (false);
			ds.setLocation (new LXSelectionLocationProperty ("loc", view().snapX(ptx), view().snapY(pty), 0, false));
			selectionManager().selectShape (ds);
		} else {
			LXLayer l = view().currentLayer();
			// A ctrl-press skips hit testing, so it falls through to the empty-space handling
			// below, which sets up scrolling.
			if ((l != null) && ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == 0)) {
				ds = setDragShape (view().layerSelectionProvider().objectAtPoint (ptx, pty, e.isAltDown()));
			}
			if (ds != null) {
				// A double-click on text starts editing on release. Inside a group, editing starts
				// at once when the shape hit there holds text as its special object.
				if (e.getClickCount() == 2) {
					if ((ds instanceof LXEditableTextShape) ||
						(ds instanceof LXTextArea)) {
						view().setBeginEditingOnMouseUp (true);
						return;
					} else if (ds instanceof LXGroup) {
						ds = ds.directSelectShapeAtPoint (ptx, pty);
						if (ds != null) {
							LXShape dds = ((LXGroup) ds).specialObject();
							if ((dds instanceof LXEditableTextShape) ||
								(dds instanceof LXTextArea)) {
								view().beginEditingTextField (dds);
								return;
							}
						}
					}
				}

				if (e.isShiftDown()) {
					// toggle on shift-click
					if (selectionManager().toggleSelectionOfShape (ds)) {
						selectionManager().beginCompoundEdit();
					} else {
						// When toggling returns false, the drag shape is cleared so no drag
						// begins.
						ds = setDragShape (null);
					}
				} else if (e.isAltDown()) {
					// deselect all and drill down on alt-click
					selectionManager().deselectAllSendChange (false);
					selectionManager().selectShape (ds.directSelectShapeAtPoint (ptx, pty));
				} else {
					// Pressing a shape that is already selected keeps the whole selection, so it
					// all moves together.
					if (!selectionManager().isShapeSelected (ds)) {
						// select different shape
						selectionManager().deselectAllSendChange (false);
						selectionManager().selectShape (ds);
					}

					selectionManager().beginCompoundEdit ();
				}
			} else {
				selectionManager().resetSelection();
				// The anchor is recorded even for a ctrl-press, since ctrl-drag scrolling measures
				// from it.
				LXView.setDragAnchor(ptx, pty);
				if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == 0) {
	        // ctrl-drag scrolls the view instead of drawing a marquee
					view().updateMarquee(ptx, pty);
					view().setShouldDrawMarquee(true);
				}
			}
		}

		// A shape still set here starts its drag, which outside section views also gathers nearby
		// lights, accessories and owned devices.
		if (ds != null) beginDragShapeAtPoint (ptx, pty);
	}


	public void mouseReleased(MouseEvent e) {
		LXShape ef = view().editingField();
		if (ef != null) {
			view().dispatchEventToEditor (e);
			return;
		}

		if (view().nextClickMode()) {
			// Clears the pending point request, so the next press acts normally.
			view().setNextClickSets (0);
			return;
		}

		view().setShouldDrawMarquee (false);

		selectionManager().repaintSelection();
		selectionManager().selectionChange();

		view().frame().toolbar().mouseUp();
		// The shape gets raw pixel coordinates here; endDragShapeAtPoint divides them by zoom only
		// for a text field still being created.
		if (dragShape() != null) endDragShapeAtPoint (e.getX(), e.getY());

		// Clearing after each release keeps an old shape from receiving the next drag.
		setDragShape (null);

		e.consume();
	}


	public LXView view () {return _view;}

	public LXSelectionManager selectionManager () {
		return view().selectionManager();
	}

	public LXShape dragShape () {return _dragshape;}
	public LXShape setDragShape (LXShape lxs) {_dragshape = lxs; return lxs;}

	public void beginDragShapeAtPoint (float ptx, float pty) {

		_dragshape.mouseDown (ptx, pty, view());

		if (!view().isSectionView() && !_dragshape.isCreating()) {
			view().selectionManager().findLightsNearbyAccessoriesAndOwnedDevices();
		}
	}

	public void endDragShapeAtPoint (float ptx, float pty) {
		if ((dragShape().isCreating()) && (dragShape() instanceof LXTextField)) {
			dragShape().mouseUp (ptx / view().zoom(), pty / view().zoom(), view());
		} else {
			dragShape().mouseUp (ptx, pty, view());
			// Ends the compound edit that the selection presses begin; the branch for a text field
			// being created ends none.
			selectionManager().endCompoundEdit();
		}

		if (!view().isSectionView() && !_dragshape.isCreating()) {
			view().selectionManager().resetLightsNearbyAccessoriesAndOwnedDevices();
		}
    }
  	
	/**
	 * Zooms when the frame property wheel_zooms is "y" or alt is held; three units down lowers the
	 * zoom by 0.009. Otherwise the event goes to each of the scroll pane's wheel listeners in turn
	 * until one consumes it.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		String pstr = view().frame().getProperty ("wheel_zooms");
		boolean always = ((pstr != null) && pstr.equals("y"));
		if (always || ((e.getModifiersEx() & MouseEvent.ALT_DOWN_MASK) > 0)) {
			view().setZoom (view().zoom() - 0.003f * e.getUnitsToScroll());
		} else {
			MouseWheelListener[] mwla = view().frame().mainScrollPane().getMouseWheelListeners();
			int nls = mwla.length;
			if (nls > 0) {
				for (int cn=0; (cn<nls) && !e.isConsumed(); cn++) {
					mwla[cn].mouseWheelMoved (e);
				}
			}
		}
	}

}
