/*
 * A view over the section layer, where a set-point click moves the layer's axes origin instead of
 * the document's world origin.
 */
package jlx;

public class LXSectionView extends LXView {
  public LXSectionView(JLXFrame f, LXSectionLayer l) {super(f, l);}

  /**
   * The cast holds because the constructor accepts only an LXSectionLayer.
   */
  public LXSectionLayer sectionLayer() {return (LXSectionLayer) currentLayer();}
  public boolean isSectionView() {return true;}
  public void setPointFromClick(float x, float y) {sectionLayer().axes().setOrigin(x, y);}
}
