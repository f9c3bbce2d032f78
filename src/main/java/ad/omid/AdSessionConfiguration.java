package ad.omid;

/**
 * Settings of one ad session: which side owns its events.
 */
public final class AdSessionConfiguration {

  private final Owner owner;

  public AdSessionConfiguration(Owner owner) {
    this.owner = owner;
  }

  public Owner getOwner() {
    return owner;
  }

}
