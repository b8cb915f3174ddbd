package planselect;

/** Takes the amount of the plan picked on the plan list, with the plan's title and the operator code. */
public interface AmountInputListener {

    void onAmountSelected(String amount, String title, String code);
}
