package cache;

import com.welvovio.model.FieldOneContent;
import com.welvovio.model.FieldTwoContent;
import com.welvovio.model.LastTenBean;
import com.welvovio.model.Operator;
import com.welvovio.model.ProviderTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the screens read while the app runs: operators, service types and pick-list options as the login leaves
 * them, and the last transactions as the last-ten request leaves them.
 */
public class AppCache {

    public static List<Operator> operatorList = new ArrayList<>();
    public static List<ProviderTypes> providerTypes = new ArrayList<>();
    public static List<FieldOneContent> fieldOneList = new ArrayList<>();
    public static List<FieldTwoContent> fieldTwoList = new ArrayList<>();
    public static List<LastTenBean> lastTenList = new ArrayList<>();
}
