/*
 * Owners of an event kind (native, JavaScript or none), each printing lowercase through toString.
 */
package ad.omid;

public enum Owner {

  NATIVE("native"),
  JAVASCRIPT("javascript"),
  NONE("none");

  private final String owner;

  Owner(String owner) {
    this.owner = owner;
  }

  @Override
  public String toString() {
    return this.owner;
  }

}
