package popup;

/** Stand-in for a FancyAlertDialog library's button listener (not available here); the dialog closes after it. */
public interface PopupActionListener {
    void onClick();
}
