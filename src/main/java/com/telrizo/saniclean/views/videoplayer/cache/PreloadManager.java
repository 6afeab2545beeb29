package com.telrizo.saniclean.views.videoplayer.cache;

import android.content.Context;

import com.telrizo.saniclean.utils.MD5Util;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the videos of the pages next to the one being watched into the app's cache, one at a
 * time, so that swiping on plays them from disk. While the pager is being dragged the downloads
 * behind the scroll direction are stopped; when it comes to rest the ones ahead are started.
 */
public class PreloadManager {

    /** How many pages ahead of the current one are downloaded. */
    private static final int PRELOAD_AHEAD = 2;
    /** How many finished videos the cache keeps (oldest are deleted first). */
    private static final int MAX_CACHED_FILES = 20;

    private static volatile PreloadManager sPreloadManager;

    private final File mCacheDir;
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /** Raw URL to its task, in the order they were added. */
    private final Map<String, PreloadTask> mPreloadTasks = new LinkedHashMap<>();
    /** False while the pager is being dragged or settling. */
    private boolean mIsStartPreload = true;
    /** The position the pager last rested on, and the direction it came from. */
    private int mCurrentPosition = 0;
    private boolean mIsReverseScroll = false;

    private PreloadManager(Context context) {
        mCacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public static PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            synchronized (PreloadManager.class) {
                if (sPreloadManager == null) {
                    sPreloadManager = new PreloadManager(context.getApplicationContext());
                }
            }
        }
        return sPreloadManager;
    }

    /**
     * Remembers rawUrl as the video at position. It is downloaded at once if it lies just ahead of
     * the current page and the pager is at rest.
     */
    public synchronized void addPreloadTask(String rawUrl, int position) {
        if (rawUrl == null || rawUrl.length() == 0 || !rawUrl.startsWith("http")) {
            return;
        }
        PreloadTask old = mPreloadTasks.remove(rawUrl);
        if (old != null) {
            old.cancel();
        }
        PreloadTask task = new PreloadTask(rawUrl, position, getCacheFile(rawUrl), this);
        mPreloadTasks.put(rawUrl, task);
        if (mIsStartPreload && isAhead(position, mCurrentPosition, mIsReverseScroll)) {
            startTask(task);
        }
    }

    /** Forgets rawUrl and stops its download; a finished file stays in the cache. */
    public synchronized void removePreloadTask(String rawUrl) {
        if (rawUrl == null) {
            return;
        }
        PreloadTask task = mPreloadTasks.remove(rawUrl);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * The pager started moving away from position: downloads that are not ahead in the scroll
     * direction are stopped and nothing new starts until resumePreload.
     */
    public synchronized void pausePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = false;
        for (PreloadTask task : mPreloadTasks.values()) {
            if (!isAhead(task.getPosition(), position, isReverseScroll)) {
                task.cancel();
            }
        }
    }

    /**
     * The pager came to rest on position: the videos ahead of it in the scroll direction are
     * downloaded.
     */
    public synchronized void resumePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = true;
        mCurrentPosition = position;
        mIsReverseScroll = isReverseScroll;
        for (PreloadTask task : mPreloadTasks.values()) {
            if (isAhead(task.getPosition(), position, isReverseScroll)) {
                startTask(task);
            }
        }
    }

    /**
     * The local file path when rawUrl has been downloaded completely, otherwise rawUrl itself.
     */
    public String getPlayUrl(String rawUrl) {
        if (rawUrl == null || rawUrl.length() == 0) {
            return rawUrl;
        }
        File file = getCacheFile(rawUrl);
        if (file.isFile() && file.length() > 0) {
            // Touch it so trimming keeps recently watched videos.
            file.setLastModified(System.currentTimeMillis());
            return file.getAbsolutePath();
        }
        return rawUrl;
    }

    private static boolean isAhead(int taskPosition, int position, boolean isReverseScroll) {
        if (isReverseScroll) {
            return taskPosition < position && taskPosition >= position - PRELOAD_AHEAD;
        }
        return taskPosition > position && taskPosition <= position + PRELOAD_AHEAD;
    }

    private void startTask(PreloadTask task) {
        if (task.getCacheFile().isFile()) {
            return;
        }
        task.executeOn(mExecutorService);
    }

    private File getCacheFile(String rawUrl) {
        return new File(mCacheDir, MD5Util.MD5(rawUrl) + ".video");
    }

    File getCacheDir() {
        return mCacheDir;
    }

    /** Called by a task after it finished a file: keeps at most MAX_CACHED_FILES videos. */
    void trimCache() {
        File[] files = mCacheDir.listFiles();
        if (files == null || files.length <= MAX_CACHED_FILES) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (int i = MAX_CACHED_FILES; i < files.length; i++) {
            if (files[i].getName().endsWith(".video")) {
                files[i].delete();
            }
        }
    }
}
