package entity;

import java.util.Map;

/**
 * Stand-in for the data-report SDK's stored file event (its run-time dex, not in the tree): one
 * row of a file-event table.
 */
public class FileEventEntity {
    private int id;
    private String moduleId;
    private String rid;
    private String eventId;
    private long eventTime;
    private int fileRetry;
    private String fileId;
    private String url;
    private int delayTime;
    private Map<String, String> params;

    public void setId(int id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public int getFileRetry() {
        return fileRetry;
    }

    public void setFileRetry(int fileRetry) {
        this.fileRetry = fileRetry;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
