/*
 * Insert, update and delete a record through a Context and return an int.
 */
package com.zenlezo.musicplayer.dataadaptersdownloads;

import android.content.Context;

public interface ContentEntity {
    int insert(Context context);
    int update(Context context);
    int delete(Context context);
}
