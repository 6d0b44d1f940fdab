/*
 * One queued download: source URL, expected checksum, local path, and whether a mismatched
 * existing file is deleted before fetching. That flag defaults to true.
 */
package kr.co.sysavan.sspatcher;

public final class PatchFile {
    final PatcherManager owner;

    public String url;
    public String hash;
    public String path;
    public Boolean replaceExisting;

    public PatchFile(PatcherManager owner) {
        this.owner = owner;
        this.url = "";
        this.hash = "";
        this.path = "";
        this.replaceExisting = true;
    }
}
