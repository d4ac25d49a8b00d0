/*
 * Data holder for one download entry, filled in by its nested Builder. Callers assign the
 * Builder's public fields, then build() passes the Builder to the constructor, which copies each
 * value through the Builder's static accessors. The fields stay public afterwards, so code may
 * also read or change them directly. Most DownloadInfoView getters return these fields. The JSON
 * and MIME getters return null, the retry count returns 0, and both setters do nothing.
 */
package app.download;

import org.json.JSONObject;

public class DownloadInfo2 implements DownloadInfoView {

    /**
     * alias, category, hash, sourcePath, safe and notify have no getter in DownloadInfoView and
     * can be reached only as public fields.
     */
    public String alias;
    public boolean completed;
    public String tag;
    public String savePath;
    public String displayName;
    public String md5;
    public String name;
    public boolean resumable;
    public String fileName;
    public Object extra;
    public String domain;
    public String category;
    public String hash;
    public String sourcePath;
    public boolean safe;
    public boolean notify;
    public String url;

    /**
     * Copies all seventeen Builder fields one to one. Later reassignment of Builder fields does
     * not reach this object, though the extra reference is shared.
     */
    public DownloadInfo2(Builder builder) {
        this.displayName = Builder.getDisplayName(builder);
        this.completed = Builder.isCompleted(builder);
        this.name = Builder.getName(builder);
        this.md5 = Builder.getMd5(builder);
        this.savePath = Builder.getSavePath(builder);
        this.fileName = Builder.getFileName(builder);
        this.domain = Builder.getDomain(builder);
        this.alias = Builder.getAlias(builder);
        this.category = Builder.getCategory(builder);
        this.url = Builder.getUrl(builder);
        this.hash = Builder.getHash(builder);
        this.extra = Builder.getExtra(builder);
        this.resumable = Builder.isResumable(builder);
        this.safe = Builder.isSafe(builder);
        this.notify = Builder.isNotify(builder);
        this.sourcePath = Builder.getSourcePath(builder);
        this.tag = Builder.getTag(builder);
    }

    /**
     * Leaves every field at its Java default (null or false), for callers that assign the public
     * fields themselves.
     */
    public DownloadInfo2() {
    }

    @Override
    public String getFileName() {
        return this.fileName;
    }

    /**
     * Always null, as are getMimeType and getSettingsJson, so callers must cope with null here.
     */
    @Override
    public JSONObject getJsonInfo() {
        return null;
    }

    @Override
    public String getMimeType() {
        return null;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public boolean isResumable() {
        return this.resumable;
    }

    @Override
    public String getSavePath() {
        return this.savePath;
    }

    @Override
    public Object getExtra() {
        return this.extra;
    }

    /**
     * Always 0, because no retry count is stored.
     */
    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getDomain() {
        return this.domain;
    }

    @Override
    public String getMd5() {
        return this.md5;
    }

    @Override
    public boolean isCompleted() {
        return this.completed;
    }

    @Override
    public JSONObject getSettingsJson() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * No-op: the position is not stored anywhere.
     */
    @Override
    public void setPosition(int position) {
    }

    /**
     * No-op: the tag copied from the Builder is kept, so getTag still returns it.
     */
    @Override
    public void setTag(String tag) {
    }

    /**
     * Mutable builder with public fields and no setter methods. Any field left unset reaches the
     * built object as null or false.
     */
    public static final class Builder {

        public boolean completed;
        public String displayName;
        public String tag;
        public String savePath;
        public String md5;
        public boolean resumable;
        public String name;
        public String fileName;
        public String url;
        public String domain;
        public String category;
        public String hash;
        public String sourcePath;
        public boolean safe;
        public boolean notify;
        public String alias;
        public Object extra;

        /**
         * These static accessors take the Builder as an argument, and they are what the
         * DownloadInfo2 constructor reads from.
         */
        public static String getDomain(Builder builder) {
            return builder.domain;
        }

        public static String getSourcePath(Builder builder) {
            return builder.sourcePath;
        }

        public static boolean isNotify(Builder builder) {
            return builder.notify;
        }

        public static String getName(Builder builder) {
            return builder.name;
        }

        public static String getCategory(Builder builder) {
            return builder.category;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static String getDisplayName(Builder builder) {
            return builder.displayName;
        }

        public static boolean isResumable(Builder builder) {
            return builder.resumable;
        }

        public static String getFileName(Builder builder) {
            return builder.fileName;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static String getHash(Builder builder) {
            return builder.hash;
        }

        public static String getMd5(Builder builder) {
            return builder.md5;
        }

        public static String getAlias(Builder builder) {
            return builder.alias;
        }

        public static String getSavePath(Builder builder) {
            return builder.savePath;
        }

        public static Object getExtra(Builder builder) {
            return builder.extra;
        }

        public static boolean isSafe(Builder builder) {
            return builder.safe;
        }

        public static boolean isCompleted(Builder builder) {
            return builder.completed;
        }

        /**
         * Each call makes a new, independent DownloadInfo2 from the current field values, so one
         * Builder can produce several objects.
         */
        public DownloadInfo2 build() {
            return new DownloadInfo2(this);
        }
    }


}
