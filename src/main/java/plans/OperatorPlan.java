package plans;

/**
 * A DTH operator as the session lists it: its provider code in the app, its code, the code its customer-info and
 * heavy-refresh services know it by, and its plan list.
 */
public class OperatorPlan {

    private String operator;
    private String code;
    private String customerInfo;
    private String plan;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }
}
