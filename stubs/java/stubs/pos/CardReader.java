package stubs.pos;

/*
 * Stand-in for the card reader device (a paired Bluetooth reader, or the USB, serial or built-in
 * one) that app.pos.PosApplication reads cards with. A card is handed to it with present(cardData);
 * the next read takes that card's data, or null when no card is in the reader.
 */
public final class CardReader {
    private static String card;
    private final String name;

    private CardReader(String name) {
        this.name = name;
    }

    public static CardReader connect(String name) {
        return new CardReader(name);
    }

    public static synchronized void present(String cardData) {
        card = cardData;
    }

    public String getName() {
        return name;
    }

    public String readCard() {
        synchronized (CardReader.class) {
            String cardData = card;
            card = null;
            return cardData;
        }
    }
}
