package com.torvotra.netplay.adapter.player;

/**
 * target is an Object because modes 0 to 2 need an MViewHolder, while every other mode needs an
 * OnCheckCompleteListener.
 */
public final class FlagActionRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;
    public FlagActionRunnable(int mode, Object target, boolean flag){
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }
    /**
     * When an object implementing interface <code>Runnable</code> is used
     * to create a thread, starting the thread causes the object's
     * <code>run</code> method to be called in that separately executing
     * thread.
     * <p>
     * The general contract of the method <code>run</code> is that it may
     * take any action whatsoever.
     *
     * @see Thread#run()
     */
    @Override
    public final void run() {
        // The cast happens only when run. A target of the wrong type for its mode throws
        // ClassCastException at that point, not in the constructor.
        switch (this.mode) {
            case 0:
                CanaisAdapterPlayerTV.MViewHolder.c(
                        (CanaisAdapterPlayerTV.MViewHolder) target,
                        flag);
                return;
            case 1:
                CanaisAdapterPlayerTV.MViewHolder.d(
                        (CanaisAdapterPlayerTV.MViewHolder) target,
                        flag);
                return;
            case 2:
                CanaisAdapterPlayerTV.MViewHolder.j(
                        (CanaisAdapterPlayerTV.MViewHolder) target,
                        flag);
                return;
            default:
                CanaisAdapterPlayerTV.c(
                        (CanaisAdapterPlayerTV.OnCheckCompleteListener) target,
                        flag);
                return;
        }
    }
}
