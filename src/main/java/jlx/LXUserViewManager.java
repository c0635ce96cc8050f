/*
 * Keeps a document's list of named saved views and the Swing dialogs that save, rename and delete
 * them. The list is rebuilt from the XML children found under <userviews><userview>, and written
 * back as one "userviews" element with one child per view, in list order. synchForArchiving and
 * resolveAfterUnarchiving pass the owning document to every view. The GUI methods read and change
 * the same vector, and they notify the frame's toolbar after each add, rename or removal.
 */
package jlx;

import LXXML.XMLObject;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class LXUserViewManager {
  /**
   * The order of this vector is the order shown in the combo box and the dialogs.
   * setupUserViewsComboBox sorts it in place, and views added later sit at the end until the next
   * sort.
   */
  Vector<LXUserView> _userviews;	// names to saved views
  LXDocument _owner;

  /** Creates a new empty LXUserViewManager */
  public LXUserViewManager(LXDocument doc) {
    _owner = doc;
    _userviews = new Vector<LXUserView>();
  }

  /** Creates a LXUserViewManager by unarchiving it */
  public LXUserViewManager(LXDocument doc, XMLObject xr) {
    _owner = doc;
    setUserViews(new Vector<LXUserView>());

    // Each matching XML element becomes one view, in document order; when the query finds none,
    // the list stays empty.
    Vector<XMLObject> lsxv = xr.query("<userviews><userview>");
    if (lsxv.size() > 0) {
      Enumeration<XMLObject> en = lsxv.elements();
      while (en.hasMoreElements()) {
        XMLObject clsx = en.nextElement();
        userViews().addElement(new LXUserView (clsx));
      }
    }
  }

  // Archiving.
  public XMLObject xmlobject() {
    XMLObject root = new XMLObject("userviews");
    Enumeration<LXUserView> en = userViews().elements();
    while (en.hasMoreElements()) {
      LXUserView cuv = en.nextElement();
      root.adoptChild(cuv.xmlobject());
    }
    return root;
  }

	// Accessors
	public Vector<LXUserView> userViews () {return _userviews;}
	public void setUserViews (Vector<LXUserView> uvv) {_userviews = uvv;}
	public LXDocument lxdocument () {return _owner;}
	public void setLXDocument (LXDocument doc) {_owner = doc;}

  /**
   * Returns null when i is at or past the end; a negative i still reaches elementAt, which throws.
   */
  public LXUserView userViewAtIndex(int i) {
    if (i < userViews().size()) return userViews().elementAt(i);
    return null;
  }

  /**
   * A linear scan returns the first view whose name equals n, so with duplicate names the earlier
   * entry wins; it returns null when none match.
   */
  public LXUserView userViewForName(String n) {
    Enumeration<LXUserView> en = userViews().elements();
    while (en.hasMoreElements()) {
      LXUserView uv = en.nextElement();
      if (uv.name().equals(n)) return uv;
    }
    return null;
  }

  public void synchForArchiving() {
    Enumeration<LXUserView> en = userViews().elements();
    while (en.hasMoreElements()) {
      LXUserView uv = en.nextElement();
      uv.synchForArchivingWithDocument(lxdocument());
    }
  }

  public void resolveAfterUnarchiving() {
    Enumeration<LXUserView> en = userViews().elements();
    while (en.hasMoreElements()) {
      LXUserView uv = en.nextElement();
      uv.resolveAfterUnarchivingWithDocument(lxdocument());
    }
  }

	////////////////////////////////////////////////
	// GUI
	////////////////////////////////////////////////

  public void setupUserViewsComboBox(JComboBox<Object> jcb) {
  // Sorting in place uses LXUserView's natural order and makes the vector order match the item
  // order built below.
  Collections.sort(userViews());
  jcb.removeAllItems();
  if (userViews().size() > 0) {
    // Item 0 is always a prompt, so when any views exist they begin at item 1.
    jcb.addItem("Select Saved View");
    Enumeration<LXUserView> en = userViews().elements();
    while (en.hasMoreElements()) {
      LXUserView uv = en.nextElement();
      jcb.addItem(uv.name());
    }
  } else
  jcb.addItem("No Saved Views");
  jcb.setSelectedIndex(0);
  }

  public void selectUserViewWithIndex(int uvi) {
    LXUserView uv = userViewAtIndex (uvi);
    if (uv != null) {
      uv.setOptionsForDocument(lxdocument());
      lxdocument().frame().setupMenusForViewOptions();
    }
  }

  /**
   * Lists view names in a choice dialog and returns the chosen string, or null when the dialog is
   * dismissed. Modes 0 and 1 put "New..." first: with three views the array has four slots,
   * "New..." at 0 and the names at 1 to 3. Modes 2 and 3 hold only names, and klist[0] is the
   * default choice, so their callers first check that the list is not empty.
   */
  public Object selectUserViewUsingMode(int mode) {
    int s = userViews().size();
    if (mode < 2) s++;	// add options
    String klist[] = new String[s];
    int ia=0;
    String title = null;

    if (mode < 2) {
      title = "Choose View To Save";
      klist[0] = "New...";
      ia++;
    }
    else if (mode == 2) {
      title = "Choose View To Rename";
    }
    else {
      title = "Choose View To Delete";
    }

    Enumeration<LXUserView> en = userViews().elements();
    while (en.hasMoreElements()) {
      LXUserView cuv = en.nextElement();
      klist[ia] = cuv.name();
      ia++;
    }

    return
    JOptionPane.showInputDialog(lxdocument().frame(),
                                title,
                                title,
                                JOptionPane.INFORMATION_MESSAGE,
                                null,
                                klist,
                                klist[0]);
  }

  public void saveCurrentView(int mode) {
    // mode 0 includes selection, mode 1 does not
  String selected = (String)selectUserViewUsingMode(mode);
  if (selected != null) {
    // Picking "New..." asks for a name and appends a new view; picking an existing name overwrites
    // that view's stored options.
    if (selected.equals("New...")) {
      String nstr =
      JOptionPane.showInputDialog(lxdocument().frame(),
                                  "Enter Name",
                                  "untitled");
      // A cancelled name dialog returns null, and nothing is added.
      if (nstr != null) {
        LXUserView nuv = new LXUserView(nstr, lxdocument(), (mode==0));
        userViews().add(nuv);
        lxdocument().frame().toolbar().userViewsChanged (this);
      }
    } else {
      // on ok, overwrite current view
      LXUserView uuv = userViewForName(selected);
      if (uuv != null) {
        uuv.setOptionsWithDocument(lxdocument(), (mode==0));
      }
    }
  }
  }

  public void renameSavedView() {
  if (userViews().size() > 0) {
    String selected = (String)selectUserViewUsingMode(2);
    if (selected != null) {
    LXUserView uuv = userViewForName(selected);
    if (uuv != null) {
      String nstr =
      JOptionPane.showInputDialog(lxdocument().frame(),
                                  "Enter Name",
                                  uuv.name());	// set prior name
      // Cancelling leaves the old name in place.
      if (nstr != null) {
        uuv.setName (nstr);
        lxdocument().frame().toolbar().userViewsChanged(this);
      }
    }
    }
  } else
  JOptionPane.showMessageDialog(lxdocument().frame(), "No Saved Views");
  }

  public void deleteSavedView() {
  if (userViews().size() > 0) {
    String selected = (String)selectUserViewUsingMode(3);
    if (selected != null) {
    LXUserView uuv = userViewForName(selected);
    if (uuv != null) {
      // removeElement drops only the first occurrence of that view.
      userViews().removeElement(uuv);
      lxdocument().frame().toolbar().userViewsChanged (this);
    }
    }
  } else
  JOptionPane.showMessageDialog(lxdocument().frame(), "No Saved Views");
  }
}
