/*
 * A layer whose coordinates read out relative to its own axes origin, kept apart from the
 * document's world origin.
 */
package jlx;

public class LXSectionLayer extends LXLayer {
  LXDocumentWorldSpace _axes = new LXDocumentWorldSpace();

  public LXDocumentWorldSpace axes() {return _axes;}
  public String stringFromX(float x) {return axes().stringFromX(x);}
  public String stringFromY(float y) {return axes().stringFromY(y);}
}
