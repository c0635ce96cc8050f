package jlx;

// An origin in document units (inches); coordinates show in feet, y counting up.
public class LXDocumentWorldSpace {
  float _originX, _originY;

  public void setOrigin(float x, float y) {_originX = x; _originY = y;}
  public float originX() {return _originX;}
  public float originY() {return _originY;}

  /**
   * With origin x 120, x 150 gives (150-120)/12 = 2.50'.
   */
  public String stringFromX(float x) {return String.format("%.2f'", (x - _originX) / 12);}
  /**
   * Y counts up: with origin y 240, y 210 gives (240-210)/12 = 2.50'.
   */
  public String stringFromY(float y) {return String.format("%.2f'", (_originY - y) / 12);}
}
