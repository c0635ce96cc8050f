package CJT;

import java.util.Locale;
import java.util.ResourceBundle;

public class GlobalResource {
  /**
   * Null until createGlobalResource is called, so the static getters throw NullPointerException
   * before that; each later call replaces it.
   */
  static GlobalResource gr;
  protected ResourceBundle resbundle;


  public GlobalResource(String bn) {
    // The default locale is read only here; changing it later does not reload the bundle.
    resbundle = ResourceBundle.getBundle(bn, Locale.getDefault());
  }

  public GlobalResource(ResourceBundle rb) {
    resbundle = rb;
  }

  /**
   * This static function used only after creating the global resource. This
   * function returns the global resource bundle as a ResourceBundle.
   * @return ResourceBundle
   */
  public static ResourceBundle getGlobalResource() {
    return gr.getResources();
  }

  /**
   * This function used only after creating the global resource. This
   * function returns the string from the global resource bundle as a string.
   * @param s the key value to identify the string in the resource bundle
   * @return String the value stored under the key in the resource bundle
   */
  public static String getResource(String s) {
    // A missing key throws MissingResourceException, not null.
    return gr.getResources().getString(s);
  }

  public static void createGlobalResource(ResourceBundle rb) {
    gr = new GlobalResource(rb);
  }

  public static void createGlobalResource(String bn) {
    gr = new GlobalResource(bn);
  }

  /**
   * This function used only after creating the global resource. This function
   * returns the global resource bundle.
   * @return ResourceBundle the global resource bundle;
   */
  public ResourceBundle getResources() {
    return resbundle;
  }

}
