package popup;

/** Stand-in for a FancyAlertDialog library's icon switch (not available here): Visible shows the dialog's icon. */
public enum IconVisibility {
    Visible
}
