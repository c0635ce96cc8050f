/*
 * A toolbar with four mutually exclusive tools, x and y coordinate readouts, and a combo box of
 * saved views. The selected tool decides which shape newShapeForTool creates, and mouseUp switches
 * back to the arrow tool.
 */
package jlx;

import CJT.GlobalResource;

import javax.swing.*;

public class LXToolbar extends JToolBar {
  ButtonGroup _tools = new ButtonGroup();
  /**
   * Field initializers run in declaration order, so _tools exists before tool() adds each button,
   * and the buttons come before the labels the constructor adds.
   */
  JToggleButton _arrow = tool("arrow"), _box = tool("box"), _textField = tool("textfield"), _textArea = tool("textarea");
  JLabel _x = new JLabel(), _y = new JLabel();
  JComboBox<Object> _userViews = new JComboBox<Object>();
  LXUserViewManager _manager;

  public LXToolbar() {
    _arrow.setSelected(true);
    add(new JLabel(GlobalResource.getResource("x")));
    add(_x);
    add(new JLabel(GlobalResource.getResource("y")));
    add(_y);
    add(_userViews);
    _userViews.addActionListener(e -> {
      // The first entry is not a saved view, so entry i selects saved view i - 1.
      int i = _userViews.getSelectedIndex();
      if (i > 0) _manager.selectUserViewWithIndex(i - 1);
    });
  }

  JToggleButton tool(String key) {
    JToggleButton b = new JToggleButton(GlobalResource.getResource(key));
    _tools.add(b);
    add(b);
    return b;
  }

  public void setXCoordinate(String s) {_x.setText(s);}
  public void setYCoordinate(String s) {_y.setText(s);}
  public void mouseUp() {_arrow.setSelected(true);}

  public LXShape newShapeForTool() {
    if (_box.isSelected()) return new LXShape();
    if (_textField.isSelected()) return new LXTextField();
    if (_textArea.isSelected()) return new LXTextArea();
    // With the arrow tool selected the result is null, and the view creates no shape.
    return null;
  }

  public void userViewsChanged(LXUserViewManager m) {
    // The manager is stored before the combo box is filled, so the listener has a manager whenever
    // it sees an index above 0.
    _manager = m;
    m.setupUserViewsComboBox(_userViews);
  }
}
