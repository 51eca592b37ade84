/*
 * Serializable holder for one file string, reached through its getter and setter.
 */
package cn.lansabex.huozhu.model;

import java.io.Serializable;

public class UploadImageModel implements Serializable {
    String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
