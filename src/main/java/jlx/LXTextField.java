package jlx;

public class LXTextField extends LXEditableTextShape {
  // A field just drawn takes its corner from the release point and is edited at once.
  public void mouseUp(float x, float y, LXView view) {
    if (isCreating()) {
      // Passes false for shift, so the release never squares the field.
      mouseDragged(x, y, false, view);
      view.setBeginEditingOnMouseUp(true);
    }
    super.mouseUp(x, y, view);
  }
}
