package androidx.recyclerview.widget;

/**
 * The pager snap helper that keeps the velocity of its last fling (along the list's scroll
 * axis), which a NestedScrollLayout takes over for its spring at the ends.
 */
public class VivoPagerSnapHelper extends PagerSnapHelper implements VivoHelper {
    private float mLastFlingVelocity;

    /**
     * A ViewPager2's list comes with the pager's own snap helper as its fling listener; this helper
     * takes that place (it snaps page by page the same way), so the list accepts it and its flings
     * reach onFling here.
     */
    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getOnFlingListener() != null && recyclerView.getOnFlingListener() != this) {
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
    public float getLastFlingVelocity() {
        return mLastFlingVelocity;
    }
}
