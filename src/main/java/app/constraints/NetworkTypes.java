/*
 * Formats integers as text: appendAll appends a number and a suffix to a builder and returns the
 * builder's whole contents, and toName maps codes 1 through 6 to network type names.
 */
package app.constraints;

public final class NetworkTypes {
    public static String appendAll(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String toName(int type) {
        if (type == 1) {
            return "NOT_REQUIRED";
        }
        if (type == 2) {
            return "CONNECTED";
        }
        if (type == 3) {
            return "UNMETERED";
        }
        if (type == 4) {
            return "NOT_ROAMING";
        }
        if (type == 5) {
            return "METERED";
        }
        if (type == 6) {
            return "TEMPORARILY_UNMETERED";
        }
        // Any code outside 1–6 gives the four-letter string "null", not a null reference.
        return "null";
    }
}
