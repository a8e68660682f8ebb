package androidx.recyclerview.widget;

/**
 * A snap helper that tells the velocity of the last fling it snapped.
 */
public interface VivoHelper {
    float getLastFlingVelocity();
}
