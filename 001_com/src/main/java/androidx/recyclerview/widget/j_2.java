package androidx.recyclerview.widget;

/**
 * A snap helper that tells the velocity of the last fling it snapped.
 */
public interface j_2 {
    float a();
}
