/*
 * Drives the wheel actor's rotation in one of two modes. Continuous mode adds a fixed speed to the
 * rotation each frame. Timed mode eases the rotation over the configured duration, then reports
 * the item at targetIndex and clears the wheel's spinning flag. Both modes play the tick sound
 * when the accumulated travel crosses a threshold scaled by slice count.
 */
package wheel;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Spins without end while continuous is true; otherwise it runs timed and settles on targetIndex.
 */
public class SpinAction extends TemporalAction
{
    float angularSpeed = 0, travelled =0, scale = 1, startRotation = 0;
    int targetIndex = 0;
    boolean continuous = true;
    WheelView wheel;
    public SpinAction(WheelView wheel)
    {
        this.wheel = wheel;
    }

    protected void spin(float delta)
    {
        this.travelled += this.angularSpeed;
        this.getActor().setRotation(this.getActor().getRotation() + delta * this.angularSpeed / 2.5f);
        // With sliceCount 15 and scale 1, a tick plays once travelled reaches 75 in either
        // direction.
        float sliceAmount = Math.abs(this.travelled / (wheel.config.sliceCount*scale));
        if(sliceAmount >= 5f)
        {
            wheel.config.tickSound.play(1f);
            this.travelled = 0;
        }
    }

    // In continuous mode the action never finishes
    @Override
    public boolean act(float delta)
    {
        if(!continuous) return super.act(delta);

        spin(delta);
        return false;
    }

    void start(float targetAngle, int index)
    {
        super.reset();
        angularSpeed = targetAngle;
        targetIndex = index;
        setDuration(wheel.config.spinDuration);
        startRotation = index * wheel.itemAngle;
        // Continuous mode follows config.reverse, so the timed path that settles on an item runs
        // only when reverse is false.
        continuous = wheel.config.reverse;
        scale = 1;
    }
    @Override
    protected void begin()
    {
        travelled = 0;
        scale = angularSpeed / wheel.itemAngle;
        // When reversed, percent falls from 1 to 0, so the rotation moves from startRotation minus
        // angularSpeed back to startRotation, which is the target item's angle.
        setReverse(true);
        super.begin();
    }

    @Override
    protected void end()
    {
        if(wheel.listener != null)
        {
            WheelItem item = wheel.items.get(targetIndex);
            // A null entry in items gives a message instead of a win.
            if(item != null)
            {
                wheel.listener.onItemWon(item);
            }else
            {
                wheel.listener.onMessage("Wheel Static Item Inconsistency");
            }
        }
        wheel.spinning = false;
        super.end();
    }

    @Override
    protected void update (float percent)
    {
        travelled += (angularSpeed * percent * percent);
        getActor().setRotation(startRotation - (angularSpeed * percent * percent));
        float sliceAmount = Math.abs(travelled / (wheel.config.sliceCount*scale));
        if(sliceAmount >= 2f)
        {
            wheel.config.tickSound.play(1f);
            travelled = 0;
        }
    }
}
