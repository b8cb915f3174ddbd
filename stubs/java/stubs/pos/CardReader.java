package stubs.pos;

import java.util.ArrayDeque;
import java.util.Deque;

/*
 * Stand-in for the card reader device (a paired Bluetooth reader, or the USB, serial or built-in
 * one) that app.pos.PosApplication reads cards with. A card is handed to it with present(cardData);
 * the next read returns that card's data, or null when no card is waiting.
 */
public final class CardReader {
    private static final Deque<String> cards = new ArrayDeque<>();
    private final String name;

    private CardReader(String name) {
        this.name = name;
    }

    public static CardReader connect(String name) {
        return new CardReader(name);
    }

    public static synchronized void present(String cardData) {
        cards.add(cardData);
    }

    public String getName() {
        return name;
    }

    public String readCard() {
        synchronized (CardReader.class) {
            return cards.poll();
        }
    }
}
