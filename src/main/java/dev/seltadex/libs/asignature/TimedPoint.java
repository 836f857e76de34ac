/*
 * Holds a pen sample's position and time, and derives the distance and speed between two samples.
 * distanceTo gives the straight-line distance, and velocityFrom divides that distance by the
 * timestamp gap to give distance per time unit.
 */
package dev.seltadex.libs.asignature;

public class TimedPoint
{
    public float x;
    public float y;
    public long timestamp;

    /**
     * Leaves timestamp at 0, so velocityFrom measures from time zero against a point built this
     * way.
     */
    public TimedPoint(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public TimedPoint(float x, float y, long time)
    {
        this.x = x;
        this.y = y;
        this.timestamp = time;
    }

    /**
     * Example: from (0,0) to (3,4) this gives sqrt(9 + 16) = 5.
     */
    protected float distanceTo(TimedPoint point)
    {
        float dx = x - point.x;
        float dy = y - point.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float velocityFrom(TimedPoint point)
    {
        float distance = distanceTo(point);
        // Distance divided by the time difference, so the argument is the earlier point. Equal
        // times give infinity or NaN.
        float velocity = (float) (distance / (timestamp - point.timestamp));
        return velocity;
    }
}
