package stubs.pos;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the POS terminal's receipt printer that app.pos.PosApplication prints on: each
 * printed receipt (its lines) is kept on the roll.
 */
public final class ReceiptPrinter {
    private static final List<String> roll = new ArrayList<>();

    public static synchronized void print(List<String> lines) {
        roll.add(String.join("\n", lines));
    }

    public static synchronized List<String> getRoll() {
        return new ArrayList<>(roll);
    }
}
