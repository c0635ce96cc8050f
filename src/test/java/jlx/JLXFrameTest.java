/*
 * Drives whole windows on the Swing event thread. Each test builds a fresh frame over a new
 * document, sends synthetic mouse events straight to the current view and clicks menu items by
 * index, then checks shapes, labels and undo. Indexes follow the frame's build order: menu 1 is
 * edit (0 is undo, 1 is group) and menu 2 is view (0 is section, 1 is snap, 2 is origin, 3 to 6
 * are the saved-view commands).
 */
package jlx;

import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;

import CJT.GlobalResource;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;

import javax.swing.*;
import javax.swing.Timer;

import org.junit.*;

public class JLXFrameTest {
  JLXFrame _f;
  LXView _v;

  @Before public void open() throws Exception {
    GlobalResource.createGlobalResource("jlx.JLX");
    getMouseModifiersText(0);	// loads MouseEvent before a window shows: AWT can deadlock
    show(new LXDocument());
  }

  @After public void close() {_f.dispose();}

  /**
   * _v is captured right after showing, so it is the plan view, and a test that switches views
   * must read it again.
   */
  void show(LXDocument doc) throws Exception {run(() -> {_f = new JLXFrame(doc); _f.setVisible(true); _v = _f.view();});}
  void run(Runnable r) throws Exception {SwingUtilities.invokeAndWait(r);}
  void menu(int m, int i) throws Exception {run(() -> _f.getJMenuBar().getMenu(m).getItem(i).doClick());}
  List<LXShape> selection() {return _v.selectionManager().selection();}

  /**
   * Events are dispatched straight to the view, so no real pointer or focus is involved; for wheel
   * events n is the wheel rotation, and otherwise it is the click count.
   */
  void mouse(int id, int x, int y, int mods, int n) throws Exception {
    run(() -> _v.dispatchEvent(id == MOUSE_WHEEL ? new MouseWheelEvent(_v, id, 0, mods, x, y, 0, false, 0, 1, n)
      : new MouseEvent(_v, id, 0, mods, x, y, n, false)));
  }

  /**
   * A drag that ends where it started acts as a click.
   */
  void drag(int x, int y, int x2, int y2, int mods) throws Exception {
    mouse(MOUSE_PRESSED, x, y, mods, 1);
    mouse(MOUSE_DRAGGED, x2, y2, mods, 1);
    mouse(MOUSE_RELEASED, x2, y2, mods, 1);
  }

  <S extends LXShape> S add(S s, float x, float y, float w, float h) throws Exception {
    s.bounds().setRect(x, y, w, h);
    run(() -> _f.document().layer().shapes().add(s));
    return s;
  }

  // Answers the dialogs in turn; null cancels.
  void answer(Object... answers) {
    LinkedList<Object> q = new LinkedList<Object>(Arrays.asList(answers));
    // A Swing timer is used because a modal dialog opened by a menu click keeps the event thread
    // in its own loop, where timer events still run. Each showing option pane takes the next
    // answer as its input value and is closed by setting its value to 0, the OK option.
    new Timer(100, e -> {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && (w instanceof JDialog) && !q.isEmpty()) {
          JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
          p.setInputValue(q.poll());
          p.setValue(0);
        }
      }
    }).start();
  }

  @Test public void windowShowsTheBundlesLabels() {
    // Checks that the title, the Box tool and the first combo entry come from the jlx.JLX bundle,
    // and that an unknown key throws MissingResourceException.
    assertEquals("JLX Box No Saved Views", _f.getTitle() + " " + _f.toolbar()._box.getText() + " " + _f.toolbar()._userViews.getSelectedItem());
    assertThrows(MissingResourceException.class, () -> GlobalResource.getResource("none"));
  }

  @Test public void pointerShowsFeetFromTheOriginAClickSets() throws Exception {
    // The origin item makes the click at (120, 240) set the world origin. The move to (150, 210)
    // then reads x (150 - 120) / 12 = 2.50' and y (240 - 210) / 12 = 2.50', while the status label
    // shows the raw point.
    menu(2, 2);
    drag(120, 240, 120, 240, 0);
    mouse(MOUSE_MOVED, 150, 210, 0, 0);
    String plan = _f.toolbar()._x.getText() + _f.toolbar()._y.getText() + _f._status.getText();
    // In the section view the axes origin is still at 0, so the same move reads x as 150 / 12 =
    // 12.50'.
    menu(2, 0);
    _v = _f.view();
    mouse(MOUSE_MOVED, 150, 210, 0, 0);
    assertEquals("2.50'2.50'150, 210 12.50'", plan + " " + _f.toolbar()._x.getText());
    mouse(MOUSE_EXITED, 0, 0, 0, 0);
    // Moving the pointer out of the view clears the x readout.
    assertEquals("", _f.toolbar()._x.getText());
  }

  @Test public void toolsDrawSnappedShapesAndTextIsEditedInPlace() throws Exception {
    // Clicking the snap item turns snapping on for the drawing that follows.
    menu(2, 1);
    run(() -> _f.toolbar()._box.doClick());
    // Snapping moves the corners to (12, 18) and (42, 102), and shift squares the deltas 30 and 84
    // to 84, giving bounds of 12 18 84 84.
    drag(10, 20, 40, 100, SHIFT_DOWN_MASK);
    run(() -> _f.toolbar()._textField.doClick());
    // Releasing a newly drawn text field opens its editor, and posting the action commits "Spot".
    drag(100, 100, 160, 120, 0);
    run(() -> {_v._editor.setText("Spot"); _v._editor.postActionEvent();});
    // A double click on the field reopens its editor, which shows the committed "Spot".
    mouse(MOUSE_PRESSED, 110, 110, 0, 2);
    mouse(MOUSE_RELEASED, 110, 110, 0, 2);
    LXShape box = _f.document().layer().shapes().get(0), t = _v.editingField();
    assertEquals("12.0 18.0 84.0 84.0 Spot", box.xmlobject().attribute("bounds") + " " + _v._editor.getText());
    // The box and the field are grouped while the editor holds "Bar", not yet committed.
    run(() -> {_v._editor.setText("Bar"); selection().add(box); _v.selectionManager().groupSelection();});
    // A double click inside the group keeps the same field in editing; the later click on empty
    // space at (500, 500) commits "Bar".
    mouse(MOUSE_PRESSED, 20, 30, 0, 2);
    assertSame(t, _v.editingField());
    mouse(MOUSE_PRESSED, 500, 500, 0, 1);
    assertEquals("Bar", ((LXTextField) t).text());
  }

  @Test public void clicksAndMarqueesSelectDragsMoveInOneUndoAndGroupJoins() throws Exception {
    // a and b overlap from 50 to 100, and c stands apart.
    LXShape a = add(new LXShape(), 0, 0, 100, 100), b = add(new LXShape(), 50, 50, 100, 100), c = add(new LXShape(), 300, 0, 50, 50);
    // A click where a and b overlap selects b, the topmost shape.
    drag(60, 60, 60, 60, 0);
    assertEquals(List.of(b), selection());
    // An alt-click picks the shape behind, a, in place of b; the shift-click that follows adds c.
    drag(60, 60, 60, 60, ALT_DOWN_MASK);
    drag(320, 20, 320, 20, SHIFT_DOWN_MASK);
    assertEquals(List.of(a, c), selection());
    // Dragging by (10, 20) moves a and c, and also moves b, which is unselected but overlaps a:
    // a.x goes from 0 to 10, b.y from 50 to 70, and c.x from 300 to 310.
    drag(20, 20, 30, 40, 0);
    String moved = a.bounds().x + " " + b.bounds().y + " " + c.bounds().x;
    // One undo puts all three shapes back, so the whole drag was a single edit.
    menu(1, 0);
    assertEquals("10.0 70.0 310.0 0.0 50.0 300.0", moved + " " + a.bounds().x + " " + b.bounds().y + " " + c.bounds().x);
    // A marquee from (400, 200) to (-1, -1) encloses all three shapes, and grouping keeps them in
    // layer order.
    drag(400, 200, -1, -1, 0);
    menu(1, 1);
    LXShape g = selection().get(0);
    assertEquals(List.of(a, b, c), ((LXGroup) g).members());
    add(new LXShape(), 500, 0, 10, 10);
    // The second marquee takes the new shape and the group; after grouping, the layer holds only
    // the new outer group, which is also the selection.
    drag(600, 200, -1, -1, 0);
    menu(1, 1);
    assertEquals(selection(), _f.document().layer().shapes());
    // An alt-click reaches into the outer group and selects g, the innermost group under the
    // point.
    drag(20, 20, 20, 20, ALT_DOWN_MASK);
    assertEquals(List.of(g), selection());
  }

  @Test public void ctrlDragKeepsTheGrabbedPointAndTheWheelZoomsOrScrolls() throws Exception {
    JViewport vp = _f.mainScrollPane().getViewport();
    // The ctrl-drag coordinates include the viewport position, as a pointer over the scrolled
    // panel would report them. Four steps of 25 back keep the grabbed point under the pointer,
    // which leaves the viewport at (100, 100).
    mouse(MOUSE_PRESSED, 300, 300, CTRL_DOWN_MASK, 1);
    for (int i = 1; i <= 4; i++) {	// where a real pointer reports it
      mouse(MOUSE_DRAGGED, 300 - 25 * i + vp.getViewPosition().x, 300 - 25 * i + vp.getViewPosition().y, CTRL_DOWN_MASK, 1);
    }
    assertEquals(new Point(100, 100), vp.getViewPosition());
    // A plain wheel turn scrolls the view down.
    mouse(MOUSE_WHEEL, 10, 10, 0, 3);
    assertTrue(vp.getViewPosition().y > 100);
    // The alt-wheel turn here, and the plain wheel turn once wheel_zooms is set, together leave
    // the zoom at 1.009.
    mouse(MOUSE_WHEEL, 10, 10, ALT_DOWN_MASK, 3);
    System.setProperty("wheel_zooms", "y");
    mouse(MOUSE_WHEEL, 10, 10, 0, -6);
    System.clearProperty("wheel_zooms");
    assertEquals(1.009f, _v.zoom(), 1e-6);
  }

  @Test public void savedViewsAreKeptRenamedDeletedAndArchivedWithTheDocument() throws Exception {
    LXShape a = add(new LXShape(), 0, 0, 50, 50);
    LXTextField t = add(new LXTextField(), 300, 0, 50, 20);
    t.setText("Spot");
    // The shapes are grouped, and zoom 2 and snapping are set, before any view is saved, so the
    // saved views capture these settings.
    run(() -> {selection().addAll(List.of(a, t)); _v.selectionManager().groupSelection(); _v.setZoom(2); _v.setSnaps(true);});
    // The answers lead to Beta remaining as the only saved view, which the combo box count of 2
    // checks later.
    answer("New...", "Beta", "New...", "Alpha", "Alpha", "Gamma", null, "Gamma");
    for (int i = 3; i <= 6; i++) menu(2, i);
    menu(2, 6);
    // Distinct origins show that each layer's origin is saved in its own layer element.
    _f.document().world().setOrigin(12, 0);
    _f.document().sectionLayer().axes().setOrigin(6, 0);
    File file = File.createTempFile("jlx", ".xml");
    _f.document().save(file);
    _f.dispose();
    // Reopening builds a new frame, and _v becomes the reloaded plan view.
    show(new LXDocument(file));
    // Choosing entry 1, Beta, restores zoom 2, snapping, and the grouped selection resolved from
    // its indexes.
    run(() -> _f.toolbar()._userViews.setSelectedIndex(1));
    assertEquals("Beta 2 2.0 true Spot 12.0 6.0", _f.toolbar()._userViews.getItemAt(1) + " " + _f.toolbar()._userViews.getItemCount() + " " + _v.zoom() + " "
      + _f._snapItem.isSelected() + " " + ((LXTextField) ((LXGroup) selection().get(0)).members().get(1)).text() + " " + _f.document().world().originX() + " "
      + _f.document().sectionLayer().axes().originX());
    // A document with no layer elements cannot be opened.
    Files.writeString(file.toPath(), "<x/>");
    assertThrows(Exception.class, () -> new LXDocument(file));
  }
}
