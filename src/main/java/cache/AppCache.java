package cache;

import com.welvovio.model.AdditionalInfoBean;
import com.welvovio.model.BillBean;
import com.welvovio.model.FieldFiveContent;
import com.welvovio.model.FieldFourContent;
import com.welvovio.model.FieldOneContent;
import com.welvovio.model.FieldSixContent;
import com.welvovio.model.FieldThreeContent;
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
    public static List<FieldOneContent> fieldTwoList = new ArrayList<>();
    public static List<LastTenBean> lastTenList = new ArrayList<>();

    // the bill and payment form: options of its pick-list fields 3 to 10, and the bill fetch's bills
    public static List<FieldThreeContent> fieldThreeContents = new ArrayList<>();
    public static List<FieldFourContent> fieldFourContents = new ArrayList<>();
    public static List<FieldFiveContent> fieldFiveContents = new ArrayList<>();
    public static List<FieldSixContent> fieldSixContents = new ArrayList<>();
    public static List<FieldOneContent> sevenFieldContents = new ArrayList<>();
    public static List<FieldOneContent> eightFieldContents = new ArrayList<>();
    public static List<FieldOneContent> nineFieldContents = new ArrayList<>();
    public static List<FieldOneContent> fieldTenList = new ArrayList<>();
    public static List<BillBean> billList = new ArrayList<>();
    public static List<AdditionalInfoBean> additionalInfoList = new ArrayList<>();
}
