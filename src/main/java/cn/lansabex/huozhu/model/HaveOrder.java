/*
 * Serializable wrapper around one string field, num, kept as text.
 */
package cn.lansabex.huozhu.model;

import java.io.Serializable;

public class HaveOrder implements Serializable {
    String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
