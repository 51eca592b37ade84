// Stand-in for the Baidu trace SDK's EntityInfo: a tracked vehicle and its latest location.
package com.baidu.trace.api.entity;

public class EntityInfo {
    String entityName;
    LatestLocation latestLocation;

    public EntityInfo(String entityName, LatestLocation latestLocation) {
        this.entityName = entityName;
        this.latestLocation = latestLocation;
    }

    public String getEntityName() {
        return entityName;
    }

    public LatestLocation getLatestLocation() {
        return latestLocation;
    }
}
