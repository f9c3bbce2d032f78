/*
 * Adds nothing to ActorBase and gives skin actors their own type.
 */
package skin;

import actor.ActorBase;

public class SkinBase extends ActorBase {

}
