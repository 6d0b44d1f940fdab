/*
 * Collects download entries and paths to delete for DownloadFilesRunnable. completedCount is the
 * shared progress counter that DownloadFilesRunnable and FileDownloadCallback advance.
 */
package kr.co.sysavan.sspatcher;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;

public final class PatchFileList {
    final PatcherManager owner;

    public int completedCount = 0;
    public ArrayList<PatchFile> files;
    public ArrayList<String> removePaths;
    /**
     * Keys of url and path already added, so each pair is queued once.
     */
    public HashSet<String> addedKeys;

    public PatchFileList(PatcherManager owner) {
        this.owner = owner;
        this.completedCount = 0;
        this.files = new ArrayList<>();
        this.removePaths = new ArrayList<>();
        this.addedKeys = new HashSet<>();
    }

    private void addToRemoveList(String path) {
        this.removePaths.add(path);
    }

    private static boolean leavesBaseFolder(String path) {
        // Splits on both slash and backslash. "a/../b" has a ".." segment and is skipped; "a..b"
        // is not.
        for (String segment : path.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return true;
            }
        }
        return false;
    }

    public final void addFile(String url, String hash, String path, Boolean isReplace) {
        // An empty path falls back to the URL string as the local path.
        if (TextUtils.isEmpty(path)) {
            path = url;
        }

        if (leavesBaseFolder(path)) {
            Logger.debug("sspatcher", String.format("skip file outside base folder(%s)", path));
            return;
        }

        // A repeat of the same url and path is ignored, keeping the first entry's hash and replace
        // flag.
        String key = url + path;
        if (!this.addedKeys.contains(key)) {
            this.addedKeys.add(key);
            PatchFile item = new PatchFile(this.owner);
            item.url = url;
            item.hash = hash;
            item.path = path;
            item.replaceExisting = isReplace;
            this.files.add(item);
        }
    }
}
