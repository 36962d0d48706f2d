package unnamed;

/** Short texts of exceptions for log lines. */
public final class ErrorFormatter {

    private ErrorFormatter() {
    }

    /** "SimpleClassName: message" (just the class name when there is no message). */
    public static String format(Throwable th) {
        if (th == null) {
            return "null";
        }
        String msg = th.getLocalizedMessage();
        String name = th.getClass().getSimpleName();
        return msg == null ? name : name + ": " + msg;
    }

    /** {@link #format} of the exception followed by those of its causes, joined by " <- ". */
    public static String describe(Throwable th) {
        StringBuilder sb = new StringBuilder(format(th));
        int depth = 0;
        for (Throwable c = th == null ? null : th.getCause(); c != null && c != th && depth < 10;
                c = c.getCause(), depth++) {
            sb.append(" <- ").append(format(c));
        }
        return sb.toString();
    }
}
