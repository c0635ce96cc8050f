/*
 * Builds the editor window for one document, with a toolbar on top, a scroll pane showing either
 * the plan view or the section view, and a status label for the raw pointer position. Menu items
 * are built from resource keys and wired to the document's undo manager, to the saved-view manager
 * and to whichever view the viewport currently shows. Because view() reads the viewport, every
 * menu action follows the section toggle. Opening a file builds a second window over the newly
 * read document and leaves this one as it is.
 */
package jlx;

import CJT.GlobalResource;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.*;

public class JLXFrame extends JFrame {
  LXDocument _document;
  LXToolbar _toolbar = new LXToolbar();
  JScrollPane _mainScrollPane = new JScrollPane();
  JLabel _status = new JLabel(" ");
  LXView _planView, _sectionView;
  JMenuItem _group;
  JCheckBoxMenuItem _sectionItem = new JCheckBoxMenuItem(), _snapItem = new JCheckBoxMenuItem();

  public static void main(String[] args) {
    // Resources must be loaded before any window is built, because the constructor reads its title
    // and all menu labels from them.
    GlobalResource.createGlobalResource("jlx.JLX");
    SwingUtilities.invokeLater(() -> new JLXFrame(new LXDocument()).setVisible(true));
  }

  public JLXFrame(LXDocument doc) {
    super(GlobalResource.getResource("title"));
    _document = doc;
    // The frame is set on the document before anything else uses it, because saved views reach the
    // plan view and the scroll pane through doc.frame().
    doc.setFrame(this);
    _planView = new LXView(this, doc.layer());
    _sectionView = new LXSectionView(this, doc.sectionLayer());
    // The plan view is shown first; the section view enters the viewport only when the section
    // item is checked.
    _mainScrollPane.setViewportView(_planView);
    add(_toolbar, BorderLayout.NORTH);
    add(_mainScrollPane);
    add(_status, BorderLayout.SOUTH);

    JMenuBar mb = new JMenuBar();
    JMenu m = menu(mb, "file");
    item(m, "open", e -> chooseFile(true));
    item(m, "save", e -> chooseFile(false));
    m = menu(mb, "edit");
    item(m, "undo", e -> {
      // The canUndo guard matters because UndoManager.undo throws CannotUndoException when nothing
      // is left to undo.
      if (doc.undoManager().canUndo()) doc.undoManager().undo();
      view().repaint();
    });
    // Kept in a field so that selectionChanged can enable grouping only when two or more shapes
    // are selected.
    _group = item(m, "group", e -> view().selectionManager().groupSelection());
    m = menu(mb, "view");
    item(m, _sectionItem, "section", e -> {
      // Swapping the viewport's view also changes what view() returns, so the snap check mark is
      // refreshed from the view that is now shown.
      _mainScrollPane.setViewportView(_sectionItem.isSelected() ? _sectionView : _planView);
      setupMenusForViewOptions();
    });
    item(m, _snapItem, "snap", e -> view().setSnaps(_snapItem.isSelected()));
    // Any nonzero value makes the view's nextClickMode true.
    item(m, "origin", e -> view().setNextClickSets(1));
    LXUserViewManager manager = doc.userViewManager();
    item(m, "saveview", e -> manager.saveCurrentView(0));
    item(m, "saveviewnosel", e -> manager.saveCurrentView(1));
    item(m, "renameview", e -> manager.renameSavedView());
    item(m, "deleteview", e -> manager.deleteSavedView());
    setJMenuBar(mb);

    // The toolbar gets the manager here, once, and fills its saved-view combo box from it.
    toolbar().userViewsChanged(manager);
    // A count of zero leaves the group item disabled at start.
    selectionChanged(0);
    // The window is disposed rather than the program exited, so closing one of several windows
    // opened with Open leaves the others running.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setSize(900, 700);
  }

  JMenu menu(JMenuBar mb, String key) {
    return mb.add(new JMenu(GlobalResource.getResource(key)));
  }

  JMenuItem item(JMenu m, String key, ActionListener a) {return item(m, new JMenuItem(), key, a);}

  JMenuItem item(JMenu m, JMenuItem i, String key, ActionListener a) {
    i.setText(GlobalResource.getResource(key));
    i.addActionListener(a);
    return m.add(i);
  }

  public LXDocument document() {return _document;}
  public LXToolbar toolbar() {return _toolbar;}
  public JScrollPane mainScrollPane() {return _mainScrollPane;}
  /**
   * The cast holds because the viewport is only ever given _planView or _sectionView.
   */
  public LXView view() {return (LXView) _mainScrollPane.getViewport().getView();}
  public LXView planView() {return _planView;}
  public String getProperty(String key) {return System.getProperty(key);}

  public void updateMousePosition(int x, int y) {_status.setText(x + ", " + y);}
  public void setupMenusForViewOptions() {_snapItem.setSelected(view().snaps());}
  /**
   * For example, a count of 1 disables grouping and a count of 2 enables it.
   */
  public void selectionChanged(int count) {_group.setEnabled(count > 1);}

  void chooseFile(boolean open) {
    JFileChooser fc = new JFileChooser();
    // Only an approved choice goes on; cancelling either dialog does nothing.
    if ((open ? fc.showOpenDialog(this) : fc.showSaveDialog(this)) == JFileChooser.APPROVE_OPTION) {
      try {
        // Opening builds a separate frame and document, so this window's document is untouched.
        if (open) new JLXFrame(new LXDocument(fc.getSelectedFile())).setVisible(true);
        else document().save(fc.getSelectedFile());
      } catch (Exception ex) {
        // Any failure to read or write ends in this single message, including malformed XML or a
        // file with fewer than two layers.
        JOptionPane.showMessageDialog(this, "Cannot " + (open ? "open " : "save ") + fc.getSelectedFile());
      }
    }
  }
}
