/*
 * Kind of announcement; LYNotice picks FACE_PHOTO only when an item's type says so.
 */
package com.ly.sdk.notice;

public enum AnnouncementType {
    NOTICE, FACE_PHOTO
}
