/*
 * Kinds of creative, each printing through toString as a lowercase string, for example HTML as
 * "html".
 */
package ad.omid;

public enum CreativeType {

  HTML("html"),
  NATIVE("native"),
  JAVASCRIPT("javascript");

  private final String creativeType;

  CreativeType(String creativeType) {
    this.creativeType = creativeType;
  }

  @Override
  public String toString() {
    return creativeType;
  }

}
