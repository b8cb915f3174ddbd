package popup;

/** Stand-in for a FancyAlertDialog library's animation choice (not available here): POP scales the dialog in. */
public enum PopupStyle {
    POP
}
