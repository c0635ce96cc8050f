/*
 * Adds a text string to a shape. The text is drawn inside the bounds and saved as a text
 * attribute, and when the view has been flagged, mouse up opens the view's in-place editor on the
 * shape.
 */
package jlx;

import LXXML.XMLObject;

import java.awt.Graphics2D;

public abstract class LXEditableTextShape extends LXShape {
  String _text = "";

  public String text() {return _text;}
  public void setText(String s) {_text = s;}

  public void mouseUp(float x, float y, LXView view) {
    super.mouseUp(x, y, view);
    if (view.beginEditingOnMouseUp()) {
      // The flag is cleared before editing starts, so only this one release opens the editor.
      view.setBeginEditingOnMouseUp(false);
      view.beginEditingTextField(this);
    }
  }

  public void draw(Graphics2D g) {
    super.draw(g);
    // The text starts 2 units in from the left edge, with its baseline 4 units below the vertical
    // centre.
    g.drawString(text(), bounds().x + 2, bounds().y + bounds().height / 2 + 4);
  }

  public XMLObject xmlobject() {
    XMLObject x = super.xmlobject();
    x.setAttribute("text", text());
    return x;
  }
}
