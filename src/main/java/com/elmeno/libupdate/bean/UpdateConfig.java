package com.elmeno.libupdate.bean;

import com.google.gson.Gson;

/**
 * A/B升级包配置：包内各文件在zip中的偏移与大小
 */
public class UpdateConfig {
    private String name;
    private String url;
    private AbConfig abConfig;

    public UpdateConfig(String name, String url, PackageFile[] propertyFiles) {
        this.name = name;
        this.url = url;
        this.abConfig = new AbConfig(propertyFiles);
    }

    public static UpdateConfig fromJson(String json) {
        return new Gson().fromJson(json, UpdateConfig.class);
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public AbConfig getAbConfig() {
        return abConfig;
    }

    public static class AbConfig {
        private PackageFile[] propertyFiles;

        public AbConfig(PackageFile[] propertyFiles) {
            this.propertyFiles = propertyFiles;
        }

        public PackageFile[] getPropertyFiles() {
            return propertyFiles;
        }
    }

    /**
     * zip中一个未压缩文件的数据位置
     */
    public static class PackageFile {
        private String filename;
        private long offset;
        private long size;

        public PackageFile(String filename, long offset, long size) {
            this.filename = filename;
            this.offset = offset;
            this.size = size;
        }

        public String getFilename() {
            return filename;
        }

        public long getOffset() {
            return offset;
        }

        public long getSize() {
            return size;
        }
    }
}
