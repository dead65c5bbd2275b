/*
 * Public-field holder for one page of QQMusic search results and their paging counters.
 */
package com.zenlezo.musicplayer.entity;

import java.util.List;

public class QQMusicSearchResultJson {
    public int totalnum;
    public int curnum;
    public int retcode;
    public int perpage;
    public int curpage;
    public String keyword;
    public List<QQMusicSongJson> list;
}
