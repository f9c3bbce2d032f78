/*
 * Immutable name and version pair. The private constructor leaves create as the only way to build
 * one, and create checks that both strings are non-empty before it constructs the object.
 */
package ad.omid;

import androidx.annotation.NonNull;

import validation.OmidChecks;

public class Partner {

  private final String name;
  private final String version;

  private Partner(@NonNull String name, @NonNull String version) {
    this.name = name;
    this.version = version;
  }

  public static Partner create(@NonNull String name, @NonNull String version) {
    OmidChecks.requireNonEmpty(name, "Name is null or empty");
    OmidChecks.requireNonEmpty(version, "Version is null or empty");

    return new Partner(name, version);
  }

  @NonNull
  public String getName() {
    return name;
  }

  @NonNull
  public String getVersion() {
    return version;
  }

}
