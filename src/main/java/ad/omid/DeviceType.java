/*
 * Device categories whose toString gives a lowercase value, such as CTV giving "ctv".
 */
package ad.omid;

public enum DeviceType {
  CTV("ctv"), MOBILE("mobile"), OTHER("other");

  private final String value;

  DeviceType(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return value;
  }
}
