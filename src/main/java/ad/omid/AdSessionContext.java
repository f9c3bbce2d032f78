package ad.omid;

/**
 * Where an ad session runs: the partner that measures it.
 */
public final class AdSessionContext {

  private final Partner partner;

  public AdSessionContext(Partner partner) {
    this.partner = partner;
  }

}
