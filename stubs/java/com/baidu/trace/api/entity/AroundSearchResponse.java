// Stand-in for the Baidu trace SDK's AroundSearchResponse.
package com.baidu.trace.api.entity;

import java.util.ArrayList;
import java.util.List;

public class AroundSearchResponse {
    public int tag;
    /**
     * Fixed here; real responses carry the server's status and message.
     */
    public int status;
    public String message = "成功";
    int total;
    List<EntityInfo> entities = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public int getSize() {
        return entities.size();
    }

    public List<EntityInfo> getEntities() {
        return entities;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setEntities(List<EntityInfo> entities) {
        this.entities = entities;
    }
}
