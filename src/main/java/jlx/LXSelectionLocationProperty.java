package jlx;

// Where a shape goes; a relative one moves it by x and y.
public class LXSelectionLocationProperty {
  float _x, _y;
  boolean _relative;

  public LXSelectionLocationProperty(String name, float x, float y, float z, boolean relative) {
    // The name and z are dropped; only x, y and relative are kept.
    _x = x; _y = y; _relative = relative;
  }

  public float x() {return _x;}
  public float y() {return _y;}
  public boolean relative() {return _relative;}
}
