// Stand-in for the Baidu trace SDK's HistoryTrackRequest: an entity's points between two times (seconds), one page.
package com.baidu.trace.api.track;

import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;

public class HistoryTrackRequest {
    long serviceId;
    String entityName;
    int pageIndex = 1, pageSize = 100;
    long startTime, endTime;
    SortType sortType = SortType.asc;
    CoordType coordTypeOutput = CoordType.bd09ll;
    SupplementMode supplementMode = SupplementMode.no_supplement;
    ProcessOption processOption;
    boolean processed;

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    public void setCoordTypeOutput(CoordType coordTypeOutput) {
        this.coordTypeOutput = coordTypeOutput;
    }

    public void setSupplementMode(SupplementMode supplementMode) {
        this.supplementMode = supplementMode;
    }

    public void setProcessOption(ProcessOption processOption) {
        this.processOption = processOption;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public String getEntityName() {
        return entityName;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public SortType getSortType() {
        return sortType;
    }
}
