package app.pos;

/**
 * Reports an exception caught in the SDK: it is logged, and the calling app gets a failed result
 * (code MD00) named after the place it happened, so it is not left waiting.
 */
public class ErrorReporter {
    public ErrorReporter(Exception error, String where, PosApplication app) {
        AppLogger.error(error);
        app.setResultData(where.trim(), false, "MD00", app.getErrorMessage("MD00"), "NA", "NA", null);
    }
}
