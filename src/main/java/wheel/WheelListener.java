/*
 * Callbacks a spin uses to report the won item or a message.
 */
package wheel;

public interface WheelListener
{
    public void onItemWon(WheelItem item);
    public void onMessage(String msg);
}
