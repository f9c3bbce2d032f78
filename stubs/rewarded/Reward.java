package rewarded;

/**
 * Stand-in for Google Mobile Ads' RewardItem (the SDK is not served): the reward a watched video
 * earns, handed to the reward listener.
 */
public class Reward {
}
