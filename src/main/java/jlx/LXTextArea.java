/*
 * A text shape with the inherited behaviour unchanged; unlike LXTextField, it does not open the
 * editor when it is first drawn.
 */
package jlx;

public class LXTextArea extends LXEditableTextShape {
}
