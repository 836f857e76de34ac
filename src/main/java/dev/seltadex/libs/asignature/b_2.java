package dev.seltadex.libs.asignature;

public class b_2
{
    public float b;
    public float c;
    public long a;

    public b_2(float x, float y)
    {
        this.b = x;
        this.c = y;
    }

    public b_2(float x, float y, long time)
    {
        this.b = x;
        this.c = y;
        this.a = time;
    }

    protected float a(b_2 point)
    {
        float dx = b - point.b;
        float dy = c - point.c;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public void a(float x) {
        this.b = x;
    }

    public void b(float y) {
        this.c = y;
    }

    public float b(b_2 point)
    {
        float distance = a(point);
        // Distance divided by the time difference, so the argument is the earlier point. Equal
        // times give infinity or NaN.
        float velocity = (float) (distance / (a - point.a));
        return velocity;
    }
}
