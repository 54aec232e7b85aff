package drawable;

/** A drawable that owns others: their invalidation and scheduling go through it. */
public interface DrawableOwner {
    void invalidateSelf();

    void scheduleSelf(Runnable what, long when);

    void unscheduleSelf(Runnable what);
}
