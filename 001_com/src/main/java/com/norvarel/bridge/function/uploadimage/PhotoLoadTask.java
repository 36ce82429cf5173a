/*
 * A Runnable that calls loadImage on a PhotoPageFragment; the fragment posts it to its photo view
 * so the load runs later from the view's message queue.
 */
package com.norvarel.bridge.function.uploadimage;

final class PhotoLoadTask implements Runnable {
    private final PhotoPageFragment fragment;

    private PhotoLoadTask(PhotoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadImage();
    }

    public static Runnable create(PhotoPageFragment fragment) {
        return new PhotoLoadTask(fragment);
    }
}
