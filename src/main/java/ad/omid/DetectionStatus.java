/*
 * Two-valued status, NOT_DETECTED or UNKNOWN, with no other fields or methods.
 */
package ad.omid;

public enum DetectionStatus {

  NOT_DETECTED,

  UNKNOWN
}
