/*
 * Moves an actor over a fixed duration along a heading in degrees. Each update first displaces the
 * actor by the current speed along the current heading, then advances the speed by deltaSpeed and
 * the heading by deltaDegree for the next update. The static factories fill in an instance and
 * attach the shared pool, so the instance returns there when freed. That instance is taken from
 * the pool, from Actions.action, or supplied by the caller.
 */
package com.core.action.exAction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;
import com.core.util.ActorPool;

/**
 * 速度移动
 */
public class GSpeedMoveAction extends RelativeTemporalAction {

    /**
     * The no-instance speedMove overloads draw from this pool, and every factory assigns it as the
     * action's pool.
     */
    private static ActorPool pool = ActorPool.getPool(GSpeedMoveAction.class, 800);
    /**
     * 方向 角度
     */
    protected float degree;
    /**
     * 方向变化 角度 ( 单位 度 / 秒 )
     * 正数逆时针旋转 负数 顺时针旋转
     * 例子：
     * 45度方向 是沿 xy轴 -> 右上角移动
     * 0度方向 是沿 x轴 -> 右边移动
     */
    protected float deltaDegree;
    /**
     * 速度变化 ( 每秒 )
     */
    protected float deltaSpeed;
    /**
     * 到达速度限制时速度变化是否反向
     */
    protected boolean deltaSpeedChange;
    /**
     * 速度最大值
     */
    protected float maxSpeed;
    /**
     * 速度最小值
     */
    protected float minSpeed;
    /**
     * 速度
     */
    protected float speed;
    /**
     * 速度是否有限制
     */
    protected boolean speedLimit;

    public float getDegree () {
        return degree;
    }

    public float getDeltaDegree () {
        return deltaDegree;
    }

    public float getDeltaSpeed () {
        return deltaSpeed;
    }

    public float getMaxSpeed () {
        return maxSpeed;
    }

    public float getMinSpeed () {
        return minSpeed;
    }

    public float getSpeed () {
        return speed;
    }

    public boolean isDeltaSpeedChange () {
        return deltaSpeedChange;
    }

    public void setDegree (float degree) {
        this.degree = degree;
    }

    public void setDeltaDegree (float deltaDegree) {
        this.deltaDegree = deltaDegree;
    }

    public void setDeltaSpeed (float deltaSpeed) {
        this.deltaSpeed = deltaSpeed;
    }

    public void setDeltaSpeedChange (boolean deltaSpeedChange) {
        this.deltaSpeedChange = deltaSpeedChange;
    }

    public void setMaxSpeed (float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMinSpeed (float minSpeed) {
        this.minSpeed = minSpeed;
    }

    public void setSpeed (float speed) {
        this.speed = speed;
    }

    public static GSpeedMoveAction deltaSpeedMove (float speed, float deltaSpeed, float minSpeed, float maxSpeed,
                                                   boolean deltaSpeedChange, float degree, float duration, Interpolation interpolation) {
        return deltaSpeedMove(Actions.action(GSpeedMoveAction.class), speed, deltaSpeed, minSpeed, maxSpeed, deltaSpeedChange, degree, duration, interpolation);
    }

    /**
     * Keeps speed and heading constant by delegating with deltaSpeed and deltaDegree of zero,
     * reusing the caller's instance.
     */
    public static GSpeedMoveAction speedMove (GSpeedMoveAction action, float speed, float degree, float duration, Interpolation interpolation) {
        return speedMove(action, speed, 0, degree, 0, duration, interpolation);
    }

    public static GSpeedMoveAction speedMove (float speed, float degree, float duration, Interpolation interpolation) {
        return speedMove(speed, 0, degree, 0, duration, interpolation);
    }

    /**
     * The cast relies on the pool having been created for this class.
     */
    public static GSpeedMoveAction speedMove (float speed, float deltaSpeed, float degree, float deltaDegree, float duration, Interpolation interpolation) {
        return speedMove((GSpeedMoveAction) pool.obtain(), speed, deltaSpeed, degree, deltaDegree, duration, interpolation);
    }

    /**
     * Leaves minSpeed, maxSpeed and deltaSpeedChange untouched, so they keep whatever the instance
     * already holds (zero and false on a new instance).
     */
    public static GSpeedMoveAction speedMove (GSpeedMoveAction action, float speed, float deltaSpeed, float degree, float deltaDegree,
                                              float duration, Interpolation interpolation) {
        action.setSpeed(speed);
        action.setDeltaSpeed(deltaSpeed);
        action.setDegree(degree);
        action.setDeltaDegree(deltaDegree);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        action.speedLimit = false;
        action.setPool(pool);
        return action;
    }

    /**
     * Sets the bounds and bounce flag and forces deltaDegree to zero, so the path stays straight
     * while only the speed varies.
     */
    public static GSpeedMoveAction deltaSpeedMove (GSpeedMoveAction action, float speed, float deltaSpeed, float minSpeed, float maxSpeed,
                                                   boolean deltaSpeedChange, float degree,
                                                   float duration, Interpolation interpolation) {
        action.setSpeed(speed);
        action.setMinSpeed(minSpeed);
        action.setMaxSpeed(maxSpeed);
        action.setDeltaSpeed(deltaSpeed);
        action.setDeltaSpeedChange(deltaSpeedChange);
        action.setDegree(degree);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        action.setDeltaDegree(0);
        action.speedLimit = true;
        action.setPool(pool);
        return action;
    }

    @Override
    protected void updateRelative (float percentDelta) {
        // Converts this step's share of progress into seconds, e.g. percentDelta 0.01 over a 2 s
        // duration gives offsetTime 0.02.
        float offsetTime = percentDelta * getDuration();
        // moveX and moveY start as the speed before this step's change, and cos and sin come from
        // the heading before it turns, so the displacement below uses the old values.
        float moveX = speed, moveY = speed;
        float cos = MathUtils.cosDeg(degree);
        float sin = MathUtils.sinDeg(degree);
        float newSpeed = speed + deltaSpeed * offsetTime;
        speed = newSpeed;
        // Since && binds tighter than ||, maxSpeed is checked only when speedLimit is set. Falling
        // to minSpeed or below always clamps, and with deltaSpeedChange it reverses the sign of
        // deltaSpeed so the speed climbs back.
        if (speedLimit && newSpeed >= maxSpeed || newSpeed <= minSpeed) {
            speed = Math.min(Math.max(newSpeed, minSpeed), maxSpeed);
            if (deltaSpeedChange) {
                deltaSpeed = -deltaSpeed;
            }
        }
        // Adding 360 before % keeps an in-range heading nonnegative when a step turns back by less
        // than a full circle, e.g. 350 + 90 * 0.5 + 360 = 755, and 755 % 360 = 35.
        degree = (degree + deltaDegree * offsetTime + 360) % 360;
        // Each axis moves by speed times cos or sin times seconds, e.g. speed 100 at 0 degrees
        // over 0.02 s moves the actor by (2, 0).
        moveX = moveX * cos * offsetTime;
        moveY = moveY * sin * offsetTime;
        actor.moveBy(moveX, moveY);
    }

}
