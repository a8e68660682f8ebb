/*
 * Wraps one ReportUploadThread so its report name can be read.
 */
package app.auth.report;

public class ReportUploadRef {
    public final ReportUploadThread thread;

    public ReportUploadRef(ReportUploadThread thread) {
        this.thread = thread;
    }
}
