/*
 * Event id strings for report calls, grouped by flow: SDK completion, platform login start, end
 * and error, and download start, end and failure. The values are the literal ids, so changing one
 * changes the id that is reported.
 */
package demo.mpsdk;

/**
 * 上报事件id
 */
public class ReportDef {
    public static final String REPORT_MPSDKCOMPLETE = "mpsdk_complete";
    public static final String REPORT_LOGINPLATFORM_START = "loginplatform_start";
    public static final String REPORT_LOGINPLATFORM_END = "loginplatform_end";
    public static final String REPORT_LOGINPLATFORM_ERROR = "loginplatform_error";
    public static final String REPORT_DOWNLOAD_START = "download_start";
    public static final String REPORT_DOWNLOAD_END = "download_end";
    public static final String REPORT_DOWNLOAD_FAIL = "download_fail";
}
