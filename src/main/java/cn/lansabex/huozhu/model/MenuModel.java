package cn.lansabex.huozhu.model;

/**
 * A row of the side menu: icon, label and id (what a click opens). dot marks unread news.
 */
public class MenuModel {
    private int res;
    private boolean dot;
    private String txt;
    private int id;

    public MenuModel(int res, boolean dot, String txt, int id) {
        this.res = res;
        this.dot = dot;
        this.txt = txt;
        this.id = id;
    }

    public int getRes() {
        return res;
    }

    public boolean isDot() {
        return dot;
    }

    public void setDot(boolean dot) {
        this.dot = dot;
    }

    public String getTxt() {
        return txt;
    }

    public int getId() {
        return id;
    }
}
