package com.ly.sdk.rating.timer;

import android.content.Intent;

/**
 * Activity results that the rating system waits for.
 */
public abstract class ActivityCallbackForRatingSystem {
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
