/*
 * Its only method carries the data removal that the caller wants done after the animation.
 */
package com.braranor.commontools.animation;

/**
 * Called by {@link AnimationUtils} once a removal animation has ended.
 */
public interface DeletedListener {
    void delete();
}
