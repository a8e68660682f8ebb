package upload;

/**
 * Stand-in for the data-report SDK's file uploader (its run-time dex and server, not in the tree):
 * nothing is uploaded.
 */
public class FileUploadManager {
    private static final FileUploadManager INSTANCE = new FileUploadManager();

    public static FileUploadManager getInstance() {
        return INSTANCE;
    }

    public void upload(String key, boolean immediately) {
    }
}
