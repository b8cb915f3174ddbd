package listener;

import com.welvovio.model.RechargeBean;

/** Answer of a recharge: ("RECHARGE", message, the server's result) or ("ERROR", message, null). */
public interface ActionListener {

    void onRechargeResult(String code, String message, RechargeBean rechargeBean);
}
