package androidx.recyclerview.widget;

/**
 * The pager snap helper that keeps the velocity of its last fling (along the list's scroll
 * axis), which a NestedScrollLayout takes over for its spring at the ends.
 */
public class y_2 extends PagerSnapHelper implements j_2 {
    private float mLastFlingVelocity;

    /**
     * Takes the list over from the snap helper already on it (a ViewPager2's own), as the pager's
     * snap helper.
     */
    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getOnFlingListener() != this) {
            recyclerView.setOnFlingListener(null);
        }
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        mLastFlingVelocity = Math.abs(velocityY) >= Math.abs(velocityX) ? velocityY : velocityX;
        return super.onFling(velocityX, velocityY);
    }

    @Override
    public float a() {
        return mLastFlingVelocity;
    }
}
